package com.wd.yiyangyun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.wd.yiyangyun.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): starts the replacement server and the
 * app's launcher, SplashActivity, under Robolectric; follows it to the welcome and login screens,
 * logs in with the seed account and shows the main screen. Each screen's texts are printed and a
 * screenshot of each is saved under target/screenshots/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // the 1080 x 1920 screen that the screenshots draw
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity splash = show(Robolectric.buildActivity(SplashActivity.class).setup().get(), "1-splash");
        // Two seconds of looper time lets the splash's delayed start of the next screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity welcome = show(next(splash), "2-welcome");
        welcome.findViewById(R.id.jinru_btn).performClick();
        Activity login = show(next(welcome), "3-login");
        ((EditText) login.findViewById(R.id.mobile_ed)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_ed)).setText("123456");
        System.out.println("logging in as 13800000001 / 123456");
        login.findViewById(R.id.login_btn).performClick();
        show(next(login), "4-main");
    }

    /** the next screen that the activity opened (the permission requests it made are passed over) */
    private static Activity next(Activity from) throws Exception {
        // A one-element array lets the lambda hand back the intent it found; intents without a
        // component are passed over.
        Intent[] intent = new Intent[1];
        idleUntil(() -> {
            intent[0] = shadowOf(from).getNextStartedActivity();
            return intent[0] != null && intent[0].getComponent() != null;
        });
        // The screen is built from that intent so its extras reach it.
        return Robolectric.buildActivity(loadClass(intent[0]), intent[0]).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** lets the screen's first requests answer, prints its texts and saves its screenshot */
    private static Activity show(Activity activity, String name) throws Exception {
        // Drains the main looper every 50 ms for 1.5 s of real time, so answers from background
        // requests can post back before the screen is drawn.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            idleUntil(() -> true);
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        // Measured and laid out at exactly 1080 x 1920 px so the whole view fills the bitmap drawn
        // below.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("=== " + activity.getClass().getSimpleName() + " shows:\n" + textsOf(root));
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots on the first run; an existing folder is left as it is.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
        return activity;
    }
}
