/*
 * Debounces clicks across the app with one static timestamp shared by all callers.
 */
package com.wd.yiyangyun.utils;

import android.os.SystemClock;

/**
 * 防止连续点击：距上次点击不足 1 秒时返回 false
 */
public class MineCommentClickListenerUtils {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starting at -1000 lets the very first call pass, since elapsed time is never negative.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    public static boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        boolean allowed = time - lastClickTime >= MIN_CLICK_DELAY_TIME;
        // Updated even on a refused call, so tapping every 0.5 s is refused every time.
        lastClickTime = time;
        return allowed;
    }
}
