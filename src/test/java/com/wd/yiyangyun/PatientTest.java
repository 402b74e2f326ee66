/*
 * Exercises the patient screens against the test server. It covers the patients tab's group list
 * (counts, ten-row paging, reset on return, search by name), group management, the signing request
 * list, and the add-patient form with its field-by-field validation and picture uploads. It also
 * covers a patient's page with its chat, follow-up and medical record links. Each next screen is
 * built with Robolectric from the intent the previous one started, so the extras passed between
 * screens are exercised along the way. Results are read back from views, toasts and the server's
 * tables.
 */
package com.wd.yiyangyun;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wd.yiyangyun.activity.AddPatientActivity;
import com.wd.yiyangyun.activity.BingLiInfo_Activity;
import com.wd.yiyangyun.activity.BingLiListActivity;
import com.wd.yiyangyun.activity.FenZuPatient_Activity;
import com.wd.yiyangyun.activity.FristGroupActivity;
import com.wd.yiyangyun.activity.GroupActivity;
import com.wd.yiyangyun.activity.PatientInfo_Activity;
import com.wd.yiyangyun.activity.SignList_Activity;
import com.wd.yiyangyun.activity.SuiFangListActivity;
import com.wd.yiyangyun.app.Constants;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.chat.activity.ChatActivity;
import com.wd.yiyangyun.fragment.PatientFragment;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.plugins.RxJavaHooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** patient groups, search, managing groups, adding a patient, the patient's page and records */
public class PatientTest extends PatientsBase {

    /**
     * One patient is in both groups, so each group's count is 2, while the group of doctor 2 must
     * not be listed at all.
     */
    @Test
    public void groupsShowTheirPatientCountsOpenTheirPatientsAndSearchFindsByName() throws Exception {
        login();
        String a = group("高血压");
        String b = group("糖尿病");
        server.insert("groups", row("{doctorId:'2', groupName:'别人的分组'}"));
        patient("王芳", a, "");
        patient("王刚", a + "," + b, "");
        patient("李明", b, "");
        PatientFragment fragment = host(new PatientFragment());
        RecyclerView groups = fragment.getView().findViewById(R.id.recy_id);
        row(groups, 1);
        assertEquals(2, groups.getAdapter().getItemCount());
        // Each group row contributes three lines: its name, its patient count and the unit "人".
        assertEquals("高血压\n2\n人\n糖尿病\n2\n人\n", textsOf(groups));

        groups.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        FenZuPatient_Activity members = Robolectric.buildActivity(FenZuPatient_Activity.class, intent).setup().get();
        RecyclerView patients = members.findViewById(R.id.recy_id);
        row(patients, 1);
        String texts = textsOf(patients);
        // The group's screen lists only that group's members: both patients in it, but not 李明, who
        // is only in the other group.
        assertTrue(texts, texts.contains("王芳") && texts.contains("王刚") && !texts.contains("李明"));

        // search by name
        fragment.getView().findViewById(R.id.sousuo_tv).performClick();
        // The search dialog appears asynchronously, so the test waits for the latest dialog to be
        // an AlertDialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog search = (AlertDialog) ShadowDialog.getLatestDialog();
        find(search.getWindow().getDecorView(), EditText.class).setText("李");
        search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
        intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        // Search results open FenZuPatient_Activity with isSouSuo set to true. The text "李"
        // matches only 李明.
        assertTrue(intent.getBooleanExtra("isSouSuo", false));
        FenZuPatient_Activity found = Robolectric.buildActivity(FenZuPatient_Activity.class, intent).setup().get();
        row(found.findViewById(R.id.recy_id), 0);
        assertTrue(textsOf(found.findViewById(R.id.recy_id)).startsWith("李明\n女\n60岁\n"));

        fragment.getView().findViewById(R.id.qianyueliebie_relative).performClick();
        intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(SignList_Activity.class.getName(), intent.getComponent().getClassName());
        // The signing list link passes int extra type 9.
        assertEquals(9, intent.getIntExtra("type", 0));
    }

    @Test
    public void groupsComeTenAPageUntilTheLastAndShowAgainAfterAGroupOrAnotherTabIsOpened() throws Exception {
        login();
        // Twelve groups means the first page shows rows 0 to 9. One pull-up loads the last 2,
        // making 12. A second pull-up finds nothing more, shows the toast and leaves 12.
        for (int i = 1; i <= 12; i++) {
            group("分组" + i);
        }
        ActivityController<FragmentActivity> activity = Robolectric.buildActivity(FragmentActivity.class).setup();
        PatientFragment fragment = new PatientFragment();
        // The fragment is hosted directly in a plain FragmentActivity, so the controller can drive
        // its lifecycle as if a screen opened over it.
        activity.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView groups = fragment.getView().findViewById(R.id.recy_id);
        row(groups, 9);
        assertEquals(10, groups.getAdapter().getItemCount());
        pullUp(fragment.getView().findViewById(R.id.smart_id));
        row(groups, 11);
        pullUp(fragment.getView().findViewById(R.id.smart_id));
        assertEquals("暂无更多数据！", ShadowToast.getTextOfLatestToast());
        assertEquals(12, groups.getAdapter().getItemCount());

        // a group's patients open over the tab; back, the tab shows the groups from the first page
        groups.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Pausing, stopping, restarting and resuming stands for coming back from the group's
        // screen. Afterwards the list must drop back to the first 10 rows.
        activity.pause().stop().restart().resume();
        row(groups, 9);
        assertEquals(10, groups.getAdapter().getItemCount());

        // paged to the end again, another tab and back: the groups from the first page
        pullUp(fragment.getView().findViewById(R.id.smart_id));
        row(groups, 11);
        pullUp(fragment.getView().findViewById(R.id.smart_id));
        // Hiding and then showing the fragment stands for switching to another tab and back. Again
        // only the first page of 10 must remain.
        activity.get().getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        activity.get().getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
        row(groups, 9);
        assertEquals(10, groups.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void groupRowsSpanTheScreen() throws Exception {
        login();
        group("高血压");
        RecyclerView groups = host(new PatientFragment()).getView().findViewById(R.id.recy_id);
        // The qualifiers give a 360dp screen at xxhdpi, which is 360 × 3 = 1080 px wide. The row
        // must be wider than 1080 × 3 / 4 = 810 px.
        assertTrue(row(groups, 0).getWidth() > 1080 * 3 / 4);
    }

    @Test
    public void groupsAreAddedRenamedAndDeleted() throws Exception {
        login();
        PatientFragment fragment = host(new PatientFragment());
        fragment.getView().findViewById(R.id.fenzuguanli_relative).performClick();
        GroupActivity activity = Robolectric.buildActivity(GroupActivity.class, shadowOf(fragment.getActivity()).getNextStartedActivity()).setup().get();
        RecyclerView groups = activity.findViewById(R.id.group_recyc);

        activity.findViewById(R.id.image_add_right).performClick();
        // An empty name is refused with a toast and nothing is added. The second attempt, with a
        // name, succeeds.
        answer("");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.image_add_right).performClick();
        answer("高血压");
        waitForToast("添加成功");
        row(groups, 0);
        assertEquals("高血压\n", textsOf(groups));

        // Clicking a row opens the edit dialog already filled with the group's current name.
        row(groups, 0).performClick();
        assertEquals("高血压", find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), EditText.class).getText().toString());
        answer("慢病管理");
        waitForToast("修改成功");
        idleUntil(() -> textsOf(groups).equals("慢病管理\n"));
        // A rename also writes the first entry of the server's operateLogs table, with content
        // "修改患者分组".
        assertEquals("修改患者分组", server.table("operateLogs").get(0).getAsJsonObject().get("content").getAsString());

        row(groups, 0).findViewById(R.id.del_iv).performClick();
        waitForToast("删除成功");
        idleUntil(() -> groups.getAdapter().getItemCount() == 0);
        // Deleting the row also removes the group from the server, leaving its groups table empty.
        assertEquals(0, server.table("groups").size());
    }

    @Test
    public void theSigningListShowsEachRequestOnceInItsTab() throws Exception {
        login();
        // Status 4 with type 9 belongs on the second tab. The first tab's row for 陈静 is among the
        // server's own rows.
        server.insert("applications", row("{doctorID:'1', patientID:'104', patientName:'赵敏', type:9, status:4, createTime:1714694400000}"));
        SignList_Activity list = Robolectric.buildActivity(SignList_Activity.class, new Intent().putExtra("type", 9)).setup().get();
        RecyclerView pending = list.findViewById(R.id.wenzhen_recyc1);
        assertTrue(textsOf(row(pending, 0)).contains("陈静"));
        ((TabLayout) list.findViewById(R.id.tab_id)).getTabAt(1).select();
        ((TabLayout) list.findViewById(R.id.tab_id)).getTabAt(0).select();
        // requests answer in the order they were made: once this one has, so have the tabs' requests
        AtomicBoolean answered = new AtomicBoolean();
        // An extra request with empty parameters. Its answer is ignored; onNext only sets the flag
        // the wait below checks.
        DoctorNetService.requestCodeMsg(Constants.GET_PATIENT_APP, new HashMap<String, Object>(), new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(Object info) {
                answered.set(true);
            }
        });
        idleUntil(answered::get);
        // After the tabs are switched back and forth, each list must still hold exactly one
        // request, not one per load.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.wenzhen_recyc2)).getAdapter().getItemCount());
        assertEquals(1, pending.getAdapter().getItemCount());
    }

    @Test
    public void anAgreedSigningRequestIsListedAsSigned() throws Exception {
        login();
        SignList_Activity list = Robolectric.buildActivity(SignList_Activity.class, new Intent().putExtra("type", 9)).setup().get();
        // The agree button on the first pending row opens a dialog.
        row((RecyclerView) list.findViewById(R.id.wenzhen_recyc1), 0).findViewById(R.id.agree_bt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.select_time)).setText("2030-01-02 09:30");
        dialog.findViewById(R.id.btn_save_pop).performClick();
        waitForToast("已同意申请");
        ((TabLayout) list.findViewById(R.id.tab_id)).getTabAt(1).select();
        // Once agreed, the request for 陈静 must show on the second tab.
        assertTrue(textsOf(row((RecyclerView) list.findViewById(R.id.wenzhen_recyc2), 0)).contains("陈静"));
    }

    @Test
    public void aPatientIsAddedWithItsFieldsCheckedInTurnAndShowsInTheChosenGroups() throws Exception {
        login();
        group("高血压");
        group("糖尿病");
        PatientFragment fragment = host(new PatientFragment());
        fragment.getView().findViewById(R.id.add_patient_tv).performClick();
        AddPatientActivity add = Robolectric.buildActivity(AddPatientActivity.class, shadowOf(fragment.getActivity()).getNextStartedActivity()).setup().get();

        // submit taps the button and expects a toast while the form stays open. The following
        // steps fill one field at a time, showing the check order: name, sex, age, birthday, ID
        // number, mobile, province/city/district, address, record number, visit card number,
        // group.
        submit(add, "请输入患者姓名");
        ((EditText) add.findViewById(R.id.name_et)).setText("赵敏");
        submit(add, "请选择患者性别");
        add.findViewById(R.id.sex_tv).performClick();
        // Sex list item 1 is stored as "女".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        submit(add, "请输入患者年龄");
        ((EditText) add.findViewById(R.id.age_et)).setText("58");
        submit(add, "请选择患者出生年月");
        add.findViewById(R.id.birthday_tv).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so (1966, 4, 5) is 5 May 1966, stored as "1966-05-05".
        date.updateDate(1966, 4, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
        submit(add, "请输入身份证号");
        ((EditText) add.findViewById(R.id.card_id_et)).setText("440305196605050028");
        ((EditText) add.findViewById(R.id.mobile_num_et)).setText("1390000");
        // "1390000" has seven digits, so the 11-digit mobile check rejects it.
        submit(add, "请输入正确的11位手机号");
        ((EditText) add.findViewById(R.id.mobile_num_et)).setText("13900000009");
        submit(add, "请选择省市区");
        add.findViewById(R.id.city_tv).performClick();
        // Three list dialogs appear in turn, for province, city and district, each answered by
        // position: 2, then 1, then 1. The stored names join to "广东省深圳市南山区".
        for (int item : new int[]{2, 1, 1}) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        }
        submit(add, "请输入详细地址");
        ((EditText) add.findViewById(R.id.city_et)).setText("科技园1号");
        submit(add, "请输入病案号");
        ((EditText) add.findViewById(R.id.binganhao_tv)).setText("BA001");
        submit(add, "请输入就诊卡号");
        ((EditText) add.findViewById(R.id.jiuzhenkai_tv)).setText("JZ001");
        submit(add, "请选择所在分组");

        // both groups, picked on the group screen
        add.findViewById(R.id.fenzu_ll).performClick();
        FristGroupActivity pick = Robolectric.buildActivity(FristGroupActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        ListView list = pick.findViewById(R.id.my_plan_list_cancel_listview);
        // Both groups of this doctor load asynchronously into the picker list.
        idleUntil(() -> list.getAdapter().getCount() == 2);
        list.setItemChecked(0, true);
        list.setItemChecked(1, true);
        pick.findViewById(R.id.title_right_tv).performClick();
        // Confirming shows the chosen names joined by a comma. The server stores the matching ids
        // "1,2".
        assertEquals("高血压,糖尿病", ((TextView) add.findViewById(R.id.fenzu_tv)).getText().toString());

        // one diagnosis picture, no case pictures
        addPicture(add, R.id.jibing_recyc);
        add.findViewById(R.id.toupiao_btn).performClick();
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        JsonObject stored = server.table("patients").get(0).getAsJsonObject();
        assertEquals("女", stored.get("sex").getAsString());
        assertEquals(58, stored.get("age").getAsInt());
        assertEquals("1966-05-05", stored.get("brithday").getAsString());
        assertEquals("广东省深圳市南山区", stored.get("provinceId").getAsString() + stored.get("cityId").getAsString() + stored.get("regionId").getAsString());
        assertEquals("1,2", stored.get("groupIds").getAsString());
        assertEquals(1, stored.getAsJsonArray("diseaseDiagnosis").size());
        assertEquals(0, stored.getAsJsonArray("caseNotes").size());

        // Group "2" is 糖尿病, one of the two chosen groups, so the new patient must be listed there.
        Intent intent = new Intent().putExtra("groupid", "2").putExtra("groupName", "糖尿病");
        FenZuPatient_Activity members = Robolectric.buildActivity(FenZuPatient_Activity.class, intent).setup().get();
        row(members.findViewById(R.id.recy_id), 0);
        assertTrue(textsOf(members.findViewById(R.id.recy_id)).startsWith("赵敏\n女\n58岁\n"));
    }

    @Test
    public void withBothPictureSetsTheUploadThatEndsLastSubmitsThePatient() throws Exception {
        login();
        String g = group("高血压");
        // The intent carries both "groupid" and "groupId". The add form opened from this group's
        // screen starts with the group's name filled in.
        Intent intent = new Intent().putExtra("groupid", g).putExtra("groupName", "高血压").putExtra("groupId", g);
        FenZuPatient_Activity members = Robolectric.buildActivity(FenZuPatient_Activity.class, intent).setup().get();
        members.findViewById(R.id.add_patient_tv).performClick();
        AddPatientActivity add = Robolectric.buildActivity(AddPatientActivity.class, shadowOf(members).getNextStartedActivity()).setup().get();
        assertEquals("高血压", ((TextView) add.findViewById(R.id.fenzu_tv)).getText().toString());
        int[] fields = {R.id.name_et, R.id.sex_tv, R.id.age_et, R.id.birthday_tv, R.id.card_id_et, R.id.mobile_num_et, R.id.city_tv, R.id.city_et, R.id.binganhao_tv, R.id.jiuzhenkai_tv};
        String[] values = {"孙丽", "女", "47", "1977-03-03", "110101197703030020", "13900000010", "北京市北京市东城区", "1号", "BA002", "JZ002"};
        // The values are set as text directly, including in the TextViews normally filled through
        // dialogs. This skips the pickers but must pass every field check.
        for (int i = 0; i < fields.length; i++) {
            ((TextView) add.findViewById(fields[i])).setText(values[i]);
        }
        addPicture(add, R.id.jibing_recyc);
        addPicture(add, R.id.bingli_recyc);
        // the diagnosis pictures (uploaded first) take longer than the case pictures
        AtomicInteger scheduled = new AtomicInteger();
        // Only the first scheduled action has a counter value of 1, which is not greater than 1,
        // so it is wrapped to sleep 500 ms before running. Every later action runs unchanged. The
        // patient must still be stored with one diagnosis picture and one case picture.
        RxJavaHooks.setOnScheduleAction(action -> scheduled.incrementAndGet() > 1 ? action : () -> {
            SystemClock.sleep(500);
            action.call();
        });
        try {
            add.findViewById(R.id.toupiao_btn).performClick();
            waitForToast("添加成功");
        } finally {
            // The hook is reset in finally, so the delay cannot leak into later tests even if the
            // toast never comes.
            RxJavaHooks.reset();
        }
        JsonObject stored = server.table("patients").get(0).getAsJsonObject();
        assertEquals(47, stored.get("age").getAsInt());
        assertEquals(1, stored.getAsJsonArray("diseaseDiagnosis").size());
        assertEquals(1, stored.getAsJsonArray("caseNotes").size());
        assertEquals(g, stored.get("groupIds").getAsString());
    }

    @Test
    public void aPatientsPageShowsTheirDataAndOpensChatRecordsAndFollowUps() throws Exception {
        login();
        String g = group("高血压");
        // patient returns the new patient's int id. "patient_7" is the JMessage name the chat link
        // starts from.
        int id = patient("王芳", g, "patient_7");
        for (int i = 1; i <= 12; i++) {
            // Twelve records means the list shows 10 until a pull-up brings all 12. Each record
            // has one case picture URL.
            server.insert("medicalRecords", row("{patientID:'" + id + "', userName:'王芳', conditions:'胸闷" + i + "', illnessTime:'两周', visiting:'社区医院',"
                    + " medication:'阿司匹林', allergy:'无', pastMedical:'高血压', caseUrls:['http://127.0.0.1/case.png']}"));
        }
        Intent intent = new Intent().putExtra("groupid", g).putExtra("groupName", "高血压");
        FenZuPatient_Activity members = Robolectric.buildActivity(FenZuPatient_Activity.class, intent).setup().get();
        clickRow(members.findViewById(R.id.recy_id), 0);
        PatientInfo_Activity page = Robolectric.buildActivity(PatientInfo_Activity.class, shadowOf(members).getNextStartedActivity()).setup().get();
        // Joins the texts of five fields and compares them in one string: name, sex, mobile, city
        // with address, and group.
        assertEquals("王芳\n性别：女\n联系电话：13900000001\n省份/城市：北京市北京市东城区1号\n所在分组：高血压\n",
                textsOf(page.findViewById(R.id.patient_name)) + textsOf(page.findViewById(R.id.patient_sex)) + textsOf(page.findViewById(R.id.patient_mobile))
                        + textsOf(page.findViewById(R.id.patient_city)) + textsOf(page.findViewById(R.id.patient_fenzu)));

        // the JMessage name is turned into the patient's id first
        page.findViewById(R.id.liji_qiandao).performClick();
        // Chat starts asynchronously. peekNextStartedActivity does not take the intent off the
        // queue, so getNextStartedActivity still returns it.
        idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("patient_7", chat.getStringExtra("targetId"));
        // The patient id reaches the chat as a string extra.
        assertEquals(String.valueOf(id), chat.getStringExtra("patientId"));

        page.findViewById(R.id.add_suifang_bt).performClick();
        Intent followUps = shadowOf(page).getNextStartedActivity();
        assertEquals(SuiFangListActivity.class.getName(), followUps.getComponent().getClassName());
        // The follow-up list gets the same id as an int extra.
        assertEquals(id, followUps.getIntExtra("patientID", 0));

        page.findViewById(R.id.chakan_rl).performClick();
        BingLiListActivity records = Robolectric.buildActivity(BingLiListActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ListView list = records.findViewById(R.id.yongyao_list);
        idleUntil(() -> list.getAdapter().getCount() == 10);
        pullUp(records.findViewById(R.id.bingcheng_springview));
        idleUntil(() -> list.getAdapter().getCount() == 12);
        // Row 11 is the twelfth record. The record screen must show its condition "胸闷12", its
        // medication, and one picture.
        list.getAdapter().getView(11, null, list).performClick();
        BingLiInfo_Activity record = Robolectric.buildActivity(BingLiInfo_Activity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        assertEquals("胸闷12", ((TextView) record.findViewById(R.id.bingqing_miaoshu)).getText().toString());
        assertEquals("阿司匹林", ((TextView) record.findViewById(R.id.bingqing_yongyao)).getText().toString());
        assertEquals(1, ((RecyclerView) record.findViewById(R.id.recy_id)).getAdapter().getItemCount());

        // a pull to refresh empties the list and tells it so before the header moves it
        ViewGroup spring = records.findViewById(R.id.bingcheng_springview);
        long now = SystemClock.uptimeMillis();
        // A down event at y 100 and an up event 100 ms later at y 800 make a 700-px downward drag
        // on the spring view. The explicit list.layout then lays out the list before the wait.
        spring.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        spring.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 800, 0));
        list.layout(0, 100, 1080, 1920);
        idleUntil(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void aPatientWithAFullJMessageNameIsTalkedToDirectly() {
        // No login and no server rows are set up. The intent alone carries the name and a JMessage
        // name.
        Intent intent = new Intent().putExtra("patientName", "王芳").putExtra("jiguang", "patient_101_yyy");
        PatientInfo_Activity page = Robolectric.buildActivity(PatientInfo_Activity.class, intent).setup().get();
        page.findViewById(R.id.liji_qiandao).performClick();
        // The intent is read right after the click with no idling. The chat must start at once,
        // with that name as targetId and the patient app key.
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals("patient_101_yyy", chat.getStringExtra("targetId"));
        assertEquals(DoctorBaseAppliction.JMAppKey_PATIENT, chat.getStringExtra("targetAppKey"));
    }

    private static void submit(AddPatientActivity add, String message) {
        add.findViewById(R.id.toupiao_btn).performClick();
        // The activity must not be finishing, since only a completed submission closes the form.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    /** the input dialog gets the text and is confirmed */
    private static void answer(String text) throws Exception {
        // The latest AlertDialog is taken to be the input dialog just opened. Its EditText is
        // filled before its positive button is pressed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
    }

    /** a picture picked in the image selector for the list's add cell */
    private static void addPicture(AddPatientActivity add, int recycler) throws Exception {
        // The file name includes the list's id, so two pictures for two lists do not overwrite
        // each other.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "case" + recycler + ".png");
        // try-with-resources closes the stream, so the 20×20 PNG is fully written before the
        // picker result points to it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Row 0 is the add cell. Clicking it starts the image selector for a result.
        clickRow(add.findViewById(recycler), 0);
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(file.getPath());
        // The selector's answer is sent as RESULT_OK with the path list under "select_result".
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // Two items afterwards means the one picked picture plus the add cell.
        assertEquals(2, ((RecyclerView) add.findViewById(recycler)).getAdapter().getItemCount());
    }
}
