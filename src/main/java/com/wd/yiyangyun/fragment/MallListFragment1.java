/*
 * Shows goods of the type id passed to its one-argument constructor in a paged two-column grid
 * with pull-to-refresh and load-more. requestExpress sends the current page and typeId. Each
 * successful page is appended to mDatas, the list handed to MallListAdapter, and the grid or a
 * placeholder image is shown depending on whether anything has loaded. Refresh restarts from page
 * 1 with a cleared list; load-more asks for the next page and steps back if the request fails.
 */
package com.wd.yiyangyun.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.wd.yiyangyun.R;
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
public class MallListFragment1 extends BaseFragment {

    private RecyclerView jiankang_list;
    private SpringView suifang_spring;
    private ImageView wuneirong;
    private MallListAdapter mallListAdapter;
    /**
     * Holds every item loaded since the last refresh, in page order. Each change is followed by
     * notifyDataSetChanged.
     */
    private List<MallListBean.ResultBean.DataBean> mDatas = new ArrayList<>();
    /**
     * The page sent by requestExpress. Refresh resets it to 1, load-more raises it, and onError
     * lowers it only while it is above 1.
     */
    private int pageNo = 1;
    /**
     * Sent as typeCode on every request. Only the one-argument constructor sets it.
     */
    private String typeId;


    /**
     * The system recreates this fragment through the no-argument constructor.
     */
    public MallListFragment1() {

    }

    /**
     * The id is kept in the field alone; nothing here writes it into the fragment's arguments.
     */
    @SuppressLint("ValidFragment")
    public MallListFragment1(String id) {
        this.typeId = id;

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

    //请求商城商品列表
    private void requestExpress() {
        Map<String, Object> map = new HashMap<>();
        // pageNo and typeId are read when the request is built, so the listener changes them
        // before calling this.
        map.put("pageNo", pageNo);
        map.put("typeCode", typeId);
        DoctorNetService.requestMallList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getGoodsList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                LogUtil.e("---------" + e);
                // This reverses onLoadmore's increment so the failed page is asked for again.
                // Example: page 2 fails, pageNo returns to 1, and the next load-more requests page
                // 2 once more.
                if (pageNo > 1) {
                    pageNo--;
                }
                // On failure, items already loaded stay visible; the placeholder appears only when
                // nothing has loaded.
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
                // Both callbacks end the refresh or load animation, so the spring never stays in
                // its loading state after a response.
                suifang_spring.onFinishFreshAndLoad();
            }

            @Override
            public void onNext(Object response) {
                MallListBean bingZhengListBean = (MallListBean) response;
                // A null data list adds nothing; the visibility check and spring release still
                // run.
                if (bingZhengListBean.getResult().getData() != null) {
                    mDatas.addAll(bingZhengListBean.getResult().getData());
                }
                // The decision uses the total loaded, so a later empty page leaves earlier items
                // on screen.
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
        // This uses suifang_spring and mallListAdapter, so it depends on initViews having run
        // first.
        suifang_spring.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // The reset and clear come before the request, so page 1 replaces the old items
                // rather than being appended to them.
                pageNo = 1;
                mDatas.clear();
                mallListAdapter.notifyDataSetChanged();
                requestExpress();
            }

            @Override
            public void onLoadmore() {
                // The increment happens before the request and is undone in onError when the
                // request fails.
                pageNo++;
                requestExpress();
            }
        });
        mallListAdapter.setOnItemClickListener(new MallListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
    }
}
