/*
 * Drives the doctor's achievement, system-message, invitation, form and lucky-wheel screens under
 * Robolectric against the test server at the app.server system property. Tests seed rows through
 * the shared server object, build activities, wait with idleUntil for their asynchronous loads,
 * then compare views with the server's data. The fetch and act helpers call the server directly
 * over HTTP, so a test can check both the URL a WebView was given and what that page or API
 * returns.
 */
package com.wd.yiyangyun;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wd.yiyangyun.activity.CanLianWebActivity;
import com.wd.yiyangyun.activity.DaZhuanPan_Web;
import com.wd.yiyangyun.activity.MessageInfo_Activity;
import com.wd.yiyangyun.activity.MessageList_Activity;
import com.wd.yiyangyun.activity.YaoQing_Activity;
import com.wd.yiyangyun.activity.ZhiYeChengJiu_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** the doctor's achievements, messages and web pages (profile and evaluations: ProfileTest) */
public class DoctorTest extends AppTest {

    /** pulls the list up past its end */
    static void pullUp(SmartRefreshLayout smart) {
        // The down event at y 800 goes through onInterceptTouchEvent and the up event at y 100
        // through onTouchEvent, a 700 px drag toward the top that asks for the next page.
        smart.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 800, 0));
        smart.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /**
     * The \\A delimiter matches only at the start of input, so next() returns the whole body as
     * one token; an empty body makes next() throw NoSuchElementException.
     */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    /**
     * Only the JSON payload is URL-encoded, so braces and quotes survive: act("getUserByID",
     * "{\"userID\":\"1\"}") requests ...?act=getUserByID&data=%7B%22userID%22%3A%221%22%7D.
     */
    static String act(String name, String json) throws Exception {
        return fetch(System.getProperty("app.server") + "/doctorOnlineApp/Api/DoctorAppServlet?act=" + name + "&data=" + URLEncoder.encode(json, "UTF-8"));
    }

    /**
     * Nothing is rendered, so page content is checked separately with fetch.
     */
    private static String loadedUrl(android.app.Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_id)).getLastLoadedUrl();
    }

    @Test
    public void achievementsAreComputedFromTheRecords() throws Exception {
        login();
        ZhiYeChengJiu_Activity first = Robolectric.buildActivity(ZhiYeChengJiu_Activity.class).setup().get();
        TextView patients = first.findViewById(R.id.patient_count);
        // Waiting for the doctor's name marks the end of the load; the counts below are read
        // without further waiting.
        idleUntil(() -> ((TextView) first.findViewById(R.id.doctor_name)).getText().toString().equals("张明"));
        assertEquals("12", ((TextView) first.findViewById(R.id.zongfangwen_count)).getText().toString());
        assertEquals("10", ((TextView) first.findViewById(R.id.toupiao_count)).getText().toString());
        assertEquals(4f, ((RatingBar) first.findViewById(R.id.small_ratingbar)).getRating(), 0f);
        // Kept as baselines, so the second screen is checked by a change of one rather than by
        // seeded totals.
        int served = Integer.parseInt(patients.getText().toString());
        int posts = Integer.parseInt(((TextView) first.findViewById(R.id.wenzhang_count)).getText().toString());

        // a new patient in any record of the doctor counts once; a new evaluation counts everywhere; so does a post
        JsonObject record = new JsonObject();
        record.addProperty("doctorId", 1);
        record.addProperty("patientId", "new-patient");
        server.insert("someRecords", record);
        JsonObject post = new JsonObject();
        post.addProperty("posterID", 1);
        post.addProperty("posterType", 1);
        server.insert("bbs", post);
        // deepCopy keeps every other field of evaluation 1 while leaving the object find returned
        // untouched.
        JsonObject evaluation = server.find("evaluations", "id", "1").deepCopy();
        evaluation.addProperty("patientId", "new-patient");
        evaluation.addProperty("treatmentEffect", 0);
        server.insert("evaluations", evaluation);
        // new-patient appears in both the record and the evaluation, yet the visit total goes only
        // from 12 to 13, the patient count rises by one and the vote count stays 10.
        ZhiYeChengJiu_Activity second = Robolectric.buildActivity(ZhiYeChengJiu_Activity.class).setup().get();
        TextView count = second.findViewById(R.id.zongfangwen_count);
        idleUntil(() -> count.getText().toString().equals("13"));
        assertEquals(String.valueOf(served + 1), ((TextView) second.findViewById(R.id.patient_count)).getText().toString());
        assertEquals("10", ((TextView) second.findViewById(R.id.toupiao_count)).getText().toString());
        assertEquals(String.valueOf(posts + 1), ((TextView) second.findViewById(R.id.wenzhang_count)).getText().toString());
    }

    @Test
    public void systemMessagesShowUnreadMarksUntilOpened() throws Exception {
        login();
        MessageList_Activity list = Robolectric.buildActivity(MessageList_Activity.class).setup().get();
        RecyclerView recy = list.findViewById(R.id.recy_id);
        clickRow(recy, 0);
        assertEquals(3, recy.getAdapter().getItemCount());
        // The row's texts come one per line, so the prefix checks the first message's title, then
        // its body; the full text is the failure message.
        assertTrue(textsOf(recy.getChildAt(0)), textsOf(recy.getChildAt(0)).startsWith("认证通知\n您的医师资格认证已通过审核。\n"));
        assertEquals(View.VISIBLE, recy.getChildAt(0).findViewById(R.id.newxiaoxi_tv).getVisibility());
        assertTrue(textsOf(recy.getChildAt(1)).startsWith("系统消息\n平台将于本周六"));

        MessageInfo_Activity info = Robolectric.buildActivity(MessageInfo_Activity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        TextView content = info.findViewById(R.id.message_content);
        idleUntil(() -> content.getText().toString().equals("您的医师资格认证已通过审核。"));
        assertEquals("认证通知", ((TextView) info.findViewById(R.id.message_title)).getText().toString());
        assertEquals("2024-03-01", ((TextView) info.findViewById(R.id.message_time)).getText().toString());

        // On reload only the opened first message has lost its unread mark; the second keeps it.
        MessageList_Activity again = Robolectric.buildActivity(MessageList_Activity.class).setup().get();
        RecyclerView recy2 = again.findViewById(R.id.recy_id);
        clickRow(recy2, 0);
        assertEquals(View.GONE, recy2.getChildAt(0).findViewById(R.id.newxiaoxi_tv).getVisibility());
        assertEquals(View.VISIBLE, recy2.getChildAt(1).findViewById(R.id.newxiaoxi_tv).getVisibility());
        pullUp(again.findViewById(R.id.smart_id));
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherDoctorsMessageIsNotListed() throws Exception {
        // Instead of logging in, the stored doctor id is set to 2; that doctor sees two messages,
        // one fewer than doctor 1.
        com.wd.yiyangyun.app.DoctorBaseAppliction.spUtil.putString("DoctorId", "2");
        MessageList_Activity list = Robolectric.buildActivity(MessageList_Activity.class).setup().get();
        RecyclerView recy = list.findViewById(R.id.recy_id);
        clickRow(recy, 0);
        assertEquals(2, recy.getAdapter().getItemCount());
    }

    @Test
    public void invitationFormAndLuckyWheelAreTheServersPages() throws Exception {
        login();
        YaoQing_Activity invitation = Robolectric.buildActivity(YaoQing_Activity.class).setup().get();
        String url = loadedUrl(invitation);
        // The page's own script asks for user 1 through getUserByID, and the same action called
        // directly returns that user's invitation code.
        assertTrue(url, url.startsWith(System.getProperty("app.server") + "/doctorOnlineApp/app/news/invitation_code.jsp?&userID=1"));
        assertTrue(fetch(url).contains("act(\"getUserByID\", {userID: param(\"userID\")}"));
        assertTrue(act("getUserByID", "{\"userID\":\"1\"}").contains("\"invitation_code\":\"YY0001\""));
        // the share reports itself done, and the invitation screen shows nothing more
        invitation.findViewById(R.id.share_img).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());

        CanLianWebActivity form = Robolectric.buildActivity(CanLianWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CanLianWebActivity.class).putExtra("type", 1)).setup().get();
        url = loadedUrl(form);
        assertTrue(url, url.startsWith(System.getProperty("app.server") + "/doctorOnline/application.html?userID=1&type=1"));
        assertTrue(fetch(url).contains("持证残疾人审批表"));

        DaZhuanPan_Web wheel = Robolectric.buildActivity(DaZhuanPan_Web.class).setup().get();
        url = loadedUrl(wheel);
        assertTrue(url, url.startsWith(System.getProperty("app.server") + "/doctorOnlineApp/Api/LuckyDrawServlet?act=getLuckyDraw&data="));
        // The page is fetched without its query, cut at the first ?, which the startsWith check
        // above guarantees exists.
        assertTrue(fetch(url.substring(0, url.indexOf('?'))).contains("好运转出来"));
    }

    @Test
    public void theLuckyWheelDrawsOnceADayAndPaysCoins() throws Exception {
        // The first draw of the day for user 1 succeeds with code 1; a second is refused.
        String first = act("luckyDraw", "{\"userID\":\"1\",\"userType\":\"1\"}");
        assertTrue(first, first.contains("\"code\":\"1\""));
        assertTrue(act("luckyDraw", "{\"userID\":\"1\",\"userType\":\"1\"}").contains("今天已经抽过了"));
        // A prize of 5 with the coin suffix needs a typeFlag 11 bill of 5; any other prize needs
        // no such bill, both sides then being null.
        String prize = server.table("luckyDraws").get(0).getAsJsonObject().get("prize").getAsString();
        JsonObject bill = server.find("haikangBills", "typeFlag", "11");
        assertEquals(prize.endsWith("海康币") ? prize.replace("海康币", "") : null, bill == null ? null : bill.get("haikangNum").getAsString());
    }
}
