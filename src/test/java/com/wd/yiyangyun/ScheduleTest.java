/*
 * Robolectric tests for the doctor's schedule entries, visiting hours, visit stops and practice
 * places. pickTime drives the date dialog and then the time dialog a view opens, and place inserts
 * a practice place for doctor 1 straight into the server. Most flows open a list, start an add or
 * edit screen from the intent the list started, save it, then pause and resume the list controller
 * to reload it. Several asserts read a JsonObject fetched from the server before an update, so
 * they expect the server to change that same object in place. TODAY is formatted like the stored
 * dayTime values, so it can be compared with them directly.
 */
package com.wd.yiyangyun;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wd.yiyangyun.activity.AddRiCheng_Activity;
import com.wd.yiyangyun.activity.AddZhiYeActivity;
import com.wd.yiyangyun.activity.ChuTingZhenXinXi_Activity;
import com.wd.yiyangyun.activity.MineChuZhenMessage_Activity;
import com.wd.yiyangyun.activity.MineChuZhen_Activity;
import com.wd.yiyangyun.activity.MineSchedule_Activity;
import com.wd.yiyangyun.activity.MineTingZhen_Activity;
import com.wd.yiyangyun.activity.SelectChuZhenAddress_Activity;
import com.wd.yiyangyun.activity.UpdateRiCheng_Activity;
import com.wd.yiyangyun.activity.ZhiYeAddress_Activity;
import com.wd.yiyangyun.app.DoctorBaseAppliction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** schedule, visiting hours and practice places */
public class ScheduleTest extends AppTest {

    /**
     * Computed once when the class loads, in the yyyy-MM-dd format of the stored dayTime and visit
     * dates.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /** clicks the view, keeps today's date in the date dialog and sets the time */
    static void pickTime(View view, int hour, int minute) {
        // Uses the current Calendar, so the date dialog confirms today's date.
        pickTime(view, Calendar.getInstance(), hour, minute);
    }

    /** clicks the view, sets the day's date in the date dialog and the time */
    static void pickTime(View view, Calendar day, int hour, int minute) {
        view.performClick();
        // The click opens a DatePickerDialog, which is then the latest dialog; Calendar.MONTH is
        // zero-based like updateDate's month, so it is passed on unchanged.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date listener, which opens the time dialog; without it the next
        // getLatestDialog would still return the date dialog.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The final idle lets the time listener write the chosen date and time back to the screen
        // before the caller saves.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a practice place for doctor 1 and returns whatever server.insert returns for it.
     */
    private static JsonObject place(String hospital, String department) {
        JsonObject row = new JsonObject();
        row.addProperty("doctorId", "1");
        row.addProperty("hospitalName", hospital);
        row.addProperty("departmentName", department);
        return server.insert("practicePlaces", row);
    }

    @Test
    public void scheduleEntriesAreAddedChangedAndDeleted() throws Exception {
        login();
        ActivityController<MineSchedule_Activity> controller = Robolectric.buildActivity(MineSchedule_Activity.class).setup();
        MineSchedule_Activity schedule = controller.get();
        RecyclerView list = schedule.findViewById(R.id.recy_id);
        schedule.findViewById(R.id.image_add_right).performClick();

        AddRiCheng_Activity add = Robolectric.buildActivity(AddRiCheng_Activity.class, shadowOf(schedule).getNextStartedActivity()).setup().get();
        // The checks run in order: the place text first, then the start time, so each empty field
        // is reported alone.
        add.findViewById(R.id.tuichu_btn).performClick();
        assertEquals("请输入职业地点", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.zhiyedidian_ed)).setText("门诊三楼");
        add.findViewById(R.id.tuichu_btn).performClick();
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        pickTime(add.findViewById(R.id.start_time), 8, 30);
        pickTime(add.findViewById(R.id.end_time), 11, 30);
        add.findViewById(R.id.tuichu_btn).performClick();
        waitForToast("添加成功！");
        assertTrue(add.isFinishing());
        JsonObject row = server.table("schedules").get(0).getAsJsonObject();
        // pickTime with no day keeps today's date, so the saved dayTime equals TODAY.
        assertEquals(TODAY, row.get("dayTime").getAsString());
        // A start of 08:30 is stored as menzhenTime 1, and after the edit below a start of 14:00
        // is stored as 2.
        assertEquals(1, row.get("menzhenTime").getAsInt());

        controller.pause().resume();
        clickRow(list, 0);
        // The morning label and the time range form the row's first text, followed by the place
        // and the delete label.
        assertEquals("上午：08:30-11:30\n门诊三楼\n删除\n", textsOf(list.getChildAt(0)));
        list.getChildAt(0).findViewById(R.id.rl).performClick();
        Intent edit = shadowOf(schedule).getNextStartedActivity();
        // The edit screen gets the entry's server id as the string extra id.
        assertEquals(row.get("id").getAsString(), edit.getStringExtra("id"));
        UpdateRiCheng_Activity update = Robolectric.buildActivity(UpdateRiCheng_Activity.class, edit).setup().get();
        ((EditText) update.findViewById(R.id.zhiyedidian_ed)).setText("专家门诊");
        pickTime(update.findViewById(R.id.start_time), 14, 0);
        pickTime(update.findViewById(R.id.end_time), 17, 0);
        update.findViewById(R.id.tuichu_btn).performClick();
        waitForToast("修改成功！");
        // row was fetched before the update, so this checks that the server changed that same
        // object.
        assertEquals("专家门诊", row.get("menzhenAddress").getAsString());
        assertEquals(2, row.get("menzhenTime").getAsInt());

        controller.pause().resume();
        // The reload is asynchronous, so the test waits until the single row shows the afternoon
        // range.
        idleUntil(() -> list.getChildCount() == 1 && textsOf(list.getChildAt(0)).startsWith("下午：14:00-17:00"));

        // moved to tomorrow, the entry takes the day picked
        UpdateRiCheng_Activity move = Robolectric.buildActivity(UpdateRiCheng_Activity.class, edit).setup().get();
        ((EditText) move.findViewById(R.id.zhiyedidian_ed)).setText("专家门诊");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickTime(move.findViewById(R.id.start_time), tomorrow, 8, 0);
        pickTime(move.findViewById(R.id.end_time), tomorrow, 9, 0);
        // The reset keeps waitForToast from matching the earlier identical success toast.
        ShadowToast.reset();
        move.findViewById(R.id.tuichu_btn).performClick();
        waitForToast("修改成功！");
        // The saved dayTime follows the date picked in the dialog, not today.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()), row.get("dayTime").getAsString());

        list.getChildAt(0).findViewById(R.id.item__delete).performClick();
        waitForToast("删除成功！");
        // The delete empties both the adapter and the table without a reload.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, server.table("schedules").size());
    }

    @Test
    public void pickingAnotherDayOfTheWeekShowsThatDaysEntries() throws Exception {
        login();
        Calendar day = Calendar.getInstance();
        // Maps DAY_OF_WEEK to a Monday-first index: Monday (2) gives 0 and Sunday (1) gives
        // (1+5)%7 = 6; a Wednesday (4) gives 9%7 = 2.
        int index = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // other is Monday's cell, or Tuesday's when today is Monday, so it is never today's cell.
        int other = index == 0 ? 1 : 0;
        // Moves the date within the same Monday-first week: on a Wednesday, index 2 and other 0
        // add -2 days, which gives that week's Monday.
        day.add(Calendar.DATE, other - index);
        JsonObject row = new JsonObject();
        row.addProperty("doctorId", "1");
        row.addProperty("dayTime", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
        row.addProperty("menzhenTime", 2);
        row.addProperty("menzhenAddress", "社区义诊");
        row.addProperty("startTime", "14:00");
        row.addProperty("endTime", "16:00");
        server.insert("schedules", row);

        MineSchedule_Activity schedule = Robolectric.buildActivity(MineSchedule_Activity.class).setup().get();
        RecyclerView list = schedule.findViewById(R.id.recy_id);
        // The second child of the week view holds the seven day cells, in the same order as index.
        ViewGroup week = (ViewGroup) ((ViewGroup) schedule.findViewById(R.id.week)).getChildAt(1);
        assertTrue(((TextView) week.getChildAt(index)).getText().toString().endsWith("今"));
        settle();
        // The list first loads today's entries; settle runs before the click so that load cannot
        // overwrite the other day's results.
        week.getChildAt(other).performClick();
        clickRow(list, 0);
        assertTrue(textsOf(list.getChildAt(0)).contains("社区义诊"));
        // No view in the window shows the text btn_riqi.
        assertFalse(textsOf(schedule.getWindow().getDecorView()).contains("btn_riqi"));
    }

    @Test
    public void anEndBeforeTheStartIsRefusedByTheServer() throws Exception {
        login();
        AddRiCheng_Activity add = Robolectric.buildActivity(AddRiCheng_Activity.class).setup().get();
        ((EditText) add.findViewById(R.id.zhiyedidian_ed)).setText("门诊三楼");
        pickTime(add.findViewById(R.id.start_time), 10, 0);
        // The end, 09:00, is before the start, 10:00; the screen sends it anyway, and the server's
        // refusal is expected to leave the table empty.
        pickTime(add.findViewById(R.id.end_time), 9, 0);
        add.findViewById(R.id.tuichu_btn).performClick();
        waitForToast("添加失败！");
        assertEquals(0, server.table("schedules").size());
    }

    @Test
    public void visitingHoursAreSavedAtAPracticePlace() throws Exception {
        login();
        // With this job title stored, the visit type is expected to read 专家 once the screen has
        // loaded.
        DoctorBaseAppliction.spUtil.putString("ZHIWEI", "主任医师");
        // The address picker lists practice places, so one is inserted for it to show.
        place("医养云示范医院", "心血管内科");
        ChuTingZhenXinXi_Activity menu = Robolectric.buildActivity(ChuTingZhenXinXi_Activity.class).setup().get();
        menu.findViewById(R.id.chuzhen).performClick();
        MineChuZhen_Activity visit = Robolectric.buildActivity(MineChuZhen_Activity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        TextView type = visit.findViewById(R.id.chuzhenleixing_tv);
        idleUntil(() -> type.getText().toString().equals("专家"));
        // Until a time is picked, the start time shows the placeholder 去选择.
        assertEquals("去选择", ((TextView) visit.findViewById(R.id.chuzhen_starttime)).getText().toString());
        visit.findViewById(R.id.title_right_tv).performClick();
        // The place is checked before the times, so saving with nothing filled in reports the
        // missing place.
        assertEquals("请选择您的出诊地点", ShadowToast.getTextOfLatestToast());

        visit.findViewById(R.id.chuzhen_address_relative).performClick();
        // The address screen is started for a result, so its result must be handed back by hand
        // with receiveResult after a row is clicked.
        Intent pick = shadowOf(visit).getNextStartedActivityForResult().intent;
        SelectChuZhenAddress_Activity places = Robolectric.buildActivity(SelectChuZhenAddress_Activity.class, pick).setup().get();
        clickRow(places.findViewById(R.id.recy_id), 0);
        shadowOf(visit).receiveResult(pick, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        TextView address = visit.findViewById(R.id.chuzhen_address);
        assertEquals("医养云示范医院", address.getText().toString());
        pickTime(visit.findViewById(R.id.chuzhentime_startrelative), 8, 0);
        pickTime(visit.findViewById(R.id.chuzhentime_endrelative), 12, 0);
        visit.findViewById(R.id.chuzhen_zhuangtai).performClick();
        // Status item 1 is the one stored as status 0, as asserted below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        visit.findViewById(R.id.title_right_tv).performClick();
        waitForToast("修改成功");
        // the screen loads the visit again after saving: its answer comes before the next test's server
        address.setText("");
        idleUntil(() -> address.getText().toString().equals("医养云示范医院"));
        JsonObject row = server.find("visits", "doctorId", "1");
        assertEquals("医养云示范医院", row.get("address").getAsString());
        assertEquals("专家", row.get("type").getAsString());
        assertEquals(0, row.get("status").getAsInt());
        // 08:00 to 12:00 is 4 hours, 4 × 3,600,000 = 14,400,000 ms, between the stored
        // epoch-millisecond times.
        assertEquals(4 * 3600000L, row.get("endTime").getAsLong() - row.get("beginTime").getAsLong());
        // beginTime is today's 08:00 in the default time zone, in epoch milliseconds, the same way
        // SimpleDateFormat parses it.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(TODAY + " 08:00").getTime(), row.get("beginTime").getAsLong());

        // opened again and saved without touching the status, the visit keeps it
        MineChuZhen_Activity again = Robolectric.buildActivity(MineChuZhen_Activity.class).setup().get();
        TextView start = again.findViewById(R.id.chuzhen_starttime);
        idleUntil(() -> start.getText().toString().startsWith(TODAY));
        ShadowToast.reset();
        again.findViewById(R.id.title_right_tv).performClick();
        waitForToast("修改成功");
        start.setText("");
        idleUntil(() -> start.getText().toString().startsWith(TODAY));
        // Saving without opening the status dialog keeps the stored status 0.
        assertEquals(0, row.get("status").getAsInt());
    }

    @Test
    public void aStopIsSavedAndTheVisitIsListed() throws Exception {
        login();
        JsonObject visit = new JsonObject();
        visit.addProperty("doctorId", "1");
        visit.addProperty("address", "医养云示范医院");
        visit.addProperty("type", "专家");
        // Times of 1 and 2 ms after the epoch lie in the past, and the list row reads 已出诊 for this
        // visit.
        visit.addProperty("beginTime", 1L);
        visit.addProperty("endTime", 2L);
        visit.addProperty("status", 0);
        server.insert("visits", visit);

        MineChuZhenMessage_Activity message = Robolectric.buildActivity(MineChuZhenMessage_Activity.class).setup().get();
        RecyclerView list = message.findViewById(R.id.recy_id);
        clickRow(list, 0);
        assertEquals("出诊地点：医养云示范医院\n出诊类型：专家\n已出诊\n", textsOf(list.getChildAt(0)));

        ChuTingZhenXinXi_Activity menu = Robolectric.buildActivity(ChuTingZhenXinXi_Activity.class).setup().get();
        menu.findViewById(R.id.tingzhen).performClick();
        MineTingZhen_Activity stop = Robolectric.buildActivity(MineTingZhen_Activity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        TextView address = stop.findViewById(R.id.tingzhen_address);
        // The stop screen takes its address from the saved visit.
        idleUntil(() -> address.getText().toString().equals("医养云示范医院"));
        stop.findViewById(R.id.title_right_tv).performClick();
        assertEquals("请选择您的停诊开始时间", ShadowToast.getTextOfLatestToast());
        pickTime(stop.findViewById(R.id.tingzhen_startrelative), 8, 0);
        pickTime(stop.findViewById(R.id.tingzhen_endrelative), 18, 0);
        stop.findViewById(R.id.title_right_tv).performClick();
        waitForToast("停诊成功");
        // The stop changes the inserted visit object in place: status 1, and 08:00 to 18:00 gives
        // 10 × 3,600,000 = 36,000,000 ms.
        assertEquals(1, visit.get("status").getAsInt());
        assertEquals(10 * 3600000L, visit.get("endTime").getAsLong() - visit.get("beginTime").getAsLong());
    }

    @Test
    public void practicePlacesAreAddedChangedAndDeleted() throws Exception {
        login();
        ActivityController<ZhiYeAddress_Activity> controller = Robolectric.buildActivity(ZhiYeAddress_Activity.class).setup();
        ZhiYeAddress_Activity places = controller.get();
        ListView list = places.findViewById(R.id.zhiye_address_list);
        idleUntil(() -> places.findViewById(R.id.wuneirong_img).getVisibility() == View.VISIBLE);

        places.findViewById(R.id.image_add_right).performClick();
        AddZhiYeActivity add = Robolectric.buildActivity(AddZhiYeActivity.class, shadowOf(places).getNextStartedActivity()).setup().get();
        // Opened from the add icon without extras, the screen shows the title for a new place.
        assertEquals("新增执业地点", ((TextView) add.findViewById(R.id.title_name)).getText().toString());
        add.findViewById(R.id.title_right_tv).performClick();
        // The hospital name is checked before the department, so the two toasts come one at a
        // time.
        assertEquals("请输入医院名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.hosital_name_et)).setText("医养云示范医院");
        add.findViewById(R.id.title_right_tv).performClick();
        assertEquals("请输入科室名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.keshi_name_et)).setText("心血管内科");
        add.findViewById(R.id.title_right_tv).performClick();
        waitForToast("添加成功");
        assertTrue(add.isFinishing());

        controller.pause().resume();
        idleUntil(() -> list.getAdapter().getCount() == 1);
        // getView with a null convertView builds a fresh row, so the check does not depend on a
        // layout pass of the ListView.
        assertEquals("医养云示范医院\n心血管内科\n删除\n", textsOf(list.getAdapter().getView(0, null, list)));
        list.getAdapter().getView(0, null, list).performClick();
        // Clicking a row opens the same add screen in edit mode, with the row's values filled in.
        AddZhiYeActivity edit = Robolectric.buildActivity(AddZhiYeActivity.class, shadowOf(places).getNextStartedActivity()).setup().get();
        assertEquals("心血管内科", ((EditText) edit.findViewById(R.id.keshi_name_et)).getText().toString());
        ((EditText) edit.findViewById(R.id.keshi_name_et)).setText("老年病科");
        edit.findViewById(R.id.title_right_tv).performClick();
        waitForToast("修改成功");
        assertTrue(edit.isFinishing());
        assertEquals("老年病科", server.table("practicePlaces").get(0).getAsJsonObject().get("departmentName").getAsString());

        controller.pause().resume();
        idleUntil(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
        assertEquals(0, list.getAdapter().getCount());
        // The delete empties the adapter at once, and the server table too.
        assertEquals(0, server.table("practicePlaces").size());
    }
}
