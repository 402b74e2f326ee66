/* Replacement for TimeSelector (org.feezu.liuli.timeselector), which no registry serves: a date
 * then a time are picked between the start and end given ("yyyy-MM-dd HH:mm", seconds allowed) and
 * handed back as "yyyy-MM-dd HH:mm". */
package org.feezu.liuli.timeselector;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    private final Context context;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();

    public TimeSelector(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        parse(startDate, start);
        parse(endDate, end);
    }

    private static void parse(String text, Calendar into) {
        try {
            into.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(text));
        } catch (ParseException e) {
            throw new IllegalArgumentException("时间格式应为 yyyy-MM-dd HH:mm：" + text);
        }
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {
                // The time dialog opens at the start's hour and minute and does not hold the time
                // within start and end on the boundary days, unlike TimeSelector, whose hour and
                // minute wheels are limited there.
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        handler.handle(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", year, month + 1, dayOfMonth, hourOfDay, minute));
                    }
                }, start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), true).show();
            }
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        dialog.show();
    }
}
