/*
 * Shows a menu screen with a title bar and two rows. One row opens MineTingZhen_Activity and the
 * other opens MineChuZhen_Activity, each on top of this screen. The back icon finishes it. The
 * title text is set in code, and the right title text gets no click handler here.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.base.BaseActivity;

public class ChuTingZhenXinXi_Activity extends BaseActivity  {


    private ImageView mBack;
    private TextView mName;
    private TextView mTitleright_tv;
    private RelativeLayout mTingzhen;
    private RelativeLayout mChuzhen;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_chu_ting_zhen_xin_xi_;
    }

    @Override
    public Context context() {
        return null;
    }

    /**
     * initListener uses mBack, mTingzhen and mChuzhen, so these lookups must run before it, or the
     * listener calls would dereference null.
     */
    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        mTitleright_tv = (TextView) findViewById(R.id.title_right_tv);

        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mTitleright_tv.setVisibility(View.VISIBLE);
        mName.setText("出停诊信息");
        mTitleright_tv.setText("修改职业地点");
        // Both rows must exist in activity_chu_ting_zhen_xin_xi_ under these ids, or the casts
        // give null and the click setup fails.
        mTingzhen = (RelativeLayout) findViewById(R.id.tingzhen);
        mChuzhen = (RelativeLayout) findViewById(R.id.chuzhen);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTingzhen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither start finishes this screen, so back from the opened screen returns here.
                Intent intent = new Intent(ChuTingZhenXinXi_Activity.this,MineTingZhen_Activity.class);
                startActivity(intent);
            }
        });

        mChuzhen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChuTingZhenXinXi_Activity.this,MineChuZhen_Activity.class);
                startActivity(intent);
            }
        });

    }


}
