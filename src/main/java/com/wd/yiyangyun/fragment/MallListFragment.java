/*
 * Shows the goods of one type in a paged two-column grid with pull-to-refresh and load-more. The
 * type id reaches requestExpress through the fragment's arguments and is sent with the current
 * page number. Each successful page is appended to mDatas, the list handed to MallListAdapter. The
 * view then switches between the grid and a placeholder image depending on whether mDatas holds
 * anything. Refresh goes back to page 1 with an empty list, load-more asks for the next page, and
 * a tap opens GoodsInfoActivity with the tapped item's id.
 */
package com.wd.yiyangyun.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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

@SuppressLint("ValidFragment")
public class MallListFragment extends BaseFragment {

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
     * The page requestExpress asks for next. It starts at 1, and the error path never lowers it
     * below 1.
     */
    private int pageNo = 1;
    private String typeId;


    /**
     * A fragment recreated by the system comes back through the no-argument constructor, and its
     * typeId comes back with its arguments.
     */
    public MallListFragment() {

    }

    /**
     * The id goes into both the field and the arguments under "typeId". initViews overwrites the
     * field from the arguments, so the argument value is the one sent.
     */
    @SuppressLint("ValidFragment")
    public MallListFragment(String id) {
        this.typeId = id;
        Bundle args = new Bundle();
        args.putString("typeId", id);
        setArguments(args);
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
        typeId = getArguments().getString("typeId");

        jiankang_list = view.findViewById(R.id.jiankang_list);
        suifang_spring = view.findViewById(R.id.suifang_spring);
        wuneirong = view.findViewById(R.id.wuneirong);
        // The header and footer give the SpringView its pull-down refresh and pull-up load
        // indicators.
        suifang_spring.setHeader(new DefaultHeader(getActivity()));
        suifang_spring.setFooter(new DefaultFooter(getActivity()));

        // Lays the items out in two columns scrolling vertically.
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

    //请求商城商品列表
    private void requestExpress() {
        Map<String, Object> map = new HashMap<>();
        // pageNo is read at call time, so the increment or reset done by the spring listener must
        // happen before this call.
        map.put("pageNo", pageNo);
        map.put("typeCode", typeId);
        DoctorNetService.requestMallList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getGoodsList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                LogUtil.e("---------" + e + mDatas.size());
                // This undoes the increment made by onLoadmore, so the next load-more asks for the
                // same page again. Example: loading page 3 fails, pageNo drops back to 2, and the
                // next pull asks for 3 again.
                if (pageNo > 1) {
                    pageNo--;
                }
                // On failure, items already loaded stay on screen; the placeholder appears only
                // when nothing has loaded.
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
                // Both callbacks end the refresh or load animation, so the spring is released
                // whether the request succeeds or fails.
                suifang_spring.onFinishFreshAndLoad();
            }

            @Override
            public void onNext(Object response) {
                MallListBean bingZhengListBean = (MallListBean) response;
                // A null data list adds nothing, but visibility is still updated and the spring
                // still released.
                if (bingZhengListBean.getResult().getData() != null) {
                    mDatas.addAll(bingZhengListBean.getResult().getData());
                }
                LogUtil.e("+++++++++++++" + mDatas.size());
                LogUtil.e("+++++++++++++" + bingZhengListBean.getResult().getData());
                // Visibility depends on the total loaded, so a null or empty later page keeps the
                // items already shown.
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
        // This uses suifang_spring and mallListAdapter, so it needs initViews to have run first.
        suifang_spring.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                // The list is emptied and the adapter notified before the request, so page 1
                // replaces the old items instead of joining them.
                mDatas.clear();
                mallListAdapter.notifyDataSetChanged();
                requestExpress();
            }

            @Override
            public void onLoadmore() {
                // The page number is increased before the request and undone if the request fails.
                pageNo++;
                requestExpress();
            }
        });
        mallListAdapter.setOnItemClickListener(new MallListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
                // The adapter position indexes mDatas directly.
                intent.putExtra("id", mDatas.get(position).getId());
                startActivity(intent);
            }
        });
    }
}
