/*
 * Shows the user's balance and a paged list of bill records, and links to the withdrawal and
 * top-up screens. initData starts two independent requests: one fills mYue_tv and mAccountNum, and
 * the other appends one page of records to mlist for the adapter. Pull-to-refresh resets to page 1
 * and clears the list before requesting again. Load-more advances pageNo and requests the next
 * page only while it does not exceed totalPage from the last reply. The withdrawal screen receives
 * the balance string kept from the balance reply.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.ZhiChuMingXi_Adapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.HuoQuHaiKangBi_Bean;
import com.wd.yiyangyun.bean.ZhiChuMingXi_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//钱包
public class WallActivity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;
    private RecyclerView mRecy_id;
    /**
     * One-based page index sent with each list request; onRefresh resets it to 1 and onLoadmore
     * increments it before comparing it with totalPage.
     */
    private int pageNo = 1;
    /**
     * Accumulates records across pages; it is cleared and appended in place, and
     * notifyDataSetChanged follows each change.
     */
    private ArrayList<ZhiChuMingXi_Bean.ResultBean.DataBean> mlist = new ArrayList<>();
    private ZhiChuMingXi_Adapter mAdapter;
    private TextView mYue_tv;
    private Button mTixian_btn;
    /**
     * Balance string from the last successful balance reply; it stays null until then and is
     * passed as the yue extra to the withdrawal screen.
     */
    private String mAccountNum;
    private SmartRefreshLayout mSmart_id;
    private ImageView mWuneirong_img;
    /**
     * Page count from the latest list reply. It stays 0 until a reply arrives, so a load-more
     * before that moves pageNo from 1 to 2, which exceeds 0, and shows only the toast.
     */
    private int totalPage;
    private Button mChongzhi_btn;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_wall;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        mWuneirong_img = (ImageView) findViewById(R.id.wuneirong_img);
        mName.setVisibility(View.VISIBLE);
        mBack.setVisibility(View.VISIBLE);
        mName.setText("钱包");
        mYue_tv = (TextView) findViewById(R.id.yue_tv);
        mSmart_id = (SmartRefreshLayout)findViewById( R.id.smart_id);
        mRecy_id = (RecyclerView) findViewById(R.id.recy_id);
        mTixian_btn = (Button) findViewById(R.id.tixian_btn);
        mChongzhi_btn = (Button) findViewById(R.id.chongzhi_btn);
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
        mSmart_id.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // pageNo is advanced before the check. With totalPage 3 and pageNo 3, a pull makes
                // it 4, which exceeds 3, so only the toast is shown and pageNo stays at 4 until a
                // refresh resets it.
                pageNo++;
                if (pageNo > totalPage) {
                    Toast.makeText(WallActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    refreshlayout.finishLoadmore();
                } else {
                    requestData();
                    // The load-more indicator is finished right away; the page arrives later and
                    // is shown in requestData's onNext.
                    refreshlayout.finishLoadmore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = 1;
                // Clearing and notifying before the request empties the list on screen, so the
                // fresh page 1 is not added after the old rows.
                mlist.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                requestData();
                refreshlayout.finishRefresh();
            }
        });
        mTixian_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WallActivity.this,TiXian_Activity.class);
                intent.putExtra("yue",mAccountNum);
                startActivity(intent);
            }
        });
        mChongzhi_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WallActivity.this,ChongZhi_Activity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        requestData();
        requestHaiKangBiYuE();
    }

    //请求网络数据
    private void requestData() {
        // Sends the stored DoctorId (an empty string if absent) and the current pageNo. The reply
        // is always appended, so a caller starting over must clear mlist first, as onRefresh does.
        String userid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String, Object> params = new HashMap<>();
        params.put("userID", userid);
        params.put("pageNo", pageNo);
        DoctorNetService.requestZhiChuMingXi("http://203.0.113.37:801/doctorOnlineApp/Api/DoctorAppServlet?act=getHaiKangBillList&data=",
                params, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
                // On failure the empty-state image is made visible whether or not earlier pages
                // are on screen.
                mWuneirong_img.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(Object info) {
                ZhiChuMingXi_Bean bean = (ZhiChuMingXi_Bean) info;
                // Any code other than "1" leaves the list, totalPage and the empty-state image
                // unchanged.
                if (bean.getCode().equals("1")) {
                    totalPage = bean.getResult().getTotalPage();
                    mlist.addAll(bean.getResult().getData());
                    // The empty-state image is shown only when no records have been collected
                    // across all pages loaded so far.
                    if(mlist.size()<=0){
                        mWuneirong_img.setVisibility(View.VISIBLE);
                    }else {
                        mWuneirong_img.setVisibility(View.GONE);
                    }


                    // The layout manager and adapter are created on the first successful reply
                    // only; later replies just notify the existing adapter.
                    if (mAdapter == null) {
                        mRecy_id.setLayoutManager(new LinearLayoutManager(WallActivity.this));
                        mAdapter = new ZhiChuMingXi_Adapter(WallActivity.this, mlist);
                        mRecy_id.setAdapter(mAdapter);
                    }
                    mAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    //请求网络数据获取海康币余额
    private void requestHaiKangBiYuE() {
        // The wait dialog covers only the balance request; the list request started alongside it
        // has no dialog.
        showWaitDialog();
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String, Object> params = new HashMap<>();
        params.put("userID", doctorid);
        DoctorNetService.requestHuoQuHaiKangBi("http://203.0.113.37:801/doctorOnlineApp/Api/DoctorAppServlet?act=getHaikangNum&data=",
                params, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
                hideWaitDialog();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();

                HuoQuHaiKangBi_Bean bean = (HuoQuHaiKangBi_Bean) info;

                if (bean.getCode().equals("1")) {
                    // The label shows the balance with a suffix appended, while mAccountNum keeps
                    // the bare value for the withdrawal screen.
                    mYue_tv.setText(bean.getResult().getAccountNum()+"个");
                    mAccountNum = bean.getResult().getAccountNum();
                } else {
                    // On a code other than "1" a failure text replaces the balance, and
                    // mAccountNum keeps its previous value.
                    mYue_tv.setText("获取失败");
                }
            }
        });

    }


    @Override
    public Context context() {
        return null;
    }

}
