/*
 * Shows a paged, pull-to-refresh list of health videos for the category passed to the constructor,
 * plays a tapped video in a swipeable player, and shares rows from a popup. requestExpress builds
 * each request from pageNo, diseasesID and typeId, appends the result to mDatas, and keeps the raw
 * response in videoListBean. The adapter and the first load are set up in initData, which needs
 * the ListView from initViews, and initListener needs that adapter, so the order is initViews,
 * initData, initListener. Share buttons record the row in sharePosition, which itemsOnClick, share
 * and umShareListener read later. EventBus map events for a changed video, a filter change or an
 * added video reset to page 1 and reload.
 */
package com.wd.yiyangyun.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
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
import com.wd.yiyangyun.okutils.ServerUrl;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.view.RewritePopwindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Silences the lint check on fragments with non-default constructors, which this one has so it can
 * take typeId.
 */
@SuppressLint("ValidFragment")
public class HealthVideo_Fragment extends BaseFragment {


    private SpringView suifang_spring;
    /**
     * Null until initData runs; the adapter then holds this list, and it is only cleared or
     * appended in place.
     */
    private List<VideoListBean.ResultBean> mDatas;
    private VideoListAdapter healthExpressListAdapter;
    private int pageNo = 1;
    private String diseasesID = "";
    private ListView jiankang_list;
    private String typeId;
    /**
     * The most recent response, stored even when its code is "-1". A tap reuses it as the carrier
     * for all loaded rows.
     */
    private VideoListBean videoListBean;
    /**
     * Both lists are rebuilt from the latest successful page only.
     */
    private List<String> videoList;
    private RewritePopwindow mPopwindow;
    /**
     * Index into mDatas of the row whose share button was pressed last.
     */
    private int sharePosition;
    private List<String> titleList;

    /**
     * typeId is sent as the request's type, so each instance lists one category.
     */
    public HealthVideo_Fragment(String typeId) {
        this.typeId = typeId;
    }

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

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//订阅
        }

        jiankang_list = (ListView) view.findViewById(R.id.jiankang_list);
        suifang_spring = (SpringView) view.findViewById(R.id.suifang_spring);
        suifang_spring.setHeader(new DefaultHeader(getActivity()));
        suifang_spring.setFooter(new DefaultFooter(getActivity()));
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    @Override
    protected void initData() {
        super.initData();
        // The list and adapter are created here rather than at field declaration, so initListener
        // finds them only after initData.
        mDatas = new ArrayList<>();
        healthExpressListAdapter = new VideoListAdapter(getActivity(), mDatas, getActivity());
        jiankang_list.setAdapter(healthExpressListAdapter);
        requestExpress();
    }

    private void requestExpress() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("pageNo", pageNo);
        map.put("diseasesID", diseasesID);
        map.put("type", typeId);
        DoctorNetService.requestVideoList("http://203.0.113.1:801/doctorOnlineApp/Api/DoctorAppServlet?act=getInformationVideoList&data=",
                map, new NetWorkRequestInterface() {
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
                        // Assigned before the code check, so a "-1" response also replaces the
                        // previous one.
                        videoListBean = (VideoListBean) info;
                        if (videoListBean.getCode().equals("-1")) {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_SHORT).show();
                            }
                            healthExpressListAdapter.notifyDataSetChanged();
                            suifang_spring.onFinishFreshAndLoad();
                            return;
                        }

                        mDatas.addAll(videoListBean.getResult());
                        healthExpressListAdapter.notifyDataSetChanged();
                        suifang_spring.onFinishFreshAndLoad();

                        //将内容传到集合里
                        if (videoListBean != null) {
                            // These come from this response alone. After page 2 they hold only
                            // page 2's URLs and titles, while mDatas holds pages 1 and 2.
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
                requestExpress();

            }
        });

        healthExpressListAdapter.setOnItemClickListener(new VideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The rows are copied into a concrete ArrayList so they can go into the intent as
                // a Serializable extra. Putting the same list into videoListBean makes the bean
                // carry every loaded row, which selectPosition then indexes.
                ArrayList<VideoListBean.ResultBean> videoListBeans = new ArrayList<>();
                videoListBeans.addAll(mDatas);
                Intent intent = new Intent(getActivity(), DouYinListActivity.class);
                videoListBean.setResult(videoListBeans);
                intent.putExtra("videoListBean", videoListBean);
                intent.putExtra("selectPosition", position);
                intent.putExtra("videoListBeanList", videoListBeans);


                RecordUtil.requestRecord(8, "视频浏览", "");

                startActivity(intent);
            }

        });


        healthExpressListAdapter.setOnShareClickListener(new VideoListAdapter.OnShareClickListener() {
            @Override
            public void onShareClick(int position) {
                sharePosition = position;
                // A new popup is built on each share tap. Its buttons all go to itemsOnClick,
                // which reads sharePosition to find the row.
                mPopwindow = new RewritePopwindow(1, getActivity(), itemsOnClick);
                mPopwindow.showAtLocation(jiankang_list, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                mPopwindow.setOutsideTouchable(true);
                mPopwindow.setBackgroundDrawable(new BitmapDrawable());
            }
        });

    }

    /**
     * Dismisses the popup and restores full background alpha before acting, so every button leaves
     * the screen undimmed. The two QQ ids only show a toast, the two WeChat ids share to a target,
     * and gengduo sends the row's share link through the system chooser as plain text.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPopwindow.dismiss();
            mPopwindow.backgroundAlpha(getActivity(), 1);
            switch (v.getId()) {
                case R.id.qqhaoyou:
                    Toast.makeText(getActivity(), "QQ好友", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.qqkongjian:
                    Toast.makeText(getActivity(), "QQ空间", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.weixinpengyouquan:
                    // share(1) targets SHARE_MEDIA.WEIXIN_CIRCLE and share(0) targets
                    // SHARE_MEDIA.WEIXIN.
                    share(1);
                    break;
                case R.id.weixinghaoyou:
                    share(0);
                    break;
                case R.id.gengduo:
                    Toast.makeText(getActivity(), "更多分享", Toast.LENGTH_SHORT).show();
                    Intent textIntent = new Intent(Intent.ACTION_SEND);
                    textIntent.setType("text/plain");
                    textIntent.putExtra(Intent.EXTRA_SUBJECT, "医养云3.0");
                    textIntent.putExtra(Intent.EXTRA_TEXT, ServerUrl.map("http://203.0.113.1:801/doctorOnlineApp/app/news/shareInformationVideo.jsp?informationVideoId=" + mDatas.get(sharePosition).getId()));
                    startActivity(Intent.createChooser(textIntent, "分享"));
                    break;
                default:
                    break;
            }
        }
    };




    /**
     * onResult records a share with code 9 for the item at sharePosition. It reads mDatas when the
     * result arrives, so it sees whatever row holds that index at that moment.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            RecordUtil.requestRecord(9, "视频分享", mDatas.get(sharePosition).getId());
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(getActivity(), "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(getActivity(), "取消了", Toast.LENGTH_LONG).show();
        }
    };


    /**
     * position selects the target, not the row: 0 is SHARE_MEDIA.WEIXIN, 1 is
     * SHARE_MEDIA.WEIXIN_CIRCLE, and any other value shares nothing. The row comes from
     * sharePosition. Any exception while building or starting the share is only printed, so the
     * user sees no message.
     */
    private void share(int position) {
        UMImage image = new UMImage(getActivity(), R.drawable.doctor);//图片资源
        // SCALE makes the library shrink the thumbnail by scaling.
        image.compressStyle = UMImage.CompressStyle.SCALE;
        try {
            LogUtil.e("-------------" + mDatas.get(sharePosition).getId());
            String VideoUrl = "http://203.0.113.1:801/doctorOnlineApp/app/news/shareInformationVideo.jsp?informationVideoId=" + mDatas.get(sharePosition).getId();
            UMWeb web = new UMWeb(VideoUrl);
            // The title and description come from the row, while the thumbnail is always the same
            // app drawable.
            web.setTitle(mDatas.get(sharePosition).getClassVideoTitle());
            web.setThumb(image);  //缩略图
            web.setDescription(mDatas.get(sharePosition).getClassVideoDescript());//描述

            if (position == 0) {
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
            }
            if (position == 1) {
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The three checks are independent; each matching type clears the list, goes back to page 1
     * and reloads.
     */
    @Subscribe
    public void onEventMainThread(Map<String, Object> map) {
        String type = (String) map.get("type");

        if (type.equals(DouYinListActivity.EVEN_VIDEO)) {
            mDatas.clear();
            healthExpressListAdapter.notifyDataSetChanged();
            pageNo = 1;
            requestExpress();
        }

        //点击刷新
        if (type.equals(InformationFragment.CLICK_TYPE)) {
            // diseasesID is stored even when newsType is not 0; it then applies only to the next
            // request this list makes.
            diseasesID = (String) map.get("searchName0");
            int newsType = (int) map.get("newsType");
            if (newsType == 0) {
                LogUtil.e("-------------帅新" + diseasesID);
                mDatas.clear();
                healthExpressListAdapter.notifyDataSetChanged();
                pageNo = 1;
                requestExpress();
            }
        }

        //添加资讯回调
        if (type.equals(AddNewsActivity.ADD_VIDEO_REQUEST)) {
            LogUtil.e("-------------添加资讯回调");
            mDatas.clear();
            healthExpressListAdapter.notifyDataSetChanged();
            pageNo = 1;
            requestExpress();

        }
    }


}
