/*
 * Shows a paged, pull-to-refresh list of videos for the signed-in doctor, fetched from a remote
 * servlet. initViews registers the fragment on EventBus and attaches the refresh header and
 * footer. initData builds the adapter over mDatas and requests page 1. initListener wires refresh,
 * load-more and item clicks, and it uses the adapter, so initData must run first. requestExpress
 * reads the shared pageNo and diseasesID and appends each returned page to mDatas. EventBus map
 * events reset the list to page 1 and reload it.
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

public class HealthVideo_Fragment4 extends BaseFragment {
    private ListView jiankang_list;
    private SpringView suifang_spring;
    private VideoListAdapter healthExpressListAdapter;
    private List<VideoListBean.ResultBean> mDatas;
    /**
     * Page requested next; load-more raises it before requesting, and a failed request rolls it
     * back.
     */
    private int pageNo = 1;
    /**
     * Rebuilt on each successful response from that response's rows only, not from the whole
     * accumulated list.
     */
    private List<String> videoList, titleList;
    private VideoListBean videoListBean;
    /**
     * Sent with every request; replaced whenever a CLICK_TYPE event arrives.
     */
    private String diseasesID = "";

    @Override
    protected Object provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.healthvideo_fragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // EventBus throws if the same subscriber registers twice, so repeated view creation must
        // skip registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        jiankang_list = (ListView) view.findViewById(R.id.jiankang_list);
        suifang_spring = (SpringView) view.findViewById(R.id.suifang_spring);

        suifang_spring.setHeader(new DefaultHeader(getActivity()));
        suifang_spring.setFooter(new DefaultFooter(getActivity()));
    }

    @Override
    protected void initData() {
        super.initData();
        mDatas = new ArrayList<>();
        // The adapter keeps this same list, so later addAll or clear calls followed by
        // notifyDataSetChanged redraw the rows.
        healthExpressListAdapter = new VideoListAdapter(getActivity(), mDatas, getActivity());
        jiankang_list.setAdapter(healthExpressListAdapter);
        requestExpress();

    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in initViews, so events stop reaching a fragment without
        // views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void requestExpress() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("pageNo", pageNo);
        map.put("diseasesID", diseasesID);
        map.put("type", 4);
        DoctorNetService.requestVideoList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getInformationVideoList&data=",
                map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e("----------------" + throwable);
                // Undoes the load-more increment so the same page is asked for again; for example,
                // a failure on page 3 leaves pageNo 2, and the next load-more requests 3.
                if (pageNo > 1) {
                    pageNo--;
                }
                // Called on both error and success paths so the pull animation always stops.
                suifang_spring.onFinishFreshAndLoad();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                videoListBean = (VideoListBean) info;
                // Code "-1" is treated as no more rows: nothing is appended and a toast is shown.
                if (videoListBean.getCode().equals("-1")) {
                    // The response can arrive after the fragment has left its activity, when there
                    // is no context for the toast.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_SHORT).show();
                    }
                    healthExpressListAdapter.notifyDataSetChanged();
                    suifang_spring.onFinishFreshAndLoad();
                    return;
                }
                // Appends rather than replaces, so mDatas holds every page since the last reset.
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
                // Clearing and redrawing before the request makes the old rows vanish at once
                // instead of staying until the response.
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
        healthExpressListAdapter.setOnItemClickListener(new VideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position refers to the whole adapter list, not only the last loaded page
                List<VideoListBean.ResultBean> videoListBeanList = new ArrayList<>();
                // The item position counts across all loaded pages, so the full list is copied
                // into the bean. For example, after two pages of 10 rows, position 15 is the sixth
                // row of page 2 in this 20-item list.
                videoListBeanList.addAll(mDatas);
                videoListBean.setResult(videoListBeanList);

                Intent intent = new Intent(getActivity(), DouYinListActivity.class);
                intent.putExtra("videoListBean", videoListBean);
                intent.putExtra("selectPosition", position);
                intent.putExtra("videoListBeanList", (Serializable) videoListBeanList);
                // Records a browse event before the player screen opens.
                RecordUtil.requestRecord(8,"视频浏览","");
                startActivity(intent);
            }
        });
    }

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
            // The new ID is stored for any CLICK_TYPE event, but an immediate reload happens only
            // for newsType 0; other values just use the ID on the next request.
            diseasesID = (String) map.get("searchName0");
            int newsType = (Integer) map.get("newsType");
            if (newsType == 0) {
                LogUtil.e("-------------帅新" + diseasesID);
                mDatas.clear();
                healthExpressListAdapter.notifyDataSetChanged();
                pageNo = 1;
                requestExpress();
            }
        }

        // After a new video is added elsewhere, the list restarts from page 1 to include it.
        if (type.equals(AddNewsActivity.ADD_VIDEO_REQUEST)) {
            LogUtil.e("-------------添加资讯回调");
            mDatas.clear();
            healthExpressListAdapter.notifyDataSetChanged();
            pageNo = 1;
            requestExpress();
        }

    }
}
