package com.wd.yiyangyun;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): starts the replacement server, opens the
 * app's first screen under Robolectric, prints what it shows and saves target/screenshots/start.png.
 * SplashActivity, the launcher, does not compile yet; until it does this opens the help centre.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Class<? extends Activity> first = com.wd.yiyangyun.activity.BangZhuZhongXin_Activity.class;
        System.out.println("SplashActivity is not in the build yet: opening " + first.getSimpleName());
        Activity activity = Robolectric.buildActivity(first).setup().get();
        // let the first requests answer
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            idleUntil(() -> true);
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("=== " + activity.getClass().getSimpleName() + " shows:\n" + textsOf(root));
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/start.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
