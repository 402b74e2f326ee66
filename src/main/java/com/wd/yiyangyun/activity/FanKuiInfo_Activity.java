/*
 * Shows the details of one submitted feedback item, built entirely from Intent extras in
 * initViews: an integer problem code, an integer status, a description text and a string list of
 * image addresses. The codes are turned into fixed labels, and the status also picks a text
 * colour. The list size decides how many of the six image slots and two containers are shown, and
 * Glide then loads each address into its slot. The back arrow set up in initListener only finishes
 * the activity, and nothing is fetched from the network here.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.ArrayList;

public class FanKuiInfo_Activity extends BaseActivity {


    private ImageView mBack;
    private TextView mName;
    private TextView mWenti_tv;
    private TextView mWentimiaoshu_tv;
    private TextView mChulijieguo_tv;
    private RelativeLayout mPhoto_1;
    private RelativeLayout mPhoto_2;
    private ImageView mImg_1;
    private ImageView mImg_2;
    private ImageView mImg_3;
    private ImageView mImg_4;
    private ImageView mImg_5;
    private ImageView mImg_6;
    /**
     * Starts as an empty list, but initViews replaces it with the list from the "bean" extra, so
     * its size after that step decides which image views appear.
     */
    private ArrayList<String> mBeans = new ArrayList<>();
    /**
     * 问题简介：0、闪退；1、卡顿；2、黑屏、白屏；3、死机；4、界面显示异常；5、其他
     * int zhuangtai          int    0:未处理       1 :已经处理
     */

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected void initViews() {
        super.initViews();

        mBack = findViewById(R.id.title_back);
        mName = findViewById(R.id.title_name);
        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("反馈详情");

        mWenti_tv = findViewById(R.id.wenti_tv);
        mWentimiaoshu_tv = findViewById(R.id.wentimiaoshu_tv);
        mChulijieguo_tv = findViewById(R.id.chulijieguo_tv);
        mPhoto_1 = findViewById(R.id.photo_1);
        mPhoto_2 = findViewById(R.id.photo_2);
        mImg_1 = findViewById(R.id.img_1);
        mImg_2 = findViewById(R.id.img_2);
        mImg_3 = findViewById(R.id.img_3);
        mImg_4 = findViewById(R.id.img_4);
        mImg_5 = findViewById(R.id.img_5);
        mImg_6 = findViewById(R.id.img_6);

        // Both codes default to 0 when the extra is absent, so a missing status reads as
        // unprocessed and a missing problem code gets the first label.
        int problem = getIntent().getIntExtra("wenti", 0);
        int zhuangtai = getIntent().getIntExtra("zhuangtai", 0);
        String wentimiaoshu = getIntent().getStringExtra("wentimiaoshu");

        // Only statuses 0 and 1 set a text and a colour; any other value leaves the result view as
        // the layout defines it.
        if (zhuangtai == 0) {
            mChulijieguo_tv.setTextColor(getResources().getColor(R.color.weiwancheng));
            mChulijieguo_tv.setText("未处理");
        } else if (zhuangtai == 1) {
            mChulijieguo_tv.setTextColor(getResources().getColor(R.color.checkdaycount));
            mChulijieguo_tv.setText("已处理");
        }

        mWentimiaoshu_tv.setText(wentimiaoshu);

        // Codes 0 to 5 map one to one onto labels, in the order listed in the comment above the
        // fields; a code outside that range leaves the problem view unchanged.
        if (problem == 0) {
            mWenti_tv.setText("闪退");
        } else if (problem == 1) {
            mWenti_tv.setText("卡顿");
        } else if (problem == 2) {
            mWenti_tv.setText("黑屏白屏");
        } else if (problem == 3) {
            mWenti_tv.setText("死机");
        } else if (problem == 4) {
            mWenti_tv.setText("界面显示异常");
        } else if (problem == 5) {
            mWenti_tv.setText("其他");
        }
        // The four log calls read indexes 0 to 3, so a list with fewer than four addresses throws
        // here. The catch swallows that after mBeans has already been assigned, so the visibility
        // logic below still sees the received list.
        try {
            mBeans = getIntent().getStringArrayListExtra("bean");
            LogUtil.e(mBeans.get(0));
            LogUtil.e(mBeans.get(1));
            LogUtil.e(mBeans.get(2));
            LogUtil.e(mBeans.get(3));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each branch sets every container and slot explicitly, so the first N slots are shown and
        // the result does not depend on earlier state. For example, with 5 addresses both
        // containers and slots 1 to 5 are visible, slot 6 is gone, and indexes 0 to 4 are loaded.
        // A size above six matches no branch, so no image is loaded and visibility stays as the
        // layout sets it.
        if (mBeans.size() == 0) {
            mPhoto_1.setVisibility(View.GONE);
            mPhoto_2.setVisibility(View.GONE);

            mImg_1.setVisibility(View.GONE);

            mImg_2.setVisibility(View.GONE);

            mImg_3.setVisibility(View.GONE);

            mImg_4.setVisibility(View.GONE);

            mImg_5.setVisibility(View.GONE);

            mImg_6.setVisibility(View.GONE);


        } else if (mBeans.size() == 1) {

            // With one to three images only the first container is visible; the second container
            // is made visible only from four images on.
            mPhoto_1.setVisibility(View.VISIBLE);
            mPhoto_2.setVisibility(View.GONE);

            mImg_1.setVisibility(View.VISIBLE);

            mImg_2.setVisibility(View.GONE);

            mImg_3.setVisibility(View.GONE);

            mImg_4.setVisibility(View.GONE);

            mImg_5.setVisibility(View.GONE);

            mImg_6.setVisibility(View.GONE);

            // Glide.with(this) ties the load to this activity's lifecycle; in every branch the
            // address at index i goes into slot i+1.
            Glide.with(this).load(mBeans.get(0)).into(mImg_1);


        } else if (mBeans.size() == 2) {

            mPhoto_1.setVisibility(View.VISIBLE);
            mPhoto_2.setVisibility(View.GONE);

            mImg_1.setVisibility(View.VISIBLE);

            mImg_2.setVisibility(View.VISIBLE);

            mImg_3.setVisibility(View.GONE);

            mImg_4.setVisibility(View.GONE);

            mImg_5.setVisibility(View.GONE);

            mImg_6.setVisibility(View.GONE);

            Glide.with(this).load(mBeans.get(0)).into(mImg_1);
            Glide.with(this).load(mBeans.get(1)).into(mImg_2);


        } else if (mBeans.size() == 3) {
            mPhoto_1.setVisibility(View.VISIBLE);
            mPhoto_2.setVisibility(View.GONE);

            mImg_1.setVisibility(View.VISIBLE);

            mImg_2.setVisibility(View.VISIBLE);

            mImg_3.setVisibility(View.VISIBLE);

            mImg_4.setVisibility(View.GONE);

            mImg_5.setVisibility(View.GONE);

            mImg_6.setVisibility(View.GONE);

            Glide.with(this).load(mBeans.get(0)).into(mImg_1);
            Glide.with(this).load(mBeans.get(1)).into(mImg_2);
            Glide.with(this).load(mBeans.get(2)).into(mImg_3);


        } else if (mBeans.size() == 4) {
            mPhoto_1.setVisibility(View.VISIBLE);
            mPhoto_2.setVisibility(View.VISIBLE);


            mImg_1.setVisibility(View.VISIBLE);

            mImg_2.setVisibility(View.VISIBLE);

            mImg_3.setVisibility(View.VISIBLE);

            mImg_4.setVisibility(View.VISIBLE);

            mImg_5.setVisibility(View.GONE);

            mImg_6.setVisibility(View.GONE);

            Glide.with(this).load(mBeans.get(0)).into(mImg_1);
            Glide.with(this).load(mBeans.get(1)).into(mImg_2);
            Glide.with(this).load(mBeans.get(2)).into(mImg_3);
            Glide.with(this).load(mBeans.get(3)).into(mImg_4);

        } else if (mBeans.size() == 5) {
            mPhoto_1.setVisibility(View.VISIBLE);
            mPhoto_2.setVisibility(View.VISIBLE);


            mImg_1.setVisibility(View.VISIBLE);

            mImg_2.setVisibility(View.VISIBLE);

            mImg_3.setVisibility(View.VISIBLE);

            mImg_4.setVisibility(View.VISIBLE);

            mImg_5.setVisibility(View.VISIBLE);

            mImg_6.setVisibility(View.GONE);

            Glide.with(this).load(mBeans.get(0)).into(mImg_1);
            Glide.with(this).load(mBeans.get(1)).into(mImg_2);
            Glide.with(this).load(mBeans.get(2)).into(mImg_3);
            Glide.with(this).load(mBeans.get(3)).into(mImg_4);
            Glide.with(this).load(mBeans.get(4)).into(mImg_5);

        } else if (mBeans.size() == 6) {
            mPhoto_1.setVisibility(View.VISIBLE);
            mPhoto_2.setVisibility(View.VISIBLE);


            mImg_1.setVisibility(View.VISIBLE);

            mImg_2.setVisibility(View.VISIBLE);

            mImg_3.setVisibility(View.VISIBLE);

            mImg_4.setVisibility(View.VISIBLE);

            mImg_5.setVisibility(View.VISIBLE);

            mImg_6.setVisibility(View.VISIBLE);


            Glide.with(this).load(mBeans.get(0)).into(mImg_1);
            Glide.with(this).load(mBeans.get(1)).into(mImg_2);
            Glide.with(this).load(mBeans.get(2)).into(mImg_3);
            Glide.with(this).load(mBeans.get(3)).into(mImg_4);
            Glide.with(this).load(mBeans.get(4)).into(mImg_5);
            Glide.with(this).load(mBeans.get(5)).into(mImg_6);


        }


    }

    @Override
    protected void initListener() {
        super.initListener();
        // Back only finishes the activity; no result is set for the caller.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public Context context() {
        return null;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_fan_kui_info_;
    }
}
