/*
 * Switches MainActivity's five bottom tabs and checks which fragment in main_fragid is visible and
 * which toolbar title shows. It then covers the start-up work: the unread-count badge and the
 * JMessage login, whose account name is read from shared preferences under "JIGUANG" or fetched
 * and stored there. It also covers the news-type picker. Finally, starting from SplashActivity, it
 * checks the screens opened by items on the patients, mall and news tabs. Tabs are switched with
 * tab, which runs pending fragment transactions so hidden states are final when read.
 */
package com.wd.yiyangyun;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.wd.yiyangyun.activity.AddNewsActivity;
import com.wd.yiyangyun.activity.AddPatientActivity;
import com.wd.yiyangyun.activity.BannerClickActivity;
import com.wd.yiyangyun.activity.ExpressInfoActivity;
import com.wd.yiyangyun.activity.FenZuPatient_Activity;
import com.wd.yiyangyun.activity.GoodsInfoActivity;
import com.wd.yiyangyun.activity.GroupActivity;
import com.wd.yiyangyun.activity.MainActivity;
import com.wd.yiyangyun.activity.SignList_Activity;
import com.wd.yiyangyun.activity.SplashActivity;
import com.wd.yiyangyun.activity.SuiManagerActivity;
import com.wd.yiyangyun.adapter.NewsTabAdapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.fragment.HomeFragment;
import com.wd.yiyangyun.fragment.InformationFragment3;
import com.wd.yiyangyun.fragment.MallFragment2;
import com.wd.yiyangyun.fragment.MineFragment;
import com.wd.yiyangyun.fragment.PatientFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** the main screen: its five tabs, what it asks at start-up, the news-type picker; every tab's screens open */
public class MainScreenTest extends MainTestBase {

    /** the tab fragment shown; the others hidden */
    static Fragment shown(MainActivity main) {
        // shown starts as null, so a result of null means every fragment in the container is
        // hidden.
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments in the tab container count; other fragments in the manager are
            // ignored.
            if (f.getId() == R.id.main_fragid && !f.isHidden()) {
                // A second non-hidden fragment fails here, so the helper also checks that exactly
                // one tab is shown at a time.
                assertEquals(null, shown);
                shown = f;
            }
        }
        return shown;
    }

    private static String title(MainActivity main) {
        // Any state of toolbar_ll other than VISIBLE, either GONE or INVISIBLE, yields "". The
        // home and mine tabs are checked that way.
        return main.findViewById(R.id.toolbar_ll).getVisibility() == View.VISIBLE ? ((TextView) main.findViewById(R.id.title_name)).getText().toString() : "";
    }

    @Test
    public void theFiveTabsSwitch() throws Exception {
        login();
        MainActivity main = main(new Intent());
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals("", title(main));

        tab(main, R.id.rb_doctor);
        assertTrue(shown(main) instanceof PatientFragment);
        assertEquals("患者", title(main));
        // The right-hand text in the patients tab's toolbar starts SuiManagerActivity. Only the
        // intent is checked; the activity is not built.
        main.findViewById(R.id.title_right_tv).performClick();
        assertEquals(SuiManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        tab(main, R.id.rb_shangcheng);
        assertTrue(shown(main) instanceof MallFragment2);
        assertEquals("可穿戴商城", title(main));
        tab(main, R.id.rb_information);
        assertTrue(shown(main) instanceof InformationFragment3);
        assertEquals("资讯", title(main));
        // The add image appears on the information tab. The picker test below clicks it.
        assertEquals(View.VISIBLE, main.findViewById(R.id.image_add_right).getVisibility());
        tab(main, R.id.rb_mine);
        assertTrue(shown(main) instanceof MineFragment);
        assertEquals("", title(main));
        tab(main, R.id.rb_homepage);
        assertTrue(shown(main) instanceof HomeFragment);

        // asked to, it opens on "mine"
        MainActivity mine = main(new Intent().putExtra("isHomeShow", true));
        assertTrue(shown(mine) instanceof MineFragment);
        assertTrue(mine.<RadioButton>findViewById(R.id.rb_mine).isChecked());
    }

    @Test
    public void startUpAsksTheUnreadCountAndRegistersWithJMessageWhenNeeded() throws Exception {
        login();
        // no JMessage account stored: the server gives the doctor's, which is stored and logged in to
        MainActivity main = main(new Intent());
        // The login completes asynchronously, so a non-null getMyInfo is the signal to wait for.
        idleUntil(() -> JMessageClient.getMyInfo() != null);
        // The account the server returned is both stored under JIGUANG and used for the login.
        assertEquals("doctor_1", DoctorBaseAppliction.spUtil.getString("JIGUANG", ""));
        assertEquals("doctor_1", JMessageClient.getMyInfo().getUserName());
        // the unread count came: the badge shows on the home tab
        assertEquals(View.VISIBLE, main.findViewById(R.id.xiaoxi_count_tv).getVisibility());

        // an account stored: logged in to directly
        JMessageClient.logout();
        // This stored name differs from the server's "doctor_1", so a login as "doctor_1_old"
        // proves the stored value is used without asking the server.
        DoctorBaseAppliction.spUtil.putString("JIGUANG", "doctor_1_old");
        main(new Intent());
        idleUntil(() -> JMessageClient.getMyInfo() != null);
        assertEquals("doctor_1_old", JMessageClient.getMyInfo().getUserName());

        // a doctor the server doesn't know gets no account
        JMessageClient.logout();
        // clear also removes JIGUANG, leaving only DoctorId 99, which the server has no doctor
        // for. No idling follows main(), so the empty name and null user are read once main's own
        // layout and settle have run.
        DoctorBaseAppliction.spUtil.clear();
        DoctorBaseAppliction.spUtil.putString("DoctorId", "99");
        main = main(new Intent());
        assertEquals("", DoctorBaseAppliction.spUtil.getString("JIGUANG", ""));
        assertEquals(null, JMessageClient.getMyInfo());
    }

    @Test
    public void theNewsTypePickerOpensPublishingWithTheChosenType() throws Exception {
        login();
        MainActivity main = main(new Intent());
        tab(main, R.id.rb_information);
        main.findViewById(R.id.image_add_right).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The picker lists three types. Choosing position 1 must start AddNewsActivity with the
        // string extra newsType "2".
        assertEquals(3, picker.getListView().getCount());
        assertEquals("慢病管理", picker.getListView().getAdapter().getItem(1).toString());
        picker.getListView().performItemClick(null, 1, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AddNewsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("newsType"));
        // Building AddNewsActivity from the captured intent checks that it starts with these
        // extras and has its title view.
        assertNotNull(Robolectric.buildActivity(AddNewsActivity.class, open).setup().get().findViewById(R.id.title_name));
    }

    @Test
    public void fromTheStartEveryTabOpensTheScreensOfItsJobs() throws Exception {
        login();
        // The same key and value are written before the splash start in MineTest's log-out test.
        DoctorBaseAppliction.spUtil2.putString("true", "first");
        // This group is the only one for doctor 1, so the patients tab's list must end with
        // exactly one row.
        server.insert("groups", new JsonParser().parse("{doctorId:'1', groupName:'高血压', createTime:1700000000000}").getAsJsonObject());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moving the main looper's clock two seconds ahead runs work the splash posted with a
        // delay in that range, including starting the next activity.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The intent the splash started is reused to build MainActivity, so the extras the splash
        // passes reach it.
        MainActivity main = main(shadowOf(splash).getNextStartedActivity());

        // home and mine: see HomeTest and MineTest; patients
        tab(main, R.id.rb_doctor);
        // Indexes 1, 2 and 3 here, and 4 in MineTest, assume the manager lists the tab fragments
        // in the order home, patients, mall, news, mine.
        View patients = main.getSupportFragmentManager().getFragments().get(1).getView();
        opens(main, patients.findViewById(R.id.add_patient_tv), AddPatientActivity.class);
        opens(main, patients.findViewById(R.id.fenzuguanli_relative), GroupActivity.class);
        // The signing list opens with int extra type 9, as PatientTest also asserts.
        assertEquals(9, opens(main, patients.findViewById(R.id.qianyueliebie_relative), SignList_Activity.class).getIntent().getIntExtra("type", 0));
        RecyclerView groups = patients.findViewById(R.id.recy_id);
        // The list fills asynchronously. layout then lays the rows out, because
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out.
        idleUntil(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 1);
        layout(main);
        opens(main, groups.findViewHolderForAdapterPosition(0).itemView, FenZuPatient_Activity.class);
        opens(main, main.findViewById(R.id.title_right_tv), SuiManagerActivity.class);

        // the mall
        tab(main, R.id.rb_shangcheng);
        layout(main);
        View mall = main.getSupportFragmentManager().getFragments().get(2).getView();
        View banner = mall.findViewById(R.id.home_bannerid);
        // The banner is clicked only once its text starts with "1/", meaning its first page is
        // showing.
        idleUntil(() -> textsOf(banner).startsWith("1/"));
        opens(main, banner, BannerClickActivity.class);
        ViewPager pager = mall.findViewById(R.id.view_page);
        // The goods list lives in the view of the first page fragment of the mall's ViewPager,
        // reached through the NewsTabAdapter.
        RecyclerView goods = ((NewsTabAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.jiankang_list);
        idleUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        layout(main);
        opens(main, goods.findViewHolderForAdapterPosition(0).itemView, GoodsInfoActivity.class);

        // the news (the picker to publishing: see above)
        tab(main, R.id.rb_information);
        layout(main);
        ListView news = main.getSupportFragmentManager().getFragments().get(3).getView().findViewById(R.id.jiankang_list);
        // The first news row must open ExpressInfoActivity.
        opens(main, row(main, news, 0), ExpressInfoActivity.class);
    }
}
