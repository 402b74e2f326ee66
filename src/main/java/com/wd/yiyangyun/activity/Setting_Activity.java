/*
 * Settings screen that shows a back arrow and the title in the title bar and sends each of its
 * three text rows to its own screen: change phone number, privacy policy, or cancel account. Views
 * are looked up in initViews and listeners are attached in initListener, so initViews must run
 * first or the listeners would be set on null fields.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.base.BaseActivity;

/**
 * 设置：更改手机号、隐私保护政策、注销账号
 */
public class Setting_Activity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;
    private TextView mUpdate_mobile_tv;
    private TextView mYinsi_tv;
    private TextView mZhuxiao_tv;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_setting_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        // The back arrow and title are made visible before the title text is set; the arrow only
        // closes this screen.
        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("设置");
        mUpdate_mobile_tv = (TextView) findViewById(R.id.update_mobile_tv);
        mYinsi_tv = (TextView) findViewById(R.id.yinsi_tv);
        mZhuxiao_tv = (TextView) findViewById(R.id.zhuxiao_tv);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back just finishes this activity with no result set, returning to whichever
                // screen started it.
                finish();
            }
        });
        //更改手机号
        mUpdate_mobile_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row starts its target screen with a plain intent carrying no extras, and
                // this screen stays on the back stack beneath it.
                startActivity(new Intent(Setting_Activity.this, UpdateMobile_Activity.class));
            }
        });
        //隐私保护政策
        mYinsi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Setting_Activity.this, YinSiZhengCe_Activity.class));
            }
        });
        //注销账号
        mZhuxiao_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Setting_Activity.this, ZhuXiaoAdmin_Activity.class));
            }
        });
    }

    @Override
    public Context context() {
        return null;
    }
}
