/*
 * Checks the daily check-in screen against the test server. Each test first puts rows into the
 * server's "signRecords" table (or leaves it empty), builds the activity, and idles until the
 * streak label shows the loaded count. Only then does it assert on the button label, the toasts
 * and the "haikangBills" table. The order matters because the screen fills its labels
 * asynchronously.
 */
package com.wd.yiyangyun;

import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wd.yiyangyun.activity.Check_Activity;
import com.wd.yiyangyun.app.DoctorBaseAppliction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** daily check-in: streak, today's record, signing in credits coins once a day */
public class CheckTest extends AppTest {

    /**
     * Reads the current text of the view with this id; a view that is not a TextView fails the
     * cast.
     */
    private static String text(Check_Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Adds one check-in row for user "1" of user type "1" at the given epoch-millisecond time, as
     * System.currentTimeMillis() returns it.
     */
    private static void signRecord(long createTime) {
        JsonObject record = new JsonObject();
        record.addProperty("userID", "1");
        record.addProperty("userType", "1");
        record.addProperty("createTime", createTime);
        server.insert("signRecords", record);
    }

    @Test
    public void signingInCreditsCoinsOnceADay() throws Exception {
        login();
        // Stored before the activity is built; the bill checked below must carry doctorId "1".
        DoctorBaseAppliction.spUtil.putString("haikangid", "1");
        Check_Activity check = Robolectric.buildActivity(Check_Activity.class).setup().get();
        // A zero-day streak confirms the load has been applied, so the button text checked next is
        // the loaded one.
        idleUntil(() -> text(check, R.id.continuous_tv).equals("已签到0天"));
        assertEquals("立即签到", text(check, R.id.liji_qiandao));

        check.findViewById(R.id.liji_qiandao).performClick();
        idleUntil(() -> text(check, R.id.liji_qiandao).equals("今日已签到"));
        assertTrue(ShadowToast.showedToast("签到成功"));
        assertEquals("已签到1天", text(check, R.id.continuous_tv));
        assertEquals("已签到", text(check, R.id.check_tv));
        JsonArray bills = server.table("haikangBills");
        // The last row of the table is the newest bill, which must credit 10.
        JsonObject bill = bills.get(bills.size() - 1).getAsJsonObject();
        assertEquals("1", bill.get("doctorId").getAsString());
        assertEquals("10", bill.get("haikangNum").getAsString());

        // A second tap on the same day must only warn: the toast is read straight after the click
        // without idling, and "signRecords" still holds a single row.
        check.findViewById(R.id.liji_qiandao).performClick();
        assertEquals("今日已签到，明天再来吧！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.table("signRecords").size());
    }

    @Test
    public void anOlderRecordAfterTodaysDoesNotHideTheCheckIn() throws Exception {
        login();
        // One day in milliseconds: 24 * 3600 = 86400, times 1000L gives 86,400,000 as a long.
        long day = 24 * 3600 * 1000L;
        // Three records on consecutive days ending now, inserted oldest first; the screen must
        // count all three and still see that today is done.
        signRecord(System.currentTimeMillis() - 2 * day);
        signRecord(System.currentTimeMillis() - day);
        signRecord(System.currentTimeMillis());
        Check_Activity check = Robolectric.buildActivity(Check_Activity.class).setup().get();
        idleUntil(() -> text(check, R.id.continuous_tv).equals("已签到3天"));
        idleUntil(() -> text(check, R.id.liji_qiandao).equals("今日已签到"));
        assertEquals("已签到", text(check, R.id.check_tv));
    }
}
