package com.wd.yiyangyun;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.wd.yiyangyun.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the main screen's tests: MainActivity opened, its tabs, the screens a tap opens; no
 * request of the screens may fail on the way (a failed request or a throwing callback ends in RxJava's onError).
 */
abstract class MainTestBase extends ContentTestBase {

    private final List<Throwable> failures = Collections.synchronizedList(new ArrayList<Throwable>());

    @Before
    public void recordFailedRequests() {
        RxJavaPlugins.getInstance().reset();
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable e) {
                failures.add(e);
            }
        });
    }

    @After
    public void noRequestFailed() {
        RxJavaPlugins.getInstance().reset();
        assertEquals("failed requests or callbacks", "[]", failures.toString());
    }

    static MainActivity main(Intent intent) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        layout(main);
        settle();
        return main;
    }

    static void tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
    }

    /** taps the view; the screen it starts is the one expected and opens (its requests answered) */
    static Activity opens(Activity from, View view, Class<? extends Activity> screen) throws Exception {
        view.performClick();
        return opened(from, screen);
    }

    /** the screen started last is the one expected and opens */
    static Activity opened(Activity from, Class<? extends Activity> screen) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        assertNotNull(opened.getWindow().getDecorView().findViewById(android.R.id.content));
        return opened;
    }
}
