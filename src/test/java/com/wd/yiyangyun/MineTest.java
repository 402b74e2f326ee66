/*
 * Checks the mine tab, the fragment at index 4 of MainActivity's fragment manager. It covers the
 * header built from the NAME and ZHIWEI preferences, and the coin balance and profile fields asked
 * for again each time the tab is selected. It also covers the header update on an EventBus event,
 * the screen behind every link, and log out. Each link is followed with opens or opened from
 * MainTestBase; both read the next intent started from the given activity, check its class and
 * build that activity.
 */
package com.wd.yiyangyun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wd.yiyangyun.activity.AboutUs_Activity;
import com.wd.yiyangyun.activity.BangZhuZhongXin_Activity;
import com.wd.yiyangyun.activity.CanLianWebActivity;
import com.wd.yiyangyun.activity.ChongZhi_Activity;
import com.wd.yiyangyun.activity.DataSeeting_Activity;
import com.wd.yiyangyun.activity.DiagnosisMessage;
import com.wd.yiyangyun.activity.Ducg_Web;
import com.wd.yiyangyun.activity.GuanZhuDoctor_Activity;
import com.wd.yiyangyun.activity.LiangBiaoList_Activity;
import com.wd.yiyangyun.activity.Login_Activity;
import com.wd.yiyangyun.activity.MainActivity;
import com.wd.yiyangyun.activity.MallRuZhangActivity;
import com.wd.yiyangyun.activity.MessageList_Activity;
import com.wd.yiyangyun.activity.MineChuZhen_Activity;
import com.wd.yiyangyun.activity.MineCollectActivity;
import com.wd.yiyangyun.activity.MineForumActivity2;
import com.wd.yiyangyun.activity.MineShangChuanActivity;
import com.wd.yiyangyun.activity.Setting_Activity;
import com.wd.yiyangyun.activity.ShiMingRenZheng_Activity;
import com.wd.yiyangyun.activity.SplashActivity;
import com.wd.yiyangyun.activity.SuiManagerActivity;
import com.wd.yiyangyun.activity.SuifangZhongxinActivity;
import com.wd.yiyangyun.activity.UpdatePassWord;
import com.wd.yiyangyun.activity.WallActivity;
import com.wd.yiyangyun.activity.YaoQing_Activity;
import com.wd.yiyangyun.activity.YeWu_Setting_Activity;
import com.wd.yiyangyun.activity.YiJianFanKuiList_Activity;
import com.wd.yiyangyun.activity.YiJianFanKui_Activity;
import com.wd.yiyangyun.app.DoctorBaseAppliction;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** the mine tab: header, coins, profile refresh, the links, log out */
public class MineTest extends MainTestBase {

    /**
     * Reads from the tab's own view, not from the activity, so ids are looked up inside the mine
     * fragment only.
     */
    private static String text(View mine, int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    /**
     * Index 4 assumes the fragment order home, patients, mall, news, mine.
     */
    private static View mine(MainActivity main) {
        return main.getSupportFragmentManager().getFragments().get(4).getView();
    }

    @Test
    public void mineShowsTheHeaderAndCoinsAndRefreshesTheProfile() throws Exception {
        login();
        DoctorBaseAppliction.spUtil.putString("NAME", "张明");
        DoctorBaseAppliction.spUtil.putString("ZHIWEI", "副主任医师");
        MainActivity main = main(new Intent());
        View mine = mine(main);
        assertEquals("用户名：张明", text(mine, R.id.doctor_name));
        assertEquals("职位：副主任医师", text(mine, R.id.doctor_zhiwei));
        // The passing text is used as the assertion message, so a failure prints the actual
        // balance line.
        String coins = text(mine, R.id.haikangbicount_tv);
        // The format is digits, "个", two spaces, then "海康币". Anything else fails the match.
        assertTrue(coins, coins.matches("\\d+个  海康币"));
        // The number is the substring before "个". For example, "35个  海康币" gives 35.
        int balance = Integer.parseInt(coins.substring(0, coins.indexOf('个')));

        // showing the tab asks the balance and the profile anew
        server.insert("haikangBills", new JsonParser().parse("{doctorId:1, haikangNum:'20', typeFlag:36, createTime:1}").getAsJsonObject());
        JsonObject doctor = server.find("doctors", "id", "1");
        doctor.addProperty("duty", "主任医师");
        doctor.addProperty("hospital", "医养云第二医院");
        // Selecting the mine tab again triggers the refresh. Its answers arrive asynchronously,
        // hence the two idleUntil waits before the remaining preferences are compared.
        tab(main, R.id.rb_mine);
        idleUntil(() -> text(mine, R.id.haikangbicount_tv).equals((balance + 20) + "个  海康币"));
        idleUntil(() -> DoctorBaseAppliction.spUtil.getString("ZHIWEI", "").equals("主任医师"));
        // The profile answer also fills HOSPITALNAME, JIGUANG and haikangid in shared preferences,
        // not just the shown header.
        assertEquals("医养云第二医院", DoctorBaseAppliction.spUtil.getString("HOSPITALNAME", ""));
        assertEquals("doctor_1", DoctorBaseAppliction.spUtil.getString("JIGUANG", ""));
        assertEquals("1", DoctorBaseAppliction.spUtil.getString("haikangid", ""));

        // the profile screen's event changes the header
        HashMap<String, Object> event = new HashMap<>();
        // The type "ziliaoshezhi" tells the subscriber the event concerns the profile. The other
        // keys carry the new photo, name and position.
        event.put("type", "ziliaoshezhi");
        event.put("photo", "");
        event.put("name", "张明明");
        // An empty position must leave the stored "主任医师" in the header rather than blank it.
        event.put("zhiwei", "");
        // The header is read straight after post with no idling, so the subscriber must run on the
        // posting thread.
        EventBus.getDefault().post(event);
        assertEquals("用户名：张明明", text(mine, R.id.doctor_name));
        assertEquals("职位：主任医师", text(mine, R.id.doctor_zhiwei));
    }

    @Test
    public void eachMineLinkOpensItsScreen() throws Exception {
        login();
        MainActivity main = main(new Intent());
        tab(main, R.id.rb_mine);
        View mine = mine(main);
        opens(main, mine.findViewById(R.id.ziliaoshezhi_tv), DataSeeting_Activity.class);
        opens(main, mine.findViewById(R.id.update_tv), UpdatePassWord.class);
        opens(main, mine.findViewById(R.id.shimingrenzheng), ShiMingRenZheng_Activity.class);
        // A long click on the same view starts SuifangZhongxinActivity. opened checks it without
        // any further click.
        mine.findViewById(R.id.shimingrenzheng).performLongClick();
        opened(main, SuifangZhongxinActivity.class);
        opens(main, mine.findViewById(R.id.yewushezhe), YeWu_Setting_Activity.class);
        // The recharge button is tapped inside the opened wallet activity, so its intent is read
        // from that activity's queue, not from main's.
        Activity wall = opens(main, mine.findViewById(R.id.qianbao_relative), WallActivity.class);
        opens(wall, wall.findViewById(R.id.chongzhi_btn), ChongZhi_Activity.class);
        opens(main, mine.findViewById(R.id.xiaoxi_iv), MessageList_Activity.class);
        opens(main, mine.findViewById(R.id.xinxiqueren_ll), DiagnosisMessage.class);
        opens(main, mine.findViewById(R.id.mine_shangchuan_ll), MineShangChuanActivity.class);
        opens(main, mine.findViewById(R.id.wodeshoucang_ll), MineCollectActivity.class);
        opens(main, mine.findViewById(R.id.luntan_ll), MineForumActivity2.class);
        // The fully qualified name picks the chat package's MainActivity, not the main screen's.
        opens(main, mine.findViewById(R.id.wodeyouhuiquan_ll), com.wd.yiyangyun.chat.activity.MainActivity.class);
        opens(main, mine.findViewById(R.id.liangbap_ll), LiangBiaoList_Activity.class);
        opens(main, mine.findViewById(R.id.wodesuifang_ll), SuiManagerActivity.class);
        opens(main, mine.findViewById(R.id.guanzhudoctor_ll), GuanZhuDoctor_Activity.class);
        opens(main, mine.findViewById(R.id.chutingzhenxinxi_ll), MineChuZhen_Activity.class);
        opens(main, mine.findViewById(R.id.shangcheng_ruzhang), MallRuZhangActivity.class);
        opens(main, mine.findViewById(R.id.ducg_ll), Ducg_Web.class);
        opens(main, mine.findViewById(R.id.yaoqingyouli_ll), YaoQing_Activity.class);
        Activity feedback = opens(main, mine.findViewById(R.id.yijianfankui_ll), YiJianFanKui_Activity.class);
        opens(feedback, feedback.findViewById(R.id.title_right_tv), YiJianFanKuiList_Activity.class);
        opens(main, mine.findViewById(R.id.bangzhuzhongxin_ll), BangZhuZhongXin_Activity.class);
        opens(main, mine.findViewById(R.id.guanyuwomen_ll), AboutUs_Activity.class);
        opens(main, mine.findViewById(R.id.shezhi_ll), Setting_Activity.class);
        // the disability certificate: a choice of the two forms
        for (int type = 0; type < 2; type++) {
            mine.findViewById(R.id.canlian_ll).performClick();
            AlertDialog sheet = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            // Position 0 must read "未持证残疾人" and position 1 "持证残疾人".
            assertEquals(type == 0 ? "未持证残疾人" : "持证残疾人", sheet.getListView().getAdapter().getItem(type).toString());
            sheet.getListView().performItemClick(null, type, 0);
            // The chosen position reaches CanLianWebActivity as int extra type: 0 or 1. The
            // default -1 would reveal a missing extra.
            assertEquals(type, opened(main, CanLianWebActivity.class).getIntent().getIntExtra("type", -1));
        }
    }

    @Test
    public void logOutClearsTheStoredDataAndReturnsToLogin() throws Exception {
        login();
        DoctorBaseAppliction.spUtil.putString("NAME", "张明");
        DoctorBaseAppliction.spUtil2.putString("true", "first");
        MainActivity main = main(new Intent());
        tab(main, R.id.rb_mine);
        // The mine tab's profile request must have answered, filling HOSPITALNAME, before log out
        // is tapped.
        idleUntil(() -> DoctorBaseAppliction.spUtil.getString("HOSPITALNAME", "").length() > 0);
        // Log out starts Login_Activity, finishes the main screen, and empties DoctorId and NAME.
        opens(main, mine(main).findViewById(R.id.tuichu_btn), Login_Activity.class);
        assertTrue(main.isFinishing());
        assertEquals("", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        assertEquals("", DoctorBaseAppliction.spUtil.getString("NAME", ""));

        // a later start opens the login screen
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moving the main looper two seconds ahead lets the splash start its next screen. Without
        // a stored DoctorId that screen must be Login_Activity, even with the spUtil2 value
        // written at the start.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(Login_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
