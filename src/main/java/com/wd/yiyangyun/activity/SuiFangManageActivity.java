/*
 * Follow-up management screen whose content is a single DaiSuiFangJiLuFragment placed in the
 * suifang_manage_fl container; the activity itself only sets the title and makes the back arrow
 * close the screen.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.fragment.DaiSuiFangJiLuFragment;

//随访管理：待随访的患者，点击查看患者的随访记录
public class SuiFangManageActivity extends BaseActivity {

    protected TextView mName;
    private ImageView mBack;

    @Override
    public Context context() {
        return null;
    }

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_sui_fang_manage;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = findViewById(R.id.title_back);
        mName = findViewById(R.id.title_name);
        mBack.setVisibility(View.VISIBLE);
        mName.setText("随访管理");
        // replace swaps out whatever the container already holds, so running this again puts in a
        // fresh fragment instead of stacking a second one.
        getSupportFragmentManager().beginTransaction().replace(R.id.suifang_manage_fl, new DaiSuiFangJiLuFragment()).commit();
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
    }
}
