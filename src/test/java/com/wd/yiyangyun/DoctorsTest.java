/*
 * Exercises the screens for other doctors: the followed and all-doctors tabs of
 * GuanZhuDoctor_Activity, a doctor's page, its list of all evaluations and the chat button.
 * Follows are seeded straight into the server's concerns table as if made elsewhere, and tests
 * then check both the lists and that table. The private helpers find a tab fragment by type, lay a
 * RecyclerView out at 1080 by 1920 px so its rows are bound, and fake a pull gesture on the
 * SmartRefreshLayout; each load is awaited with idleUntil or waitForToast.
 */
package com.wd.yiyangyun;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wd.yiyangyun.activity.DoctorAllTouPiao_Activity;
import com.wd.yiyangyun.activity.DoctorInFo_Activity;
import com.wd.yiyangyun.activity.GuanZhuDoctor_Activity;
import com.wd.yiyangyun.chat.activity.ChatActivity;
import com.wd.yiyangyun.fragment.AllDoctorList_Fragment;
import com.wd.yiyangyun.fragment.MineGuanZhuDoctorList_Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** other doctors: the followed ones, all of them, a doctor's page */
public class DoctorsTest extends AppTest {

    @Test
    public void followedDoctorsAreListedAndOneOpensTheDoctorsPage() throws Exception {
        login();
        follow(2);
        follow(5);
        GuanZhuDoctor_Activity activity = Robolectric.buildActivity(GuanZhuDoctor_Activity.class).setup().get();
        View list = fragment(activity, MineGuanZhuDoctorList_Fragment.class).getView();
        assertTrue(list.isShown());
        RecyclerView recycler = list.findViewById(R.id.recy_id);
        clickRow(recycler, 0);
        assertEquals(2, recycler.getAdapter().getItemCount());
        String texts = textsOf(recycler);
        assertTrue(texts, texts.startsWith("陈刚\n副主任医师\n取消关注\n李华\n"));
        // Doctor 5 was followed last and row 0 opens doctor 5, so the newest follow is listed
        // first.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoctorInFo_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("doctorid", 0));
    }

    @Test
    public void unfollowingRemovesTheDoctorOnceAndTheLastLeavesTheEmptyPicture() throws Exception {
        login();
        follow(2);
        follow(3);
        follow(4);
        GuanZhuDoctor_Activity activity = Robolectric.buildActivity(GuanZhuDoctor_Activity.class).setup().get();
        View list = fragment(activity, MineGuanZhuDoctorList_Fragment.class).getView();
        RecyclerView recycler = list.findViewById(R.id.recy_id);
        clickDelete(recycler, 0);
        waitForToast("取消关注成功！");
        // The list is checked only after the latest dialog closes; the concerns table has dropped
        // from three rows to two.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // the list is reloaded, not added to: each followed doctor shows once
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertEquals("李华", ((TextView) row(recycler, 1).findViewById(R.id.doctor_name)).getText().toString());
        assertEquals(2, server.table("concerns").size());

        // followed no longer (e.g. from another device): the server says so and the list stays
        server.table("concerns").remove(0);
        clickDelete(recycler, 1);
        waitForToast("未关注，无需取消关注！");
        assertEquals(2, recycler.getAdapter().getItemCount());

        // The reload mirrors the server's now empty table: the list goes from two rows straight to
        // none and the empty picture appears.
        clickDelete(recycler, 0);
        waitForToast("取消关注成功！");
        idleUntil(() -> list.findViewById(R.id.wuneirong_img).getVisibility() == View.VISIBLE);
        assertEquals(0, recycler.getAdapter().getItemCount());
    }

    @Test
    public void allDoctorsArePagedAndOneOpensTheDoctorsPage() throws Exception {
        login();
        GuanZhuDoctor_Activity activity = Robolectric.buildActivity(GuanZhuDoctor_Activity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_id);
        tabs.getTabAt(1).select();
        // Idling the main looper lets the tab change and the fragment it shows take effect before
        // visibility is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View list = fragment(activity, AllDoctorList_Fragment.class).getView();
        assertTrue(list.isShown());
        assertTrue(!fragment(activity, MineGuanZhuDoctorList_Fragment.class).getView().isShown());
        RecyclerView recycler = list.findViewById(R.id.recy_id);
        // The first page holds 10 of the 12 doctors; a pull up adds the remaining 2, and the next
        // request finds nothing and shows the no-more-data toast.
        idleUntil(() -> recycler.getAdapter().getItemCount() == 10);

        SmartRefreshLayout smart = list.findViewById(R.id.smart_id);
        pull(smart, -300);
        idleUntil(() -> recycler.getAdapter().getItemCount() == 12);
        pull(smart, -300);
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());

        // Row 11, the last, is doctor 12, so its tap starts the doctor's page with doctorid 12.
        clickRow(recycler, 11);
        assertTrue(textsOf(row(recycler, 11)).startsWith("孙悦\n主治医师\n医养云社区医院  中医内科"));
        assertEquals(12, shadowOf(activity).getNextStartedActivity().getIntExtra("doctorid", 0));

        // pulling down starts again from the first page
        pull(smart, 300);
        // The count returns to exactly 10, so a refresh replaces the rows rather than appending to
        // them.
        idleUntil(() -> recycler.getAdapter().getItemCount() == 10);
    }

    /**
     * 360 dp at xxhdpi is 3 × 360 = 1080 px wide, the width the evaluation text is measured
     * against below.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aDoctorsPageShowsProfileSatisfactionAndLatestEvaluationAndOpensAllEvaluations() throws Exception {
        login();
        DoctorInFo_Activity activity = open(2);
        RecyclerView latest = activity.findViewById(R.id.recy_id);
        // The one latest evaluation must be bound before the toast and the window's texts are
        // read.
        idleUntil(() -> latest.getAdapter() != null && latest.getAdapter().getItemCount() == 1);
        waitForToast("医生信息查询成功！");
        String texts = textsOf(activity.getWindow().getDecorView());
        assertTrue(texts, texts.contains("李华\n副主任医师\n医养云示范医院\n呼吸内科\n关注医生\n"));
        assertTrue(texts, texts.contains("擅长呼吸系统常见病的诊治。\n擅长\n慢性咳嗽、哮喘\n"));
        // two evaluations: both satisfied with the effect, one with the attitude; the newest shows
        assertTrue(texts, texts.contains("患者投票：\n2\n查看全部投票 >\n疗效满意度\n100%满意度\n服务态度满意度\n50%满意度\n"));
        assertTrue(texts, texts.contains("评论人：郭燕\n"));
        assertTrue(texts, texts.contains("回复有点慢。"));
        // the evaluation reads across the 1080 px screen
        idleUntil(() -> latest.getChildCount() == 1);
        // More than 1080 × 3 / 4 = 810 px, so the text spans most of the row instead of wrapping
        // its content.
        assertTrue(latest.getChildAt(0).findViewById(R.id.patientpingjia_tv).getWidth() > 1080 * 3 / 4);

        activity.findViewById(R.id.seeAllTouPiao_ll).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The rates reach the all-evaluations screen as plain number strings without the percent
        // sign.
        assertEquals("100", intent.getStringExtra("liaoxiao"));
        assertEquals("50", intent.getStringExtra("taidu"));
        DoctorAllTouPiao_Activity all = Robolectric.buildActivity(DoctorAllTouPiao_Activity.class, intent).setup().get();
        assertEquals("李华的患者投票", ((TextView) all.findViewById(R.id.title_name)).getText().toString());
        RecyclerView evaluations = all.findViewById(R.id.recy_id);
        idleUntil(() -> evaluations.getAdapter() != null && evaluations.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aDoctorWithoutEvaluationsHasNoSatisfactionAndAnEmptyEvaluationList() throws Exception {
        login();
        DoctorInFo_Activity activity = open(4);
        waitForToast("医生信息查询成功！");
        // With no evaluations both rates show the no-satisfaction text and the score is 0.
        assertEquals("暂无满意度", ((TextView) activity.findViewById(R.id.liaoxiao_manyi_tv)).getText().toString());
        assertEquals("暂无满意度", ((TextView) activity.findViewById(R.id.taidu_manyi_tv)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.huo_pingfen_tv)).getText().toString());

        activity.findViewById(R.id.seeAllTouPiao_ll).performClick();
        DoctorAllTouPiao_Activity all = Robolectric.buildActivity(DoctorAllTouPiao_Activity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idleUntil(() -> all.findViewById(R.id.wuneirong_img).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aDoctorsPageIsFollowedOnce() throws Exception {
        login();
        DoctorInFo_Activity activity = open(3);
        waitForToast("医生信息查询成功！");
        TextView follow = activity.findViewById(R.id.guanzhu_btn);
        assertEquals("关注医生", follow.getText().toString());
        // The first tap follows and relabels the button; the second only brings the
        // already-followed toast, and the concerns table keeps one row.
        follow.performClick();
        waitForToast("关注成功");
        assertEquals("已关注", follow.getText().toString());
        follow.performClick();
        waitForToast("已关注，无需重复关注");
        assertEquals(1, server.table("concerns").size());

        // the follow shows on the page and in the followed list
        DoctorInFo_Activity again = open(3);
        idleUntil(() -> "已关注".equals(((TextView) again.findViewById(R.id.guanzhu_btn)).getText().toString()));
        GuanZhuDoctor_Activity followed = Robolectric.buildActivity(GuanZhuDoctor_Activity.class).setup().get();
        RecyclerView recycler = fragment(followed, MineGuanZhuDoctorList_Fragment.class).getView().findViewById(R.id.recy_id);
        idleUntil(() -> recycler.getAdapter().getItemCount() == 1);
    }

    @Test
    public void chatWithTheDoctorOpensTheConversationButNotWithOneself() throws Exception {
        login();
        DoctorInFo_Activity activity = open(4);
        waitForToast("医生信息查询成功！");
        activity.findViewById(R.id.goutong_btn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("赵敏", intent.getStringExtra("conv_title"));
        // The target is the doctor id behind a doctor_ prefix, and the title is that doctor's
        // name.
        assertEquals("doctor_4", intent.getStringExtra("targetId"));

        // Clearing earlier toasts makes the checks below see only those raised by the second page.
        ShadowToast.reset();
        // Doctor 1 is the one logged in, so chat is refused and no activity starts.
        DoctorInFo_Activity mine = open(1);
        waitForToast("医生信息查询成功！");
        mine.findViewById(R.id.goutong_btn).performClick();
        assertEquals("无法与自己聊天", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mine).getNextStartedActivity());
    }

    /**
     * The id travels as the int extra doctorid, the same key the lists put on the intents they
     * start.
     */
    private static DoctorInFo_Activity open(int doctorId) {
        Intent intent = new Intent().putExtra("doctorid", doctorId);
        return Robolectric.buildActivity(DoctorInFo_Activity.class, intent).setup().get();
    }

    /** the doctor logged in (id 1) follows the doctor, as done from another screen */
    private static void follow(int doctorId) {
        JsonObject row = new JsonObject();
        // fanDoctorId is the follower and doctorId the followed doctor.
        row.addProperty("fanDoctorId", 1);
        row.addProperty("doctorId", doctorId);
        server.insert("concerns", row);
    }

    /**
     * The first fragment of the given type the activity's fragment manager holds; none fails the
     * test with an AssertionError naming the type.
     */
    private static Fragment fragment(GuanZhuDoctor_Activity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void clickDelete(RecyclerView recycler, int position) throws Exception {
        row(recycler, position).findViewById(R.id.item_delete).performClick();
    }

    /** the row once the list holds and shows it */
    private static View row(RecyclerView recycler, int position) throws Exception {
        // After the adapter reaches the position, a 1080 by 1920 px layout binds a view holder for
        // it; a row outside that area has no holder and the call would throw a
        // NullPointerException.
        idleUntil(() -> recycler.getAdapter().getItemCount() > position);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** a finger pulls the list down (dy > 0: refresh) or up (dy < 0: load more) */
    private static void pull(SmartRefreshLayout smart, float dy) {
        // Only a down at y 500 and an up at 500 + dy, 100 ms apart, are sent: the down through
        // onInterceptTouchEvent, the up through onTouchEvent.
        long now = SystemClock.uptimeMillis();
        smart.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 500, 0));
        smart.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 500 + dy, 0));
    }
}
