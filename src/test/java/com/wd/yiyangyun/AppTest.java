package com.wd.yiyangyun;

import android.os.Looper;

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

    protected static ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new ReplacementServer(URI.create(System.getProperty("app.server")).getPort()).start();
        }
        server.reset();
    }

    /** the seeded doctor is logged in */
    protected static void login() {
        DoctorBaseAppliction.spUtil.putString("DoctorId", "1");
        DoctorBaseAppliction.spUtil.putString("MOBILE", "13800000001");
    }

    /** runs the main looper until the condition holds (network callbacks arrive from other threads) */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(10);
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
