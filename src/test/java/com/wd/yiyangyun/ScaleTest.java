/*
 * Robolectric tests for assessment scales: the doctor's list of scales, the screen showing one
 * scale's questions, and the screens for adding or copying a question. They reuse the static
 * helpers from FollowUpTest to start the next activity, type, pick list items, confirm dialogs and
 * lay out lists. Lists are reloaded by pausing and resuming the kept ActivityController, so the
 * controller, and not just the activity, is held wherever a list is checked again after a change.
 * Results are checked both on screen and in the server's gauges and gaugeFields tables.
 */
package com.wd.yiyangyun;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wd.yiyangyun.activity.AddLianBiaoActivity;
import com.wd.yiyangyun.activity.AddLiangBiaoActivity2;
import com.wd.yiyangyun.activity.LiangBiaoList_Activity;
import com.wd.yiyangyun.activity.LiangBiaoShowActivity;
import com.wd.yiyangyun.activity.QueryLiangBiaoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.wd.yiyangyun.FollowUpTest.confirm;
import static com.wd.yiyangyun.FollowUpTest.layout;
import static com.wd.yiyangyun.FollowUpTest.next;
import static com.wd.yiyangyun.FollowUpTest.pick;
import static com.wd.yiyangyun.FollowUpTest.row;
import static com.wd.yiyangyun.FollowUpTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** assessment scales: the doctor's list, a scale's questions, adding questions */
public class ScaleTest extends AppTest {

    @Test
    public void aScaleIsAddedWithItsDepartmentsRenamedAndDeleted() throws Exception {
        login();
        // The controller is kept so that pause().resume() can reload the list after the add and
        // rename screens finish.
        ActivityController<LiangBiaoList_Activity> controller = Robolectric.buildActivity(LiangBiaoList_Activity.class).setup();
        LiangBiaoList_Activity list = controller.get();
        // The empty-list image shows once the first load returns no scales for this doctor.
        idleUntil(() -> list.findViewById(R.id.wuneirong_img).getVisibility() == View.VISIBLE);

        list.findViewById(R.id.image_add_right).performClick();
        AddLianBiaoActivity add = next(list, AddLianBiaoActivity.class);
        // Saving with no name is refused before any department check is reached.
        add.findViewById(R.id.title_right_tv).performClick();
        waitForToast("请输入名称");
        add.findViewById(R.id.keshi_yiji_tv).performClick();
        // pick(0) chooses the first first-level department, and pick(1) below chooses the second
        // second-level entry from that department's list.
        pick(0);
        add.findViewById(R.id.keshi_erji_tv).performClick();
        pick(1);
        assertEquals("内科", ((TextView) add.findViewById(R.id.keshi_yiji_tv)).getText().toString());
        assertEquals("呼吸内科", ((TextView) add.findViewById(R.id.keshi_erji_tv)).getText().toString());
        type(add, R.id.liangbiao_name_et, "睡眠质量量表");
        type(add, R.id.liangbiao_num_et, "1");
        add.findViewById(R.id.title_right_tv).performClick();
        waitForToast("添加成功");
        JsonObject gauge = server.find("gauges", "fieldName", "睡眠质量量表");
        // The stored departmentID is the id of the second-level pick, 3, and hospitalID is 1.
        assertEquals("3", gauge.get("departmentID").getAsString());
        assertEquals("1", gauge.get("hospitalID").getAsString());

        controller.pause().resume();
        RecyclerView recycler = list.findViewById(R.id.recy_id);
        // A long press, not a click, opens the same add screen in rename mode with the name filled
        // in.
        row(recycler, 0).findViewById(R.id.item_bingzheng_container).performLongClick();
        AddLianBiaoActivity rename = next(list, AddLianBiaoActivity.class);
        assertEquals("睡眠质量量表", ((EditText) rename.findViewById(R.id.liangbiao_name_et)).getText().toString());
        type(rename, R.id.liangbiao_name_et, "匹兹堡睡眠质量指数");
        rename.findViewById(R.id.title_right_tv).performClick();
        waitForToast("修改成功");

        controller.pause().resume();
        assertEquals("匹兹堡睡眠质量指数", ((TextView) row(recycler, 0).findViewById(R.id.liangbiao_name)).getText().toString());
        row(recycler, 0).findViewById(R.id.item_bingzheng_delete).performClick();
        confirm();
        waitForToast("删除成功");
        idleUntil(() -> list.findViewById(R.id.wuneirong_img).getVisibility() == View.VISIBLE);
        // After the delete the gauges table holds exactly two rows, neither of them added by this
        // test.
        assertEquals(0, server.table("gauges").size() - 2);
    }

    @Test
    public void aCheckboxQuestionIsAddedShownAndDeleted() throws Exception {
        login();
        // The inserted scale has userID 1, so the logged-in doctor's list is expected to show it
        // as its only row.
        JsonObject gauge = new JsonObject();
        gauge.addProperty("userID", "1");
        gauge.addProperty("fieldName", "睡眠质量量表");
        server.insert("gauges", gauge);
        LiangBiaoList_Activity list = Robolectric.buildActivity(LiangBiaoList_Activity.class).setup().get();
        row(list.findViewById(R.id.recy_id), 0).findViewById(R.id.item_bingzheng_container).performClick();
        ActivityController<LiangBiaoShowActivity> controller = Robolectric.buildActivity(LiangBiaoShowActivity.class,
                org.robolectric.Shadows.shadowOf(list).getNextStartedActivity()).setup();
        LiangBiaoShowActivity show = controller.get();
        // A new scale has no questions, so its screen first shows the empty image.
        idleUntil(() -> show.findViewById(R.id.wuneirong_img).getVisibility() == View.VISIBLE);

        show.findViewById(R.id.title_right_tv).performClick();
        AddLiangBiaoActivity2 add = next(show, AddLiangBiaoActivity2.class);
        add.findViewById(R.id.title_right_tv).performClick();
        waitForToast("请输入题目");
        type(add, R.id.timu_tv, "夜间醒来的原因");
        add.findViewById(R.id.daan_type).performClick();
        // Answer-type item 1 is stored as fieldType checkbox, as asserted below.
        pick(1);
        add.findViewById(R.id.daan_yaoqiu).performClick();
        pick(0);
        ListView answers = add.findViewById(R.id.my_plan_task_list);
        add.findViewById(R.id.add_daan).performClick();
        // A layout pass is needed after each add_daan click so that the new answer row exists as a
        // child view and can be typed into.
        layout(answers);
        type(answers.getChildAt(0), R.id.danan_fenshu1, "1");
        type(answers.getChildAt(0), R.id.daan_et1, "起夜");
        add.findViewById(R.id.add_daan).performClick();
        layout(answers);
        type(answers.getChildAt(1), R.id.danan_fenshu1, "2");
        type(answers.getChildAt(1), R.id.daan_et1, "多梦");
        add.findViewById(R.id.title_right_tv).performClick();
        waitForToast("添加成功");
        JsonObject question = server.find("gaugeFields", "fieldName", "夜间醒来的原因");
        assertEquals("checkbox", question.get("fieldType").getAsString());
        // Each answer is saved as its own gaugeFields row, with its text as fieldName and its
        // score as scores.
        assertEquals("2", server.find("gaugeFields", "fieldName", "多梦").get("scores").getAsString());

        // the checkbox question is shown with its answers
        controller.pause().resume();
        View shown = row(show.findViewById(R.id.recy_id), 0);
        assertEquals("夜间醒来的原因", ((TextView) shown.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(2, ((ListView) shown.findViewById(R.id.checkbox_list)).getAdapter().getCount());

        shown.findViewById(R.id.item_bingzheng_delete).performClick();
        confirm();
        waitForToast("删除成功");
        idleUntil(() -> show.findViewById(R.id.wuneirong_img).getVisibility() == View.VISIBLE);
        // Deleting the question also removes its answer rows, so the answer 多梦 is gone as well.
        assertTrue(server.find("gaugeFields", "fieldName", "多梦") == null);
    }

    @Test
    public void aQuestionOpenedFromTheScaleIsAddedAgainAndNeedsItsRequirement() throws Exception {
        login();
        LiangBiaoShowActivity show = Robolectric.buildActivity(LiangBiaoShowActivity.class,
                new android.content.Intent().putExtra("gaugeID", "2")).setup().get();
        // Clicking the question title opens the query screen, with the question's text, type and
        // requirement filled in.
        row(show.findViewById(R.id.recy_id), 0).findViewById(R.id.title_tv).performClick();
        QueryLiangBiaoActivity query = next(show, QueryLiangBiaoActivity.class);
        assertEquals("您是否有时忘记服药", ((EditText) query.findViewById(R.id.timu_tv)).getText().toString());
        assertEquals("单项选择", ((TextView) query.findViewById(R.id.daan_type)).getText().toString());
        assertEquals("必填项", ((TextView) query.findViewById(R.id.daan_yaoqiu)).getText().toString());

        // a requirement that is not chosen is asked for (the check looked at the answer type)
        ((TextView) query.findViewById(R.id.daan_yaoqiu)).setText("点击答案要求");
        // With the placeholder text in daan_yaoqiu, saving stops at the requirement check.
        query.findViewById(R.id.title_right_tv).performClick();
        waitForToast("请选择答案要求");

        ((TextView) query.findViewById(R.id.daan_yaoqiu)).setText("必填项");
        type(query, R.id.timu_tv, "您是否有时自行停药");
        // the question's answers are listed, and are saved with the new question
        ListView answers = query.findViewById(R.id.my_plan_task_list);
        layout(answers);
        // The copied question keeps the seeded question's two answers, and the second one reads 否.
        assertEquals(2, answers.getChildCount());
        assertEquals("否", ((EditText) answers.getChildAt(1).findViewById(R.id.daan_et1)).getText().toString());
        query.findViewById(R.id.title_right_tv).performClick();
        waitForToast("添加成功");
        JsonObject question = server.find("gaugeFields", "fieldName", "您是否有时自行停药");
        // The copy is saved as a new question under the same scale, gaugeID 2, as a radio field
        // with fieldRequired 1.
        assertEquals("2", question.get("gaugeID").getAsString());
        assertEquals("radio", question.get("fieldType").getAsString());
        assertEquals(1, question.get("fieldRequired").getAsInt());
        // Each answer points to its question through pid, and the first one found for the new
        // question is 是.
        assertEquals("是", server.find("gaugeFields", "pid", question.get("id").getAsString()).get("fieldName").getAsString());
        // the seeded 11 rows, the question and its two answers
        assertEquals(11 + 3, server.table("gaugeFields").size());
    }
}
