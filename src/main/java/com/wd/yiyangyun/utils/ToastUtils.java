/*
 * Shows a short toast; shortToast and showMessage behave the same and need a thread with a Looper,
 * normally the main thread.
 */
package com.wd.yiyangyun.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void shortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
