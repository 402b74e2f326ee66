/*
 * Drives the treatment-confirmation screen under Robolectric while seeding and reading the
 * server's subsidies table. subsidy() inserts one record and list() finds a tab's RecyclerView
 * among DiagnosisMessage's fragments. Each test logs in, seeds its records, and only then builds
 * the activity, so the tabs' first load sees the rows. Helpers such as login, server, row,
 * textsOf, idleUntil and waitForToast are inherited.
 */
package com.wd.yiyangyun;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.liaoinstan.springview.widget.SpringView;
import com.wd.yiyangyun.activity.DiagnosisMessage;
import com.wd.yiyangyun.activity.QianmingActivity;
import com.wd.yiyangyun.activity.YiYiInfoActivity;
import com.wd.yiyangyun.fragment.DaiquerenFragment;
import com.wd.yiyangyun.fragment.PWeiQueRenFragment;
import com.wd.yiyangyun.fragment.YiquerenFragment;
import com.wd.yiyangyun.fragment.YouYiYiFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** treatment confirmation: records by state, confirming one by signing, an objection's details */
public class DiagnosisTest extends PatientsBase {

    @Test
    public void aCheckedRecordIsConfirmedBySigningAndMovesToTheConfirmedTab() throws Exception {
        login();
        subsidy("王芳", 0, 0, "");
        subsidy("刘洋", 1, 1, "");
        // setup() runs the whole create-to-resume cycle, so each tab has already sent its first
        // request by the next line.
        DiagnosisMessage activity = Robolectric.buildActivity(DiagnosisMessage.class).setup().get();
        RecyclerView pending = list(activity, DaiquerenFragment.class);
        // textsOf joins a row's texts with newlines in view order, so the prefix fixes both the
        // texts and their order.
        assertTrue(textsOf(row(pending, 0)).startsWith("王芳\n患者待确认\n医生：\n张明\n日期：\n2024-03-01\n"));
        assertEquals(1, pending.getAdapter().getItemCount());
        RecyclerView confirmed = list(activity, YiquerenFragment.class);
        row(confirmed, 0);
        assertEquals(1, confirmed.getAdapter().getItemCount());

        // The confirm button sits outside the RecyclerView, two parents up, so it is found through
        // the list's grandparent.
        View yes = ((View) pending.getParent().getParent()).findViewById(R.id.yes_btn1);
        // With nothing checked, the click must only toast and must start no activity.
        yes.performClick();
        assertEquals("请勾选信息", ShadowToast.getTextOfLatestToast());
        row(pending, 0).findViewById(R.id.check_id).performClick();
        yes.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The checked record is the first one inserted, and the server gave it id 1; the signing
        // screen receives that id.
        assertEquals(1, intent.getIntExtra("daiQueRenid", 0));

        QianmingActivity sign = Robolectric.buildActivity(QianmingActivity.class, intent).setup().get();
        // An empty pad is refused before anything is sent.
        sign.findViewById(R.id.queding_btn).performClick();
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());
        View pad = ((ViewGroup) sign.findViewById(R.id.qianming_fl)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // Down, move and up share the same down time, as one gesture needs, and draw a single
        // stroke from (10,10) to (60,40).
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 60, 40, 0));
        sign.findViewById(R.id.queding_btn).performClick();
        waitForToast("确认成功");
        assertTrue(sign.isFinishing());
        // The same record is updated in place rather than a new one added: doctorType becomes 1
        // and photoUrl points under /upload/.
        JsonObject record = server.table("subsidies").get(0).getAsJsonObject();
        assertEquals(1, record.get("doctorType").getAsInt());
        assertTrue(record.get("photoUrl").getAsString().contains("/upload/"));

        // the tabs reload on the "quezhen" event
        idleUntil(() -> pending.getAdapter().getItemCount() == 0 && confirmed.getAdapter().getItemCount() == 2);
    }

    @Test
    public void anObjectionShowsItsDetails() throws Exception {
        login();
        // The extra text is spliced into the record's JSON after isConfirm, so it must begin with
        // a comma; the two photo URLs are checked as two album entries below.
        subsidy("陈静", 1, 2, ", dessents:{patientName:'陈静', message:'治疗时长记录有误，实际为20分钟。', photo:['http://127.0.0.1/a.png','http://127.0.0.1/b.png']}");
        DiagnosisMessage activity = Robolectric.buildActivity(DiagnosisMessage.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.youyiyi_rb)).setChecked(true);
        RecyclerView objections = list(activity, YouYiYiFragment.class);
        idleUntil(objections::isShown);
        View row = row(objections, 0);
        assertTrue(textsOf(row).contains("患者有异议\n"));
        row.findViewById(R.id.chakan_tv).performClick();
        YiYiInfoActivity info = Robolectric.buildActivity(YiYiInfoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Each textsOf result ends in a newline, so the title and content are checked joined.
        assertEquals("患者：陈静\n治疗时长记录有误，实际为20分钟。\n", textsOf(info.findViewById(R.id.title_et)) + textsOf(info.findViewById(R.id.content_ed)));
        assertEquals(2, ((RecyclerView) info.findViewById(R.id.album_list)).getAdapter().getItemCount());
    }

    @Test
    public void eachTabLoadsItsNextPageOnAPullUp() throws Exception {
        // the tabs sent no page number, so a pull up listed the first page again; the patients'
        // tab kept its footer after the last page, which held off any further pull
        login();
        // Eleven records of each kind give every tab a full first page of ten and a second page of
        // one.
        for (int i = 0; i < 11; i++) {
            subsidy("王芳", 1, 0, "");
            subsidy("刘洋", 0, 2, "");
        }
        DiagnosisMessage activity = Robolectric.buildActivity(DiagnosisMessage.class).setup().get();
        // buttons and tabs are parallel: radio button i shows tab i.
        int[] buttons = {R.id.daiqueren_rb, R.id.patient_daiqueren_rb, R.id.yiqueren_rb, R.id.youyiyi_rb};
        List<Class<? extends Fragment>> tabs = Arrays.asList(DaiquerenFragment.class, PWeiQueRenFragment.class, YiquerenFragment.class, YouYiYiFragment.class);
        for (int i = 0; i < buttons.length; i++) {
            ((RadioButton) activity.findViewById(buttons[i])).setChecked(true);
            RecyclerView records = list(activity, tabs.get(i));
            idleUntil(() -> records.getAdapter().getItemCount() == 10);
            // The SpringView is the list's direct parent, and pullUp drags it to ask for the next
            // page.
            SpringView spring = (SpringView) records.getParent();
            ContentTestBase.pullUp(activity, spring);
            idleUntil(() -> records.getAdapter().getItemCount() == 11);
            // past the last page the footer goes again, so the list can still be pulled
            ContentTestBase.pullUp(activity, spring);
            // A third page is empty, so the app toasts and hides the footer, which is the
            // SpringView's last child.
            assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, spring.getChildAt(spring.getChildCount() - 1).getVisibility());
        }
    }

    /** a record of the patient's treatment by the logged-in doctor */
    private static void subsidy(String patient, int doctorType, int isConfirm, String more) {
        // Builds the record as loose JSON text; patient and more go in unescaped, so a quote in
        // either breaks the record. The score, evaluation and treatment time are the same for
        // every record.
        server.insert("subsidies", row("{doctorId:'1', patientName:'" + patient + "', evaluate:'医生很耐心', treatScore:9, treatTime:1709294400000, doctorType:"
                + doctorType + ", isConfirm:" + isConfirm + more + "}"));
    }

    /**
     * Returns the recy_id list of the first attached fragment of the tab's class. If none is
     * attached, it throws AssertionError naming the class, so the test fails at once.
     */
    private static RecyclerView list(DiagnosisMessage activity, Class<? extends Fragment> tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recy_id);
            }
        }
        throw new AssertionError(tab);
    }
}
