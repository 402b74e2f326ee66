/*
 * Shows every doctor in a paged RecyclerView and lets the user pull to reload or load the next
 * page. initViews ties the adapter to the shared mlist, initData fetches page 1, and the
 * refresh/load-more listener moves pageNo and fetches again. Each successful reply appends its
 * page to mlist, so a refresh must clear the list first. Tapping an item of click type 1 opens the
 * doctor detail screen with that doctor's id.
 */
package com.wd.yiyangyun.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.activity.DoctorInFo_Activity;
import com.wd.yiyangyun.adapter.AllDoctorList_Adapter;
import com.wd.yiyangyun.base.BaseFragment;
import com.wd.yiyangyun.bean.AllDoctorList_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AllDoctorList_Fragment extends BaseFragment {

    private SmartRefreshLayout mSmart_id;
    private RecyclerView mRecy_id;
    private ImageView mWuneirong_img;
    /**
     * 1-based page sent with each request: refresh sets it back to 1 and load-more adds one before
     * asking.
     */
    private int pageNo = 1;
    /**
     * The adapter is built over this same list, so rows added or removed here appear after
     * notifyDataSetChanged.
     */
    private ArrayList<AllDoctorList_Bean.ResultBean> mlist = new ArrayList<>();
    private AllDoctorList_Adapter mAdapter;
    /**
     * Total page count from the last successful reply; it is 0 until one arrives, so a load-more
     * before that shows the no-more-data toast.
     */
    private int totalPageNo;

    @Override
    protected Object provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.alldoctor_fragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mSmart_id = (SmartRefreshLayout) view.findViewById(R.id.smart_id);
        mRecy_id = (RecyclerView) view.findViewById(R.id.recy_id);
        mWuneirong_img = (ImageView) view.findViewById(R.id.wuneirong_img);

        mRecy_id.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new AllDoctorList_Adapter(getActivity(), mlist);
        mRecy_id.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        super.initData();
        requestAllDoctorList();
    }

    private void requestAllDoctorList() {
        showWaitDialog();
        String tag_url = "http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getAllDoctors&data=";
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);

        DoctorNetService.requestAllDoctorList(tag_url, map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                AllDoctorList_Bean allDoctorList_bean = (AllDoctorList_Bean) info;
                // Only code "1" is handled; any other code leaves the list and the empty-state
                // image as they were.
                if (allDoctorList_bean.getCode().equals("1")) {
                    if (allDoctorList_bean.getCount() != 0) {

                        mWuneirong_img.setVisibility(View.GONE);

                        totalPageNo = allDoctorList_bean.getTotalPage();
                        // Pages are appended, not replaced: after pages 1 and 2 with 10 doctors
                        // each, mlist holds 20.
                        mlist.addAll(allDoctorList_bean.getResult());
                    } else {
                        mWuneirong_img.setVisibility(View.VISIBLE);
                    }

                    mAdapter.notifyDataSetChanged();


                }
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();

        mSmart_id.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the check: with totalPageNo 3, a load-more from page 3
                // makes pageNo 4 and takes the toast branch.
                pageNo++;
                if (pageNo <= totalPageNo) {
                    requestAllDoctorList();
                    refreshlayout.finishLoadmore();

                } else {
                    Toast.makeText(getContext(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                    refreshlayout.finishLoadmore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = 1;
                // Cleared before the request because onNext appends; without this a refresh would
                // repeat page 1 under the old rows.
                mlist.clear();
                mAdapter.notifyDataSetChanged();
                requestAllDoctorList();
                refreshlayout.finishRefresh();
            }
        });

        mAdapter.setOnClickItem(new AllDoctorList_Adapter.onClickItem() {
            @Override
            public void onClick(int position, int type) {
                // Only click type 1 does anything; other types the adapter reports are ignored
                // here.
                if(type==1){
                    //跳转到医生详情
                    Intent intent1 = new Intent(getContext(), DoctorInFo_Activity.class);
                    // The position indexes mlist directly, which matches the rows because the
                    // adapter shows this same list.
                    intent1.putExtra("doctorid", (mlist.get(position).getId()));
                    startActivity(intent1);
                }
            }
        });

    }
}
