/*
 * Shows a vertically paging, full-screen list of videos that plays only the page snapped into view
 * and lets the user pause, share, favourite, like and comment on it. The single VideoListBean
 * passed in the Intent is wrapped in a one-element list, so every item is read as
 * resultBeans.get(0).getResult().get(position) by both this activity and the adapter.
 * ViewPagerLayoutManager drives playback through onInitComplete, onPageSelected and onPageRelease,
 * while adapter clicks arrive as numbered types in one listener. Network results update the shared
 * item beans and the visible holder's views together, and every exit path posts the same EventBus
 * map before finishing.
 */
package com.wd.yiyangyun.douyinvideolist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.activity.DouYinCommentActivity;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.bean.VideoListBean;
import com.wd.yiyangyun.douyinvideolist.entity.VideoEntity;
import com.wd.yiyangyun.douyinvideolist.wedgit.listvideo.ListVideoView;
import com.wd.yiyangyun.douyinvideolist.wedgit.pagerlayoutmanager.OnViewPagerListener;
import com.wd.yiyangyun.douyinvideolist.wedgit.pagerlayoutmanager.ViewPagerLayoutManager;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.okutils.RecordUtil;
import com.wd.yiyangyun.okutils.ServerUrl;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.MineCommentClickListenerUtils;
import com.wd.yiyangyun.utils.ToastUtils;
import com.wd.yiyangyun.view.RewritePopwindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频列表
 */

public class DouYinListActivity extends BaseActivity implements OnViewPagerListener {

    /**
     * Each playback and click handler looks up its view holder here by layout position, so a
     * holder that is not laid out yet yields null and the action is skipped.
     */
    RecyclerView recyclerView;
    /**
     * Stays null when initViews returns early for a missing bean; pauseVideo, restartVideo and
     * onDestroy test for that before using it.
     */
    ViewPagerLayoutManager pagerLayoutManager;
    VideoAdapter videoAdapter;
    /**
     * Playing state of the snapped video, used by click type 0 to choose pause or resume; it
     * changes only when pauseVideo or restartVideo actually finds a holder.
     */
    private boolean isVideoPlay = true;
    private ArrayList<VideoEntity> videoEntityListEntity;
    /**
     * Always holds exactly one element, the bean from the Intent; its getResult() list is the real
     * item list indexed by page position.
     */
    private List<VideoListBean> resultBeans;
    private VideoListBean videoListBean;
    private int pageNo = 1;
    /**
     * Page to open first, from the Intent extra "selectPosition" (0 when absent); it is both the
     * scroll target and the first page played.
     */
    private int selectPosition;
    private ImageView title_back;
    private RewritePopwindow mPopwindow;

    /**
     * Captured when the share popup opens, so the popup buttons and the share callback all refer
     * to that item even if the user pages away meanwhile.
     */
    private int sharePosition;       /// 点击分享的position

    /**
     * Holder of the page whose comment screen was opened; onActivityResult writes the returned
     * comment count into its text view.
     */
    private VideoAdapter.VideoViewHolder viewHolder5;
    /**
     * Value of the "type" key in the map posted on EventBus by every exit path: the title back
     * button, click type 6 and the back key.
     */
    public static String EVEN_VIDEO = "video_list";

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_douyin_list;
    }

    @Override
    protected void initViews() {
        // The steps below must run in order: native player libraries load before any view holder
        // creates a player, and the content view is set before findViewById.
        super.initViews();
        // Records a viewing event through RecordUtil with an empty target id.
        RecordUtil.requestRecord(8,"视频浏览","");
        // Keeps the screen awake during playback; onDestroy clears the same flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Fresco.initialize(this);
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        setContentView(R.layout.activity_douyin_list);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        title_back = (ImageView) findViewById(R.id.title_back);

        fullChangeScreen();
        videoListBean = (VideoListBean) getIntent().getSerializableExtra("videoListBean");
        selectPosition = getIntent().getIntExtra("selectPosition", 0);


        videoEntityListEntity = new ArrayList<VideoEntity>();
        LogUtil.e("------------" + videoEntityListEntity.size());

        // With no bean there is nothing to page through, so setup stops here and
        // pagerLayoutManager and videoAdapter are never created.
        if (videoListBean == null) {
            ToastUtils.showMessage(this, "数据列表为空");
            return;
        }

        resultBeans = new ArrayList<>();
        resultBeans.add(videoListBean);
        LogUtil.e("------------" + resultBeans.size());

        pagerLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        pagerLayoutManager.setOnViewPagerListener(this);
        // Scrolling the manager before it is attached queues the jump, so the list first lays out
        // at selectPosition instead of item 0.
        pagerLayoutManager.scrollToPositionWithOffset(selectPosition, 0);
        pagerLayoutManager.setStackFromEnd(true);   // 从下向上显示
        recyclerView.setLayoutManager(pagerLayoutManager);

        // The adapter receives the same resultBeans list, so flag and count changes made here are
        // what it reads when rebinding.
        videoAdapter = new VideoAdapter(this, recyclerView, resultBeans, selectPosition);       //// 初始化适配器
        recyclerView.setAdapter(videoAdapter);

        initListenter();
    }

    /**
     * Scrolls so that item n ends up at the top. If n is at or before the first visible item, or
     * past the last, scrollToPosition is used; if it is visible, the view is scrolled by that
     * child's top. Example: first visible 3, last 5, n = 4 reads child index 1 and scrolls by its
     * top offset. The child index n - firstItem assumes children are ordered by adapter position.
     */
    public static void MoveToPosition(ViewPagerLayoutManager manager, RecyclerView mRecyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }

    private void initListenter() {

        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String,Object> map = new HashMap<String,Object>();
                map.put("type",EVEN_VIDEO);
                EventBus.getDefault().post(map);
                finish();
            }
        });

        // The listener never consumes touches, since every path returns false, so RecyclerView and
        // the paging manager still see each event.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_UP:
                        // On finger lift during a drag at snap position 0, the branch below only
                        // logs when the first child is offset or the list cannot scroll further
                        // down.
                        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {/// 拖动
                            if (pagerLayoutManager.findSnapPosition() == 0) {
                                if (recyclerView.getChildAt(0).getY() != 0 || !recyclerView.canScrollVertically(1)) {
                                    LogUtil.e("///////////////////////+++++++");
                                    return false;
                                }
                            }

                        }

                        break;
                }
                return false;
            }
        });

        /// 需要跳转到评论页面和滑动到评论区域的点击事件
        videoAdapter.setOnItemClickListener(new VideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int type) {

                // 根据当前条目position的view来进行判断暂停和播放
                int findSnapPosition = pagerLayoutManager.findSnapPosition();

                switch (type) {

                    case 0: {
                        //  点击进行暂停和播放
                        if (isVideoPlay) {
                            pauseVideo();
                        } else {
                            restartVideo();
                        }
                    }
                    break;
                    case 1: {    //  视频播放完成,继续播放
                        restartVideo();
                    }
                    break;

                    case 2: {  ///  点击分享
                         // Saved before the popup opens, because the share happens later in
                         // itemsOnClick and umShareListener.
                         sharePosition  = pagerLayoutManager.findSnapPosition();
                        // A new popup is built on each tap; itemsOnClick dismisses it and restores
                        // the window alpha.
                        mPopwindow = new RewritePopwindow(0, DouYinListActivity.this, itemsOnClick);
                        mPopwindow.showAtLocation(recyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        mPopwindow.setOutsideTouchable(true);
                        mPopwindow.setBackgroundDrawable(new BitmapDrawable());
                    }
                    break;

                    case 3: {  ///  收藏
                        // The holder supplies the star ImageView that the favourite callbacks
                        // update when the request succeeds.
                        VideoAdapter.VideoViewHolder viewHolder3 = (VideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(findSnapPosition);
                        // Both favourite and like run only when
                        // MineCommentClickListenerUtils.isFastClick() returns true, which gates
                        // repeated taps.
                        if (MineCommentClickListenerUtils.isFastClick()) {
                            // A collect flag of 0 means not yet favourited, so add; any other
                            // value removes. The flag changes only after a successful response, so
                            // the next tap picks the opposite call.
                            if (resultBeans.get(0).getResult().get(findSnapPosition).getCollectFlag() == 0) {/// 添加收藏
                                AddCollect(resultBeans.get(0).getResult().get(findSnapPosition).getId(), viewHolder3.shoucang_iv, findSnapPosition);
                            } else {/// 去除收藏
                                cancleCollect(resultBeans.get(0).getResult().get(findSnapPosition).getId(), viewHolder3.shoucang_iv, findSnapPosition);
                            }
                        }
                    }
                    break;

                    case 4: {   //  点赞
                        VideoAdapter.VideoViewHolder viewHolder4 = (VideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(findSnapPosition);
                        if (MineCommentClickListenerUtils.isFastClick()) {
                            // Like works the same way, keyed on the zan flag: 0 adds a like and
                            // anything else removes it.
                            if (resultBeans.get(0).getResult().get(findSnapPosition).getZanFlag() == 0) {/// 添加点赞
                                dianzan(resultBeans.get(0).getResult().get(findSnapPosition).getId() + "", viewHolder4.dianzan_iv, viewHolder4.dianzancount_tv, findSnapPosition);
                            } else {/// 去除点赞
                                canCelDianzan(resultBeans.get(0).getResult().get(findSnapPosition).getId() + "", viewHolder4.dianzan_iv, viewHolder4.dianzancount_tv, findSnapPosition);
                            }
                        }
                    }
                    break;

                    case 5: {  //  跳转到评论页面


                        // Kept in a field because the updated comment count comes back later in
                        // onActivityResult.
                        viewHolder5 = (VideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(findSnapPosition);
                        Intent intent = new Intent(DouYinListActivity.this, DouYinCommentActivity.class);
                        intent.putExtra("id", resultBeans.get(0).getResult().get(findSnapPosition).getId());
                        intent.putExtra("commentNum",resultBeans.get(0).getResult().get(findSnapPosition).getComment());
                        // The page position goes out with the item data so the comment screen can
                        // return it as "commentPosition".
                        intent.putExtra("position",findSnapPosition);
                        intent.putExtra("userID",resultBeans.get(0).getResult().get(findSnapPosition).getCreateUser()+"");
                        intent.putExtra("userType",resultBeans.get(0).getResult().get(findSnapPosition).getType()+"");
                        // Request code 1001 is what onActivityResult checks before applying a
                        // returned comment count.
                        startActivityForResult(intent,1001);
                        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                    }
                    break;
                    case 6: {     //  返回
                        // Same exit as the title back button and the back key: post the type map,
                        // then finish.
                        Map<String,Object> map = new HashMap<String,Object>();
                        map.put("type",EVEN_VIDEO);
                        EventBus.getDefault().post(map);
                        finish();
                    }
                    break;
                }
            }
        });

    }

    //  竖屏
    private void fullChangeScreen() {
        // Locks the screen to portrait for this activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Shows a comment dialog docked at the bottom, as wide as the display and 60% of its height;
     * for example, a 1920-pixel-high display gives int(1920 * 0.6) = 1152 pixels.
     */
    public void show() {
        //  创建评论的Dialog
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_video_comment, null);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        //  获取当前手机屏幕的大小
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.height = (int) (d.getHeight() * 0.6);
        p.width = d.getWidth();
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    /**
     * Called by ViewPagerLayoutManager once the first layout is done, which is the first moment
     * the holder at selectPosition can be found.
     */
    @Override
    public void onInitComplete() {
        playVideo(selectPosition);
    }

    @Override
    public void onPageSelected(int position, boolean isBottom) {
        playVideo(position);
    }

    @Override
    public void onPageRelease(boolean isNext, int position) {
        releaseVideo(position);
    }

    /**
     * 播放当前视频
     */
    private void playVideo(int position) {
        // Null when the page is not laid out; then nothing plays until a later page callback.
        final VideoAdapter.VideoViewHolder viewHolder = (VideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        final VideoListBean.ResultBean videoEntity = videoAdapter.getDataByPosition(position);

        if (viewHolder != null) {
            // Skipping a video already playing avoids resetting its path and restarting it from
            // the beginning.
            if (!viewHolder.videoView.isPlaying()) {

                // Clearing the pause icon here keeps it consistent with the playing state set up
                // next.
                viewHolder.pause_iv.setVisibility(View.GONE);
                viewHolder.videoView.setVideoPath(videoEntity.getFileUrl());
                viewHolder.videoView.getMediaPlayer().setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer iMediaPlayer, int what, int extra) {
                        // The cover image stays until the first frame renders, so no blank surface
                        // shows while the video prepares.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            viewHolder.sdvCover.setVisibility(View.INVISIBLE);
                        }
                        return false;
                    }
                });
                viewHolder.videoView.setOnVideoProgressUpdateListener(new ListVideoView.OnVideoProgressListener() {
                    @Override
                    public void onProgress(float progress, long currentTime) {
                        Log.d("youzai", "progresss---->" + progress + "\tcurrentTime---->" + currentTime);
                    }
                });
                // Looping is set before async preparation, so playback repeats on that page until
                // it is released.
                viewHolder.videoView.setLooping(true);
                viewHolder.videoView.prepareAsync();
            }
        }
    }

    /**
     * 释放该位置的视频
     */
    private void releaseVideo(int position) {
        VideoAdapter.VideoViewHolder viewHolder = (VideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        if (viewHolder != null) {
            // Stops the player and shows the cover again, so when the page returns the cover hides
            // the surface until its first frame renders once more.
            viewHolder.videoView.stopPlayback();
            viewHolder.sdvCover.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the snapped video when the activity returns to the foreground; restartVideo
        // returns immediately if setup stopped early.
        restartVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the keep-awake flag set in initViews even when setup stopped early, before the
        // null check returns.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (pagerLayoutManager == null) {
            return;
        }
        // Pauses first, then releases the snapped page's player; players of pages already released
        // by onPageRelease were stopped there.
        pauseVideo();
        int snapPosition = pagerLayoutManager.findSnapPosition();
        if (snapPosition >= 0) {
            VideoAdapter.VideoViewHolder viewHolder = (VideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition
                    (snapPosition);
            if (viewHolder != null) {
                viewHolder.videoView.release();
            }
        }
    }

    @Override
    public Context context() {
        return null;
    }


    /**
     * 暂停视频播放
     */
    private void pauseVideo() {
        // Pause, resume and destroy all apply to the snapped page only; a negative snap position
        // or a missing holder makes them do nothing and leaves isVideoPlay unchanged.
        if (pagerLayoutManager == null) {
            return;
        }
        int snapPosition = pagerLayoutManager.findSnapPosition();
        if (snapPosition >= 0) {
            VideoAdapter.VideoViewHolder viewHolder = (VideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition
                    (snapPosition);
            if (viewHolder != null) {
                // The visible pause icon shows the paused state on the page itself.
                viewHolder.pause_iv.setVisibility(View.VISIBLE);
                viewHolder.videoView.pause();
                isVideoPlay = false;
            }
        }
    }


    /**
     * 继续播放
     */
    private void restartVideo() {
        if (pagerLayoutManager == null) {
            return;
        }
        int snapPosition = pagerLayoutManager.findSnapPosition();
        if (snapPosition >= 0) {
            VideoAdapter.VideoViewHolder viewHolder = (VideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition
                    (snapPosition);
            if (viewHolder != null) {
                viewHolder.pause_iv.setVisibility(View.GONE);
                // Resumes the already prepared player rather than calling playVideo, so playback
                // continues from where it stopped.
                viewHolder.videoView.start();
                isVideoPlay = true;
            }
        }
    }

    /**
     * 分享弹窗的点击回调
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // Each button first dismisses the popup and resets the window alpha to fully opaque, then
        // acts on the item at sharePosition.
        public void onClick(View v) {
            mPopwindow.dismiss();
            mPopwindow.backgroundAlpha(DouYinListActivity.this, 1f);
            switch (v.getId()) {
                //分享微信好友
                case R.id.weixinghaoyou:
                    // Argument 0 selects the WEIXIN platform in share().
                    share(0);
                    break;
                //分享微信朋友圈
                case R.id.weixinpengyouquan:
                    // Argument 1 selects the WEIXIN_CIRCLE platform in share().
                    share(1);
                    break;
                //分享qq
                case R.id.qqhaoyou:
                    Toast.makeText(DouYinListActivity.this, "QQ好友", Toast.LENGTH_SHORT).show();
                    break;
                //空间
                case R.id.qqkongjian:
                    Toast.makeText(DouYinListActivity.this, "QQ空间", Toast.LENGTH_SHORT).show();
                    break;
                //更多
                case R.id.gengduo: {
                    Toast.makeText(DouYinListActivity.this, "更多分享", Toast.LENGTH_SHORT).show();
                    // Hands a plain-text share page link, built from the item id and passed
                    // through ServerUrl.map, to the system chooser.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "医养云3.0");
                    intent.putExtra(Intent.EXTRA_TEXT, ServerUrl.map("http://203.0.113.10:801/doctorOnlineApp/app/news/shareInformationVideo.jsp?informationVideoId=" + resultBeans.get(0).getResult().get(sharePosition).getId()));
                    startActivity(Intent.createChooser(intent, "分享"));
                    break;
                }
                default:
                    break;
            }
        }
    };

    //友盟分享
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // After a completed share, a share event is recorded with the shared item's id.
            RecordUtil.requestRecord(9,"视频分享",resultBeans.get(0).getResult().get(sharePosition).getId());
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(DouYinListActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(DouYinListActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    //分享 type 0 为微信好友，1为微信朋友圈
    private void share(int type) {
        // Builds a web share card: the link carries the item id, title and description come from
        // the item, and the thumbnail is a bundled drawable scaled down by the SCALE style.
        UMImage thumb = new UMImage(this, R.drawable.doctor);
        thumb.compressStyle = UMImage.CompressStyle.SCALE;//压缩风格
        try {
            LogUtil.e("-------------"+resultBeans.get(0).getResult().get(sharePosition).getId());
            LogUtil.e("-------------"+resultBeans.get(0).getResult().get(sharePosition).getClassVideoTitle());
            LogUtil.e("-------------"+resultBeans.get(0).getResult().get(sharePosition).getClassVideoDescript());
            String VideoUrl = "http://203.0.113.10:801/doctorOnlineApp/app/news/shareInformationVideo.jsp?informationVideoId="
                    + resultBeans.get(0).getResult().get(sharePosition).getId();
            UMWeb web = new UMWeb(VideoUrl);
            web.setTitle(resultBeans.get(0).getResult().get(sharePosition).getClassVideoTitle());    //标题
            web.setThumb(thumb);  //缩略图
            web.setDescription(resultBeans.get(0).getResult().get(sharePosition).getClassVideoDescript());//描述

            // 判断点击了哪个平台分享
            if (type == 0) {  // 微信好友
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();

            }
            if (type == 1) {  // 微信朋友圈
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 添加收藏
     */
    private void AddCollect(String collectionID, final ImageView shoucang_iv, final int position) {
        // The user id comes from stored preferences under "DoctorId" and is an empty string when
        // nothing is stored.
        final String USER_ID = DoctorBaseAppliction.spUtil.getString("DoctorId", "");     //获取到本地的id
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userID", USER_ID);
        map.put("collectionID", collectionID);
        map.put("collectionType", 2);
        DoctorNetService.requestDianZan("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertCollection&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(Object info) {
                final CodeMsgBean bean = (CodeMsgBean) info;
                ToastUtils.showMessage(DouYinListActivity.this, bean.getMsg());
                // Codes "0" and "1" both count as success; only then are the item's collect flag
                // and star icon changed, so a failed request leaves the view as it was.
                if (bean.getCode().equals("0") || bean.getCode().equals("1")) {  //  请求成功
                    // Updates the shared bean, so the next tap on the star sees flag 1 and calls
                    // cancleCollect.
                    resultBeans.get(0).getResult().get(position).setCollectFlag(1);
                    Glide.with(DouYinListActivity.this).load(R.mipmap.icon_xingxing).into(shoucang_iv);
                }
            }
        });
    }

    /**
     * 取消收藏
     */
    private void cancleCollect(String collectionIdStr, final ImageView shoucang_iv, final int position) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("collectionID", collectionIdStr);
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("type", 1);
        // Removal posts to the same insertCollection action as adding, using a different request
        // method and a "type" of 1 in place of "collectionType".
        DoctorNetService.requestForGetPassword("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertCollection&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showMessage(DouYinListActivity.this, "取消失败");
            }

            @Override
            public void onNext(Object info) {
                CodeMsgBean bean = (CodeMsgBean) info;
                ToastUtils.showMessage(DouYinListActivity.this, bean.getMsg());
                if (bean.getCode().equals("0") || bean.getCode().equals("1")) { //请求成功
                    // Sets the flag back to 0, so the next tap adds the favourite again.
                    resultBeans.get(0).getResult().get(position).setCollectFlag(0);
                    Glide.with(DouYinListActivity.this).load(R.mipmap.btn_shoucang_default).into(shoucang_iv);
                }
            }
        });
    }


    /**
     * 点赞
     */
    private void dianzan(String bbsID, final ImageView dianzan_iv, final TextView dianzancount_tv, final int position) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("createUser", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("hospitalID", DoctorBaseAppliction.spUtil.getString("Hospital_Id", ""));
        map.put("id", bbsID);
        // Sends the user id, stored hospital id and item id; the like count and icon change only
        // on a success code.
        DoctorNetService.requestDianZan("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=spotVideoZan&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("-------------" + throwable);
            }

            @Override
            public void onNext(Object info) {
                CodeMsgBean dianZanBean = (CodeMsgBean) info;
                if (dianZanBean.getCode().equals("0") || dianZanBean.getCode().equals("1")) {  //  请求成功
                    // Counts the new like locally, without refetching; a count of 12 becomes 13
                    // and is written into the text view below.
                    resultBeans.get(0).getResult().get(position).setZan(resultBeans.get(0).getResult().get(position).getZan() + 1);
                    resultBeans.get(0).getResult().get(position).setZanFlag(1);
                    Glide.with(DouYinListActivity.this).load(R.mipmap.icon_dianzan_selected).into(dianzan_iv);
                    dianzancount_tv.setText(resultBeans.get(0).getResult().get(position).getZan() + "");
                }
                // The server message is shown whether or not the like succeeded.
                ToastUtils.shortToast(DouYinListActivity.this, dianZanBean.getMsg());
                LogUtil.e("--------点赞");
            }
        });
    }

    /**
     * 取消点赞
     */
    private void canCelDianzan(String bbsID, final ImageView dianzan_iv, final TextView dianzancount_tv, final int position) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", bbsID);
        map.put("createUser", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        DoctorNetService.requestDianZan("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=cancelVideoZan&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("-------------" + throwable);
            }

            @Override
            public void onNext(Object info) {
                CodeMsgBean dianZanBean = (CodeMsgBean) info;
                ToastUtils.shortToast(DouYinListActivity.this, dianZanBean.getMsg());
                LogUtil.e("--------取消点赞");
                if (dianZanBean.getCode().equals("0") || dianZanBean.getCode().equals("1")) {  //  请求成功
                    // Mirrors dianzan: a successful cancel takes one off the local count, so 13
                    // becomes 12, and resets the flag to 0.
                    resultBeans.get(0).getResult().get(position).setZan(resultBeans.get(0).getResult().get(position).getZan() - 1);
                    resultBeans.get(0).getResult().get(position).setZanFlag(0);
                    Glide.with(DouYinListActivity.this).load(R.mipmap.icon_dianzan_default).into(dianzan_iv);
                    dianzancount_tv.setText(resultBeans.get(0).getResult().get(position).getZan() + "");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies only results from the comment screen opened in click type 5, when it finishes
        // with result code 1002.
        if(requestCode == 1001 && resultCode == 1002){
            int commentNum = data.getIntExtra("commentNum", 0);
            int commentPosition = data.getIntExtra("commentPosition",0);
            // commentPosition falls back to 0 when the extra is missing; the count updates both
            // the bean and the holder saved when the comment screen was opened.
            resultBeans.get(0).getResult().get(commentPosition).setComment(commentNum);
            viewHolder5.pinglun_count_tv.setText(commentNum+"");
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key leaves the same way as the title back button: post the type map, then
        // finish; false is returned in every case.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("type",EVEN_VIDEO);
            EventBus.getDefault().post(map);
            finish();
        }
        return false;
    }
}
