/*
 * Lists the goods of one mall category, given by typeId, in a two-column grid that loads page by
 * page. initViews sets up the grid and fires the first request. requestExpress's callback adds
 * each page to mDatas, which backs MallListAdapter, then shows either the grid or the wuneirong
 * image depending on whether anything is loaded. initListener links pull-down to a reset to page
 * 1, pull-up to the next page, and a tap to GoodsInfoActivity carrying that item's id.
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
 * Needed because the class declares a constructor with a parameter, while fragments are rebuilt by
 * the system through the empty constructor.
 */
@SuppressLint("ValidFragment")
public class MallListFragment3 extends BaseFragment {
    private RecyclerView jiankang_list;
    private SpringView suifang_spring;
    private ImageView wuneirong;
    /**
     * Grows by addAll and shrinks only through clear on refresh; the adapter was built from this
     * same field, so changes appear after notifyDataSetChanged.
     */
    private List<MallListBean.ResultBean.DataBean> mDatas = new ArrayList<>();
    private MallListAdapter mallListAdapter;
    /**
     * Starts at 1, returns to 1 on refresh and rises by one per load-more; for example, refresh
     * then one load-more requests page 2.
     */
    private int pageNo = 1;
    private String typeId;

    public MallListFragment3(String typeId) {
        this.typeId = typeId;
    }

    /**
     * A fragment made this way has a null typeId, which is then put into the request map
     * unchanged.
     */
    public MallListFragment3() {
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
        // Page 1 is requested right after the adapter is attached.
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
                // Failure still updates visibility: an empty mDatas shows the placeholder, while
                // already loaded pages keep the grid visible.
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
                // A missing data array is skipped rather than added, so a first page without data
                // leaves the list empty and triggers the placeholder.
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
     * Relies on initViews having already created suifang_spring and mallListAdapter.
     */
    @Override
    protected void initListener() {
        super.initListener();
        suifang_spring.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                // Emptying the list and redrawing before fetching means the fresh page 1 replaces
                // old rows instead of following them.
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
                // Looks up the item by adapter position in mDatas, so positions must match list
                // order.
                intent.putExtra("id",mDatas.get(position).getId());
                startActivity(intent);
            }
        });
    }
}
