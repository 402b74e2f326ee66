/*
 * Shows a paged list of records where the signed-in doctor is the sender (fromUserID), filtered by
 * a status kept in zhonglei, with pull-to-refresh and load-more in a RecyclerView. EventBus map
 * events carrying a status code switch the filter, and each switch, refresh or return from hidden
 * clears mlist, resets pageNo to 1 and requests again. Each successful response sets totalPageNo
 * and appends its rows, and the placeholder follows the size of the whole list. The fragment
 * registers on EventBus in initViews and unregisters in onDestroyView.
 */
package com.wd.yiyangyun.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.ZhuanZhen_Adapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseFragment;
import com.wd.yiyangyun.bean.ZhuanZhen_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OutZhuanZhen_Fragment extends BaseFragment {


    private SmartRefreshLayout mSmart_id;
    private RecyclerView mRecy_id;
    private ZhuanZhen_Adapter mAdapter;
    private ArrayList<ZhuanZhen_Bean.ResultBean> mlist = new ArrayList<>();
    /**
     * One-based page number. Load-more increments it, and every reload path sets it back to 1.
     */
    private int pageNo = 1;
    /**
     * Page count from the last response with code "1". It stays 0 before then, so load-more at
     * that point shows only the no-more-data toast.
     */
    private int totalPageNo;
    /**
     * Status filter sent as "type". It stays null until an event sets it; "0", "1" and "2" are
     * stored as received, and "-1" becomes an empty string.
     */
    private String zhonglei;
    private ImageView mWuneirong_img;

    @Override
    protected Object provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.outzhuanzhen_fragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Registered here and unregistered in onDestroyView. A second call on the same instance
        // without unregistering would make EventBus throw.
        EventBus.getDefault().register(this);
        mSmart_id = (SmartRefreshLayout) view.findViewById(R.id.smart_id);
        mRecy_id = (RecyclerView) view.findViewById(R.id.recy_id);
        mWuneirong_img = (ImageView) view.findViewById(R.id.wuneirong_img);
        mRecy_id.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ZhuanZhen_Adapter(getActivity(), mlist);
        mRecy_id.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load runs before any event has set zhonglei, so the filter is still null.
        requestOutData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSmart_id.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                pageNo++;
                // The page is advanced before the check. With totalPageNo 2 and page 2 loaded,
                // pageNo becomes 3 and only the toast is shown.
                if (pageNo <= totalPageNo) {
                    requestOutData();
                    refreshlayout.finishLoadmore();
                } else {
                    Toast.makeText(getContext(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                    refreshlayout.finishLoadmore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = 1;
                mlist.clear();
                mAdapter.notifyDataSetChanged();
                requestOutData();
                refreshlayout.finishRefresh();
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, it reloads from page 1 with the current
        // filter.
        if (!hidden) {

            mlist.clear();
            mAdapter.notifyDataSetChanged();
            pageNo = 1;
            requestOutData();
        }
    }


    //转出的列表请求
    private void requestOutData() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("fromUserID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("pageNo", pageNo);
        map.put("type", zhonglei);

        DoctorNetService.requestZhuanZhen("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getZhuanZhenList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
                hideWaitDialog();
                // A failed request empties the whole list and shows the placeholder, even when it
                // was a load-more request, and pageNo is not stepped back.
                mlist.clear();
                mWuneirong_img.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                ZhuanZhen_Bean bean = (ZhuanZhen_Bean) info;
                // Only code "1" updates the list. Other codes just close the dialog.
                if (bean.getCode().equals("1")) {

                    totalPageNo = bean.getTotalPage();
                    mlist.addAll(bean.getResult());
                    // The placeholder depends on the size of the accumulated list, not the size of
                    // this page, so an empty later page keeps the earlier rows visible.
                    if (mlist.size() == 0) {
                        mWuneirong_img.setVisibility(View.VISIBLE);
                    } else {
                        mWuneirong_img.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    //注解接收全部,已拒绝,已接受,待接受列表的状态
    @Subscribe
    public void onEventMainThread(Map<String, Object> map) {

        String s = (String) map.get("type");
        String type1 = (String) map.get("type");
        // Only these four codes reset and reload the list; any other "type" value leaves the list
        // and filter unchanged.
        if (type1.equals("0")) {

            LogUtil.e("_____________待接收______----------" + type1);
            zhonglei = type1;
            pageNo = 1;

            mlist.clear();
            mAdapter.notifyDataSetChanged();
            requestOutData();
        } else if (type1.equals("1")) {

            LogUtil.e("______________已接受_____----------" + type1);
            zhonglei = type1;
            pageNo = 1;
            mlist.clear();
            mAdapter.notifyDataSetChanged();
            requestOutData();

        } else if (type1.equals("2")) {

            LogUtil.e("________________已拒绝___----------" + type1);
            zhonglei = type1;
            pageNo = 1;
            mlist.clear();
            mAdapter.notifyDataSetChanged();
            requestOutData();

        } else if (type1.equals("-1")) {

            LogUtil.e("_________________全部__----------" + type1);
            // Code "-1" clears the filter to an empty string instead of passing "-1" on.
            zhonglei = "";
            pageNo = 1;
            mlist.clear();
            mAdapter.notifyDataSetChanged();
            requestOutData();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
