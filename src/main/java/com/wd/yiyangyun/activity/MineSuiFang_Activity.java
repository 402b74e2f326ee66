/*
 * Menu screen for the doctor's follow-up work: a title bar with a back arrow, plus two rows, one
 * opening MineDiaoChaBiao_Activity and the other FuChaFuZhen_Activity.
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

public class MineSuiFang_Activity extends BaseActivity {

    private RelativeLayout mMinediaochaliangbiao_ll,mFuchafuzhenrenwu_relative;
    private TextView mName;
    private ImageView mBack;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_mine_sui_fang_;
    }

    @Override
    protected void initViews() {
        // super.initViews() runs first, then the title and the two rows are looked up;
        // initListener sets click listeners on both rows, so they must be assigned here.
        super.initViews();
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("我的随访");

        //随访
        mMinediaochaliangbiao_ll=(RelativeLayout) findViewById(R.id.minediaochaliangbiao_ll);
        mFuchafuzhenrenwu_relative=(RelativeLayout) findViewById(R.id.fuchafuzhenrenwu_relative);

    }

    @Override
    protected void initListener() {
        super.initListener();
        // Each row only starts its screen with an empty Intent, and this screen stays beneath it
        // on the back stack.
        mMinediaochaliangbiao_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MineSuiFang_Activity.this,MineDiaoChaBiao_Activity.class);
                startActivity(intent);
            }
        });
        mFuchafuzhenrenwu_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MineSuiFang_Activity.this,FuChaFuZhen_Activity.class);
                startActivity(intent);
            }
        });



    }

    @Override
    public Context context() {
        return null;
    }
}
