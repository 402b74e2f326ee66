/*
 * Shows a paged two-column grid of goods, requesting each page with a fixed typeCode instead of a
 * type id. MallFragment2 places it as the first tab. initViews builds the grid and requests page
 * 1. Successful pages are appended to mDatas, the list given to MallListAdapter, and the view
 * switches between the grid and a placeholder image depending on whether anything has loaded.
 * Refresh restarts at page 1 with a cleared list, load-more requests the next page and steps back
 * on failure, and a tap opens GoodsInfoActivity with the item's id.
 */
package com.wd.yiyangyun.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.activity.GoodsInfoActivity;
import com.wd.yiyangyun.adapter.MallListAdapter;
import com.wd.yiyangyun.base.BaseFragment;
import com.wd.yiyangyun.bean.MallListBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallListFragment00 extends BaseFragment {

    private RecyclerView jiankang_list;
    private SpringView suifang_spring;
    private ImageView wuneirong;
    private MallListAdapter mallListAdapter;
    /**
     * Holds every item loaded since the last refresh, in page order. Each change to it is followed
     * by notifyDataSetChanged.
     */
    private List<MallListBean.ResultBean.DataBean> mDatas = new ArrayList<>();
    /**
     * The page to request next. Refresh sets it to 1, load-more raises it, and a failed request
     * lowers it only while it is above 1.
     */
    private int pageNo = 1;
    private String typeId;


    @Override
    protected Object provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.mall_list_fragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        jiankang_list = view.findViewById(R.id.jiankang_list);
        suifang_spring = view.findViewById(R.id.suifang_spring);
        wuneirong = view.findViewById(R.id.wuneirong);
        suifang_spring.setHeader(new DefaultHeader(getActivity()));
        suifang_spring.setFooter(new DefaultFooter(getActivity()));

        // Uses two columns, scrolling vertically.
        GridLayoutManager ms = new GridLayoutManager(getActivity(), 2);
        ms.setOrientation(GridLayoutManager.VERTICAL);
        jiankang_list.setLayoutManager(ms);
        mallListAdapter = new MallListAdapter(getActivity(), mDatas);
        jiankang_list.setAdapter(mallListAdapter);


        requestExpress();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    //请求商城全部商品列表
    private void requestExpress() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        // The only request value that differs from MallListFragment is this constant typeCode; the
        // page number is sent the same way.
        map.put("typeCode", "");
        DoctorNetService.requestMallList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getGoodsList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                LogUtil.e("---------" + e + mDatas.size());
                // This undoes onLoadmore's increment. Example: asking for page 4 fails, pageNo
                // becomes 3, and the next load-more retries page 4.
                if (pageNo > 1) {
                    pageNo--;
                }
                // On failure, earlier pages stay visible; the placeholder shows only when mDatas
                // is empty.
                if (mDatas.size() <= 0) {
                    wuneirong.setVisibility(View.VISIBLE);
                    suifang_spring.setVisibility(View.GONE);
                    jiankang_list.setVisibility(View.GONE);
                } else {
                    wuneirong.setVisibility(View.GONE);
                    suifang_spring.setVisibility(View.VISIBLE);
                    jiankang_list.setVisibility(View.VISIBLE);
                }
                mallListAdapter.notifyDataSetChanged();
                // Both callbacks end the refresh or load animation, so the spring is released on
                // failure too.
                suifang_spring.onFinishFreshAndLoad();
            }

            @Override
            public void onNext(Object response) {
                MallListBean bingZhengListBean = (MallListBean) response;
                // A null data list leaves mDatas unchanged, while the rest of the callback still
                // runs.
                if (bingZhengListBean.getResult().getData() != null) {
                    mDatas.addAll(bingZhengListBean.getResult().getData());
                }
                LogUtil.e("------------------" + mDatas.size());
                // The placeholder is shown only when no page has loaded yet, so items already
                // loaded stay on screen.
                if (mDatas.size() <= 0) {
                    wuneirong.setVisibility(View.VISIBLE);
                    suifang_spring.setVisibility(View.GONE);
                    jiankang_list.setVisibility(View.GONE);
                } else {
                    wuneirong.setVisibility(View.GONE);
                    suifang_spring.setVisibility(View.VISIBLE);
                    jiankang_list.setVisibility(View.VISIBLE);
                }
                mallListAdapter.notifyDataSetChanged();
                suifang_spring.onFinishFreshAndLoad();
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // This reads suifang_spring and mallListAdapter, so initViews must already have set them.
        suifang_spring.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // The reset, clear and notify come before the request, so page 1 arrives into an
                // empty list.
                pageNo = 1;
                mDatas.clear();
                mallListAdapter.notifyDataSetChanged();
                requestExpress();
            }

            @Override
            public void onLoadmore() {
                // The increment happens before the request; onError reverses it if that request
                // fails.
                pageNo++;
                requestExpress();
            }
        });
        mallListAdapter.setOnItemClickListener(new MallListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
                // The position maps straight into mDatas, the list the adapter was built with.
                intent.putExtra("id", mDatas.get(position).getId());
                startActivity(intent);

            }
        });
    }
}
