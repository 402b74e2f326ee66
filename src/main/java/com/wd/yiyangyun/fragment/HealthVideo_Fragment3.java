/*
 * Fetches video entries with type 3 one page at a time and shows them in a ListView inside a
 * SpringView with default header and footer. initViews binds the views and registers with
 * EventBus, initData hands mDatas to a new VideoListAdapter and loads page 1, and initListener
 * adds refresh, load-more and row-tap handlers, which relies on the views and adapter the earlier
 * calls created. pageNo and mDatas are shared by the request callback, the pull handlers and the
 * bus handler, each of which either resets both or advances and appends. A row tap passes all
 * loaded rows and its position to DouYinListActivity.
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
import com.wd.yiyangyun.activity.AddNewsActivity;
import com.wd.yiyangyun.adapter.VideoListAdapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseFragment;
import com.wd.yiyangyun.bean.VideoListBean;
import com.wd.yiyangyun.douyinvideolist.DouYinListActivity;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.okutils.RecordUtil;
import com.wd.yiyangyun.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HealthVideo_Fragment3 extends BaseFragment {

    private ListView jiankang_list;
    private SpringView suifang_spring;
    /**
     * Only mutated in place, since it is the instance the adapter received; each mutation is
     * followed by notifyDataSetChanged.
     */
    private List<VideoListBean.ResultBean> mDatas;
    /**
     * Starts at 1 and is sent as the page to fetch; onLoadmore increments it and onError steps it
     * back when above 1.
     */
    private int pageNo = 1;
    private VideoListAdapter healthExpressListAdapter;
    private VideoListBean videoListBean;//资讯对象

    private List<String> videoList;//视频链接数组
    private List<String> titleList;//视频标题


    @Override
    protected Object provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.healthvideo_fragment;
    }

    /**
     * Must run before initData and initListener, which use jiankang_list and suifang_spring.
     */
    protected void initViews(View view) {
        super.initViews(view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        jiankang_list = (ListView) view.findViewById(R.id.jiankang_list);
        suifang_spring = (SpringView) view.findViewById(R.id.suifang_spring);
        suifang_spring.setHeader(new DefaultHeader(getActivity()));
        suifang_spring.setFooter(new DefaultFooter(getActivity()));

    }

    @Override
    public void onDestroyView() {
        // Pairs with the guarded register in initViews so a rebuilt view can subscribe again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Defaults to an empty string until a CLICK_TYPE event supplies searchName0; the value
     * persists across refresh and paging.
     */
    private String diseasesID = "";

    @Subscribe
    public void onEventMainThread(Map<String, Object> map) {
        String type = (String) map.get("type");
        if (type.equals(DouYinListActivity.EVEN_VIDEO)) {
            mDatas.clear();
            healthExpressListAdapter.notifyDataSetChanged();
            pageNo = 1;
            requestExpress();
        }
        if (type.equals(InformationFragment.CLICK_TYPE)) {
            diseasesID = (String) map.get("searchName0");
            // The cast needs an Integer under newsType; a non-zero value skips the reload but
            // keeps the new diseasesID for the next request.
            int newsType = (int) map.get("newsType");
            if (newsType == 0) {
                LogUtil.e("-------------帅新" + diseasesID);
                mDatas.clear();
                healthExpressListAdapter.notifyDataSetChanged();
                pageNo = 1;
                requestExpress();
            }

        }
        if (type.equals(AddNewsActivity.ADD_VIDEO_REQUEST)) {
            LogUtil.e("-------------添加资讯回调");
            mDatas.clear();
            healthExpressListAdapter.notifyDataSetChanged();
            pageNo = 1;
            requestExpress();
        }
    }


    @Override
    protected void initData() {
        super.initData();
        mDatas = new ArrayList<>();
        healthExpressListAdapter = new VideoListAdapter(getActivity(), mDatas, getActivity());
        jiankang_list.setAdapter(healthExpressListAdapter);
        requestExpress();
    }

    private void requestExpress() {

        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId",""));
        map.put("pageNo", pageNo);
        map.put("diseasesID", diseasesID);
        // Type is the only fixed value here; userID falls back to an empty string when no DoctorId
        // is stored.
        map.put("type", 3);
        DoctorNetService.requestVideoList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getInformationVideoList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                hideWaitDialog();
                LogUtil.e("----------------" + e);
                // Keeps pageNo pointing at the last loaded page: a failure while loading page 2
                // returns it to 1, so pulling up again retries page 2.
                if (pageNo > 1) {
                    pageNo--;
                }
                suifang_spring.onFinishFreshAndLoad();
            }

            @Override
            public void onNext(Object result) {
                hideWaitDialog();
                videoListBean = (VideoListBean) result;
                // Code -1 ends the call without touching mDatas; only the toast, adapter refresh
                // and spinner stop run.
                if (videoListBean.getCode().equals("-1")) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_SHORT).show();
                    }
                    healthExpressListAdapter.notifyDataSetChanged();
                    suifang_spring.onFinishFreshAndLoad();
                    return;
                }
                // New rows go after those already shown, because only refresh and bus events clear
                // mDatas.
                mDatas.addAll(videoListBean.getResult());
                healthExpressListAdapter.notifyDataSetChanged();
                suifang_spring.onFinishFreshAndLoad();
                if (videoListBean != null) {
                    videoList = new ArrayList<>();
                    for (int i = 0; i < videoListBean.getResult().size(); i++) {
                        videoList.add(videoListBean.getResult().get(i).getFileUrl());
                    }
                }
                if (videoListBean != null) {
                    titleList = new ArrayList<>();
                    for (int i = 0; i < videoListBean.getResult().size(); i++) {
                        titleList.add(videoListBean.getResult().get(i).getClassVideoTitle());
                    }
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
                pageNo = 1;
                mDatas.clear();
                healthExpressListAdapter.notifyDataSetChanged();
                requestExpress();
            }

            @Override
            public void onLoadmore() {
                pageNo++;
                // pageNo is already advanced, so this request fetches the page after the last one
                // loaded.
                requestExpress();
            }
        });
        healthExpressListAdapter.setOnItemClickListener(new VideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position counts across every loaded row, so the list passed on holds all of
                // mDatas rather than only the latest page in videoListBean.
                List<VideoListBean.ResultBean> videoListBeanList = new ArrayList<>();
                videoListBeanList.addAll(mDatas);
                // Reusing the latest response object with all rows keeps it consistent with the
                // separate list extra and selectPosition.
                videoListBean.setResult(videoListBeanList);
                Intent dyIntent = new Intent(getActivity(), DouYinListActivity.class);
                dyIntent.putExtra("videoListBean", videoListBean);
                dyIntent.putExtra("selectPosition", position);
                // ArrayList is Serializable, and the cast selects that putExtra overload.
                dyIntent.putExtra("videoListBeanList", (Serializable) videoListBeanList);
                RecordUtil.requestRecord(8,"视频浏览","");
                startActivity(dyIntent);
            }
        });
    }
}
