/*
 * Tests the forgotten-password, change-password and change-mobile screens. Each test builds an
 * activity with Robolectric, types into its fields, clicks its buttons and waits for the resulting
 * toast. Results are checked against the test server: its recorded SMS codes supply valid codes,
 * its tables show logged writes, and loginCode confirms which password or mobile the server now
 * accepts.
 */
package com.wd.yiyangyun;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.wd.yiyangyun.activity.BangDingUpdateMobile_Activity;
import com.wd.yiyangyun.activity.ForGetPassWord_Activity;
import com.wd.yiyangyun.activity.UpdateMobile_Activity;
import com.wd.yiyangyun.activity.UpdatePassWord;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.okutils.DoctorNetService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** forgot password, change password, change mobile */
public class AccountTest extends AppTest {

    /**
     * Calls the server's login action directly and returns its code field; the tests read "1" as
     * accepted and "-1" as refused.
     */
    private static String loginCode(String loginName, String password) throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("loginName", loginName);
        map.put("password", password);
        String json = DoctorNetService.requestString("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=login&data=", map);
        return new com.google.gson.JsonParser().parse(json).getAsJsonObject().get("code").getAsString();
    }

    /**
     * Replaces the text of the EditText with that id; the cast fails if the id names another kind
     * of view.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void forgotPasswordSetsANewPasswordWithTheSmsCode() throws Exception {
        ForGetPassWord_Activity activity = Robolectric.buildActivity(ForGetPassWord_Activity.class).setup().get();
        type(activity, R.id.mobile_ed, "13900000000");
        activity.findViewById(R.id.getduanxin_btn).performClick();
        // 13900000000 is not in the seed data, while 13800000001 is the seeded doctor's mobile
        // that login() also stores.
        waitForToast("该手机号未注册");

        type(activity, R.id.mobile_ed, "13800000001");
        activity.findViewById(R.id.getduanxin_btn).performClick();
        waitForToast("获取验证码成功！");
        String code = server.lastSmsCode("13800000001");

        // Picks a code that cannot match: 111111 when the real code is 000000, otherwise 000000.
        type(activity, R.id.yanzhengma_ed, code.equals("000000") ? "111111" : "000000");
        type(activity, R.id.password_ed, "654321");
        activity.findViewById(R.id.right_btn).performClick();
        waitForToast("验证码输入有误");
        // The refused attempt must leave the old password working.
        assertEquals("1", loginCode("13800000001", "123456"));

        type(activity, R.id.yanzhengma_ed, code);
        activity.findViewById(R.id.right_btn).performClick();
        waitForToast("修改成功！");
        assertTrue(activity.isFinishing());
        assertEquals("1", loginCode("13800000001", "654321"));
        // After the reset, only the new password logs in.
        assertEquals("-1", loginCode("13800000001", "123456"));
    }

    @Test
    public void changePasswordNeedsTheOldOne() throws Exception {
        login();
        UpdatePassWord activity = Robolectric.buildActivity(UpdatePassWord.class).setup().get();
        type(activity, R.id.xiugai_pwd_old, "123456");
        type(activity, R.id.newpassword, "abcdef");
        type(activity, R.id.rightnewpassword, "abcdeg");
        activity.findViewById(R.id.right_btn).performClick();
        // The toast is read straight after the click with no waiting, so the mismatch is caught on
        // the screen before any request is made.
        assertEquals("确认密码和新密码输入不一致", ShadowToast.getTextOfLatestToast());

        // A wrong old password with matching new fields reaches the server and is refused there.
        type(activity, R.id.xiugai_pwd_old, "000000");
        type(activity, R.id.rightnewpassword, "abcdef");
        activity.findViewById(R.id.right_btn).performClick();
        waitForToast("修改失败！");

        type(activity, R.id.xiugai_pwd_old, "123456");
        activity.findViewById(R.id.right_btn).performClick();
        waitForToast("修改成功！");
        assertEquals("1", loginCode("13800000001", "abcdef"));
        // the change is written to the operation log
        idleUntil(() -> server.table("operateLogs").size() == 1);
    }

    @Test
    public void changeMobileVerifiesTheOldOneThenBindsTheNewOne() throws Exception {
        login();
        UpdateMobile_Activity first = Robolectric.buildActivity(UpdateMobile_Activity.class).setup().get();
        type(first, R.id.mobile_ed, "13800000001");
        first.findViewById(R.id.getduanxin_btn).performClick();
        waitForToast("获取验证码成功！");
        type(first, R.id.yanzhengma_ed, server.lastSmsCode("13800000001"));
        first.findViewById(R.id.next_btn).performClick();
        // Checking the code goes through the server, so the next screen starts only after the
        // server answers.
        idleUntil(() -> shadowOf(first).peekNextStartedActivity() != null);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(BangDingUpdateMobile_Activity.class.getName(), next.getComponent().getClassName());

        // Built from the captured intent so the second screen receives whatever extras the first
        // one put in it.
        BangDingUpdateMobile_Activity second = Robolectric.buildActivity(BangDingUpdateMobile_Activity.class, next).setup().get();
        type(second, R.id.mobile_ed, "13800000001");
        second.findViewById(R.id.getduanxin_btn).performClick();
        waitForToast("该手机号已经注册");

        type(second, R.id.mobile_ed, "13700000002");
        ShadowToast.reset();
        second.findViewById(R.id.getduanxin_btn).performClick();
        waitForToast("获取验证码成功！");
        type(second, R.id.yanzhengma_ed, server.lastSmsCode("13700000002"));
        second.findViewById(R.id.bangding_btn).performClick();
        waitForToast("修改成功！");
        // Binding writes the new number into the stored MOBILE preference, and the server then
        // accepts it with the unchanged password.
        assertEquals("13700000002", DoctorBaseAppliction.spUtil.getString("MOBILE", ""));
        assertEquals("1", loginCode("13700000002", "123456"));
    }

    @Test
    public void changeMobileRefusesAWrongCode() throws Exception {
        login();
        UpdateMobile_Activity first = Robolectric.buildActivity(UpdateMobile_Activity.class).setup().get();
        type(first, R.id.mobile_ed, "13800000001");
        first.findViewById(R.id.getduanxin_btn).performClick();
        waitForToast("获取验证码成功！");
        type(first, R.id.yanzhengma_ed, "x");
        first.findViewById(R.id.next_btn).performClick();
        waitForToast("原有手机号输入有误");
        // A refused code must not open the binding screen.
        assertFalse(shadowOf(first).peekNextStartedActivity() != null);
    }
}
