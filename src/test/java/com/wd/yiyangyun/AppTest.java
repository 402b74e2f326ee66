package com.wd.yiyangyun;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wd.yiyangyun.app.DoctorBaseAppliction;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.concurrent.Callable;

import stubserver.ReplacementServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: the replacement server (started once, back to its seed data before
 * each test) and waiting for the app's network callbacks on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so the first test starts the server and every later test reuses it.
     */
    protected static ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            // Only the port of the "app.server" system property is used; without the property
            // URI.create gets null and the test fails here.
            server = new ReplacementServer(URI.create(System.getProperty("app.server")).getPort()).start();
        }
        // Tests assert table sizes, so rows added by an earlier test must not survive into the
        // next.
        server.reset();
    }

    /** the seeded doctor is logged in */
    protected static void login() {
        // The ids are "1" to match the rows the tests insert for doctor 1.
        DoctorBaseAppliction.spUtil.putString("DoctorId", "1");
        DoctorBaseAppliction.spUtil.putString("MOBILE", "13800000001");
        DoctorBaseAppliction.spUtil.putString("Hospital_Id", "1");
    }

    /** runs the main looper until the condition holds (network callbacks arrive from other threads) */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Callbacks posted to the main looper from network threads run only when it is idled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The condition is checked once more before the deadline. fail throws, which ends the
            // loop, and it names the last toast because the screens report errors as toasts.
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(10);
        }
    }

    /** runs the main looper for a second, so that the requests a screen made on opening have answered */
    protected static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** clicks a row of a RecyclerView once the adapter holds it */
    protected static void clickRow(final RecyclerView recycler, final int position) throws Exception {
        idleUntil(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > position);
        // Robolectric does not lay views out on its own, and without this the holder is null. Only
        // rows within the 1920 px height get a holder, so a later row must be scrolled to first.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** the text of every shown TextView under the view, one line each */
    protected static String textsOf(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(textsOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Only the latest toast is compared, so a matching toast left from earlier also passes.
     * Callers reset ShadowToast where a text repeats.
     */
    protected static void waitForToast(final String text) throws Exception {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
