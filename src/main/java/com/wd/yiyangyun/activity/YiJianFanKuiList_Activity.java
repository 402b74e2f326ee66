/*
 * Shows the current doctor's feedback entries as a paged list. Each request sends the stored
 * DoctorId and pageNo, then appends the returned rows to mList and records totalPage.
 * Pull-to-refresh resets pageNo to 1 and clears the list before asking again. Load-more advances
 * the page until it passes totalPage. Tapping a row opens FanKuiInfo_Activity with that entry's
 * screenshots, problem, description and status, and an empty-state image swaps with the refresh
 * layout depending on whether mList has rows.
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
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.YiJianFanKuiList_Adapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.YiJianFanKuiList_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YiJianFanKuiList_Activity extends BaseActivity {


    private ImageView mBack;
    private TextView mName;
    private ImageView mWuneirong_img;
    private RecyclerView mRecy_id;
    /**
     * The same list instance is handed to the adapter, so every change here must be followed by
     * notifyDataSetChanged to appear on screen.
     */
    private ArrayList<YiJianFanKuiList_Bean.ResultBean> mList = new ArrayList<>();
    private YiJianFanKuiList_Adapter mAdapter;
    private SmartRefreshLayout mSmart_id;
    /**
     * Pages count from 1; totalPage stays 0 until the first response, so a load-more before then
     * gives pageNo 2 > 0 and only shows the toast.
     */
    private int pageNo = 1;
    private int totalPage;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_yi_jian_fan_kui_list_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = findViewById(R.id.title_back);
        mName = findViewById(R.id.title_name);
        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("意见反馈列表");
        mRecy_id = findViewById(R.id.recy_id);
        mSmart_id = findViewById(R.id.smart_id);
        mWuneirong_img = findViewById(R.id.wuneirong_img);
        mRecy_id.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new YiJianFanKuiList_Adapter(this, mList);
        mRecy_id.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        super.initData();
        requestYiJianList();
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
//        上拉加载、下拉刷新
        mSmart_id.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // pageNo is raised before the check and not lowered on the toast path, e.g. with
                // totalPage 3 a load-more on page 3 leaves pageNo at 4 and the next try at 5.
                pageNo++;
                if (pageNo > totalPage) {
                    Toast.makeText(YiJianFanKuiList_Activity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    refreshlayout.finishLoadmore();
                    return;
                }
                // initData requests the new page and appends its rows; the load-more spinner is
                // closed right away, not when the response arrives.
                initData();
                refreshlayout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The old rows are cleared and redrawn before the request, so the list is empty
                // until page 1 arrives.
                pageNo = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                initData();
                refreshlayout.finishRefresh();
            }
        });
//        点击跳转
        mAdapter.setOnChick(new YiJianFanKuiList_Adapter.onChick() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(YiJianFanKuiList_Activity.this, FanKuiInfo_Activity.class);
//                传递截图列表、问题、问题描述和处理状态
                List<String> screenshot = mList.get(position).getScreenshot();
                intent.putStringArrayListExtra("bean", (ArrayList<String>) screenshot);
                intent.putExtra("wenti",mList.get(position).getProblem());
                intent.putExtra("wentimiaoshu",mList.get(position).getDescription());
                intent.putExtra("zhuangtai",mList.get(position).getStatus());
                startActivity(intent);

            }
        });
    }

    private void requestYiJianList() {
        // The wait dialog shown here is hidden in both onError and onNext.
        showWaitDialog();
        String patient_id = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String, Object> map = new HashMap<>();
        map.put("userID", patient_id);
        // pageNo is sent as a string.
        map.put("pageNo", "" + pageNo);
        DoctorNetService.requestYiJianFanKuiList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getOpinionListByUserId&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable t) {
                hideWaitDialog();
                LogUtil.e(t.getMessage());
                // On failure the rows already loaded stay visible; the empty image appears only if
                // nothing has loaded yet.
                if (mList.size() > 0) {
                    mWuneirong_img.setVisibility(View.GONE);
                    mSmart_id.setVisibility(View.VISIBLE);
                } else {
                    mWuneirong_img.setVisibility(View.VISIBLE);
                    mSmart_id.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                YiJianFanKuiList_Bean yiJianFanKuiList_bean = (YiJianFanKuiList_Bean) info;
                // Rows are appended, so a refresh must clear mList first to avoid duplicates.
                mList.addAll(yiJianFanKuiList_bean.getResult());
                // totalPage is refreshed on every response and bounds the next load-more check.
                totalPage = yiJianFanKuiList_bean.getTotalPage();
                if (mList.size() > 0) {
                    mWuneirong_img.setVisibility(View.GONE);
                    mSmart_id.setVisibility(View.VISIBLE);
                } else {
                    mWuneirong_img.setVisibility(View.VISIBLE);
                    mSmart_id.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public Context context() {
        return null;
    }
}
