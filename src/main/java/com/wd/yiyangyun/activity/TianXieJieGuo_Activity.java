/*
 * A result-entry screen with a title bar, a count field and a time label that opens a date-time
 * picker and shows the picked time. initViews finds the views and builds the picker with a range
 * from the moment it runs up to the end of 2099. initListener wires the back arrow and the time
 * label, and uses mBack and mSelect_time, which initViews sets, so initViews has to run first. The
 * entered count and time are kept only in the views.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.utils.HcUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.feezu.liuli.timeselector.TimeSelector;

public class TianXieJieGuo_Activity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;
    private EditText mCount_ed;
    private TextView mSelect_time;
    /**
     * Built once in initViews and reused on every tap of the time label; its handler writes the
     * chosen time into mSelect_time.
     */
    private TimeSelector mTimeSelector;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_tian_xie_jie_guo_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView)findViewById(R.id.title_back);
        mName = (TextView)findViewById(R.id.title_name);

        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("填写结果");

        //填写结果
        mCount_ed = (EditText) findViewById(R.id.count_ed);
        HcUtils.alignRightEdit(mCount_ed);

        //选择时间
        mSelect_time = (TextView) findViewById(R.id.select_time);

        //设定当前时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置日期格式
        // The lower bound is fixed when the views are built, so a screen left open keeps that
        // earlier moment as its earliest choosable time; the pattern matches the upper bound
        // passed below.
        String format = df.format(new Date());

        //设置时间选择器
        mTimeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker returns the time as formatted text, and it is shown exactly as
                // returned, not parsed.
                mSelect_time.setText(time);
            }
        }, format, "2099-12-31 23:59");// 设置初始时间，最大时间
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


        //设置时间
        mSelect_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the single selector created in initViews rather than building a new one
                // per tap.
                mTimeSelector.show();
            }
        });
    }

    @Override
    public Context context() {
        return null;
    }
}
