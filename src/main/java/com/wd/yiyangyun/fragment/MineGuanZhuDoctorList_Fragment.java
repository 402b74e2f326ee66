/*
 * Shows the doctors that the signed-in doctor follows, one server page at a time, in a
 * RecyclerView with pull-to-refresh and load-more, and lets each row open that doctor's detail
 * screen or unfollow them. initData requests the first page, and the refresh listener drives later
 * requests through the shared pageNo and totalPageNo fields. Each successful response is appended
 * to mlist, and the adapter is then notified. A successful unfollow clears the adapter's list,
 * resets pageNo to 1 and reloads, so the removed doctor drops out of the list.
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
import com.wd.yiyangyun.adapter.GuanZhuDoctor_Adapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseFragment;
import com.wd.yiyangyun.bean.GuanZhuDoctor_Bean;
import com.wd.yiyangyun.bean.YeWuSetting_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MineGuanZhuDoctorList_Fragment extends BaseFragment {

    private SmartRefreshLayout mSmart_id;
    private RecyclerView mRecy_id;
    /**
     * One-based page number sent with every list request. Load-more increments it, refresh and a
     * successful unfollow reset it to 1, and a failed request steps it back while it is above 1.
     */
    private int pageNo = 1;
    /**
     * Page count taken from the last successful non-empty response. It stays 0 before then, so a
     * load-more pull at that point turns pageNo 1 into 2, fails the 2 <= 0 check, and only shows
     * the no-more-data toast.
     */
    private int totalPageNo;
    private GuanZhuDoctor_Adapter mAdapter;
    /**
     * Rows on screen. Successful pages are appended here in request order, and the click handlers
     * index into it by adapter position.
     */
    private ArrayList<GuanZhuDoctor_Bean.ResultBean> mlist = new ArrayList<>();
    /**
     * Placeholder image, shown when the server reports a count of 0 and hidden when it reports a
     * non-zero count.
     */
    private ImageView mWuneirong_img;

    @Override
    protected Object provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.mineguanzhudoctor_fragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mSmart_id = (SmartRefreshLayout) view.findViewById(R.id.smart_id);
        mRecy_id = (RecyclerView) view.findViewById(R.id.recy_id);
        mWuneirong_img = (ImageView) view.findViewById(R.id.wuneirong_img);
        mRecy_id.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter is handed mlist, and the fragment later changes mlist and calls
        // notifyDataSetChanged to redraw.
        mAdapter = new GuanZhuDoctor_Adapter(getActivity(), mlist);
        mRecy_id.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load runs with pageNo still at its initial value of 1.
        requestGuanZhuDoctorList();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSmart_id.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the bound check. For example, with totalPageNo 3 and
                // pages 1 to 3 loaded, pageNo becomes 4, 4 <= 3 fails, and the toast is shown
                // instead of a request.
                pageNo++;
                if (pageNo <= totalPageNo) {
                    requestGuanZhuDoctorList();
                    // The loading footer is closed right after the request is issued, not in the
                    // network callback, so it can disappear before the rows arrive.
                    refreshlayout.finishLoadmore();
                } else {
                    Toast.makeText(getContext(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                    refreshlayout.finishLoadmore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing mlist before the reload keeps the fresh first page from being stacked
                // on the rows already shown.
                pageNo = 1;
                mlist.clear();
                mAdapter.notifyDataSetChanged();
                requestGuanZhuDoctorList();
                refreshlayout.finishRefresh();
            }
        });

        //用于点击跳转到个人详情信息
        mAdapter.setOnClickItem(new GuanZhuDoctor_Adapter.onClickItem() {
            @Override
            public void onClick(int position, int type) {
                // The adapter reports a type code with the position: 1 opens the doctor's details,
                // 2 unfollows, and any other value is ignored.
                switch (type) {
                    //点击跳转个人详情
                    case 1:
                        Intent intent = new Intent(getContext(), DoctorInFo_Activity.class);
                        intent.putExtra("doctorid", mlist.get(position).getDoctorId());
                        startActivity(intent);
                        break;
                    //点击取消关注
                    case 2:
                        requestDeleteGuanZhu(position);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //获取关注医生列表信息
    private void requestGuanZhuDoctorList() {
        // The wait dialog opened here is closed by both callbacks, whether the request succeeds or
        // fails.
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        // The follower is the signed-in doctor, read from preferences under "DoctorId", with a
        // default value when the key is missing.
        map.put("fanDoctorId", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("pageNo", pageNo);

        DoctorNetService.requestGuanZhuDoctorList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getConcernList&data=", map,
                new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        hideWaitDialog();
                        LogUtil.e(throwable.getMessage());
                        // Undoes the load-more increment so the next pull asks for the same page
                        // again. For example, if loading page 3 fails, pageNo goes back to 2 and
                        // the next pull requests 3 again.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                    }

                    @Override
                    public void onNext(Object info) {
                        hideWaitDialog();
                        GuanZhuDoctor_Bean bean = (GuanZhuDoctor_Bean) info;
                        // Only code "1" changes the screen. Any other code just closes the dialog
                        // and leaves the list and placeholder as they were.
                        if (bean.getCode().equals("1")) {
                            // An empty result shows the placeholder and leaves totalPageNo and
                            // mlist unchanged.
                            if (bean.getCount() != 0) {
                                mWuneirong_img.setVisibility(View.GONE);
                                totalPageNo = bean.getTotalPage();
                                mlist.addAll(bean.getResult());

                            } else {
                                mWuneirong_img.setVisibility(View.VISIBLE);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    //取消关注的接口
    private void requestDeleteGuanZhu(final int position) {

        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("fanDoctorId", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        // The position from the click callback picks the doctor to unfollow out of mlist.
        map.put("doctorId", mlist.get(position).getDoctorId());
        DoctorNetService.requestQuXiaoGuanZhuDoctorList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=delConcernById&data="
                , map, new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        hideWaitDialog();
                        LogUtil.e(throwable.getMessage());
                    }

                    @Override
                    public void onNext(Object info) {
                        hideWaitDialog();
                        YeWuSetting_Bean bean = (YeWuSetting_Bean) info;
                        if (bean.getCode().equals("1")) {

                            // The response can arrive after the fragment has left its activity; in
                            // that case the toast is skipped.
                            if (getActivity() != null) {
                                Toast.makeText(getContext(), "取消关注成功！", Toast.LENGTH_SHORT).show();
                            }
                            //从第一页重新加载，先清空列表，否则已有的条目会重复
                            pageNo = 1;
                            mAdapter.mMlist.clear();
                            mAdapter.notifyDataSetChanged();

                            // Reloads page 1, which repopulates the list without the unfollowed
                            // doctor.
                            requestGuanZhuDoctorList();

                        } else if (bean.getCode().equals("-1")) {
                            if (getActivity() != null) {
                                Toast.makeText(getContext(), "取消失败！", Toast.LENGTH_SHORT).show();
                            }

                        } else if (bean.getCode().equals("-2")) {
                            if (getActivity() != null) {
                                Toast.makeText(getContext(), "未关注，无需取消关注！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }
}
