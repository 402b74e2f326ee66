/*
 * Shows the full text of one help-center entry. The entry id and title arrive as intent extras,
 * and the title goes into the header bar. initData then asks the server for that entry by id and
 * puts the returned text into the body view. Errors are only logged, and a "-1" code shows a
 * no-data toast.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.BangZhuZhongXinInfo_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class BangZhuZhongXinInfo_Activity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;
    private TextView mText_tv;
    private int mHelpId;
    private String mHelpName;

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
        return R.layout.activity_bang_zhu_zhong_xin_info_;

    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        mText_tv = (TextView) findViewById(R.id.text_tv);

        // Defaults to 0 when the caller passes no helpId, and that 0 is then sent as the request
        // id.
        mHelpId = getIntent().getIntExtra("helpId", 0);
        mHelpName = getIntent().getStringExtra("helpName");

        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        // If the helpName extra is absent this is null and the header shows no text.
        mName.setText(mHelpName);

    }

    @Override
    protected void initData() {
        super.initData();
        requestHelpCenterInfo();
    }

    //帮助中心详情
    private void requestHelpCenterInfo() {

        Map<String, Object> map = new HashMap<>();

        map.put("helpId", mHelpId);

        LogUtil.e(mHelpId + "");

        DoctorNetService.requestBangZhuZhongXinInfo("http://203.0.113.37:801/doctorOnlineApp/Api/DoctorAppServlet?act=getHelpCenterById&data=", map, new NetWorkRequestInterface() {

            @Override
            public void onError(Throwable mThrowable) {
                LogUtil.e(mThrowable.getMessage());
            }

            @Override
            public void onNext(Object mData) {
                BangZhuZhongXinInfo_Bean bean = (BangZhuZhongXinInfo_Bean) mData;
                // The result is a single string set straight into the body; codes other than "1"
                // and "-1" leave the body unchanged.
                if (bean.getCode().equals("1")) {

                    mText_tv.setText(bean.getResult());

                } else if (bean.getCode().equals("-1")) {
                    Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
                }
            }

        });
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
