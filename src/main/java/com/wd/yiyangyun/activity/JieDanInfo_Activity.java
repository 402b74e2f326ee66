/*
 * Shows the order-details screen with the shared title bar set to a fixed title, and the back
 * button closes it.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.base.BaseActivity;

public class JieDanInfo_Activity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_jie_dan_info_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView)findViewById(R.id.title_back);
        mName = (TextView)findViewById(R.id.title_name);
        // Only the back button and title are made visible; the other title bar widgets stay as the
        // layout defines them.
        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("接单详情");
    }

    @Override
    public Context context() {
        return null;
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button only finishes this activity and returns no result.
                finish();
            }
        });
    }
}
