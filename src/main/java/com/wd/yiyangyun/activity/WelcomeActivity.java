/*
 * Welcome screen with a single enter button that opens the login screen and finishes itself.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.base.BaseActivity;

/**
 * 第一次启动的欢迎页，进入登录页
 */
public class WelcomeActivity extends BaseActivity {

    private Button mJinru_btn;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mJinru_btn = (Button) findViewById(R.id.jinru_btn);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mJinru_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WelcomeActivity.this, Login_Activity.class));
                // Finishing right after starting login removes this screen from the back stack, so
                // back from login does not return here.
                finish();
            }
        });
    }

    @Override
    public Context context() {
        return null;
    }
}
