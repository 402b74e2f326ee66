/*
 * Shows a paged list of information items of one type in a SpringView with pull-to-refresh and
 * load-more; tapping an item opens its detail screen for a result. The type is fixed by the
 * constructor, while a disease filter is set later by EventBus events. Each request appends the
 * returned page to mDatas, so every path that wants a fresh list first clears mDatas and sets
 * pageNo to 1. The fragment is registered on EventBus between initViews and onDestroyView, and the
 * events it receives can refilter the list, reload it after an item is added, or patch one row's
 * comment count.
 */
package com.wd.yiyangyun.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.activity.AddNewsActivity;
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

/**
 * 资讯模块中疾病列表fragment
 */

@SuppressLint("ValidFragment")
public class NewsFragment extends BaseFragment {

    /**
     * Rows shown by the ListView adapter. Pages are appended in request order, and positions from
     * the click callback and from comment events index into this list.
     */
    private List<HealthExpressBean.ResultBean> mDatas = new ArrayList<HealthExpressBean.ResultBean>();
    private int pageNo = 1;
    private HealthExpressListAdapter healthExpressListAdapter;
    private ListView jiankang_list;
    /**
     * Holds the most recently tapped item.
     */
    private HealthExpressBean.ResultBean resultBeans;
    /**
     * Disease filter sent as "diseasesID" on every request. It keeps its initial value until a
     * CLICK_TYPE event replaces it.
     */
    private String diseasesID = "";

    private SpringView suifang_spring;
    private ImageView wuneirong_img;

    /**
     * Information type sent as "type" on every request; it is set once by the constructor.
     */
    private String typeId;
    @SuppressLint("ValidFragment")
    public NewsFragment(String typeId){
        this.typeId = typeId;
    }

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
        // The isRegistered guard matters because EventBus throws if the same subscriber is
        // registered twice, which could happen if initViews runs again on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        wuneirong_img = (ImageView) view.findViewById(R.id.wuneirong_img);
        jiankang_list = (ListView) view.findViewById(R.id.jiankang_list);
        suifang_spring = (SpringView) view.findViewById(R.id.suifang_spring);
        suifang_spring.setHeader(new DefaultHeader(getActivity()));
        suifang_spring.setFooter(new DefaultFooter(getActivity()));
        healthExpressListAdapter = new HealthExpressListAdapter(getActivity(), mDatas, getActivity());
        jiankang_list.setAdapter(healthExpressListAdapter);

        //上来就一调用请求列表数据
        requestExpress();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onDestroyView() {
        // Unregisters when the view goes away, matching the registration in initViews.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    private void requestExpress() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        // The signed-in doctor's id, read from preferences under "DoctorId", is sent as the user.
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("pageNo", pageNo);
        map.put("diseasesID", diseasesID);
        map.put("type", typeId);

        //疾病列表中列表数据
        DoctorNetService.requestExpress("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getInformationList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();

                LogUtil.e("----------------" + throwable);

                // On failure, rows already loaded stay visible; only a list that is still empty
                // switches to the placeholder. Both branches stop the SpringView header and footer
                // animations.
                if (mDatas.size() > 0) {
                    suifang_spring.setVisibility(View.VISIBLE);
                    wuneirong_img.setVisibility(View.GONE);
                    healthExpressListAdapter.notifyDataSetChanged();
                    suifang_spring.onFinishFreshAndLoad();
                } else {
                    suifang_spring.setVisibility(View.GONE);
                    wuneirong_img.setVisibility(View.VISIBLE);
                    healthExpressListAdapter.notifyDataSetChanged();
                    suifang_spring.onFinishFreshAndLoad();
                }

            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();

                HealthExpressBean healthExpressBean = (HealthExpressBean) info;
                // The page is appended, so an empty load-more page leaves the earlier rows
                // unchanged. mDatas is only empty here when nothing has been loaded since the last
                // clear.
                mDatas.addAll(healthExpressBean.getResult());

                if (mDatas.size() > 0) {
                    LogUtil.e("///////////////////////////");
                    suifang_spring.setVisibility(View.VISIBLE);
                    wuneirong_img.setVisibility(View.GONE);
                    healthExpressListAdapter.notifyDataSetChanged();
                    suifang_spring.onFinishFreshAndLoad();
                } else {
                    LogUtil.e("///////////////////////////");
                    suifang_spring.setVisibility(View.GONE);
                    wuneirong_img.setVisibility(View.VISIBLE);
                    healthExpressListAdapter.notifyDataSetChanged();
                    suifang_spring.onFinishFreshAndLoad();
                }
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        suifang_spring.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before the reload keeps the new first page from being added after the
                // old rows.
                pageNo = 1;
                mDatas.clear();
                requestExpress();
            }

            @Override
            public void onLoadmore() {
                // No page bound is checked here. A pull past the last page appends an empty
                // result, which leaves the list as it was.
                pageNo++;
                requestExpress();
            }
        });
        healthExpressListAdapter.setOnItemClickListener(new HealthExpressListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), ExpressInfoActivity.class);
                resultBeans = mDatas.get(position);
                intent.putExtra("resultBean", resultBeans);
                // Besides the item itself, the id and list position are passed, so the COMMENT_NUM
                // event can later find the row again; the user id is sent as a string. Request
                // code 1001 marks the result.
                intent.putExtra("id", mDatas.get(position).getId());
                intent.putExtra("commentPosition", position);
                intent.putExtra("userID", mDatas.get(position).getUserID() + "");
                intent.putExtra("userType", mDatas.get(position).getUserType());
                startActivityForResult(intent, 1001);
            }
        });
    }

    /**
     * Handles map events keyed by "type". The three checks are independent ifs, so one event runs
     * every branch whose type matches.
     */
    @Subscribe
    public void onEventMainThread(Map<String, Object> map) {
        String type = (String) map.get("type");

        if (type.equals(InformationFragment.CLICK_TYPE)) {

            diseasesID = (String) map.get("searchName1");
            // The new disease filter is always stored, but only newsType 1 reloads at once; for
            // other values the filter waits for the next refresh or load-more.
            int newsType = (int) map.get("newsType");

            if (newsType == 1) {
                LogUtil.e("-------------帅新" + diseasesID);
                mDatas.clear();
                pageNo = 1;
                requestExpress();
            }
        }

        if (type.equals(InformationFragment.COMMENT_NUM)) {
            LogUtil.e("-------------图文回调");
            //评论数回调
            int commentNum = (int) map.get("commentNum");
            int commentPosition = (int) map.get("commentPosition");

            // The count is written only if the position is still in range and that row still has
            // the same id, so a list reloaded since the tap is not changed in the wrong row. For
            // example, if row 5 was tapped and the list now has 3 rows, nothing is updated.
            if (commentPosition < mDatas.size() && mDatas.get(commentPosition).getId().equals(map.get("id"))) {
                mDatas.get(commentPosition).setCommentQuantity(commentNum);
            }
            healthExpressListAdapter.notifyDataSetChanged();

        }

        if (type.equals(AddNewsActivity.ADD_NEW_REQUEST)) {
            LogUtil.e("-------------添加资讯回调");
            //添加资讯回调
            mDatas.clear();
            pageNo = 1;
            requestExpress();
        }
    }
}
