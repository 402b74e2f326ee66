/*
 * Shows one Monday-to-Sunday week as seven tappable cells under a month header with previous and
 * next arrows. All entry points share mMonday, the Monday of the shown week, and mSelected, the
 * selected date string. getData moves both, the arrows move only mMonday by seven days, and a cell
 * tap moves only mSelected; each then calls showWeek, which rebuilds every cell from those two
 * fields. Only a cell tap reaches the listener.
 */
package com.wd.yiyangyun.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wd.yiyangyun.bean.DateEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 一周的日期条：上面是“‹ 年月 ›”（切换上一周、下一周），下面是周一到周日七天，点某天选中并回调 onSelected
 */
public class DataView extends LinearLayout {

    private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final TextView mMonth_tv;
    private final LinearLayout mDays;
    /**
     * Monday of the week on screen; showWeek works on a clone so its loop never moves it.
     */
    private final Calendar mMonday = Calendar.getInstance();
    /**
     * Kept as a yyyy-MM-dd string and matched by string equality, so it may lie outside the shown
     * week, and then no cell is highlighted.
     */
    private String mSelected;
    private OnSelectListener mOnSelectListener;

    public interface OnSelectListener {
        void onSelected(DateEntity date);
    }

    public DataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        TextView last = arrow(context, "‹", -7);
        mMonth_tv = new TextView(context);
        mMonth_tv.setTextSize(16);
        mMonth_tv.setTextColor(Color.parseColor("#333333"));
        TextView next = arrow(context, "›", 7);
        header.addView(last);
        header.addView(mMonth_tv);
        header.addView(next);
        addView(header);
        mDays = new LinearLayout(context);
        addView(mDays);
        // Selects today and snaps to its week; parsing its own formatted string also sets the time
        // to midnight.
        getData(mFormat.format(mMonday.getTime()));
    }

    private TextView arrow(Context context, String text, final int days) {
        TextView arrow = new TextView(context);
        arrow.setText(text);
        arrow.setTextSize(22);
        arrow.setPadding(40, 8, 40, 8);
        arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the week moves; the selection is kept and is highlighted again when its
                // week comes back.
                mMonday.add(Calendar.DATE, days);
                showWeek();
            }
        });
        return arrow;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    /**
     * 显示 date（yyyy-MM-dd）所在的一周并选中这一天，不回调
     */
    public void getData(String date) {
        try {
            mMonday.setTime(mFormat.parse(date));
        } catch (ParseException e) {
            // An unparseable date leaves the week and selection as they were, since setTime is
            // never reached.
            return;
        }
        mSelected = date;
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (value+5)%7 is the number of days since
        // Monday: Wednesday 4 gives 9%7=2 days back, Sunday 1 gives 6 back, and Monday 2 gives 0.
        mMonday.add(Calendar.DATE, -((mMonday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        showWeek();
    }

    private void showWeek() {
        // The header uses the Monday's month, so a week running into the next month still shows
        // the earlier one.
        mMonth_tv.setText(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(mMonday.getTime()));
        mDays.removeAllViews();
        String today = mFormat.format(Calendar.getInstance().getTime());
        Calendar day = (Calendar) mMonday.clone();
        for (int i = 0; i < 7; i++) {
            final DateEntity entity = new DateEntity();
            entity.date = mFormat.format(day.getTime());
            entity.weekName = WEEK_NAMES[i];
            entity.day = day.get(Calendar.DAY_OF_MONTH);
            entity.isToday = entity.date.equals(today);
            entity.million = day.getTimeInMillis();
            TextView cell = new TextView(getContext());
            cell.setText(entity.weekName + "\n" + (entity.isToday ? "今" : String.valueOf(entity.day)));
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 12, 0, 12);
            boolean selected = entity.date.equals(mSelected);
            cell.setBackgroundColor(selected ? Color.parseColor("#2F7CF6") : Color.TRANSPARENT);
            cell.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelected = entity.date;
                    showWeek();
                    if (mOnSelectListener != null) {
                        mOnSelectListener.onSelected(entity);
                    }
                }
            });
            // Zero width with weight 1 gives each of the seven cells an equal share of the row.
            mDays.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            day.add(Calendar.DATE, 1);
        }
    }
}
