/*
 * Runs the doctor's consultation flow under Robolectric: the inbox and signing list by request
 * type, a request's detail screen, agreeing or refusing through the shared dialog, and starting
 * text, phone and remote consultations, plus the DUCG page. Requests are rows of the server's
 * "applications" table created by request(). detail() opens the detail screen with the extras the
 * inbox passes and waits for the patient's name, and status() reads the stored status back after
 * each action. As these tests use them, type 1 is text, 2 phone, 3 free text, 4 remote, 8 free
 * phone and 9 signing; status 0 is pending, 2 refused, 3 agreed and 4 started.
 */
package com.wd.yiyangyun;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alivc.rtc.AliRtcEngine;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wd.yiyangyun.activity.AliRtcChatActivity2;
import com.wd.yiyangyun.activity.DianHuaShenQingInfo_Activity;
import com.wd.yiyangyun.activity.DianHuaWenZhen_Activity;
import com.wd.yiyangyun.activity.Ducg_Web;
import com.wd.yiyangyun.activity.JieDanInfo_Activity;
import com.wd.yiyangyun.activity.JieZhenYaoQiu_DianHua_Activity;
import com.wd.yiyangyun.activity.JieZhenYaoQiu_TuWen_Activity;
import com.wd.yiyangyun.activity.JieZhenYaoQiu_YuanCheng_Activity;
import com.wd.yiyangyun.activity.MianFeiShenQingInfo_Activity;
import com.wd.yiyangyun.activity.MianFenWenZhenActivity;
import com.wd.yiyangyun.activity.SignList_Activity;
import com.wd.yiyangyun.activity.TuWenShenQingInfo_Activity;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.chat.activity.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** consultation inbox, signing requests, a request's detail: agree, refuse, start by chat, phone or video; DUCG */
public class ConsultTest extends AppTest {

    /** the row view once the adapter holds it, laid out */
    private static View row(RecyclerView recycler, int position) throws Exception {
        // Waits for the adapter to hold the position. It then measures and lays out at 1080x1920,
        // because a RecyclerView with no layout pass has no view holders and the lookup would
        // return null.
        idleUntil(() -> recycler.getAdapter().getItemCount() > position);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** a patient's request to doctor 1, as the patients' app makes it */
    private static JsonObject request(int type, int status, String name, String mobile, String jiguang) {
        // doctorID is the string "1", the logged-in doctor; patientID defaults to "201" and the
        // case image list is empty.
        JsonObject row = new JsonObject();
        row.addProperty("doctorID", "1");
        row.addProperty("patientID", "201");
        row.addProperty("patientName", name);
        row.addProperty("patientSex", "男");
        row.addProperty("patientAge", 50);
        row.addProperty("patientMobile", mobile);
        row.addProperty("patientJiGuang", jiguang);
        row.addProperty("conditions", "头晕");
        row.add("caseUrl", new JsonArray());
        row.addProperty("type", type);
        row.addProperty("status", status);
        // Only an agreed request (status 3) gets a consultation time; for example, request(4, 3,
        // ...) stores "2030-01-02 09:30:00" and status 0 stores "".
        row.addProperty("interrogationTime", status == 3 ? "2030-01-02 09:30:00" : "");
        row.addProperty("createTime", System.currentTimeMillis());
        // Returns the inserted row with its assigned "id", which detail() and status() read.
        return server.insert("applications", row);
    }

    private static DianHuaShenQingInfo_Activity detail(JsonObject request, String service, String state) throws Exception {
        // The same four extras the inbox sends: request id, patient id, service label and state
        // label.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DianHuaShenQingInfo_Activity.class)
                .putExtra("id", request.get("id").getAsString()).putExtra("userid", request.get("patientID").getAsString())
                .putExtra("shenqingfuwu", service).putExtra("zhuangTaiType", state);
        DianHuaShenQingInfo_Activity activity = Robolectric.buildActivity(DianHuaShenQingInfo_Activity.class, intent).setup().get();
        // The detail loads asynchronously; the patient's name appearing marks the load as done.
        idleUntil(() -> text(activity, R.id.shenqing_name).equals(request.get("patientName").getAsString()));
        return activity;
    }

    private static int status(String id) {
        // find returns null for an unknown id, so a wrong id fails here with a
        // NullPointerException.
        return server.find("applications", "id", id).get("status").getAsInt();
    }

    @Test
    public void inboxAgreesToARequestWithATimeAndListsItAsWaiting() throws Exception {
        login();
        // Type 1 opens the inbox for text consultations.
        DianHuaWenZhen_Activity inbox = Robolectric.buildActivity(DianHuaWenZhen_Activity.class, new Intent().putExtra("type", 1)).setup().get();
        assertEquals("图文问诊", text(inbox, R.id.title_name));
        RecyclerView pending = inbox.findViewById(R.id.wenzhen_recyc1);
        View row = row(pending, 0);
        assertTrue(textsOf(row).contains("王芳"));

        // without a time the server refuses
        row.findViewById(R.id.agree_bt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Saving with no time selected must leave the request at status 0.
        dialog.findViewById(R.id.btn_save_pop).performClick();
        waitForToast("请选择问诊时间");
        assertEquals(0, status("1"));

        // The row is looked up again and the same dialog reference is reused for the second
        // attempt.
        row(pending, 0).findViewById(R.id.agree_bt).performClick();
        ((TextView) dialog.findViewById(R.id.select_time)).setText("2030-01-02 09:30");
        ((EditText) dialog.findViewById(R.id.text_info)).setText("请准备近期检查报告");
        dialog.findViewById(R.id.btn_save_pop).performClick();
        waitForToast("已同意申请");
        JsonObject request = server.find("applications", "id", "1");
        assertEquals(3, request.get("status").getAsInt());
        // The chosen minute-precision time is stored with ":00" seconds appended.
        assertEquals("2030-01-02 09:30:00", request.get("interrogationTime").getAsString());
        assertEquals("请准备近期检查报告", request.get("remark").getAsString());
        // An agreed request leaves the pending tab, which then shows its empty image.
        idleUntil(() -> pending.getAdapter().getItemCount() == 0 && inbox.findViewById(R.id.kong_img1).getVisibility() == View.VISIBLE);

        ((TabLayout) inbox.findViewById(R.id.tab_id)).getTabAt(1).select();
        assertTrue(textsOf(row(inbox.findViewById(R.id.wenzhen_recyc2), 0)).contains("问诊时间：2030-01-02 09:30:00"));
    }

    @Test
    public void freeConsultationMenuOpensTheInboxForFreeTextAndFreePhone() throws Exception {
        login();
        MianFenWenZhenActivity menu = Robolectric.buildActivity(MianFenWenZhenActivity.class).setup().get();
        menu.findViewById(R.id.suifang_guanli_ll).performClick();
        // The free-text entry passes type 3 in its intent.
        assertEquals(3, shadowOf(menu).getNextStartedActivity().getIntExtra("type", -1));
        menu.findViewById(R.id.suifang_fangan_ll).performClick();
        Intent freePhone = shadowOf(menu).getNextStartedActivity();
        assertEquals(DianHuaWenZhen_Activity.class.getName(), freePhone.getComponent().getClassName());
        // Inserted before the inbox is built, so its first load includes this type-8 request.
        request(8, 0, "免费电话患者", "13900000201", "p201_yyy");
        DianHuaWenZhen_Activity inbox = Robolectric.buildActivity(DianHuaWenZhen_Activity.class, freePhone).setup().get();
        assertEquals("免费电话", text(inbox, R.id.title_name));
        assertTrue(textsOf(row(inbox.findViewById(R.id.wenzhen_recyc1), 0)).contains("免费电话患者"));
    }

    @Test
    public void signingListShowsOnlySigningRequests() throws Exception {
        login();
        // A type-1 request at status 4 sits beside the type-9 one; the signed tab would list it if
        // it did not filter by type.
        request(1, 4, "图文患者", "13900000201", "p201_yyy");
        request(9, 4, "签约患者", "13900000202", "p202_yyy");
        SignList_Activity list = Robolectric.buildActivity(SignList_Activity.class, new Intent().putExtra("type", 9)).setup().get();
        assertEquals("签约列表", text(list, R.id.title_name));
        assertTrue(textsOf(row(list.findViewById(R.id.wenzhen_recyc1), 0)).contains("陈静"));

        ((TabLayout) list.findViewById(R.id.tab_id)).getTabAt(1).select();
        RecyclerView signed = list.findViewById(R.id.wenzhen_recyc2);
        // every row must be of the signing type
        idleUntil(() -> signed.getAdapter().getItemCount() >= 1);
        for (int i = 0; i < signed.getAdapter().getItemCount(); i++) {
            assertTrue(textsOf(row(signed, i)).contains("签约患者"));
        }
    }

    @Test
    public void requestDetailShowsTheRecordAndRefusesFromTheInbox() throws Exception {
        login();
        DianHuaWenZhen_Activity inbox = Robolectric.buildActivity(DianHuaWenZhen_Activity.class, new Intent().putExtra("type", 1)).setup().get();
        RecyclerView pending = inbox.findViewById(R.id.wenzhen_recyc1);
        clickRow(pending, 0);
        // Built from the intent the inbox started, so the detail gets the inbox's extras.
        DianHuaShenQingInfo_Activity detail = Robolectric.buildActivity(DianHuaShenQingInfo_Activity.class, shadowOf(inbox).getNextStartedActivity()).setup().get();
        idleUntil(() -> text(detail, R.id.shenqing_name).equals("王芳"));
        assertEquals("图文问诊", text(detail, R.id.wenzhen_type));
        assertEquals("59", text(detail, R.id.shenqing_age));
        assertEquals("高血压十年", text(detail, R.id.bingqing_jiwangbingshi));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.zhengzhuang_tv).getVisibility());
        // the DUCG medical record, fetched with the DUCG token
        idleUntil(() -> text(detail, R.id.ducg_tv).contains("稳定型心绞痛"));

        detail.findViewById(R.id.refuse_bt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Refusing needs no time, so the time field is hidden in this dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.select_time).getVisibility());
        ((EditText) dialog.findViewById(R.id.text_info)).setText("请线下就诊");
        dialog.findViewById(R.id.btn_save_pop).performClick();
        waitForToast("已拒绝申请");
        assertEquals(2, status("1"));
        // After a refusal the request has status 2 and the detail closes itself.
        assertTrue(detail.isFinishing());
        idleUntil(() -> pending.getAdapter().getItemCount() == 0);
    }

    @Test
    public void startingATextConsultationFinishesItAndOpensTheChat() throws Exception {
        login();
        JsonObject request = server.find("applications", "id", "1");
        request.addProperty("status", 3);
        // Case images live under the server base URL from the "app.server" system property; two
        // URLs give two image items.
        request.getAsJsonArray("caseUrl").add(System.getProperty("app.server") + "/upload/1_a.png");
        request.getAsJsonArray("caseUrl").add(System.getProperty("app.server") + "/upload/2_b.png");
        DianHuaShenQingInfo_Activity detail = detail(request, "图文问诊", "待问诊");
        assertEquals(View.GONE, detail.findViewById(R.id.zhengzhuang_tv).getVisibility());
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recy_id)).getAdapter().getItemCount());
        // An agreed request shows the start action in the title bar.
        assertEquals("问诊", text(detail, R.id.title_right_tv));
        detail.findViewById(R.id.title_right_tv).performClick();
        idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat targets the patient's JMessage name from the request, in the patients' app key.
        assertEquals("patient_101_yyy", chat.getStringExtra("targetId"));
        assertEquals("101", chat.getStringExtra("patientId"));
        assertEquals("王芳", chat.getStringExtra("conv_title"));
        assertEquals(DoctorBaseAppliction.JMAppKey_PATIENT, chat.getStringExtra("targetAppKey"));
        // Starting the consultation moves the request to status 4.
        assertEquals(4, status("1"));

        // a JMessage name without the patient id: the server tells who it is
        JsonObject patient = new JsonObject();
        patient.addProperty("name", "赵六");
        patient.addProperty("jiguang", "zhaoliu_yyy");
        server.insert("patients", patient);
        // The request keeps patientID "201", but its JMessage name matches the inserted patient,
        // so the chat must carry that patient's id instead.
        JsonObject free = request(3, 3, "赵六", "13900000203", "zhaoliu_yyy");
        DianHuaShenQingInfo_Activity freeDetail = detail(free, "免费图文", "待问诊");
        freeDetail.findViewById(R.id.title_right_tv).performClick();
        idleUntil(() -> shadowOf(freeDetail).peekNextStartedActivity() != null);
        assertEquals(patient.get("id").getAsString(), shadowOf(freeDetail).getNextStartedActivity().getStringExtra("patientId"));
        assertEquals(4, status(free.get("id").getAsString()));
    }

    @Test
    public void phoneConsultationDialsTheRelayNumberOrSaysWhyNot() throws Exception {
        login();
        // With CALL_PHONE granted, the permission results below are delivered by hand using
        // request code 17.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        String[] call = {Manifest.permission.CALL_PHONE};
        JsonObject request = server.find("applications", "id", "2");
        request.addProperty("status", 3);
        DianHuaShenQingInfo_Activity detail = detail(request, "电话问诊", "待问诊");
        detail.findViewById(R.id.title_right_tv).performClick();
        // A denied result only toasts and dials nothing.
        detail.onRequestPermissionsResult(17, call, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("开启电话权限后才能进行电话问诊服务", ShadowToast.getTextOfLatestToast());
        detail.onRequestPermissionsResult(17, call, new int[]{PackageManager.PERMISSION_GRANTED});
        // the permission request is started too: skip to the call
        Intent[] dial = {null};
        // Started intents include the permission request, so the queue is drained until the first
        // ACTION_CALL intent is found.
        idleUntil(() -> {
            for (Intent i = shadowOf(detail).getNextStartedActivity(); i != null && dial[0] == null; i = shadowOf(detail).getNextStartedActivity()) {
                dial[0] = Intent.ACTION_CALL.equals(i.getAction()) ? i : null;
            }
            return dial[0] != null;
        });
        // The dial goes to the relay number, not to the patient's own mobile.
        assertEquals("tel:17100000001", dial[0].getDataString());

        // the same two mobiles are still bound for the first order
        JsonObject second = request(2, 3, "刘洋", "13900000102", "patient_102_yyy");
        // Changed after insert, so the detail's userid extra is "102" while the stored row keeps
        // "201".
        second.addProperty("patientID", "102");
        DianHuaShenQingInfo_Activity busy = detail(second, "电话问诊", "待问诊");
        // The permission result is delivered without a tap, which goes straight to the call
        // attempt.
        busy.onRequestPermissionsResult(17, call, new int[]{PackageManager.PERMISSION_GRANTED});
        waitForToast("存在绑定关系，正在通话中");

        // A free-phone request with mobile 13800000001; the expected toast says both numbers may
        // not be the same.
        JsonObject own = request(8, 3, "张明家属", "13800000001", "p201_yyy");
        DianHuaShenQingInfo_Activity same = detail(own, "免费电话", "待问诊");
        same.onRequestPermissionsResult(17, call, new int[]{PackageManager.PERMISSION_GRANTED});
        waitForToast("双方通话号码不能相同");
    }

    @Test
    public void remoteConsultationJoinsTheVideoChannelAndHangsUp() throws Exception {
        login();
        JsonObject request = request(4, 3, "远程患者", "13900000204", "p204_yyy");
        DianHuaShenQingInfo_Activity detail = detail(request, "远程问诊", "待问诊");
        detail.findViewById(R.id.title_right_tv).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The patient id comes from the request row, "201".
        assertEquals("201", intent.getStringExtra("patientId"));
        AliRtcChatActivity2 call = Robolectric.buildActivity(AliRtcChatActivity2.class, intent).setup().get();
        idleUntil(() -> text(call, R.id.call_status_tv).equals("通话中，等待患者加入…"));
        // The channel is "consult_" plus the request id; for id 7 it would be "consult_7".
        assertEquals("consult_" + request.get("id").getAsString(), AliRtcEngine.getInstance(call).getChannel());
        call.findViewById(R.id.hangup_bt).performClick();
        assertEquals("通话已结束", ShadowToast.getTextOfLatestToast());
        assertTrue(call.isFinishing());

        // a request that is not an agreed remote one gets no channel
        AliRtcChatActivity2 refused = Robolectric.buildActivity(AliRtcChatActivity2.class,
                new Intent().putExtra("patientId", "101").putExtra("id", "1")).setup().get();
        // Request 1 is a text request for patient 101, so the screen must refuse to start a video
        // call.
        idleUntil(() -> text(refused, R.id.call_status_tv).equals("该问诊不能发起远程视频"));
    }

    @Test
    public void ducgPageOpensWithAValidSignature() throws Exception {
        login();
        // The doctor's display name, stored in preferences, is expected on the DUCG page with the
        // id 1.
        DoctorBaseAppliction.spUtil.putString("NAME", "张明");
        DianHuaShenQingInfo_Activity detail = detail(server.find("applications", "id", "1"), "图文问诊", "待通过");
        detail.findViewById(R.id.chakan_ducg_tv).performClick();
        idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Ducg_Web web = Robolectric.buildActivity(Ducg_Web.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.web_id)).getLastLoadedUrl();
        // The web view must load the DUCG inquiry URL under the server base URL.
        assertTrue(url, url.startsWith(System.getProperty("app.server") + "/m/ducg/d/yyy/open/inquiry?"));
        String page = fetch(url);
        assertTrue(page, page.contains("医生：张明（1）") && page.contains("稳定型心绞痛"));
        // Replacing the hex signature with "0" must make the server answer that the signature is
        // invalid.
        assertTrue(fetch(url.replaceAll("signature=[0-9a-f]+", "signature=0")).contains("签名无效"));
    }

    private static String fetch(String url) throws Exception {
        // toASCIIString percent-encodes non-ASCII characters in the query, such as the Chinese
        // name, so URL can open it; try-with-resources closes the stream.
        try (InputStream in = new URL(new URI(url).toASCIIString()).openStream()) {
            // With the \A delimiter the whole body is one token; an empty body makes next() throw
            // NoSuchElementException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void consultationRequirementAndRequestScreensOpen() {
        // Each screen is built with no extras, and only its title is checked.
        assertEquals("接单详情", text(Robolectric.buildActivity(JieDanInfo_Activity.class).setup().get(), R.id.title_name));
        assertEquals("电话接诊要求", text(Robolectric.buildActivity(JieZhenYaoQiu_DianHua_Activity.class).setup().get(), R.id.title_name));
        assertEquals("图文接诊要求", text(Robolectric.buildActivity(JieZhenYaoQiu_TuWen_Activity.class).setup().get(), R.id.title_name));
        assertEquals("远程接诊要求", text(Robolectric.buildActivity(JieZhenYaoQiu_YuanCheng_Activity.class).setup().get(), R.id.title_name));
        assertEquals("申请详情", text(Robolectric.buildActivity(MianFeiShenQingInfo_Activity.class).setup().get(), R.id.title_name));
        TuWenShenQingInfo_Activity info = Robolectric.buildActivity(TuWenShenQingInfo_Activity.class).setup().get();
        info.findViewById(R.id.title_back).performClick();
        // The back button must finish the screen, and its window must contain some text.
        assertTrue(info.isFinishing());
        assertFalse(textsOf(info.getWindow().getDecorView()).isEmpty());
    }
}
