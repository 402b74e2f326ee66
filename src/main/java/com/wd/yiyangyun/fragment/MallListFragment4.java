/*
 * Presents a single goods category, selected by typeId, as a paged two-column grid with refresh
 * and load-more gestures. initViews creates the grid and requests page 1 immediately.
 * requestExpress's callback appends the returned items to mDatas, refreshes the adapter and
 * decides whether the grid or the wuneirong placeholder is shown. initListener connects refresh to
 * page 1, load-more to the following page, and an item tap to GoodsInfoActivity with that item's
 * id.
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
 * Suppresses the lint check on fragments with non-default constructors; the empty constructor
 * below is what the system uses when recreating the fragment.
 */
@SuppressLint("ValidFragment")
public class MallListFragment4 extends BaseFragment {
    private RecyclerView jiankang_list;
    private ImageView wuneirong;
    private SpringView suifang_spring;
    /**
     * Holds all pages loaded since the last refresh, in request order; it is changed only in
     * place, so the adapter built from it reflects it after notifyDataSetChanged.
     */
    private List<MallListBean.ResultBean.DataBean> mDatas = new ArrayList<>();
    private MallListAdapter mallListAdapter;
    private String typeId;
    /**
     * Sent with each request; refresh sets it back to 1 and load-more adds one, so three
     * load-mores after a refresh fetch page 4.
     */
    private int pageNo = 1;

    public MallListFragment4(String typeId) {
        this.typeId = typeId;
    }

    /**
     * Leaves typeId null, and that null is what the request map then carries.
     */
    public MallListFragment4() {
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
        // Triggers the initial page 1 load once the grid and adapter are set.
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
                // On error, the placeholder is shown only if nothing has been loaded yet;
                // otherwise the existing rows remain visible.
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
                // Null data is ignored, so a page with no data and an empty list leads to the
                // placeholder branch below.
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
     * suifang_spring and mallListAdapter come from initViews, which must run before this.
     */
    @Override
    protected void initListener() {
        super.initListener();
        suifang_spring.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                // Clears and redraws before requesting, so the reloaded page 1 does not stack onto
                // earlier results.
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
                Intent intent=new Intent(getActivity(),GoodsInfoActivity.class);
                // The tapped position is read straight from mDatas, so it must line up with the
                // adapter's ordering.
                intent.putExtra("id",mDatas.get(position).getId());
                startActivity(intent);
            }
        });
    }
}
