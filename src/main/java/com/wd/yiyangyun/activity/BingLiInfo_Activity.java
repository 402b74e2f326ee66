/*
 * Displays a case record handed over entirely through intent extras: seven text fields and a list
 * of photo URLs. No network request is made, and each string goes straight into its view. The
 * photos appear in a six-column grid unless the list is empty or its first entry is an empty
 * string. In those cases the symptom line reads "无" and the grid is hidden. Any exception while
 * reading or binding is printed, and the rest of the try block is skipped.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.YiJianFanKui_Photo_Adapter;
import com.wd.yiyangyun.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 病例详情的界面
 */

public class BingLiInfo_Activity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;
    private TextView mShenqingName;
    private TextView mBingqingMiaoshu;
    private TextView mBingqingTime;
    private TextView mBingqingJingli;
    private TextView mBingqingYongyao;
    private TextView mBingqingGuominshi;
    private TextView mBingqingJiwangbingshi;
    private RecyclerView recy_id;
    private TextView mZhengzhuangTv;


    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    public Context context() {
        return null;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_dian_hua_shen_qing_info_2;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("病例详情");


        mShenqingName = (TextView) findViewById(R.id.shenqing_name);
        mBingqingMiaoshu = (TextView) findViewById(R.id.bingqing_miaoshu);
        mBingqingTime = (TextView) findViewById(R.id.bingqing_time);
        mBingqingJingli = (TextView) findViewById(R.id.bingqing_jingli);
        mBingqingYongyao = (TextView) findViewById(R.id.bingqing_yongyao);
        mBingqingGuominshi = (TextView) findViewById(R.id.bingqing_guominshi);
        mBingqingJiwangbingshi = (TextView) findViewById(R.id.bingqing_jiwangbingshi);
        mZhengzhuangTv = (TextView) findViewById(R.id.zhengzhuang_tv);


        recy_id = (RecyclerView) findViewById(R.id.recy_id);

        // The try covers both reading and binding, and the texts are set before the list is
        // checked. If the caseUrls extra is missing, the null list throws at the size check after
        // the text fields are filled, and the grid is left as it was.
        try {
            String userName = getIntent().getStringExtra("userName");//申请人姓名
            String conditions = getIntent().getStringExtra("conditions");//病情描述
            String illnessTime = getIntent().getStringExtra("illnessTime");//发病时间
            String visiting = getIntent().getStringExtra("visiting");//患者就诊经历
            String medication = getIntent().getStringExtra("medication");//用药情况
            String allergy = getIntent().getStringExtra("allergy");//过敏史
            String pastMedical = getIntent().getStringExtra("pastMedical");//既往病史
            List<String> caseUrls = getIntent().getStringArrayListExtra("caseUrls");//PhotoURL


            mShenqingName.setText(userName);
            mBingqingMiaoshu.setText(conditions);
            mBingqingTime.setText(illnessTime);
            mBingqingJingli.setText(visiting);
            mBingqingYongyao.setText(medication);
            mBingqingGuominshi.setText(allergy);
            mBingqingJiwangbingshi.setText(pastMedical);


            // Only the first URL is checked: a list such as ["", "a.jpg"] counts as having no
            // photos, while ["a.jpg", ""] passes every entry, the empty one included, to the
            // adapter.
            if (caseUrls.size() > 0) {
                if (!caseUrls.get(0).equals("")) {
                    // The cast holds because getStringArrayListExtra returns an ArrayList.
                    YiJianFanKui_Photo_Adapter albumAdapter = new YiJianFanKui_Photo_Adapter(mContext, (ArrayList<String>) caseUrls, true);
                    recy_id.setAdapter(albumAdapter);
                    // Six columns laid out vertically, so 8 photos fill one full row and two cells
                    // of a second.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
                    gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                    recy_id.setLayoutManager(gridLayoutManager);
                    albumAdapter.notifyDataSetChanged();
                } else {
                    // The empty-first-URL case ends the same way as the empty-list case below.
                    mZhengzhuangTv.setText("无");
                    recy_id.setVisibility(View.GONE);
                }
            } else {
                mZhengzhuangTv.setText("无");
                recy_id.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void initListener() {
        super.initListener();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
