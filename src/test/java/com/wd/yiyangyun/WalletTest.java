/*
 * Robolectric tests of the wallet screens, run against the `server` object that the test base
 * class provides. Every test calls login() first and then builds activities. It waits for
 * asynchronous results with idleUntil or waitForToast, then checks both the views and the server's
 * tables (haikangBills, orders, withdrawals, userBanks, doctors). The tests feed data to the
 * server through the bill and card helpers. They pick a withdrawal amount through the amount
 * dialog, fill EditTexts by resource name, and reset a static click throttle through reflection so
 * one test's SMS tap does not swallow another's.
 */
package com.wd.yiyangyun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.umeng.socialize.UMShareAPI;
import com.wd.yiyangyun.activity.AddBankCard_Activity;
import com.wd.yiyangyun.activity.ChongZhi_Activity;
import com.wd.yiyangyun.activity.SelectBankCard_Activity;
import com.wd.yiyangyun.activity.TiXianVerification_Activity;
import com.wd.yiyangyun.activity.TiXian_Activity;
import com.wd.yiyangyun.activity.WallActivity;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.utils.MineCommentClickListenerUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** the wallet: balance and bill, top-up, withdrawal, bank cards */
public class WalletTest extends AppTest {

    /**
     * Checks the balance and the five bill rows that exist before any test data is added, then
     * adds a bill and checks that both the balance and the list change.
     */
    @Test
    public void walletShowsTheCoinBalanceAndTheBill() throws Exception {
        login();
        WallActivity wall = Robolectric.buildActivity(WallActivity.class).setup().get();
        TextView balance = wall.findViewById(R.id.yue_tv);
        idleUntil(() -> "120100个".equals(balance.getText().toString()));
        RecyclerView bill = wall.findViewById(R.id.recy_id);
        clickRow(bill, 4);
        // The rows' texts are joined with newlines in list order, so this also fixes the order of
        // the five rows.
        assertEquals("签约医生\n2024-06-21\n50000\n电话问诊\n2024-06-12\n40000\n图文问诊\n2024-06-03\n30000\n"
                + "推荐患者购买商品返利\n2024-05-20\n15\n推荐患者购买商品返利\n2024-05-02\n15\n", textsOf(bill));
        assertEquals(View.GONE, wall.findViewById(R.id.wuneirong_img).getVisibility());

        // coins earned elsewhere (a check-in, a subsidy) are a bill too, and the balance moves with it
        bill(1, "10", 15);
        // A fresh activity is built, so the added bill has to show up on a new load rather than in
        // the first activity's views.
        wall = Robolectric.buildActivity(WallActivity.class).setup().get();
        TextView balance2 = wall.findViewById(R.id.yue_tv);
        idleUntil(() -> "120110个".equals(balance2.getText().toString()));
        clickRow(wall.findViewById(R.id.recy_id), 5);
        // The new typeFlag 15 bill, stamped with the current time, must come before the five rows
        // that were already there.
        assertTrue(textsOf(wall.findViewById(R.id.recy_id)).startsWith("补贴发放\n"));
    }

    /**
     * Top-up with no amount chosen does nothing; with 50 yuan chosen, it stores one order whose
     * payment stays open.
     */
    @Test
    public void topUpMakesAnUnpaidOrderForTheChosenAmount() throws Exception {
        login();
        ChongZhi_Activity topUp = Robolectric.buildActivity(ChongZhi_Activity.class).setup().get();
        // the rate is asked for with the doctor's id
        TextView rate = topUp.findViewById(R.id.bili_tv);
        idleUntil(() -> "账户余额(1元=1000海康币)".equals(rate.getText().toString()));
        idleUntil(() -> "120100个".equals(((TextView) topUp.findViewById(R.id.yue_tv)).getText().toString()));

        topUp.findViewById(R.id.chongzhi_btn).performClick();
        // The sleep plus idling the main looper gives any background request time to come back, so
        // the empty toast and empty orders table mean nothing was sent.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("orders").size());

        topUp.findViewById(R.id.wushi_bt).performClick();
        topUp.findViewById(R.id.chongzhi_btn).performClick();
        // The toast is shown on the tap itself: 50 yuan at the rate of 1000 coins per yuan checked
        // above gives 50000.
        assertEquals("50元=50000海康币", ShadowToast.getTextOfLatestToast());
        waitForToast("订单添加成功！");
        JsonObject order = server.table("orders").get(0).getAsJsonObject();
        assertEquals(50, order.get("price").getAsInt());
        assertEquals(50000, order.get("haikangNum").getAsInt());
        // the payment parameters go to the WeChat SDK; with no WeChat app the order stays unpaid
        idleUntil(() -> order.has("prepay_id"));
        assertEquals(0, order.get("status").getAsInt());
        assertEquals("充值海康币", order.get("name").getAsString());
        // Still the five bills that were there before this test added anything: an unpaid top-up
        // adds no bill and no coins.
        assertEquals(5, server.table("haikangBills").size());
    }

    /**
     * Withdrawing 100 yuan with no WeChat bound runs the WeChat binding first, then the SMS check,
     * then stores the withdrawal.
     */
    @Test
    public void withdrawalOfTheSeededIncomeBindsWeChatFirst() throws Exception {
        login();
        WallActivity wall = Robolectric.buildActivity(WallActivity.class).setup().get();
        idleUntil(() -> "120100个".equals(((TextView) wall.findViewById(R.id.yue_tv)).getText().toString()));
        wall.findViewById(R.id.tixian_btn).performClick();
        TiXian_Activity tiXian = Robolectric.buildActivity(TiXian_Activity.class, shadowOf(wall).getNextStartedActivity()).setup().get();
        // 120100 coins divided by 1000 gives 120.1 yuan, passed on in the intent that WallActivity
        // started.
        assertEquals("120.1元", ((TextView) tiXian.findViewById(R.id.keyongprice_tv)).getText().toString());
        tiXian.findViewById(R.id.lijitixian_btn).performClick();
        // Tapping before an amount is picked only prompts for one.
        assertEquals("请选择你的提现金额", ShadowToast.getTextOfLatestToast());
        chooseAmount(tiXian, 1);

        // no WeChat bound yet: the WeChat sign-in binds one, then the withdrawal goes on
        tiXian.findViewById(R.id.lijitixian_btn).performClick();
        // showedToast searches every toast shown so far, because the binding result follows at
        // once and becomes the latest toast.
        assertTrue(ShadowToast.showedToast("您需要绑定您的微信"));
        waitForToast("微信绑定成功");
        // The doctor's stored openid is the constant that UMShareAPI supplies as the signed-in
        // WeChat account.
        assertEquals(UMShareAPI.OPENID, server.find("doctors", "id", "1").get("wxOpenid").getAsString());
        tiXian.findViewById(R.id.lijitixian_btn).performClick();
        TiXianVerification_Activity verify = Robolectric.buildActivity(TiXianVerification_Activity.class, shadowOf(tiXian).getNextStartedActivity()).setup().get();
        verify.findViewById(R.id.getduanxin_btn).performClick();
        waitForToast("获取验证码成功！");
        ((EditText) verify.findViewById(R.id.yanzhengma_ed)).setText(server.lastSmsCode("13800000001"));
        verify.findViewById(R.id.lijitixian_btn).performClick();
        waitForToast("提现成功！");
        JsonObject withdrawal = server.table("withdrawals").get(0).getAsJsonObject();
        // totalFee is in yuan here: the 100 picked at index 1.
        assertEquals(100, withdrawal.get("totalFee").getAsInt());
        assertEquals(UMShareAPI.OPENID, withdrawal.get("openid").getAsString());
    }

    /**
     * With an unknown doctor id the balance request fails, the withdrawal screen gets 0 yuan, and
     * even 50 yuan is refused.
     */
    @Test
    public void withdrawalOpenedBeforeTheBalanceIsKnownOffersNothing() throws Exception {
        login();
        DoctorBaseAppliction.spUtil.putString("DoctorId", "99");
        WallActivity wall = Robolectric.buildActivity(WallActivity.class).setup().get();
        idleUntil(() -> "获取失败".equals(((TextView) wall.findViewById(R.id.yue_tv)).getText().toString()));
        wall.findViewById(R.id.tixian_btn).performClick();
        TiXian_Activity tiXian = Robolectric.buildActivity(TiXian_Activity.class, shadowOf(wall).getNextStartedActivity()).setup().get();
        assertEquals("0元", ((TextView) tiXian.findViewById(R.id.keyongprice_tv)).getText().toString());
        chooseAmount(tiXian, 0);
        tiXian.findViewById(R.id.lijitixian_btn).performClick();
        // This is read right after the tap without waiting, so the refusal comes from the activity
        // comparing the amount with the balance it was given.
        assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Runs a 50 yuan withdrawal through a wrong code, a missing server openid, success, and then a
     * second attempt that the balance cannot cover.
     */
    @Test
    public void withdrawalWithTheSmsCodeTakesTheCoinsAndErrorsShowAsMapped() throws Exception {
        login();
        // an earlier withdrawal leaves 60100
        bill(1, "-60000", 12);
        // The phone's stored openid alone is not enough; the server's doctor row is what decides.
        DoctorBaseAppliction.spUtil.putString("WEIXINOPENID", "wx-openid-1");
        TiXian_Activity tiXian = Robolectric.buildActivity(TiXian_Activity.class, new Intent().putExtra("yue", "60100")).setup().get();
        chooseAmount(tiXian, 0);
        tiXian.findViewById(R.id.lijitixian_btn).performClick();
        Intent intent = shadowOf(tiXian).getNextStartedActivity();
        assertEquals("50", intent.getStringExtra("tixianprice"));
        TiXianVerification_Activity verify = Robolectric.buildActivity(TiXianVerification_Activity.class, intent).setup().get();
        // Shows the last four digits of 13800000001.
        assertEquals("请获取来自后四位0001手机号的验证码", ((TextView) verify.findViewById(R.id.mobile_tv)).getText().toString());

        // No code has been entered yet, so the server reports a wrong code.
        verify.findViewById(R.id.lijitixian_btn).performClick();
        waitForToast("验证码错误");
        verify.findViewById(R.id.getduanxin_btn).performClick();
        waitForToast("获取验证码成功！");
        ((EditText) verify.findViewById(R.id.yanzhengma_ed)).setText(server.lastSmsCode("13800000001"));
        // the server holds no WeChat for the doctor, whatever the phone remembers
        verify.findViewById(R.id.lijitixian_btn).performClick();
        waitForToast("请先绑定微信，没有openid");

        // This edits the server's doctor row in place, so the same verification screen can retry
        // without being rebuilt.
        server.find("doctors", "id", "1").addProperty("wxOpenid", "wx-openid-1");
        verify.findViewById(R.id.lijitixian_btn).performClick();
        waitForToast("提现成功！");
        assertTrue(verify.isFinishing());
        JsonObject withdrawal = server.table("withdrawals").get(0).getAsJsonObject();
        assertEquals(50, withdrawal.get("totalFee").getAsInt());
        assertEquals("wx-openid-1", withdrawal.get("openid").getAsString());
        WallActivity wall = Robolectric.buildActivity(WallActivity.class).setup().get();
        // 60100 − 50 × 1000 = 10100 coins are left.
        idleUntil(() -> "10100个".equals(((TextView) wall.findViewById(R.id.yue_tv)).getText().toString()));
        clickRow(wall.findViewById(R.id.recy_id), 0);
        assertTrue(textsOf(wall.findViewById(R.id.recy_id)).startsWith("提现\n"));

        // A second 50 yuan request needs 50000 coins but only 10100 remain, so no second
        // withdrawal row is stored.
        verify.findViewById(R.id.lijitixian_btn).performClick();
        waitForToast("海康币余额不足");
        assertEquals(1, server.table("withdrawals").size());
    }

    /**
     * Adding a card checks each field in turn, rejects a wrong SMS code, and stores the card as
     * the default when the switch is on.
     */
    @Test
    public void aBankCardIsAddedWithTheSmsCodeOnTheFirstTap() throws Exception {
        login();
        TiXian_Activity tiXian = Robolectric.buildActivity(TiXian_Activity.class, new Intent().putExtra("yue", "100")).setup().get();
        tiXian.findViewById(R.id.add_bankcard).performClick();
        ActivityController<SelectBankCard_Activity> cards = Robolectric.buildActivity(SelectBankCard_Activity.class, shadowOf(tiXian).getNextStartedActivity()).setup();
        cards.get().findViewById(R.id.tianjia_relative).performClick();
        AddBankCard_Activity add = Robolectric.buildActivity(AddBankCard_Activity.class, shadowOf(cards.get()).getNextStartedActivity()).setup().get();

        String[][] fields = {{"kaihuhang_ed", "中国银行北京分行", "请填写您的银行卡开户行"}, {"card_id", "6217000010001234", "请输入您的银行卡卡号"},
                {"card_name", "张明", "请输入持卡人姓名"}, {"idcard_et", "110101198001010011", "请输入持卡人身份证号"}, {"yanzhengma_ed", "000000", "请输入您的短信验证码"}};
        // Each tap comes before its field is filled, so every field's prompt must appear in
        // exactly this order before the next field is checked.
        for (String[] field : fields) {
            add.findViewById(R.id.bangding_btn).performClick();
            assertEquals(field[2], ShadowToast.getTextOfLatestToast());
            type(add, field[0], field[1]);
        }
        // Without this reset, an SMS tap made less than a second earlier, even in another test,
        // would make this tap be ignored.
        allowClick();
        add.findViewById(R.id.getduanxin_btn).performClick();
        waitForToast("发送成功");
        String code = server.lastSmsCode("13800000001");
        // Picks a code that is certain to differ from the real one, whatever the real one is.
        type(add, "yanzhengma_ed", code.equals("000000") ? "111111" : "000000");
        add.findViewById(R.id.bangding_btn).performClick();
        waitForToast("绑定失败");
        type(add, "yanzhengma_ed", code);
        ((Switch) add.findViewById(R.id.switch_id)).setChecked(true);
        add.findViewById(R.id.bangding_btn).performClick();
        waitForToast("绑定成功！");
        assertTrue(add.isFinishing());

        // Pausing and resuming the card list activity is what makes it show the newly stored card.
        cards.pause().resume();
        RecyclerView list = cards.get().findViewById(R.id.recy_id);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // Only the last four digits of the account are shown.
        assertEquals("中国银行北京分行\n默认\n**** **** **** 1234\n持卡人：张明\n解除绑定\n", shown(list));
        JsonObject card = server.table("userBanks").get(0).getAsJsonObject();
        // typeFlag 1 is the default flag, set by the switch turned on before binding.
        assertEquals(1, card.get("typeFlag").getAsInt());
        assertEquals("6217000010001234", card.get("bank_account").getAsString());
        assertEquals("110101198001010011", card.get("idCard").getAsString());
    }

    /**
     * With three cards already stored, adding a fourth is refused; making the second card default
     * swaps the flags; deleting a card allows adding again.
     */
    @Test
    public void bankCardsAreAtMostThreeAndOneIsMadeDefaultOrDeleted() throws Exception {
        login();
        // The first card starts as the default, typeFlag 1.
        card("招商银行", "6225880000000001", 1);
        card("建设银行", "6217000000000002", 0);
        card("工商银行", "6222020000000003", 0);
        SelectBankCard_Activity cards = Robolectric.buildActivity(SelectBankCard_Activity.class).setup().get();
        RecyclerView list = cards.findViewById(R.id.recy_id);
        clickRow(list, 2);
        cards.findViewById(R.id.tianjia_relative).performClick();
        assertEquals("银行卡最多添加三张，请修改或解除之前添加的银行卡", ShadowToast.getTextOfLatestToast());
        // No activity is started when the limit of three is reached.
        assertNull(shadowOf(cards).getNextStartedActivity());

        // Position 1 is the second card, stored second.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.moren_btn).performClick();
        waitForToast("修改成功");
        JsonArray rows = server.table("userBanks");
        assertEquals(0, rows.get(0).getAsJsonObject().get("typeFlag").getAsInt());
        assertEquals(1, rows.get(1).getAsJsonObject().get("typeFlag").getAsInt());
        // The former default card now offers a make-default button, and the second card carries
        // the default label.
        idleUntil(() -> shown(list).startsWith("招商银行\n**** **** **** 0001\n持卡人：张明\n设为默认\n解除绑定\n建设银行\n默认\n"));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.jiechu_btn).performClick();
        waitForToast("解除成功！");
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, server.table("userBanks").size());
        cards.findViewById(R.id.tianjia_relative).performClick();
        // With two cards left, the add button opens AddBankCard_Activity again.
        assertEquals(AddBankCard_Activity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
    }

    /** the rows' texts, once laid out */
    private static String shown(RecyclerView list) {
        // An exact 1080×1920 measure and layout pass makes the RecyclerView bind its rows before
        // their texts are read; without it, rows changed after the last layout may be missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return textsOf(list);
    }

    /**
     * Adds one coin bill straight to the server; num is signed text, so a negative value takes
     * coins away.
     */
    private static void bill(int doctorId, String num, int typeFlag) {
        JsonObject bill = new JsonObject();
        bill.addProperty("doctorId", doctorId);
        bill.addProperty("haikangNum", num);
        bill.addProperty("typeFlag", typeFlag);
        // The current time makes this bill later than the bills that were there before.
        bill.addProperty("createTime", System.currentTimeMillis());
        server.insert("haikangBills", bill);
    }

    /**
     * Stores a bank card for user 1 directly; typeFlag 1 marks the default card, 0 any other.
     */
    private static void card(String bank, String account, int typeFlag) {
        JsonObject card = new JsonObject();
        card.addProperty("userID", 1);
        card.addProperty("opening_bank", bank);
        card.addProperty("bank_account", account);
        card.addProperty("account_holder", "张明");
        card.addProperty("typeFlag", typeFlag);
        server.insert("userBanks", card);
    }

    /** the amount picker of the withdrawal: 0 is 50 yuan, 1 is 100 */
    private static void chooseAmount(TiXian_Activity tiXian, int index) {
        // Opens the amount dialog; the newest AlertDialog is taken to be the one it opened.
        tiXian.findViewById(R.id.tixianprice_tv).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Selects a row by position only; the view is null and the id 0.
        dialog.getListView().performItemClick(null, index, 0);
    }

    /**
     * Resolves the view id from its resource name at run time, so fields can be listed as strings.
     */
    private static void type(Activity activity, String id, String text) {
        ((EditText) activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()))).setText(text);
    }

    /** the SMS button ignores a tap within a second of the last one, whichever test made it */
    private static void allowClick() throws Exception {
        // The throttle's last-tap time is a private static field, so it survives between tests.
        Field last = MineCommentClickListenerUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Halving Long.MIN_VALUE keeps a difference like now − last from overflowing: a current
        // time near 1.7e12 minus −4.6e18 is about 4.6e18, below Long.MAX_VALUE's 9.2e18.
        last.setLong(null, Long.MIN_VALUE / 2);
    }
}
