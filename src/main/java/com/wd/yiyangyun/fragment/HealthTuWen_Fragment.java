/*
 * Shows a paged, pull-to-refresh list of picture-and-text health items and opens the detail screen
 * for a tapped row. The shared state is mDatas, pageNo and diseasesID. Refresh resets to page 1
 * and clears the list, load-more moves to the next page, and requestExpress sends the current
 * values and appends what comes back. While the view exists, EventBus map events either switch the
 * disease filter and reload, or patch the comment count of one row in place. initListener uses the
 * SpringView and adapter that initViews creates, so it has to run after initViews.
 */
package com.wd.yiyangyun.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.activity.ExpressInfoActivity;
import com.wd.yiyangyun.adapter.HealthExpressListAdapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseFragment;
import com.wd.yiyangyun.bean.HealthExpressBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HealthTuWen_Fragment extends BaseFragment {


    private SpringView suifang_spring;
    /**
     * The adapter is built on this list, so it is only cleared or appended in place, with
     * notifyDataSetChanged after each change.
     */
    private List<HealthExpressBean.ResultBean> mDatas = new ArrayList<>();
    private HealthExpressListAdapter healthExpressListAdapter;
    /**
     * A 1-based page number. For example, at page 3 a load-more asks for page 4, and if that
     * request fails onError steps back to 3, so the next load-more asks for 4 again.
     */
    private int pageNo = 1;
    /**
     * Empty until a CLICK_TYPE event sets it from searchName1; it is sent with every later
     * request, including refreshes.
     */
    private String diseasesID = "";
    private ListView jiankang_list;
    /**
     * Holds the last tapped item only long enough to put it into the detail intent.
     */
    private HealthExpressBean.ResultBean resultBeans;

    @Override
    protected Object provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.healthtuwen_fragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // recreated view from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//订阅
        }
        jiankang_list = (ListView) view.findViewById(R.id.jiankang_list);
        suifang_spring = (SpringView) view.findViewById(R.id.suifang_spring);
        suifang_spring.setHeader(new DefaultHeader(getActivity()));
        suifang_spring.setFooter(new DefaultFooter(getActivity()));
        healthExpressListAdapter = new HealthExpressListAdapter(getActivity(), mDatas, getActivity());
        jiankang_list.setAdapter(healthExpressListAdapter);

        requestExpress();
    }


    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in initViews so events stop reaching a fragment whose views
        // are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void requestExpress() {
        // Both callbacks hide this dialog, whichever way the request ends.
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("pageNo", pageNo);
        map.put("diseasesID", diseasesID);
        // This list always asks for type "0".
        map.put("type", "0");
        DoctorNetService.requestExpress("http://203.0.113.1:801/doctorOnlineApp/Api/DoctorAppServlet?act=getInformationList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e("----------------" + throwable);
                if (pageNo > 1) {
                    pageNo--;
                }
                suifang_spring.onFinishFreshAndLoad();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                HealthExpressBean healthExpressBean = (HealthExpressBean) info;

                // A "-1" code appends nothing. The toast is skipped when the fragment is detached,
                // because getActivity() is then null.
                if (healthExpressBean.getCode().equals("-1")){
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_SHORT).show();
                    }
                    healthExpressListAdapter.notifyDataSetChanged();
                    suifang_spring.onFinishFreshAndLoad();
                    return;
                }

                // Results are appended, so the caller must clear mDatas before asking for page 1
                // again.
                mDatas.addAll(healthExpressBean.getResult());
                healthExpressListAdapter.notifyDataSetChanged();
                suifang_spring.onFinishFreshAndLoad();
            }
        });



    }

    @Override
    protected void initListener() {
        super.initListener();
        suifang_spring.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied and redrawn before the request, so old rows don't stay
                // visible under the new first page.
                pageNo = 1;
                mDatas.clear();
                healthExpressListAdapter.notifyDataSetChanged();
                requestExpress();
            }

            @Override
            public void onLoadmore() {
                pageNo++;
                requestExpress();

            }
        });

        healthExpressListAdapter.setOnItemClickListener(new HealthExpressListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), ExpressInfoActivity.class);

                resultBeans=mDatas.get(position);
                intent.putExtra("resultBean", resultBeans);

                intent.putExtra("id", mDatas.get(position).getId());
                // The COMMENT_NUM handler below patches the row at commentPosition, so this index
                // is what ties a later count update to this row.
                intent.putExtra("commentPosition", position);
                intent.putExtra("userID", mDatas.get(position).getUserID()+"");
                intent.putExtra("userType", mDatas.get(position).getUserType());

                startActivityForResult(intent, 1001);

            }
        });

    }

    @Subscribe
    public void onEventMainThread(Map<String, Object> map) {
        String type = (String) map.get("type");

        //类别点击刷新
        if (type.equals(InformationFragment.CLICK_TYPE)) {
            // diseasesID is stored even when newsType is not 1; then it only takes effect on the
            // next refresh or load-more.
            diseasesID = (String) map.get("searchName1");
            int newsType = (int) map.get("newsType");
            if (newsType == 1) {
                LogUtil.e("-------------帅新"+diseasesID);
                mDatas.clear();
                healthExpressListAdapter.notifyDataSetChanged();
                pageNo = 1;
                requestExpress();
            }
        }


        //评论数回调
        if (type.equals(InformationFragment.COMMENT_NUM)) {
            LogUtil.e("-------------图文回调");
            int commentNum = (int) map.get("commentNum");
            int commentPosition = (int) map.get("commentPosition");
            // Updates one row in place without a reload.
            mDatas.get(commentPosition).setCommentQuantity(commentNum);
            healthExpressListAdapter.notifyDataSetChanged();

        }


    }






}
