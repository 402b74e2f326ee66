/*
 * Exercises the follow-up screens: the centre's links, a plan's create, edit and delete cycle,
 * task numbering, recording a visit for a due patient, filling in and reopening a scale, and
 * paging. Screens are chained with next(), which takes the intent the previous activity started
 * and builds the expected class from it, so each step depends on the click before it. Test data
 * either comes through the UI or is seeded directly: patient() inserts into a server table, and
 * plan() and record() post to the app's HTTP endpoint through call(). layout and row force
 * measurement so list children exist before getChildAt or findViewHolderForAdapterPosition is
 * used.
 */
package com.wd.yiyangyun;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.liaoinstan.springview.widget.SpringView;
import com.wd.yiyangyun.activity.AddSuiFangJiluActivity;
import com.wd.yiyangyun.activity.LiangBiaoAddOrUpdateActivity;
import com.wd.yiyangyun.activity.MyPlanListActivity;
import com.wd.yiyangyun.activity.SelectLiangbiaoActivity;
import com.wd.yiyangyun.activity.SelectMyPlanListActivity;
import com.wd.yiyangyun.activity.SuiFangListActivity;
import com.wd.yiyangyun.activity.SuiFangManageActivity;
import com.wd.yiyangyun.activity.SuiManagerActivity;
import com.wd.yiyangyun.activity.SuifangZhongxinActivity;
import com.wd.yiyangyun.okutils.DoctorNetService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** the follow-up centre: plans with their tasks and scales, patients due, records, filling scales in */
public class FollowUpTest extends AppTest {

    @Test
    public void theFollowUpCentreOpensMyPlansAndManagement() throws Exception {
        login();
        SuiManagerActivity centre = Robolectric.buildActivity(SuiManagerActivity.class).setup().get();
        // Each link click is checked by next(), which fails unless the started activity is of the
        // class given.
        centre.findViewById(R.id.suifang_fangan_ll).performClick();
        next(centre, MyPlanListActivity.class);
        centre.findViewById(R.id.suifang_guanli_ll).performClick();
        next(centre, SuiFangManageActivity.class);
    }

    @Test
    public void aPlanIsAddedWithATaskAndItsScalesThenChangedAndDeleted() throws Exception {
        login();
        MyPlanListActivity plans = Robolectric.buildActivity(MyPlanListActivity.class).setup().get();
        // Waiting for the empty picture ensures the first load finished with no plans before one
        // is added.
        idleUntil(() -> plans.findViewById(R.id.wuneirong_img).getVisibility() == View.VISIBLE);
        plans.findViewById(R.id.title_right_tv).performClick();
        SelectMyPlanListActivity add = next(plans, SelectMyPlanListActivity.class);
        // Saving is tried twice before the data is ready, first with no name and then with a name
        // but no task, and each attempt must stop at its own toast.
        add.findViewById(R.id.title_right_tv).performClick();
        waitForToast("请输入计划名称");
        type(add, R.id.plan_name_et, "高血压出院随访");
        add.findViewById(R.id.title_right_tv).performClick();
        waitForToast("请添加任务");
        add.findViewById(R.id.add_task_tv).performClick();
        // add_task_tv opens a text dialog; input fills its EditText with the task name and presses
        // the positive button.
        input("出院一周随访");
        ListView tasks = add.findViewById(R.id.plan_task_list);
        // Laid out so the task row exists as child 0; without this, getChildAt returns null.
        layout(tasks);
        tasks.getChildAt(0).findViewById(R.id.task_liangbiao_tv).performClick();
        SelectLiangbiaoActivity forms = next(add, SelectLiangbiaoActivity.class);
        // Confirming the chooser with nothing ticked must be refused before choose ticks row 0.
        forms.findViewById(R.id.title_right_tv).performClick();
        waitForToast("请至少选择一项");
        choose(forms, 0);
        // Right after choosing, the task row shows a count of scales, whereas the reloaded plan
        // further down shows the scale's name.
        assertEquals("关联表单：已选1个量表", texts(tasks, R.id.task_liangbiao_tv));
        add.findViewById(R.id.title_right_tv).performClick();
        waitForToast("添加成功");
        // The plan is read as row 0, so followPlans must start empty. The first task's first
        // option carries gaugeID 1, which was the chooser's row 0.
        JsonObject plan = server.table("followPlans").get(0).getAsJsonObject();
        assertEquals("1", plan.get("hospitalID").getAsString());
        assertEquals("1", plan.getAsJsonArray("projectlist").get(0).getAsJsonObject().getAsJsonObject("project").getAsJsonArray("optionlist").get(0).getAsJsonObject().get("gaugeID").getAsString());

        // the list is reloaded; the plan is changed: another name, a second scale for the task
        RecyclerView recycler = plans.findViewById(R.id.suifang_recyc);
        // row waits until the adapter holds the saved plan and lays out the recycler before the
        // task text is read.
        assertEquals("任务：出院一周随访", ((TextView) row(recycler, 0).findViewById(R.id.plan_task_tv)).getText().toString());
        row(recycler, 0).findViewById(R.id.plan_item_container).performClick();
        SelectMyPlanListActivity change = next(plans, SelectMyPlanListActivity.class);
        EditText name = change.findViewById(R.id.plan_name_et);
        // The edit screen fills its fields from the server, so the test waits for the name to
        // appear before changing it.
        idleUntil(() -> name.getText().toString().equals("高血压出院随访"));
        ListView changedTasks = change.findViewById(R.id.plan_task_list);
        assertEquals("关联表单：高血压随访评估表", texts(changedTasks, R.id.task_liangbiao_tv));
        name.setText("高血压出院随访（修订）");
        changedTasks.getChildAt(0).findViewById(R.id.task_liangbiao_tv).performClick();
        SelectLiangbiaoActivity moreForms = next(change, SelectLiangbiaoActivity.class);
        // Ticking row 1 adds a second scale to the task that already had row 0, so the saved task
        // ends with two options.
        choose(moreForms, 1);
        change.findViewById(R.id.title_right_tv).performClick();
        waitForToast("修改成功");
        assertEquals(2, server.table("followPlans").get(0).getAsJsonObject().getAsJsonArray("projectlist").get(0).getAsJsonObject().getAsJsonObject("project").getAsJsonArray("optionlist").size());
        // The existing plans screen is expected to pick up the new name without being rebuilt.
        idleUntil(() -> textsOf(recycler).contains("高血压出院随访（修订）"));

        // the hospital's plans in the follow-up centre
        SuifangZhongxinActivity centre = Robolectric.buildActivity(SuifangZhongxinActivity.class).setup().get();
        // The centre lists the plan saved above as the hospital's only plan.
        idleUntil(() -> ((RecyclerView) centre.findViewById(R.id.suifang_recyc)).getAdapter().getItemCount() == 1);

        // Deleting goes through a confirmation dialog; confirm presses its positive button.
        row(recycler, 0).findViewById(R.id.item_bingzheng_delete).performClick();
        confirm();
        waitForToast("删除成功");
        // Both the empty picture and the empty followPlans table confirm that the delete reached
        // the server.
        idleUntil(() -> plans.findViewById(R.id.wuneirong_img).getVisibility() == View.VISIBLE);
        assertEquals(0, server.table("followPlans").size());
    }

    /** a task added after the last one was deleted takes a new number, so the deleted task's records don't match it */
    @Test
    public void aTaskAddedAfterADeleteTakesANewNumber() throws Exception {
        login();
        // The add screen is built directly rather than opened from the plans list, so next() is
        // not used here.
        SelectMyPlanListActivity add = Robolectric.buildActivity(SelectMyPlanListActivity.class).setup().get();
        type(add, R.id.plan_name_et, "术后随访");
        add.findViewById(R.id.add_task_tv).performClick();
        input("出院一周随访");
        add.findViewById(R.id.add_task_tv).performClick();
        input("出院一月随访");
        ListView tasks = add.findViewById(R.id.plan_task_list);
        layout(tasks);
        // Tasks 1 and 2 exist at this point. Deleting row 1 removes task 2, and the task added
        // next must be numbered 3, not 2.
        tasks.getChildAt(1).findViewById(R.id.task_delete_tv).performClick();
        add.findViewById(R.id.add_task_tv).performClick();
        input("出院三月随访");
        add.findViewById(R.id.title_right_tv).performClick();
        waitForToast("添加成功");
        JsonArray saved = server.table("followPlans").get(0).getAsJsonObject().getAsJsonArray("projectlist");
        // Element 1 of projectlist is the task added after the delete, since only task 1 remained
        // before it.
        assertEquals("3", saved.get(1).getAsJsonObject().get("taskNum").getAsString());
    }

    @Test
    public void aDuePatientGetsARecordAndIsNoLongerDue() throws Exception {
        login();
        // Only the patient seeded with doctorId 1 is expected on the due list; the second
        // patient's doctorId 2 keeps her off it, which gives a count of 1.
        int patient = patient("王建国", "1");
        patient("李梅", "2");
        // A plan must exist so the record form's plan picker can offer one at index 0.
        plan();
        SuiFangManageActivity manage = Robolectric.buildActivity(SuiFangManageActivity.class).setup().get();
        ListView due = manage.findViewById(R.id.suifang_jilu_listview);
        idleUntil(() -> due.getAdapter().getCount() == 1);
        layout(due);
        // The row text joins the name, the sex and age seeded by patient(), and the never-followed
        // state.
        assertTrue(textsOf(due).contains("王建国\n男  66岁\n尚未随访"));
        due.performItemClick(due.getChildAt(0), 0, 0);
        // The controller is built from the intent the row click started, so the records screen
        // opens for that patient.
        ActivityController<SuiFangListActivity> records = Robolectric.buildActivity(SuiFangListActivity.class, shadowOf(manage).getNextStartedActivity()).setup();
        SuiFangListActivity list = records.get();
        // A visible nomessage_id means the patient has no records yet.
        idleUntil(() -> list.findViewById(R.id.nomessage_id).getVisibility() == View.VISIBLE);

        list.findViewById(R.id.suifang_add).performClick();
        AddSuiFangJiluActivity add = next(list, AddSuiFangJiluActivity.class);
        // Save is refused in field order, follow type, then next time, then plan, each with its
        // own toast.
        add.findViewById(R.id.title_right_tv).performClick();
        waitForToast("请选择随访方式");
        add.findViewById(R.id.suifang_type_tv).performClick();
        // Index 0 of the type picker is the type later stored as followTypeName.
        pick(0);
        add.findViewById(R.id.title_right_tv).performClick();
        waitForToast("请选择下次随访时间");
        add.findViewById(R.id.next_time_tv).performClick();
        tomorrow();
        add.findViewById(R.id.title_right_tv).performClick();
        waitForToast("请选择随访计划");
        // Clearing the shadow's dialog record keeps pick from matching the type dialog shown
        // earlier, so it waits for the plan dialog.
        ShadowAlertDialog.reset();
        add.findViewById(R.id.suifang_plan_tv).performClick();
        pick(0);
        type(add, R.id.remark_et, "血压控制尚可");
        add.findViewById(R.id.title_right_tv).performClick();
        waitForToast("保存成功");
        JsonObject record = server.table("followRecords").get(0).getAsJsonObject();
        // The stored record belongs to the patient whose row was clicked.
        assertEquals(patient, record.get("patientID").getAsInt());
        assertEquals("电话随访", record.get("followTypeName").getAsString());

        // the records reload on ADD_SUIFANG_INFO_SUCCESS; the patient is due again only tomorrow
        ListView shown = list.findViewById(R.id.suifang_listview);
        idleUntil(() -> shown.getAdapter().getCount() == 1);
        layout(shown);
        // Each record row shows the type and the plan name joined by a middle dot.
        assertTrue(textsOf(shown).contains("电话随访 · 高血压出院随访\n"));
        // A new manage screen is built rather than reusing manage, so its due list is loaded again
        // after the save.
        SuiFangManageActivity again = Robolectric.buildActivity(SuiFangManageActivity.class).setup().get();
        idleUntil(() -> again.findViewById(R.id.nomessage_id).getVisibility() == View.VISIBLE);

        // The delete button sits inside the record row, and confirmation is needed before the
        // server row is removed.
        shown.getChildAt(0).findViewById(R.id.record_delete_bt).performClick();
        confirm();
        waitForToast("删除成功");
        idleUntil(() -> shown.getAdapter().getCount() == 0);
        assertEquals(0, server.table("followRecords").size());
    }

    @Test
    public void aRecordsScaleIsFilledInScoredAndShownAgain() throws Exception {
        login();
        int patient = patient("王建国", "1");
        // The record's next follow-up is one day ahead (86400000 ms), and record() sets the visit
        // time one day before that, so the visit is now.
        String recordId = record(patient, plan(), System.currentTimeMillis() + 86400000L);
        // The records screen is opened with only the patientID extra.
        SuiFangListActivity list = Robolectric.buildActivity(SuiFangListActivity.class, new Intent().putExtra("patientID", patient)).setup().get();
        ListView shown = list.findViewById(R.id.suifang_listview);
        idleUntil(() -> shown.getAdapter().getCount() == 1);
        layout(shown);
        // Opening the record uses AddSuiFangJiluActivity as its detail screen; its controller is
        // kept so the screen can be paused and resumed later.
        shown.getChildAt(0).findViewById(R.id.record_item_container).performClick();
        ActivityController<AddSuiFangJiluActivity> detailController = Robolectric.buildActivity(AddSuiFangJiluActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        AddSuiFangJiluActivity detail = detailController.get();
        ListView scales = detail.findViewById(R.id.liangbiao_list);
        // The record's plan has one task joined to one scale, hence one row, shown as task · scale
        // and marked as not filled in.
        idleUntil(() -> scales.getAdapter().getCount() == 1);
        layout(scales);
        assertEquals("出院一周随访 · 高血压随访评估表\n未填写\n", textsOf(scales));
        scales.performItemClick(scales.getChildAt(0), 0, 0);
        LiangBiaoAddOrUpdateActivity fill = next(detail, LiangBiaoAddOrUpdateActivity.class);
        RecyclerView questions = fill.findViewById(R.id.recy_id);
        // row(questions, 2) waits for three questions and lays out the recycler so that children 0
        // to 2 exist.
        row(questions, 2);

        // the required blood-pressure question is left out first
        fill.findViewById(R.id.title_right_tv).performClick();
        waitForToast("请填写必填项：近一周血压控制情况");
        // Each question's options sit in a nested ListView found by listIn. The test picks the
        // first option's button for question 0 and the first checkbox for question 1, and types
        // free text for question 2.
        listIn(questions.getChildAt(0)).getChildAt(0).findViewById(R.id.liangbiao_bt).performClick();
        listIn(questions.getChildAt(1)).getChildAt(0).findViewById(R.id.liangbiao_cb).performClick();
        type(questions.getChildAt(2), R.id.liangbiao_et, "150/95");
        fill.findViewById(R.id.title_right_tv).performClick();
        waitForToast("保存成功");
        // The saved form is looked up by the record id that record() returned.
        JsonObject filled = server.find("fieldRecords", "followRecordId", recordId);
        assertEquals(3, filled.get("totalScore").getAsInt());
        // The server holds one content entry for each of the three questions and a total score of
        // 3 for these answers.
        assertEquals(3, filled.getAsJsonArray("contents").size());

        // The kept controller is paused and resumed, after which the scale row is expected to show
        // the score.
        detailController.pause().resume();
        idleUntil(() -> textsOf(scales).contains("3分"));
        scales.performItemClick(scales.getChildAt(0), 0, 0);
        LiangBiaoAddOrUpdateActivity again = next(detail, LiangBiaoAddOrUpdateActivity.class);
        RecyclerView shownAgain = again.findViewById(R.id.recy_id);
        row(shownAgain, 2);
        // The reopened form restores the free text saved for question 2.
        assertEquals("150/95", ((EditText) shownAgain.getChildAt(2).findViewById(R.id.liangbiao_et)).getText().toString());
        // only the saved symptom shows ticked
        ListView symptoms = listIn(shownAgain.getChildAt(1));
        layout(symptoms);
        assertTrue(((CheckBox) symptoms.getChildAt(0).findViewById(R.id.liangbiao_cb)).isChecked());
        assertFalse(((CheckBox) symptoms.getChildAt(1).findViewById(R.id.liangbiao_cb)).isChecked());
    }

    @Test
    public void longListsLoadTheNextPageOnePageAtATime() throws Exception {
        login();
        // Twelve patients of doctor 1 is two more than the ten rows each list shows on its first
        // load.
        int first = patient("患者1", "1");
        for (int i = 2; i <= 12; i++) {
            patient("患者" + i, "1");
        }
        SuiFangManageActivity manage = Robolectric.buildActivity(SuiFangManageActivity.class).setup().get();
        ListView due = manage.findViewById(R.id.suifang_jilu_listview);
        idleUntil(() -> due.getAdapter().getCount() == 10);
        // One pull-up must add exactly the second page: 10 + 2 = 12.
        pullUp(manage.findViewById(R.id.suifang_jilu_springview));
        idleUntil(() -> due.getAdapter().getCount() == 12);

        String plan = plan();
        for (int i = 1; i <= 12; i++) {
            // Twelve records for the first patient, with next follow-ups 1 to 12 days ahead, so
            // each has a distinct time.
            record(first, plan, System.currentTimeMillis() + i * 86400000L);
        }
        SuiFangListActivity list = Robolectric.buildActivity(SuiFangListActivity.class, new Intent().putExtra("patientID", first)).setup().get();
        ListView records = list.findViewById(R.id.suifang_listview);
        idleUntil(() -> records.getAdapter().getCount() == 10);
        pullUp(list.findViewById(R.id.suifang_spring));
        idleUntil(() -> records.getAdapter().getCount() == 12);
    }

    // ---- helpers (ScaleTest uses them too)

    /** the activity the last one started, of the class expected, set up */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // taken only once; if none was started, the next line throws. setup() runs the activity
        // through create, start and resume.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * This overload types into views found inside list and recycler rows rather than in the
     * activity.
     */
    static void type(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    /** measures and lays out the view tall enough for all its rows */
    static void layout(View view) throws Exception {
        idleUntil(() -> true);
        // The width is exactly 1080 and the height at most 6000. Laying out at the measured height
        // makes the list create child views for the rows that fit, and getChildAt(i) then matches
        // adapter position i while the list is unscrolled.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** the row of a RecyclerView once the adapter holds it */
    static View row(RecyclerView recycler, int position) throws Exception {
        // Waits until the position exists, so position 2 needs three items, then lays the recycler
        // out 6000 high so the row is bound. findViewHolderForAdapterPosition returns null for a
        // row that was not laid out.
        idleUntil(() -> recycler.getAdapter().getItemCount() > position);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 6000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** picks an item of the list dialog (the option pickers) */
    static void pick(int index) throws Exception {
        // The latest dialog must be showing and have a list view, so a stale dialog or a message
        // dialog keeps the wait going.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        idleUntil(() -> true);
    }

    /** the positive button of the dialog shown last */
    static void confirm() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
    }

    private static void input(String text) throws Exception {
        // The task dialog's view is taken to be the EditText itself, so the cast fails for any
        // other dialog layout.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        confirm();
    }

    /** ticks a row of the scale chooser and finishes it */
    private static void choose(SelectLiangbiaoActivity forms, int row) throws Exception {
        ListView list = forms.findViewById(R.id.my_plan_list_cancel_listview);
        // The chooser must show exactly two scales before a row is clicked to tick it;
        // title_right_tv then confirms and returns to the plan screen.
        idleUntil(() -> list.getAdapter().getCount() == 2);
        layout(list);
        list.getChildAt(row).performClick();
        forms.findViewById(R.id.title_right_tv).performClick();
        idleUntil(() -> true);
    }

    private static String texts(ListView list, int id) throws Exception {
        layout(list);
        // Only row 0 is read, which is the plan's single task in these tests.
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    /**
     * Same depth-first search as in the feedback test, used here on question rows whose options
     * sit in a nested ListView.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** a pull up on the list: load more */
    private static void pullUp(SpringView spring) {
        // Both events share one down time. The finger goes down at y 800 and up at y 100 a tenth
        // of a second later, an upward drag of 700 pixels, which the tests expect to load the next
        // page.
        long now = SystemClock.uptimeMillis();
        spring.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 800, 0));
        spring.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 500, 100, 0));
    }

    /** next follow-up: tomorrow, at the time the picker offers */
    private static void tomorrow() throws Exception {
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar rolls the month and year over, so adding a day to the 31st gives the 1st of the
        // next month.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the date is expected to open a time picker, whose default time is accepted.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
    }

    /** a patient of the doctor (PatientActs' table) */
    private static int patient(String name, String doctorId) {
        // Sex and age are fixed, which the due-list row text relies on; every patient gets the
        // same mobile number.
        JsonObject patient = new JsonObject();
        patient.addProperty("name", name);
        patient.addProperty("sex", "男");
        patient.addProperty("age", 66);
        patient.addProperty("mobile", "13900000000");
        patient.addProperty("doctorId", doctorId);
        // Returns the id the server assigns on insert.
        return server.insert("patients", patient).get("id").getAsInt();
    }

    private static JsonObject call(String act, String json) throws Exception {
        // JsonParser accepts the unquoted keys and single quotes the callers use, and toString
        // writes them out as standard JSON before URL encoding.
        String data = URLEncoder.encode(new JsonParser().parse(json).toString(), "UTF-8");
        JsonObject reply = new JsonParser().parse(DoctorNetService.requestString("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=" + act + "&data=" + data, null)).getAsJsonObject();
        // Any reply whose code is not 1 fails the test, with the whole reply as the failure
        // message.
        assertEquals(reply.toString(), "1", reply.get("code").getAsString());
        return reply;
    }

    /** the doctor's plan with one task joined to the blood-pressure scale */
    private static String plan() throws Exception {
        // One plan owned by user 1, with a single task numbered 1 that is joined to scale gaugeID
        // 1.
        call("insertFollowPlan", "{userID:'1',followName:'高血压出院随访',remark:'',projectlist:[{taskNum:'1',project:{projectName:'出院一周随访',optionlist:[{gaugeID:'1'}]}}]}");
        JsonArray plans = server.table("followPlans");
        // Returns the id of the last row in followPlans, which is the plan just inserted when rows
        // are appended.
        return plans.get(plans.size() - 1).getAsJsonObject().get("id").getAsString();
    }

    private static String record(int patient, String plan, long next) throws Exception {
        // followTime is one day before next, so for next = now + 86400000 the visit is now; the
        // returned id comes from the reply's result object.
        return call("saveFollowInformation", "{patientID:" + patient + ",userID:'1',followID:'" + plan + "',followType:'1',followTime:" + (next - 86400000L) + ",nextFollowTime:" + next + ",remark:''}")
                .getAsJsonObject("result").get("id").getAsString();
    }
}
