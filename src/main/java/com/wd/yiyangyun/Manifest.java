/*
 * Holds the name of the app's custom message permission as a constant.
 */
package com.wd.yiyangyun;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.wd.yiyangyun.permission.JPUSH_MESSAGE";
    }
}
