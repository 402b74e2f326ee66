/*
 * Shows the splash layout, waits two seconds, then routes the user. On the first launch it goes to
 * the welcome screen. Otherwise it goes to the main screen when a doctor id is cached, or to the
 * login screen when none is. Every branch finishes this activity, so Back never returns to the
 * splash.
 */
package com.wd.yiyangyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.okutils.RecordUtil;
import com.wd.yiyangyun.utils.LogUtil;

public class SplashActivity extends AppCompatActivity {

    /**
     * 程序入口
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The Handler is created on the main thread, so skipLoginOrMain runs on the UI thread
        // after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                skipLoginOrMain();
            }
        }, 2000);
    }

    /**
     * 判断第一次进入，跳转欢迎页
     * 判断是否登录，跳转主页或者登录页
     */
    private void skipLoginOrMain() {
        // The flag stored under key "true" defaults to "true" when absent. The first-launch branch
        // overwrites it with "first", so only the first run reaches the welcome screen.
        String isFirst = DoctorBaseAppliction.spUtil2.getString("true", "true");
        LogUtil.e(isFirst+"11111111111111111111111111111111111111111111111111111111111");
        if (isFirst.equals("true")){
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
            DoctorBaseAppliction.spUtil2.putString("true","first");
            finish();
        }else {
            String id = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
            String idcard = DoctorBaseAppliction.spUtil.getString("IDCARD", "");
            LogUtil.e(id);
            //判断本地缓存中有没有id号，有的话直接进入主页
            if (!id.isEmpty() && !id.equals("")) {
                startActivity(new Intent(this, MainActivity.class));
                RecordUtil.requestRecord(2,"登录","");
                finish();
            } else {//否则进入登陆页面
                startActivity(new Intent(this, Login_Activity.class));
                finish();
            }
        }

    }
}
