/*
 * Exercises the referral screens under Robolectric against the test server, using PatientsBase to
 * seed patients and referrals and to lay out list rows. Referrals are inserted into the
 * "referrals" table before a screen is built. The test then drives the UI: picker dialogs on the
 * add screen, a popup filter on the title, and accept and refuse buttons on received rows. Each
 * step is checked both in the server table and in the text the rows show.
 */
package com.wd.yiyangyun;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wd.yiyangyun.activity.AddZhuanZhen_Activity;
import com.wd.yiyangyun.activity.ZhuanZhen_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** referrals: sent ones with their state filter, received ones accepted or refused, a new referral */
public class ReferralTest extends PatientsBase {

    /**
     * 360 dp at xxhdpi (3 px per dp) gives 1080 px, the width that row() lays the list out with.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aNewReferralGoesToTheChosenDoctorAndIsListedAsPending() throws Exception {
        login();
        patient("王芳", "", "");
        ZhuanZhen_Activity referrals = Robolectric.buildActivity(ZhuanZhen_Activity.class).setup().get();
        referrals.findViewById(R.id.add_zhuanzhen).performClick();
        // The add screen is built from the intent the referrals screen started.
        AddZhuanZhen_Activity add = Robolectric.buildActivity(AddZhuanZhen_Activity.class, shadowOf(referrals).getNextStartedActivity()).setup().get();
        pick(add, R.id.select_patient_tv, 0);
        pick(add, R.id.select_hospital_tv, 0);
        // The second doctor in the picker is the one stored as toUserID "2" below.
        pick(add, R.id.select_doctor_tv, 1);
        add.findViewById(R.id.title_right_tv).performClick();
        waitForToast("添加成功!");
        // A successful save closes the add screen.
        assertTrue(add.isFinishing());
        JsonObject sent = server.table("referrals").get(0).getAsJsonObject();
        assertEquals("1", sent.get("fromUserID").getAsString());
        assertEquals("2", sent.get("toUserID").getAsString());

        // A fresh referrals screen loads the new referral from the server.
        RecyclerView out = Robolectric.buildActivity(ZhuanZhen_Activity.class).setup().get().findViewById(R.id.recy_id);
        // the row spans the 1080 px screen
        assertTrue(row(out, 0).getWidth() > 1080 * 3 / 4);
        String texts = textsOf(out);
        // A sent row lists the patient, sex, age, the pending state, and the sending side's
        // hospital, department and doctor.
        assertTrue(texts, texts.startsWith("王芳\n女\n60\n未接诊\n转出医院：医养云示范医院\n转出科室：呼吸内科\n转出医生：李华\n"));
    }

    @Test
    public void sentReferralsAreFilteredByState() throws Exception {
        login();
        int patient = patient("王芳", "", "");
        // One sent referral for each receiptState 0, 1 and 2; only state 2 gets a refuse reason.
        for (String state : new String[]{"0", "1", "2"}) {
            server.insert("referrals", row("{patientID:'" + patient + "', fromUserID:'1', toUserID:'3', toHospitalID:'1', receiptState:" + state
                    + ", createTime:1700000000000, unReceiptTime:'2024-05-01 10:00', refuseReason:'" + (state.equals("2") ? "床位已满" : "") + "'}"));
        }
        ZhuanZhen_Activity referrals = Robolectric.buildActivity(ZhuanZhen_Activity.class).setup().get();
        RecyclerView out = referrals.findViewById(R.id.recy_id);
        // This waits until all three referrals are in the adapter, so the filter starts from the
        // full list.
        row(out, 2);
        // a finger taps the title, which shows the filter's state
        TextView title = referrals.findViewById(R.id.title_name);
        assertEquals("全部", title.getText().toString());
        // The tap lands at the title's centre in window coordinates, for example left 100 and
        // width 200 give x = 200.
        int[] at = new int[2];
        title.getLocationInWindow(at);
        float x = at[0] + title.getWidth() / 2f, y = at[1] + title.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The events go through the decor view, so the title gets them the same way it would get a
        // real tap.
        referrals.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        referrals.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The popup appears asynchronously.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        filter.getContentView().findViewById(R.id.yijujue_tv).performClick();
        // Only the refused referral is left.
        idleUntil(() -> out.getAdapter().getItemCount() == 1);
        String texts = textsOf(row(out, 0));
        assertTrue(texts, texts.contains("已拒绝\n") && texts.contains("拒绝时间：2024-05-01 10:00\n床位已满\n"));
        // The title shows the chosen filter.
        assertEquals("已拒绝", title.getText().toString());

        // the pending one, drawn in the refused one's row, shows no time
        title.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.daijieshou_tv).performClick();
        idleUntil(() -> textsOf(row(out, 0)).contains("未接诊\n"));
        // The whole list's text is searched, so any time label left on a row fails this check.
        assertTrue(textsOf(out), !textsOf(out).contains("时间："));
    }

    @Test
    public void aReceivedReferralIsAcceptedAndAnotherRefusedWithAReason() throws Exception {
        login();
        int patient = patient("王芳", "", "");
        // Two pending referrals are sent to the logged-in doctor, so they appear under the
        // received tab.
        for (int i = 0; i < 2; i++) {
            server.insert("referrals", row("{patientID:'" + patient + "', fromUserID:'2', toUserID:'1', toHospitalID:'1', receiptState:0, createTime:1700000000000, refuseReason:''}"));
        }
        ZhuanZhen_Activity referrals = Robolectric.buildActivity(ZhuanZhen_Activity.class).setup().get();
        TabLayout tabs = referrals.findViewById(R.id.tab_id);
        tabs.getTabAt(1).select();
        // The received list belongs to the second fragment in the manager's list, which is shown
        // by the second tab.
        RecyclerView in = (RecyclerView) referrals.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recy_id);
        // A pending received row offers refuse and accept.
        assertTrue(textsOf(row(in, 1)).contains("转出医生：李华\n待接收\n拒绝\n接收\n"));

        row(in, 1).findViewById(R.id.jieshou_btn).performClick();
        waitForToast("已接收转诊");
        // Accepting the second row changed the first stored referral, so the list shows the later
        // insert first.
        assertEquals(1, server.table("referrals").get(0).getAsJsonObject().get("receiptState").getAsInt());

        // The list reloads after accepting; this waits until row 0 holds the still-pending
        // referral.
        idleUntil(() -> textsOf(row(in, 0)).contains("待接收"));
        row(in, 0).findViewById(R.id.jujue_btn).performClick();
        // Refusing opens a popup with a reason field.
        View reason = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        reason.findViewById(R.id.queren_btn).performClick();
        // Confirming with an empty reason is refused with a toast.
        assertEquals("请输入拒绝原因", ShadowToast.getTextOfLatestToast());
        ((EditText) reason.findViewById(R.id.jujue_ed)).setText("专科床位已满");
        reason.findViewById(R.id.queren_btn).performClick();
        waitForToast("已拒绝转诊");
        JsonObject refused = server.table("referrals").get(1).getAsJsonObject();
        assertEquals(2, refused.get("receiptState").getAsInt());
        assertEquals("专科床位已满", refused.get("refuseReason").getAsString());
        // The refused row then shows its reason.
        idleUntil(() -> textsOf(in).contains("已拒绝：专科床位已满"));
    }

    /** opens the picker (once its list has come) and takes the item */
    private static void pick(AddZhuanZhen_Activity add, int view, int item) throws Exception {
        // True only when a dialog exists and is showing.
        Callable<Boolean> shown = () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing();
        };
        // Clears earlier pickers' dialogs so an old one cannot satisfy the check.
        ShadowAlertDialog.reset();
        idleUntil(() -> {
            // The picker's list arrives asynchronously, so the click is repeated on each check
            // until a dialog shows.
            add.findViewById(view).performClick();
            return shown.call();
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }
}
