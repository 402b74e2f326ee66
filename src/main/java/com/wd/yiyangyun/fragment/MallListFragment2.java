/*
 * Shows one category of mall goods, chosen by typeId, as a two-column paged grid with
 * pull-to-refresh and load-more. initViews builds the grid and asks for page 1 straight away.
 * requestExpress sends pageNo and typeId, and its callback appends results to mDatas, redraws the
 * adapter and switches between the grid and the wuneirong placeholder. initListener resets to page
 * 1 on refresh, moves to the next page on load-more, and opens GoodsInfoActivity with the tapped
 * item's id.
 */
package com.wd.yiyangyun.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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

/**
 * Lint is silenced because of the constructor that takes arguments; Android recreates fragments
 * through the no-argument one.
 */
@SuppressLint("ValidFragment")
public class MallListFragment2 extends BaseFragment {
    private RecyclerView jiankang_list;
    private SpringView suifang_spring;
    private ImageView wuneirong;

    /**
     * Only ever changed in place with addAll and clear, never reassigned, so the list given to the
     * adapter stays the one being filled; page N's items follow those of pages 1 to N-1.
     */
    private List<MallListBean.ResultBean.DataBean> mDatas = new ArrayList<>();
    private MallListAdapter mallListAdapter;
    /**
     * Page sent with each request: refresh resets it to 1 and load-more increments it, so two
     * load-mores after a refresh ask for page 3.
     */
    private int pageNo = 1;
    private String typeId;

    public MallListFragment2(String typeId) {
        this.typeId = typeId;
    }

    /**
     * When this constructor is used, typeId stays null and goes into the request map as null.
     */
    public MallListFragment2() {
    }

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
        jiankang_list = (RecyclerView) view.findViewById(R.id.jiankang_list);
        suifang_spring = (SpringView) view.findViewById(R.id.suifang_spring);
        wuneirong = (ImageView) view.findViewById(R.id.wuneirong);
        suifang_spring.setHeader(new DefaultHeader(getActivity()));
        suifang_spring.setFooter(new DefaultFooter(getActivity()));
        GridLayoutManager ms = new GridLayoutManager(getActivity(), 2);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        jiankang_list.setLayoutManager(ms);
        mallListAdapter = new MallListAdapter(getActivity(), mDatas);
        jiankang_list.setAdapter(mallListAdapter);
        // The first load starts here, as soon as the views and adapter exist.
        requestExpress();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * 列表请求
     */
    private void requestExpress() {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageNo", pageNo);
        map.put("typeCode", typeId);
        DoctorNetService.requestMallList("http://203.0.113.37:801/doctorOnlineApp/Api/DoctorAppServlet?act=getGoodsList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                LogUtil.e("---------" + e);
                // The same empty check runs on failure: with nothing loaded, the placeholder
                // replaces the list, while rows from earlier pages stay on screen.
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

            @Override
            public void onNext(Object info) {
                MallListBean bingZhengListBean = (MallListBean) info;
                // Null data adds nothing, so an empty first page leaves mDatas at size 0 and shows
                // the placeholder below.
                if (bingZhengListBean.getResult().getData() != null) {
                    mDatas.addAll(bingZhengListBean.getResult().getData());
                }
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

    /**
     * Uses suifang_spring and mallListAdapter, so initViews must have assigned them first.
     */
    @Override
    protected void initListener() {
        super.initListener();
        suifang_spring.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                // Clearing and notifying before the request removes stale rows at once and keeps
                // the new page 1 from being appended after old data.
                mDatas.clear();
                mallListAdapter.notifyDataSetChanged();
                requestExpress();
            }

            @Override
            public void onLoadmore() {
                pageNo++;
                requestExpress();
            }
        });
        mallListAdapter.setOnItemClickListener(new MallListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
                // position is used as an index into mDatas, so it must follow the adapter's row
                // order.
                intent.putExtra("id", mDatas.get(position).getId());
                startActivity(intent);
            }
        });
    }
}
