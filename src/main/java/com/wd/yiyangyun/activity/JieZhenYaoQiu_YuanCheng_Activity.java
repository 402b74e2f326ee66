/*
 * Shows the remote-consultation requirements screen, which has a fixed title and a back button
 * that closes it.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.base.BaseActivity;

public class JieZhenYaoQiu_YuanCheng_Activity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_jie_zhen_yao_qiu__yuan_cheng_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView)findViewById(R.id.title_back);
        mName = (TextView)findViewById(R.id.title_name);
        // The back button and title are made visible here, and the title text is set in code, not
        // in the layout.
        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("远程接诊要求");
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply finishes the activity, with no result set and no data saved.
                finish();
            }
        });
    }

    @Override
    public Context context() {
        return null;
    }
}
