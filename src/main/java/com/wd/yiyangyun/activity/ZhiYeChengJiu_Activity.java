/*
 * Shows the doctor's practice achievements: a star rating, four counts and the doctor's name.
 * initData fetches them once for the doctor id kept in shared preferences. A reply with code "1"
 * fills every view from the result. A failed request sets the rating and counts to zero and shows
 * the name stored locally under "NAME".
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.DoctorChengJiu_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 执业成就
 */
public class ZhiYeChengJiu_Activity extends BaseActivity {


    private ImageView mBack;
    private TextView mName;
    /**
     * Rating shown from the result's recommend value.
     */
    private RatingBar mSmall_ratingbar;
    private TextView mZongfangwen_count;
    private TextView mPatient_count;
    private TextView mToupiao_count;
    private TextView mWenzhang_count;
    private TextView mDoctor_name;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_zhi_ye_cheng_jiu_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);

        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("执业成就");
        mSmall_ratingbar = (RatingBar) findViewById(R.id.small_ratingbar);
        mZongfangwen_count = (TextView) findViewById(R.id.zongfangwen_count);
        mPatient_count = (TextView) findViewById(R.id.patient_count);
        mToupiao_count = (TextView) findViewById(R.id.toupiao_count);
        mWenzhang_count = (TextView) findViewById(R.id.wenzhang_count);
        mDoctor_name = (TextView) findViewById(R.id.doctor_name);


    }

    @Override
    protected void initData() {
        super.initData();

        requestZhiYeData();

    }

    /**
     * 获取执业成就接口
     */
    private void requestZhiYeData() {
        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        DoctorNetService.requestDoctorChengJiu("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getDoctorAchievement&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                // On failure every count reads "0", so the screen still shows a complete, zeroed
                // state.
                LogUtil.e(throwable.getMessage());
                mSmall_ratingbar.setRating(0);
                mZongfangwen_count.setText("0");
                mPatient_count.setText("0");
                mWenzhang_count.setText("0");
                mToupiao_count.setText("0");
                // The name falls back to the stored value, or "" when none is stored.
                mDoctor_name.setText(DoctorBaseAppliction.spUtil.getString("NAME",""));
            }

            @Override
            public void onNext(Object info) {
                DoctorChengJiu_Bean bean = (DoctorChengJiu_Bean) info;
                // Any other code leaves every view as the layout defined it.
                if (bean.getCode().equals("1")) {
                    DoctorChengJiu_Bean.ResultBean result = bean.getResult();
                    String recommend = result.getRecommend();
                    // recommend arrives as a String and must be a whole number for
                    // Integer.valueOf; "4" becomes rating 4.0f, while text such as "4.5" throws
                    // NumberFormatException.
                    Integer integer = Integer.valueOf(recommend);
                    float v = integer.floatValue();
                    mSmall_ratingbar.setRating(v);
                    // Concatenating with "" turns each count into a String before setText.
                    mZongfangwen_count.setText(result.getEvaluateCount() + "");
                    mPatient_count.setText(result.getServiceCount() + "");
                    mWenzhang_count.setText(result.getBbsCount() + "");
                    mToupiao_count.setText(result.getPraiseCount() + "");
                    mDoctor_name.setText(result.getName());

                }
            }
        });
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

    @Override
    public Context context() {
        return null;
    }
}
