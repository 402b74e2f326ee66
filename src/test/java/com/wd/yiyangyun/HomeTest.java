/*
 * Checks the home tab of MainActivity against a test server that gets rows in the applications,
 * schedules, practicePlaces and evaluations tables, and reads the results back from the tab's
 * TextViews. The daily reminder is counted from Robolectric's record of shown dialogs. Whether it
 * shows depends on the date stored under "DoctorIdcreatTime". Tile taps go through opens from
 * MainTestBase, which takes the next started intent, checks its class and builds that activity.
 */
package com.wd.yiyangyun;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wd.yiyangyun.activity.Check_Activity;
import com.wd.yiyangyun.activity.DaZhuanPan_Web;
import com.wd.yiyangyun.activity.DianHuaWenZhen_Activity;
import com.wd.yiyangyun.activity.Ducg_Web;
import com.wd.yiyangyun.activity.ForumActivity;
import com.wd.yiyangyun.activity.MainActivity;
import com.wd.yiyangyun.activity.MessageList_Activity;
import com.wd.yiyangyun.activity.MianFenWenZhenActivity;
import com.wd.yiyangyun.activity.MineSchedule_Activity;
import com.wd.yiyangyun.activity.VideoListActivity;
import com.wd.yiyangyun.activity.YeWu_Setting_Activity;
import com.wd.yiyangyun.activity.ZhiYeAddress_Activity;
import com.wd.yiyangyun.activity.ZhiYeChengJiu_Activity;
import com.wd.yiyangyun.activity.ZhuanZhen_Activity;
import com.wd.yiyangyun.app.DoctorBaseAppliction;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** the home tab: counters, the daily reminder, practice place, coming schedule, achievements, the tiles */
public class HomeTest extends MainTestBase {

    /**
     * Computed once, when the class loads, with the default locale and time zone. The "yyyy-MM-dd"
     * form matches the dayTime values in the schedule rows and the date stored for the reminder.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * Gson's JsonParser.parse reads leniently, so the unquoted keys and single-quoted strings in
     * the rows below are accepted. The result is whatever server.insert returns.
     */
    private static JsonObject insert(String table, String json) {
        return server.insert(table, new JsonParser().parse(json).getAsJsonObject());
    }

    /**
     * The view is cast to TextView, so an id of another view type throws ClassCastException.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** the daily reminders shown */
    private static int reminders() {
        // The count starts at zero and only goes up, so a result of 2 would mean the reminder
        // showed twice.
        int n = 0;
        // Every dialog Robolectric has recorded since the last ShadowDialog.reset is examined,
        // including ones already dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ProgressDialog extends AlertDialog, so it is excluded by its own check. A dialog
            // counts only if it is still showing and its message equals the reminder text.
            // String.valueOf turns a null message into "null", so a dialog with no message never
            // matches.
            n += dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()
                    && "不要忘记去确认治疗信息哦，我的->信息确认".equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage())) ? 1 : 0;
        }
        return n;
    }

    /**
     * The asserted counters add the server's own rows to the three inserted here. For example, the
     * pending count 4 is the three waiting requests the comment mentions plus the status-0 row for
     * doctor 1. The row for doctor 2 is left out.
     */
    @Test
    public void homeShowsCountersReminderPlaceScheduleAndAchievements() throws Exception {
        login();
        // seeded: three requests waiting for doctor 1; today one more, one agreed, one to another doctor
        long now = System.currentTimeMillis();
        insert("applications", "{doctorID:'1', patientID:'201', patientName:'赵敏', type:1, status:0, createTime:" + now + "}");
        insert("applications", "{doctorID:'1', patientID:'202', patientName:'钱多', type:2, status:3, createTime:" + now + "}");
        insert("applications", "{doctorID:'2', patientID:'203', patientName:'孙丽', type:1, status:0, createTime:" + now + "}");
        // Only today's row appears in the asserted schedule line. The row dated 2099-01-01 must
        // not be chosen even though it was inserted first.
        insert("schedules", "{doctorId:'1', dayTime:'2099-01-01', menzhenTime:1, menzhenAddress:'分院', startTime:'08:00', endTime:'11:00'}");
        insert("schedules", "{doctorId:'1', dayTime:'" + TODAY + "', menzhenTime:2, menzhenAddress:'门诊三楼', startTime:'14:00', endTime:'17:00'}");
        insert("practicePlaces", "{doctorId:'1', hospitalName:'医养云示范医院', departmentName:'心血管内科'}");

        MainActivity main = main(new Intent());
        assertEquals("新患者(2)", text(main, R.id.new_patient_tv));
        assertEquals("待问诊(1)", text(main, R.id.daiwenzhen_tv));
        assertEquals("待处理(4)", text(main, R.id.daichuli_tv));
        assertEquals(TODAY + "下午14:00-17:00在门诊三楼坐诊", text(main, R.id.jinriricheng_tv));
        assertEquals("医养云示范医院", text(main, R.id.zhiyedidian_tv));

        // the reminder shows on the day's first open only
        assertEquals(1, reminders());
        // The first open of the day stores today's date under this key, and the reminder check
        // reads it. A second open on the same day shows no reminder. Writing an older date makes
        // the next open show it again.
        assertEquals(TODAY, DoctorBaseAppliction.spUtil.getString("DoctorIdcreatTime", ""));
        // This clears Robolectric's record of dialogs, so the next count sees only the dialogs of
        // the newly built activity.
        ShadowDialog.reset();
        main(new Intent());
        assertEquals(0, reminders());
        DoctorBaseAppliction.spUtil.putString("DoctorIdcreatTime", "2000-01-01");
        main(new Intent());
        assertEquals(1, reminders());

        // achievements, asked again when the tab comes back: a new full-marks evaluation counts
        assertTrue(text(main, R.id.tuijianredu_tv).matches("[0-5]\\.0"));
        int praise = Integer.parseInt(text(main, R.id.toupiaoshuliang_tv));
        int evaluations = Integer.parseInt(text(main, R.id.zuorifangwen_tv));
        insert("evaluations", "{doctorId:1, patientId:301, patientName:'周正', text:'好', treatmentEffect:1, serviceAttitude:1, creationTime:" + now + "}");
        // Leaving the home tab and selecting it again makes it ask for the achievements again. The
        // answer arrives asynchronously, so idleUntil polls for the praise count before the
        // evaluation count is compared directly. For example, 3 and 5 before the insert become 4
        // and 6.
        tab(main, R.id.rb_mine);
        tab(main, R.id.rb_homepage);
        idleUntil(() -> text(main, R.id.toupiaoshuliang_tv).equals("" + (praise + 1)));
        assertEquals("" + (evaluations + 1), text(main, R.id.zuorifangwen_tv));
        assertTrue(Integer.parseInt(text(main, R.id.zonghuanzheshuliang_tv)) > 0);
    }

    @Test
    public void homeWithNoScheduleOrPracticePlaceDoesNotCrash() throws Exception {
        login();
        MainActivity main = main(new Intent());
        tab(main, R.id.rb_doctor);
        tab(main, R.id.rb_homepage);
        // settle runs after the tab round-trip and before the texts are read, as main() does at
        // start-up.
        settle();
        assertEquals("暂无日程", text(main, R.id.jinriricheng_tv));
        assertEquals("暂无设置出诊地点", text(main, R.id.zhiyedidian_tv));
    }

    @Test
    public void eachHomeTileOpensItsScreen() throws Exception {
        login();
        MainActivity main = main(new Intent());
        // Fragment 0 in the support fragment manager is taken as the home tab. This relies on the
        // order in which MainActivity adds its fragments.
        View home = main.getSupportFragmentManager().getFragments().get(0).getView();
        // The tiles yuancheng_ll, dianhuawenzhen_ll and tuwenwenzhen_ll all open
        // DianHuaWenZhen_Activity. They differ only by the int extra "type": 4, 2 and 1. The
        // default 0 would reveal a missing extra.
        assertEquals(4, opens(main, home.findViewById(R.id.yuancheng_ll), DianHuaWenZhen_Activity.class).getIntent().getIntExtra("type", 0));
        assertEquals(2, opens(main, home.findViewById(R.id.dianhuawenzhen_ll), DianHuaWenZhen_Activity.class).getIntent().getIntExtra("type", 0));
        assertEquals(1, opens(main, home.findViewById(R.id.tuwenwenzhen_ll), DianHuaWenZhen_Activity.class).getIntent().getIntExtra("type", 0));
        opens(main, home.findViewById(R.id.mianfeiwenzhen_ll), MianFenWenZhenActivity.class);
        opens(main, home.findViewById(R.id.zhuanzhen_ll), ZhuanZhen_Activity.class);
        opens(main, home.findViewById(R.id.luntan_ll), ForumActivity.class);
        opens(main, home.findViewById(R.id.shipin_ll), VideoListActivity.class);
        // the DUCG tile opens the service's cover page
        WebView ducg = opens(main, home.findViewById(R.id.ducg_ll), Ducg_Web.class).findViewById(R.id.web_id);
        assertTrue(DoctorTest.fetch(shadowOf(ducg).getLastLoadedUrl()).contains("DUCG辅助诊疗"));
        opens(main, home.findViewById(R.id.fuwusetting_tv), YeWu_Setting_Activity.class);
        opens(main, home.findViewById(R.id.check_tv), Check_Activity.class);
        opens(main, home.findViewById(R.id.richeng_relative), MineSchedule_Activity.class);
        opens(main, home.findViewById(R.id.zhiyedidian_relative), ZhiYeAddress_Activity.class);
        opens(main, home.findViewById(R.id.chengjiu_relative), ZhiYeChengJiu_Activity.class);
        opens(main, home.findViewById(R.id.xiaoxi_img), MessageList_Activity.class);
        opens(main, home.findViewById(R.id.dazhuanpan_img), DaZhuanPan_Web.class);
        // the whiteboard tile does nothing
        home.findViewById(R.id.baiban_ll).performClick();
        // Every earlier opens call took its intent off the queue, so null here means the click on
        // baiban_ll started nothing.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
