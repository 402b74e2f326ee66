/*
 * Wraps one SharedPreferences file chosen by name and private to the app. Writes use apply, which
 * updates memory at once and saves to disk in the background.
 */
package com.wd.yiyangyun.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {

    private SharedPreferences sp;

    public SPUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
