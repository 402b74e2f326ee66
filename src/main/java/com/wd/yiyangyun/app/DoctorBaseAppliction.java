/*
 * Creates three preference stores when the process starts and keeps them in static fields for use
 * across the app.
 */
package com.wd.yiyangyun.app;

import android.app.Application;

import com.wd.yiyangyun.utils.SPUtil;

public class DoctorBaseAppliction extends Application {

    //极光IM的AppKey：医生端、患者端
    public static final String JMAppKey_DOCTOR = "YOUR_JM_APPKEY_DOCTOR";
    public static final String JMAppKey_PATIENT = "YOUR_JM_APPKEY_PATIENT";

    /*登录信息*/
    public static SPUtil spUtil;
    /*是否第一次启动（闪屏）*/
    public static SPUtil spUtil2;
    /*是否第一次进入首页*/
    public static SPUtil spUtil3;

    @Override
    public void onCreate() {
        super.onCreate();
        // These statics stay null until this onCreate runs, so code that runs earlier cannot use
        // them.
        spUtil = new SPUtil(this, "doctor_info");
        spUtil2 = new SPUtil(this, "doctor_first");
        spUtil3 = new SPUtil(this, "doctor_first_main");
    }
}
