/*
 * Shows a full-screen feed of videos paged vertically, built from a VideoListBean passed in the
 * starting Intent and opened at the page index also passed in. A page transformer captures the
 * cover and video view of whichever page sits at offset zero, and those shared fields are what the
 * pause and restart helpers act on, from both tap handling and the lifecycle callbacks. Taps from
 * VideoAdapter2 arrive as action codes and are applied to the item at selectPosition: play or
 * pause, share, collect, like, or open comments. Network callbacks change flags and counts on that
 * item and then refresh the adapter, and the back key posts an EventBus map before finishing.
 */
package com.wd.yiyangyun.douyinvideolist;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.activity.DouYinCommentActivity;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.bean.VideoListBean;
import com.wd.yiyangyun.douyinvideolist.entity.VideoEntity;
import com.wd.yiyangyun.douyinvideolist.wedgit.listvideo.ListVideoView;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.okutils.RecordUtil;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.MineCommentClickListenerUtils;
import com.wd.yiyangyun.utils.ToastUtils;
import com.wd.yiyangyun.view.RewritePopwindow;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Needs the "videoListBean" extra, because onCreate reads its result list without a null check.
 */
public class DouYinListActivity2 extends AppCompatActivity {

    /**
     * Used in the touch listener and as the anchor view for the share pop-up.
     */
    RecyclerView recyclerView;
    private VerticalViewPager mVerticalViewPager;
    VideoAdapter2 videoAdapter;
    /**
     * Holds exactly one element, the bean from the Intent, so every item lookup goes through
     * get(0).getResult().get(index).
     */
    private List<VideoListBean> resultBeans;
    /**
     * Along with videoView, this is null until the transformer first sees a page at offset zero,
     * and then it is replaced on each settled page.
     */
    private SimpleDraweeView sdvCover;
    private ListVideoView videoView;
    /**
     * Index of the current item. It starts from the Intent extra, follows page changes, and can be
     * moved back one by the touch listener.
     */
    private int selectPosition;
    /**
     * Copy of selectPosition taken when the share pop-up opens, so the share callbacks read the
     * item that was shown at that moment.
     */
    private int sharePosition;
    /**
     * Filled in onCreate and used there only to decide whether the pager is set up.
     */
    private List<VideoEntity> videoEntityListEntity;
    private VideoListBean videoListBean;
    /**
     * Tap code 0 reads this to choose between pausing and resuming. Every resume path sets it back
     * to true.
     */
    private boolean isPlay = true;
    /**
     * A new pop-up is created on each share tap, and itemsOnClick dismisses the current one.
     */
    private RewritePopwindow mPopwindow;
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy clears this same flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Fresco has to be initialized before setContentView inflates a layout that contains
        // SimpleDraweeView widgets.
        Fresco.initialize(this);
        // Loads the native ijk player libraries before any video view can use them.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        setContentView(R.layout.activity_douyin_list);
        recyclerView = findViewById(R.id.recyclerView);
        mVerticalViewPager = findViewById(R.id.vertical_view_pager);
        fullChangeScreen();
        videoListBean = (VideoListBean) getIntent().getSerializableExtra("videoListBean");
        // Falls back to the first page when the caller gives no position.
        selectPosition = getIntent().getIntExtra("selectPosition",0);
        videoEntityListEntity = new ArrayList<>();
        List<VideoListBean.ResultBean> resultBeansList = videoListBean.getResult();
        // Builds one VideoEntity per result and picks the cover image by index parity. For
        // example, indices 0, 2 and 4 get the first cover and 1, 3 and 5 get the second. Title and
        // file URL come from the result itself.
        for (int i = 0; i < resultBeansList.size(); i++) {
            if (i % 2 == 0) {
                VideoEntity videoEntity = new VideoEntity(resultBeansList.get(i).getClassVideoTitle(),
                        "https://p3.pstatp.com/large/c0b300014a9ef7257e51.jpg",
                        resultBeansList.get(i).getFileUrl(),
                        384,
                        1138);
                videoEntityListEntity.add(videoEntity);
            } else {
                VideoEntity videoEntity = new VideoEntity(resultBeansList.get(i).getClassVideoTitle(),
                        "https://p3.pstatp.com/large/b8410004ef57355b50cf.jpg",
                        resultBeansList.get(i).getFileUrl(),
                        384,
                        1138);
                videoEntityListEntity.add(videoEntity);
            }
        }
        LogUtil.e("------------" + videoEntityListEntity.size());
        // The pager, adapter and listeners are set up only when the list has at least one entry.
        // With an empty result, only a toast is shown and no listener is attached.
        if (videoEntityListEntity.size()>0){
            resultBeans = new ArrayList<>();
            resultBeans.add(videoListBean);
            LogUtil.e("------------" + resultBeans.size());
            mVerticalViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {

                // Called for every visible page while the pager scrolls. Pages at any offset other
                // than exactly zero return at once, so the captured views end up belonging to the
                // page that has settled.
                public void transformPage(View page, float position) {
                    if (position != 0) {
                        return;
                    }
                    ViewGroup viewGroup = (ViewGroup) page;
                    sdvCover = viewGroup.findViewById(R.id.sdv_cover);
                    videoView = viewGroup.findViewById(R.id.videoView);
                    LogUtil.e("-------------------++++++++" + position);
                }
            });
            // The adapter gets the one-element wrapper list plus the start index.
            videoAdapter = new VideoAdapter2(resultBeans, selectPosition);
            mVerticalViewPager.setAdapter(videoAdapter);
            // Jumps straight to the requested item instead of the first one.
            mVerticalViewPager.setCurrentItem(selectPosition);
            // Has to run after the adapter exists, because it registers the item click listener on
            // it.
            initListenter();
        }else {
            ToastUtils.showMessage(DouYinListActivity2.this,"数据列表为空");
        }
    }

    private void initListenter() {
        // Keeps selectPosition on the page the pager has settled on.
        mVerticalViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPosition = position;
            }
        });
        // On finger lift, if the list is mid-drag with its first child at the top and room left to
        // scroll down, the selection steps back one item. The listener returns false, so the pager
        // still handles the touch itself.
        mVerticalViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_UP:
                        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                            if (recyclerView.getChildAt(0).getY()==0 && recyclerView.canScrollVertically(1)){
                                LogUtil.e("///////////////////////******");
                                // Stops the step-back at item 0, which keeps selectPosition from
                                // going negative.
                                if (selectPosition==0){
                                    break;
                                }
                                selectPosition--;
                                // The adapter is told the new index and redrawn, because no page
                                // change event fires for this move.
                                videoAdapter.setShowBox(selectPosition);
                                videoAdapter.notifyDataSetChanged();
                            } else {
                                LogUtil.e("///////////////////////+++++++");
                            }
                        }
                        break;
                }
                return false;
            }
        });
        videoAdapter.setOnItemClickListener(new VideoAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int what) {
                // Each action uses the current selectPosition, not the position argument the
                // adapter passes in.
                int i = selectPosition;
                switch (what) {
                    case 0:
                        // Code 0 toggles playback. For example, with isPlay true a tap pauses and
                        // stores false, and the next tap resumes and stores true.
                        if (isPlay) {
                            LogUtil.e("-------------" + i);
                            pauseVideo();
                            isPlay = false;
                        } else {
                            LogUtil.e("-------------" + i);
                            restartVideo();
                            isPlay = true;
                        }
                        break;
                    case 1:
                        // 播放
                        VideoAdapter.VideoViewHolder holder = (VideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(i);
                        // Code 1 resumes unconditionally and marks the state as playing.
                        restartVideo();
                        isPlay = true;
                        break;
                    case 2:
                        // Saved before the pop-up opens, so a page change while it is showing does
                        // not alter which item is shared.
                        sharePosition = selectPosition;
                        // The pop-up is anchored at the bottom center of the screen, and
                        // itemsOnClick handles its buttons.
                        mPopwindow = new RewritePopwindow(0, DouYinListActivity2.this, itemsOnClick);
                        //设置layout在PopupWindow中显示的位置
                        mPopwindow.showAtLocation(recyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        //点击外部让其消失
                        mPopwindow.setOutsideTouchable(true);
                        mPopwindow.setBackgroundDrawable(new BitmapDrawable());
                        break;
                    case 3:
                        // The request is sent only when
                        // MineCommentClickListenerUtils.isFastClick() returns true. A collect flag
                        // of 0 adds a collection, and any other value cancels it.
                        if (MineCommentClickListenerUtils.isFastClick()) {
                            if (resultBeans.get(0).getResult().get(i).getCollectFlag() == 0) {
                                AddCollect(resultBeans.get(0).getResult().get(i).getId(), i);
                            } else {
                                cancleCollect(resultBeans.get(0).getResult().get(i).getId(), i);
                            }
                        }
                        break;
                    case 4:
                        // Same gating as code 3, but chosen by the like flag, which picks between
                        // liking and unliking.
                        if (MineCommentClickListenerUtils.isFastClick()) {
                            //点赞 取消点赞
                            if (resultBeans.get(0).getResult().get(i).getZanFlag() == 0) {
                                dianzan(resultBeans.get(0).getResult().get(i).getId() + "", i);
                            } else {
                                canCelDianzan(resultBeans.get(0).getResult().get(i).getId() + "", i);
                            }
                        }
                        break;
                    case 5:
                        // Code 5 passes the item id plus its creator and creator type as strings
                        // to the comment screen, then applies the bottom-in animation pair.
                        Intent intent = new Intent(DouYinListActivity2.this, DouYinCommentActivity.class);
                        intent.putExtra("id", resultBeans.get(0).getResult().get(i).getId());
                        //创建用户
                        intent.putExtra("userID", resultBeans.get(0).getResult().get(i).getCreateUser()+"");
                        //创建用户类型
                        intent.putExtra("userType", resultBeans.get(0).getResult().get(i).getType()+"");
                        startActivity(intent);
                        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                        break;
                }
            }
        });
    }

    /**
     * 收藏
     *
     * @param collectionIdStr
     * @param i
     */
    private void AddCollect(String collectionIdStr, final int i) {
        // The user id comes from stored preferences under "PatientId" and is empty when nothing is
        // stored.
        String USER_ID = DoctorBaseAppliction.spUtil.getString("PatientId","");
        Map<String, Object> map = new HashMap<>();
        map.put("userID", USER_ID);
        map.put("collectionID", collectionIdStr);
        map.put("collectionType", 2);
        // The request body carries the user id, the item id and a collection type of 2.
        DoctorNetService.requestDianZan("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertCollection&data=",
                map, new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Object info) {
                        // Server code "0" or "1" marks the item collected, and any other code
                        // resets its flag to 0. The adapter is then refreshed and playback
                        // resumed. Errors are ignored, which leaves the flag unchanged.
                        CodeMsgBean bean = (CodeMsgBean) info;
                        ToastUtils.showMessage(DouYinListActivity2.this, bean.getMsg());
                        if (bean.getCode().equals("0") || bean.getCode().equals("1")) {
                            resultBeans.get(0).getResult().get(i).setCollectFlag(1);
                        } else {
                            resultBeans.get(0).getResult().get(i).setCollectFlag(0);
                        }
                        videoAdapter.notifyDataSetChanged();
                        restartVideo();
                        isPlay = true;
                    }
                });
    }

    /**
     * 取消收藏
     *
     * @param collectionIdStr
     * @param i
     */
    private void cancleCollect(final String collectionIdStr, final int i) {
        // Cancels a collection through the same servlet action as AddCollect, sending a type entry
        // of 1 instead of collectionType.
        Map<String, Object> map = new HashMap<>();
        map.put("collectionID", collectionIdStr);
        map.put("userID", DoctorBaseAppliction.spUtil.getString("PatientId",""));
        map.put("type", 1);
        DoctorNetService.requestForGetPassword("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertCollection&data=",
                map, new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showMessage(DouYinListActivity2.this, "取消失败");
                    }

                    @Override
                    public void onNext(Object info) {
                        CodeMsgBean bean = (CodeMsgBean) info;
                        ToastUtils.showMessage(DouYinListActivity2.this, bean.getMsg());
                        // Only codes "0" and "1" clear the flag, and any other code leaves it as
                        // it was. Playback resumes in either case, and a request error shows a
                        // toast instead.
                        if (bean.getCode().equals("0") || bean.getCode().equals("1")) {
                            resultBeans.get(0).getResult().get(i).setCollectFlag(0);
                        }
                        videoAdapter.notifyDataSetChanged();
                        restartVideo();
                        isPlay = true;
                    }
                });
    }

    /**
     * 点赞
     *
     * @param zanID
     * @param i
     */
    private void dianzan(String zanID, final int i) {
        // The like request also sends the hospital id from stored preferences.
        Map<String, Object> map = new HashMap<>();
        //用户ID
        map.put("createUser", DoctorBaseAppliction.spUtil.getString("PatientId",""));
        map.put("hospitalID", DoctorBaseAppliction.spUtil.getString("Hospital_Id",""));
        map.put("id", zanID);
        DoctorNetService.requestDianZan("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=spotVideoZan&data=",
                map, new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e("-------------" + throwable);
                    }

                    @Override
                    public void onNext(Object info) {
                        CodeMsgBean dianZanBean = (CodeMsgBean) info;
                        // On code "0" or "1" the count rises by one and the flag is set. For
                        // example, 5 likes become 6 with the flag set to 1. The adapter is
                        // refreshed only in that case, but the server message is shown for every
                        // response.
                        if (dianZanBean.getCode().equals("0") || dianZanBean.getCode().equals("1")) {
                            resultBeans.get(0).getResult().get(i).setZan(resultBeans.get(0).getResult().get(i).getZan() + 1);
                            resultBeans.get(0).getResult().get(i).setZanFlag(1);
                            videoAdapter.notifyDataSetChanged();
                        }
                        ToastUtils.shortToast(DouYinListActivity2.this, dianZanBean.getMsg());
                        LogUtil.e("--------点赞");
                    }
                });
    }

    /**
     * 取消点赞
     *
     * @param zanID
     * @param i
     */
    private void canCelDianzan(String zanID, final int i) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", zanID);
        map.put("createUser", DoctorBaseAppliction.spUtil.getString("PatientId",""));
        DoctorNetService.requestDianZan("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=cancelVideoZan&data=",
                map, new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e("-------------" + throwable);
                    }

                    @Override
                    public void onNext(Object info) {
                        CodeMsgBean dianZanBean = (CodeMsgBean) info;
                        ToastUtils.shortToast(DouYinListActivity2.this, dianZanBean.getMsg());
                        LogUtil.e("--------取消点赞");
                        // The count drops by one and the flag clears whatever code comes back. For
                        // example, 6 becomes 5 with the flag set to 0. A request error is only
                        // logged.
                        resultBeans.get(0).getResult().get(i).setZan(resultBeans.get(0).getResult().get(i).getZan() - 1);
                        resultBeans.get(0).getResult().get(i).setZanFlag(0);
                        videoAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Only locks the screen to portrait. The name notwithstanding, no window flags are changed
     * here.
     */
    private void fullChangeScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Opens a bottom-aligned dialog as wide as the display and 60 percent of its height. For
     * example, a 1920-pixel-tall display gives a dialog 1152 pixels tall.
     */
    public void show() {
        Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_video_comment, null);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
        p.width = d.getWidth();
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    /**
     * Acts only on the captured video view, and only when it exists and is not already playing.
     * The media source comes from the adapter's data at the given position.
     */
    private void playVideo(final int position) {
        final VideoListBean.ResultBean videoEntity = videoAdapter.getDataByPosition(position);
        if (videoView != null && !videoView.isPlaying()) {
            LogUtil.e("---------------------------++++");
            videoView.setVideoPath(videoEntity.getFileUrl());
            // The cover stays visible until the first video frame renders, and then it is hidden
            // so the video shows through.
            videoView.getMediaPlayer().setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer iMediaPlayer, int what, int extra) {
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            sdvCover.setVisibility(View.INVISIBLE);
                            break;
                    }
                    return false;
                }
            });
            videoView.setOnVideoProgressUpdateListener(new ListVideoView.OnVideoProgressListener() {
                @Override
                public void onProgress(float progress, long currentTime) {
                    Log.d("youzai", "progresss---->" + progress + "\tcurrentTime---->" + currentTime);
                }
            });
            // Looping is set before prepareAsync, so the clip repeats once preparation finishes in
            // the background.
            videoView.setLooping(true);//循环播放
            videoView.prepareAsync();
        }
    }

    /**
     * Stops the holder's video and shows its cover again, so the next play hides the cover only on
     * its first rendered frame. Nothing happens when the list has no holder laid out at that
     * position.
     */
    private void releaseVideo(final int position) {
        VideoAdapter.VideoViewHolder viewHolder = (VideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        if (viewHolder != null) {
            viewHolder.videoView.stopPlayback();
            viewHolder.sdvCover.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses whatever video view was last captured by the page transformer.
        pauseVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate. If no page has been captured by then, restartVideo finds
        // a null view and does nothing.
        restartVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * selectPosition only passes through the non-negative check here. The view being paused is the
     * one captured by the transformer, not one looked up by index.
     */
    private void pauseVideo() {
        int snapPosition = selectPosition;
        // The position is never negative because of the guard in the touch listener. A null video
        // view means no page has settled yet, and then nothing is paused.
        if (snapPosition >= 0) {
            if (videoView != null) {
                videoView.pause();
            }
        }
    }

    /**
     * Called from onResume, from tap codes 0 and 1, and after both collect callbacks. Those
     * callers set isPlay to true after calling it.
     */
    private void restartVideo() {
        int snapPosition = selectPosition;
        // This follows the same rules as pauseVideo. Only the video view of the settled page is
        // started.
        if (snapPosition >= 0) {
            if (videoView != null) {
                videoView.start();
            }
        }
    }

    /**
     * Each button first dismisses the pop-up and resets the window background alpha to 1f. The two
     * WeChat buttons share through the social library, the two QQ buttons only show a toast, and
     * "more" sends a plain-text link through the system chooser.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            //点击任一选项后关闭弹窗
            mPopwindow.dismiss();
            mPopwindow.backgroundAlpha(DouYinListActivity2.this, 1f);
            switch (v.getId()) {
                case R.id.weixinghaoyou:
                    //分享到微信好友
                    share(0);
                    break;
                case R.id.weixinpengyouquan:
                    //分享到微信朋友圈
                    share(1);
                    break;
                case R.id.qqhaoyou:
                    Toast.makeText(DouYinListActivity2.this, "QQ好友", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.qqkongjian:
                    Toast.makeText(DouYinListActivity2.this, "QQ空间", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.gengduo:
                    Toast.makeText(DouYinListActivity2.this, "更多分享", Toast.LENGTH_SHORT).show();
                    Intent share_intent = new Intent();
                    share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
                    share_intent.setType("text/plain");//设置分享内容的类型
                    share_intent.putExtra(Intent.EXTRA_SUBJECT, "医养云3.0");//添加分享内容标题
                    // The text is a fixed link carrying the id of the video saved in
                    // sharePosition.
                    share_intent.putExtra(Intent.EXTRA_TEXT, "http://203.0.113.10:8081/doctorOnlineApp/app/news/shareInformationVideo.jsp?informationVideoId=" + resultBeans.get(0).getResult().get(sharePosition).getId());//添加分享内容
                    //创建分享的Dialog
                    share_intent = Intent.createChooser(share_intent, "分享");
                    // The chooser lets the user pick any app that accepts ACTION_SEND with
                    // text/plain content.
                    startActivity(share_intent);
                    break;
            }
        }
    };

    /**
     * 分享到微信
     *
     * @param type 0 是好友  1 是朋友圈
     */
    private void share(int type) {
        // The thumbnail is the app's drawable scaled down. Link, title and description all come
        // from the item saved in sharePosition.
        UMImage thumb = new UMImage(this, R.drawable.doctor);
        thumb.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
        try {
            LogUtil.e("-------------" + resultBeans.get(0).getResult().get(sharePosition).getId());
            LogUtil.e("-------------" + resultBeans.get(0).getResult().get(sharePosition).getClassVideoTitle());
            LogUtil.e("-------------" + resultBeans.get(0).getResult().get(sharePosition).getClassVideoDescript());
            String VideoUrl = "http://203.0.113.10:801/doctorOnlineApp/app/news/shareInformationVideo.jsp?informationVideoId=" + resultBeans.get(0).getResult().get(sharePosition).getId();
            UMWeb web = new UMWeb(VideoUrl);
            web.setTitle(resultBeans.get(0).getResult().get(sharePosition).getClassVideoTitle());//标题
            web.setThumb(thumb);  //缩略图
            web.setDescription(resultBeans.get(0).getResult().get(sharePosition).getClassVideoDescript());//描述
            // Type 0 targets WeChat friends and type 1 targets WeChat Moments. Any other value
            // builds the web page but shares nothing.
            if (type == 0) {
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
            }
            if (type == 1) {
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A successful share is recorded through RecordUtil with the shared item's id. Failures show
     * the error message, and cancellation shows a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            RecordUtil.requestRecord(9, "分享成功", resultBeans.get(0).getResult().get(sharePosition).getId());
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(DouYinListActivity2.this, "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(DouYinListActivity2.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * The value posted under "type" when the back key is released, so subscribers can tell this
     * screen's event apart from others. It is public, static and not final.
     */
    public static String EVEN_VIDEO = "video_list";

    /**
     * On back-key release, posts a map whose "type" is EVEN_VIDEO and then finishes. The method
     * returns false for every key, including back.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", EVEN_VIDEO);
            EventBus.getDefault().post(map);
            finish();
        }

        return false;
    }
}
