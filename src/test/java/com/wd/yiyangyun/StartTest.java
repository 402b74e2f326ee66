/*
 * Drives the app's start-up and account screens under Robolectric against the test server that the
 * base class supplies. Each test checks a step by the activity started next, the toast shown, the
 * values kept in DoctorBaseAppliction.spUtil and the rows the server holds. A screen is built with
 * Robolectric.buildActivity, and where it goes next is read from its shadow; the target is then
 * built afresh with any intent it needs, so extras are checked explicitly rather than followed.
 * Tests that need a signed-in doctor call login first.
 */
package com.wd.yiyangyun;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.umeng.socialize.UMShareAPI;
import com.wd.yiyangyun.activity.Login_Activity;
import com.wd.yiyangyun.activity.MainActivity;
import com.wd.yiyangyun.activity.Register_Activity;
import com.wd.yiyangyun.activity.Setting_Activity;
import com.wd.yiyangyun.activity.ShenFenRenZheng_Activity;
import com.wd.yiyangyun.activity.ShiMingRenZheng_Activity;
import com.wd.yiyangyun.activity.SplashActivity;
import com.wd.yiyangyun.activity.UpdateMobile_Activity;
import com.wd.yiyangyun.activity.WelcomeActivity;
import com.wd.yiyangyun.activity.WxBangDing_Activity;
import com.wd.yiyangyun.activity.YiShiZiGeRenZheng_Activity;
import com.wd.yiyangyun.activity.YinSiZhengCe_Activity;
import com.wd.yiyangyun.activity.ZhuXiaoAdmin_Activity;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.okutils.DoctorNetService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** the start: splash, welcome, login, WeChat login and binding, registration, settings and cancelling the account */
public class StartTest extends AppTest {

    /**
     * Calls the server's login action directly, without any screen, and returns the response's
     * "code" member as a string; the tests read "1" as accepted and "-1" as refused, which
     * confirms what registration or cancellation changed on the server.
     */
    private static String loginCode(String loginName, String password) throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("loginName", loginName);
        map.put("password", password);
        String json = DoctorNetService.requestString("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=login&data=", map);
        // If the body has no "code" member, get returns null and getAsString throws a
        // NullPointerException instead of returning a value.
        return new com.google.gson.JsonParser().parse(json).getAsJsonObject().get("code").getAsString();
    }

    /**
     * The id must name an EditText in the activity's layout, or the cast or the call fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the class name of the next screen the activity started, or null if nothing is
     * queued; each getNextStartedActivity call removes one intent, so a second call for the same
     * navigation gives null.
     */
    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Intents with no component are implicit ones such as the permission request and are
        // skipped; a queue of [permission request, WelcomeActivity] yields WelcomeActivity's name.
        while (intent != null && intent.getComponent() == null) {
            // the permission request
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** picks an item of the list dialog (pickers, city picker) shown last */
    private static void pick(int index) {
        // The latest dialog must be a list AlertDialog; idling the main looper afterwards lets
        // work posted by the item's listener, such as showing the next level of a picker, run
        // before the caller looks at the latest dialog again.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One test covers the splash's three branches; each start advances the looper by 2 seconds so
     * the splash's delayed navigation runs before started reads it.
     */
    @Test
    public void splashOpensWelcomeOnTheFirstRunThenLoginOrTheMainScreen() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // On the first run the splash goes to the welcome screen, whose button leads to login.
        assertEquals(WelcomeActivity.class.getName(), started(splash));
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.jinru_btn).performClick();
        assertEquals(Login_Activity.class.getName(), started(welcome));

        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A second start, no longer the first run, goes straight to login.
        assertEquals(Login_Activity.class.getName(), started(splash));

        login();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With a doctor logged in, the splash opens the main screen instead.
        assertEquals(MainActivity.class.getName(), started(splash));
    }

    @Test
    public void loginSavesTheProfileAndOpensTheMainScreen() throws Exception {
        Login_Activity activity = Robolectric.buildActivity(Login_Activity.class).setup().get();
        type(activity, R.id.mobile_ed, "13800000001");
        type(activity, R.id.password_ed, "000000");
        activity.findViewById(R.id.login_btn).performClick();
        // A wrong password gives the error toast and the screen stays open for another try.
        waitForToast("账号或密码错误");
        assertFalse(activity.isFinishing());

        type(activity, R.id.password_ed, "123456");
        activity.findViewById(R.id.login_btn).performClick();
        waitForToast("登录成功");
        assertEquals(MainActivity.class.getName(), started(activity));
        // A successful login stores the doctor's id, name and haikangid from the server's profile
        // in spUtil.
        assertEquals("1", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        assertEquals("张明", DoctorBaseAppliction.spUtil.getString("NAME", ""));
        assertEquals("1", DoctorBaseAppliction.spUtil.getString("haikangid", ""));
    }

    @Test
    public void aDoctorWithoutACoinAccountCanLogIn() throws Exception {
        // Removing myHaikang from seed doctor 1 makes the login response lack that field; login
        // must still succeed and open the main screen.
        server.find("doctors", "id", "1").remove("myHaikang");
        Login_Activity activity = Robolectric.buildActivity(Login_Activity.class).setup().get();
        type(activity, R.id.mobile_ed, "13800000001");
        type(activity, R.id.password_ed, "123456");
        activity.findViewById(R.id.login_btn).performClick();
        waitForToast("登录成功");
        assertEquals(MainActivity.class.getName(), started(activity));
    }

    /**
     * The WeChat button is pressed three times: an unbound openid gets a dialog offering
     * registration or binding, binding is done by SMS, and the last press logs in to the bound
     * account.
     */
    @Test
    public void weChatLoginOffersRegisterOrBindAndThenLogsInToTheBoundAccount() throws Exception {
        Login_Activity activity = Robolectric.buildActivity(Login_Activity.class).setup().get();
        activity.findViewById(R.id.weixin_btn).performClick();
        waitForToast("该用户不存在！请先完善您的个人信息");
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button chooses registration, which must hand the openid to
        // Register_Activity as the wxopenid extra.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(Register_Activity.class.getName(), register.getComponent().getClassName());
        assertEquals(UMShareAPI.OPENID, register.getStringExtra("wxopenid"));

        activity.findViewById(R.id.weixin_btn).performClick();
        // The second press shows a new dialog; waiting until the latest dialog is no longer the
        // first one ensures the negative button pressed next belongs to the new dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() != offer);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WxBangDing_Activity.class.getName(), started(activity));
        WxBangDing_Activity bind = Robolectric.buildActivity(WxBangDing_Activity.class).setup().get();
        type(bind, R.id.mobile_ed, "13800000001");
        bind.findViewById(R.id.getduanxin_btn).performClick();
        waitForToast("获取验证码成功！");
        // No phone receives the code, so it is read from the server's record of the last SMS sent
        // to that number.
        type(bind, R.id.yanzhengma_ed, server.lastSmsCode("13800000001"));
        bind.findViewById(R.id.right_btn).performClick();
        waitForToast("绑定成功！请再次登录");
        // The binding is checked on the server: doctor 1's wxOpenid must now equal
        // UMShareAPI.OPENID.
        assertEquals(UMShareAPI.OPENID, server.find("doctors", "id", "1").get("wxOpenid").getAsString());

        activity.findViewById(R.id.weixin_btn).performClick();
        waitForToast("登录成功！");
        assertEquals(MainActivity.class.getName(), started(activity));
        assertEquals("1", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
    }

    @Test
    public void aNewDoctorRegistersWithCertificatesAndThenLogsIn() throws Exception {
        // An empty wxopenid extra is supplied, so the registration carries no WeChat id.
        Register_Activity register = Robolectric.buildActivity(Register_Activity.class, new Intent().putExtra("wxopenid", "")).setup().get();
        type(register, R.id.mobile_ed, "13600000003");
        register.findViewById(R.id.getduanxin_btn).performClick();
        waitForToast("发送成功");
        type(register, R.id.yanzhengma_ed, server.lastSmsCode("13600000003"));
        type(register, R.id.password_ed, "abc123");
        type(register, R.id.password_ed2, "abc123");
        register.findViewById(R.id.register_btn).performClick();
        // The unchecked agreement box stops registration before any request, so the toast is
        // checked at once without waiting.
        assertEquals("请先阅读并同意注册服务协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.check_box)).setChecked(true);
        register.findViewById(R.id.register_btn).performClick();
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(ShiMingRenZheng_Activity.class.getName(), next.getComponent().getClassName());

        // Built from the intent the registration started, so whatever extras it passed reach the
        // form.
        ShiMingRenZheng_Activity form = Robolectric.buildActivity(ShiMingRenZheng_Activity.class, next).setup().get();
        form.findViewById(R.id.title_right_tv).performClick();
        // Submitting the empty form is refused first on the name.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(form, R.id.doctor_name_tv, "李华");
        type(form, R.id.id_card_et, "110101196901010017");
        type(form, R.id.doctor_hosital, "医养云示范医院");
        form.findViewById(R.id.doctor_address).performClick();
        pick(0);
        pick(0);
        // The address picker is a chain of list dialogs with two or three levels; a third pick is
        // made only if a dialog is still showing, and the text is then set directly so the test
        // doesn't depend on the picked names.
        if (ShadowDialog.getLatestDialog().isShowing()) {
            pick(0);
        }
        ((TextView) form.findViewById(R.id.doctor_address)).setText("北京市");
        form.findViewById(R.id.yiji_keshi_tv).performClick();
        pick(0);
        form.findViewById(R.id.erji_keshi_tv).performClick();
        pick(0);
        // another first-level department asks for the second level again
        form.findViewById(R.id.yiji_keshi_tv).performClick();
        pick(1);
        // Choosing a different first-level department clears the second level, which must be
        // picked again.
        assertEquals("", ((TextView) form.findViewById(R.id.erji_keshi_tv)).getText().toString());
        form.findViewById(R.id.erji_keshi_tv).performClick();
        pick(0);
        form.findViewById(R.id.zhicheng_tv).performClick();
        pick(0);
        form.findViewById(R.id.title_right_tv).performClick();
        // With every field but the certificates filled, submitting stops at the identity
        // certificate.
        assertEquals("请上传身份认证", ShadowToast.getTextOfLatestToast());

        // the certificate screens hand back the uploaded pictures
        form.findViewById(R.id.shenfenzheng_relative).performClick();
        // The certificate screen isn't built; its result is supplied with result code 300 and the
        // extras the form reads: isRenZheng plus showImage0 to showImage2 for identity, showImage3
        // and showImage4 for qualification.
        Intent id = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(id, 300, new Intent().putExtra("isRenZheng", true)
                .putExtra("showImage0", "a.png").putExtra("showImage1", "b.png").putExtra("showImage2", "c.png"));
        form.findViewById(R.id.yishizige_relative).performClick();
        Intent qualification = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(qualification, 300, new Intent().putExtra("isRenZheng", true)
                .putExtra("showImage3", "d.png").putExtra("showImage4", "e.png"));
        form.findViewById(R.id.title_right_tv).performClick();
        waitForToast("注册成功！");
        assertEquals(Login_Activity.class.getName(), started(form));
        // Login code "1" proves the account exists, and the two qualification pictures are stored
        // as a JSON array string.
        assertEquals("1", loginCode("13600000003", "abc123"));
        assertEquals("[\"d.png\",\"e.png\"]", server.find("doctors", "mobile", "13600000003").get("doctorQualification").getAsString());

        // no JMessage account yet: the first login makes one through the main screen, and the server keeps its name
        JsonObject doctor = server.find("doctors", "mobile", "13600000003");
        // A new doctor starts with an empty jiguang name.
        assertEquals("", doctor.get("jiguang").getAsString());
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        type(login, R.id.mobile_ed, "13600000003");
        type(login, R.id.password_ed, "abc123");
        login.findViewById(R.id.login_btn).performClick();
        waitForToast("登录成功");
        assertEquals(MainActivity.class.getName(), started(login));
        // Building the main screen after login creates the JMessage account; the wait polls until
        // JMessageClient reports a user named "doctor_" plus the row's id, so an id of 3 gives
        // "doctor_3", which the server row and spUtil's JIGUANG must then hold.
        Robolectric.buildActivity(MainActivity.class).setup();
        String name = "doctor_" + doctor.get("id").getAsString();
        idleUntil(() -> JMessageClient.getMyInfo() != null && JMessageClient.getMyInfo().getUserName().equals(name));
        assertEquals(name, doctor.get("jiguang").getAsString());
        assertEquals(name, DoctorBaseAppliction.spUtil.getString("JIGUANG", ""));
    }

    @Test
    public void idCardScreenUploadsThreePicturesAndHandsThemBack() throws Exception {
        // CAMERA is granted to the application so permission checks made during the picture flow
        // find it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Pictures 1 and 2 are given but not the front, so the first submit is refused with the
        // front-side toast.
        ShenFenRenZheng_Activity activity = Robolectric.buildActivity(ShenFenRenZheng_Activity.class,
                new Intent().putExtra("showImage1", "b.png").putExtra("showImage2", "c.png")).setup().get();
        activity.findViewById(R.id.right_btn).performClick();
        assertEquals("请上传身份证正面", ShadowToast.getTextOfLatestToast());

        // the front picture comes from the gallery, cropped, then uploaded
        activity.findViewById(R.id.id_card_zheng_ll).performClick();
        // Item 1 of the source dialog starts the gallery; its content URI result leads the screen
        // to start a CROP intent, and the crop result's "data" extra carries a 10 x 10 bitmap to
        // upload.
        pick(1);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        // The upload is done once the front image view turns visible.
        idleUntil(() -> activity.findViewById(R.id.id_card_zheng_iv).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.right_btn).performClick();
        // The result carries isRenZheng, the server path of the uploaded front picture and the
        // given pictures unchanged.
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("isRenZheng", false));
        assertTrue(result.getStringExtra("showImage0").contains("/upload/"));
        assertEquals("c.png", result.getStringExtra("showImage2"));
    }

    @Test
    public void qualificationScreenHandsBackThePicturesItWasGiven() {
        Intent intent = new Intent().putExtra("showImage3", "d.png").putExtra("showImage4", "e.png");
        YiShiZiGeRenZheng_Activity activity = Robolectric.buildActivity(YiShiZiGeRenZheng_Activity.class, intent).setup().get();
        activity.findViewById(R.id.right_btn).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("d.png", result.getStringExtra("showImage3"));
        assertEquals("e.png", result.getStringExtra("showImage4"));
    }

    @Test
    public void settingsOpenTheAccountScreensAndCancellingTheAccountEndsTheLogin() throws Exception {
        // Logs in first so settings and cancellation act on seed doctor 1.
        login();
        Setting_Activity settings = Robolectric.buildActivity(Setting_Activity.class).setup().get();
        // Each entry's started call removes its own intent, so the three checks don't see each
        // other's navigation.
        settings.findViewById(R.id.update_mobile_tv).performClick();
        assertEquals(UpdateMobile_Activity.class.getName(), started(settings));
        settings.findViewById(R.id.yinsi_tv).performClick();
        assertEquals(YinSiZhengCe_Activity.class.getName(), started(settings));
        settings.findViewById(R.id.zhuxiao_tv).performClick();
        assertEquals(ZhuXiaoAdmin_Activity.class.getName(), started(settings));

        ZhuXiaoAdmin_Activity cancel = Robolectric.buildActivity(ZhuXiaoAdmin_Activity.class).setup().get();
        cancel.findViewById(R.id.right_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("注销成功！");
        assertEquals(Login_Activity.class.getName(), started(cancel));
        // Cancelling clears DoctorId in spUtil, the server refuses the old credentials with "-1"
        // and doctor 1's row is gone.
        assertEquals("", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        assertEquals("-1", loginCode("13800000001", "123456"));
        assertTrue(server.find("doctors", "id", "1") == null);
    }
}
