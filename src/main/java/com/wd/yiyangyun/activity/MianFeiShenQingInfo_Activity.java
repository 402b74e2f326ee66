/*
 * Shows a detail screen that has only a title bar. The base class receives this activity and a
 * layout id, initViews shows the back arrow and sets the title text, and initListener makes the
 * back arrow close the screen.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.base.BaseActivity;

public class MianFeiShenQingInfo_Activity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_mianfei_shen_qing_info_;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Both ids are looked up in the layout returned by provideLayoutId, so they must exist
        // there or the setVisibility calls below throw.
        mBack = findViewById(R.id.title_back);
        mName = findViewById(R.id.title_name);

        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("申请详情");
    }

    @Override
    protected void initListener() {
        super.initListener();
        // mBack is assigned only in initViews, so initViews must already have run, or this call
        // throws a NullPointerException.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public Context context() {
        return null;
    }
}
