/*
 * Shows the doctor's practice locations and returns the tapped one to the caller.
 * requestZhiYeAdress runs from initData with a wait dialog; both its error and success paths hide
 * the dialog and switch between the list and the wuneirong_img placeholder according to whether
 * mlist is empty. Tapping an item sets result code 2 with the hospital name in the "hospitalName"
 * extra and finishes, so the caller has to test for 2 rather than RESULT_OK.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.ChuZhenAddress_adapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.ZhiYeAdressBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectChuZhenAddress_Activity extends BaseActivity {
    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_select_chu_zhen_address_;
    }

    @Override
    public Context context() {
        return null;

    }

    private RecyclerView mRecy_id;
    /**
     * Shared with ChuZhenAddress_adapter, which renders this same list.
     */
    private ArrayList<ZhiYeAdressBean.ResultBean> mlist = new ArrayList<>();
    private ChuZhenAddress_adapter mAdapter;
    private ImageView mBack;
    private TextView mName;

    @Override
    protected void initViews() {
        super.initViews();
        mRecy_id = (RecyclerView) findViewById(R.id.recy_id);
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        // Placeholder image that is shown instead of the list whenever mlist is empty.
        wuneirong_img = (ImageView) findViewById(R.id.wuneirong_img);

        mBack.setVisibility(View.VISIBLE);
        mName.setText("选择出诊地点");
        mName.setVisibility(View.VISIBLE);

        mRecy_id.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChuZhenAddress_adapter(this,mlist);
        mRecy_id.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        super.initData();
        requestZhiYeAdress();
    }
    /**
     * Uses mRecy_id, wuneirong_img and mAdapter, so it relies on initViews having set them.
     */
    private void requestZhiYeAdress() {
        showWaitDialog();
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("doctorId", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        DoctorNetService.requestZhiYeAdress("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getPracPlaceListByDoctorId&data=", stringObjectMap, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                hideWaitDialog();
                // On failure the list keeps whatever it already holds; on a first load that is
                // nothing, so the placeholder appears.
                if (mlist.size()<=0){
                    mRecy_id.setVisibility(View.GONE);
                    wuneirong_img.setVisibility(View.VISIBLE);
                }else {
                    mRecy_id.setVisibility(View.VISIBLE);
                    wuneirong_img.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(Object o) {
                hideWaitDialog();
                ZhiYeAdressBean bingZhengListBean = (ZhiYeAdressBean) o;
                    // Appends without clearing, so any existing entries stay in the list and the
                    // new results follow them.
                    mlist.addAll(bingZhengListBean.getResult());
                    if (mlist.size()<=0){
                        mRecy_id.setVisibility(View.GONE);
                        wuneirong_img.setVisibility(View.VISIBLE);
                    }else {
                        mRecy_id.setVisibility(View.VISIBLE);
                        wuneirong_img.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();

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
        mAdapter.setOnClickItem(new ChuZhenAddress_adapter.onClickItem() {
            @Override
            public void onClick(int pos) {
                Intent intent = new Intent();
                intent.putExtra("hospitalName",mlist.get(pos).getHospitalName());
                // Result code 2 with the hospital name of the entry at pos in mlist.
                setResult(2, intent);
                finish();
            }
        });
    }

    private ImageView wuneirong_img;
}
