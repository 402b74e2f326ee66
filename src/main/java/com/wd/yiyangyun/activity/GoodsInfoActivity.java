/*
 * Shows one store product's details. It takes the product id from an intent extra or, when that is
 * null or empty, from the goodsId query parameter of the launching URI, then sends two independent
 * requests whose callbacks fill the image banner, prices, sales count, rich HTML description and a
 * preview of the first review. The loaded product bean is shared state, read later by the share
 * popup, the share-result callback and the all-reviews link, so those actions depend on the
 * product request having answered. Sharing opens a bottom popup whose items either open the system
 * chooser or hand a web card to the social share library.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.GoodsCommentListBean;
import com.wd.yiyangyun.bean.MallInfoBean;
import com.wd.yiyangyun.chat.activity.ChatActivity;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.okutils.RecordUtil;
import com.wd.yiyangyun.okutils.ServerUrl;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.view.RewritePopwindow;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情
 */
public class GoodsInfoActivity extends BaseActivity {

    private ImageView mTitleBack;
    private TextView mTitleName;
    private Banner home_bannerid;
    /**
     * Reused across product responses and cleared before each refill, so the banner never keeps
     * images from an earlier load.
     */
    private ArrayList<String> mBannerList = new ArrayList<>();
    private TextView mMallName;
    private LinearLayout mShareLl;
    private TextView mMallTurePrice;
    private TextView mMallPrice;
    private TextView mMallNum;
    private ImageView mPingjiaIv;
    private TextView mMallPingjiaren;
    private TextView mPingjiaTv;
    private LinearLayout pingjia_ll;
    private TextView mPingjiaContent;
    private RecyclerView mPingjiaRecyc;
    private TextView mAllPingjia;
    private TextView fuwenbenTv;
    private LinearLayout mKefuLl;
    private TextView mTuangouTv;
    private TextView mLijigoumaiTv;
    /**
     * Null until the product request succeeds. It is read by share, by the share-result callback
     * and by the all-reviews click.
     */
    private MallInfoBean mallBean;
    private GoodsCommentListBean goodsCommentListBean;
    /**
     * Set once in initViews from the extra or the URI query. It is reused to build the share link
     * and is passed on to the review list screen.
     */
    private String goodsId;
    /**
     * Rebuilt on every share tap; itemsOnClick dismisses whichever instance is current.
     */
    private RewritePopwindow mPopwindow;
    private ImageView mMallImage;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_goods_info;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Views are looked up before the id is resolved, because the request callbacks write into
        // them.
        mTitleBack = (ImageView) findViewById(R.id.title_back);
        mTitleName = (TextView) findViewById(R.id.title_name);
        mMallName = (TextView) findViewById(R.id.mall_name);
        mShareLl = (LinearLayout) findViewById(R.id.share_ll);
        mMallTurePrice = (TextView) findViewById(R.id.mall_ture_price);
        mMallPrice = (TextView) findViewById(R.id.mall_price);
        mMallNum = (TextView) findViewById(R.id.mall_num);
        mPingjiaIv = (ImageView) findViewById(R.id.pingjia_iv);
        mMallPingjiaren = (TextView) findViewById(R.id.mall_pingjiaren);
        mPingjiaTv = (TextView) findViewById(R.id.pingjia_tv);
        pingjia_ll = (LinearLayout) findViewById(R.id.pingjia_ll);
        mPingjiaContent = (TextView) findViewById(R.id.pingjia_content);
        mPingjiaRecyc = (RecyclerView) findViewById(R.id.pingjia_recyc);
        mAllPingjia = (TextView) findViewById(R.id.all_pingjia);
        fuwenbenTv = (TextView) findViewById(R.id.fuwenben_tv);
        mKefuLl = (LinearLayout) findViewById(R.id.kefu_ll);
        mTuangouTv = (TextView) findViewById(R.id.tuangou_tv);
        mLijigoumaiTv = (TextView) findViewById(R.id.lijigoumai_tv);
        home_bannerid = (Banner) findViewById(R.id.home_bannerid);

        mTitleName.setText("商品详情");
        mTitleName.setVisibility(View.VISIBLE);
        mTitleBack.setVisibility(View.VISIBLE);

        // One try covers both id paths, so any exception while resolving the id only prints a
        // stack trace and leaves the page unfilled.
        try {
            goodsId = getIntent().getStringExtra("id");
            // A null or empty extra falls through to the link branch. For example, a link ending
            // in ?goodsId=42 yields goodsId "42" and loads that product.
            if (goodsId != null && !goodsId.equals("")) {
                requestMallInfo(goodsId); //请求商品信息
                requestCommentList(goodsId); //请求商品评论
            }else {
                // If the activity was started with neither the extra nor a data URI, uri is null,
                // the exception is caught below, and neither request is sent.
                Uri uri = getIntent().getData();
                LogUtil.e("-----------host = "+uri.getHost()+" path = "+uri.getPath()+" query = "+uri.getQuery());
                goodsId = uri.getQueryParameter("goodsId");
                LogUtil.e("-----------"+goodsId);
                requestMallInfo(goodsId); //请求商品信息
                requestCommentList(goodsId); //请求商品评论
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始加载数据
     */
    @Override
    protected void initData() {


        super.initData();
    }

    /**
     * 请求评论列表
     */
    private void requestCommentList(String id) {
        // Only page 1 is asked for, since the screen previews just one review; the id and status
        // go into the map exactly as given.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("status", 0);
        map.put("pageNo", "1"); //页码
        // This request opens no wait dialog, but both of its callbacks still hide it. Whichever
        // response arrives first therefore closes the dialog opened by requestMallInfo.
        DoctorNetService.requestGoodsCommentList(
                "http://203.0.113.1:801/doctorOnlineApp/Api/DoctorAppServlet?act=getReviewsList&data=",
                map,
                new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        hideWaitDialog();
                        LogUtil.e("---------------" + throwable);
                    }

                    @Override
                    public void onNext(Object info) {
                        hideWaitDialog();
                        //解析数据
                        try {
                            // The cast assumes the service delivers a GoodsCommentListBean. A
                            // different type, or a null result or list, is caught below and leaves
                            // the review views as the layout defines them.
                            goodsCommentListBean = (GoodsCommentListBean) info;
                            if (goodsCommentListBean.getResult().getData().size() > 0) {
                                // Only the first review is previewed. An empty photo URL loads the
                                // bundled default avatar instead, and either image is cropped to a
                                // circle.
                                if (goodsCommentListBean.getResult().getData().get(0).getPhotoUrl().equals("")) {
                                    Glide.with(GoodsInfoActivity.this).load(R.mipmap.list_touxiang)
                                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                            .into(mPingjiaIv);
                                } else {
                                    Glide.with(GoodsInfoActivity.this).load(goodsCommentListBean.getResult().getData().get(0).getPhotoUrl())
                                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                            .into(mPingjiaIv);
                                }
                                // Any rating other than 1 gets the 中评 label, so ratings of 2 and 5
                                // show the same text.
                                if (goodsCommentListBean.getResult().getData().get(0).getStartRating() == 1) {
                                    mPingjiaTv.setText("好评");
                                }else {
                                    mPingjiaTv.setText("中评");
                                }

                                mMallPingjiaren.setText(goodsCommentListBean.getResult().getData().get(0).getName());
                                mPingjiaContent.setText(goodsCommentListBean.getResult().getData().get(0).getContent());
                                pingjia_ll.setVisibility(View.VISIBLE);
                                mPingjiaContent.setVisibility(View.VISIBLE);
                            } else {
                                // With no reviews, both the preview header and its text are
                                // hidden.
                                pingjia_ll.setVisibility(View.GONE);
                                mPingjiaContent.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 请求商品信息
     */
    private void requestMallInfo(String id) {
        // Opens the wait dialog that the first callback of either request will close.
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        DoctorNetService.requestMallInfo(
                "http://203.0.113.1:801/doctorOnlineApp/Api/DoctorAppServlet?act=getGoodsInfo&data=",
                map,
                new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        hideWaitDialog();
                        LogUtil.e("---------------" + throwable);
                    }

                    @Override
                    public void onNext(Object info) {
                        hideWaitDialog();
                        mallBean = (MallInfoBean) info;
                        // Cleared first so that a repeated response replaces the images instead of
                        // appending to them.
                        mBannerList.clear();
                        //开始轮播图
                        for (int i = 0; i < mallBean.getResult().getUrl().size(); i++) {
                            mBannerList.add(mallBean.getResult().getUrl().get(i));
                        }
                        // The banner is configured and restarted on every response. MyImagerLoader
                        // fetches each URL, and pages advance every 2000 ms.
                        home_bannerid.setImages(mBannerList);
                        home_bannerid.setBannerAnimation(Transformer.Default);
                        home_bannerid.setImageLoader(new MyImagerLoader());
                        home_bannerid.setDelayTime(2000);
                        home_bannerid.setIndicatorGravity(6);
                        home_bannerid.start();

                        // Prices are shown as the bean returns them, after a yuan sign; a
                        // truePrice of 99 renders as ¥99.
                        mMallTurePrice.setText("¥" + mallBean.getResult().getTruePrice());
                        mMallName.setText(mallBean.getResult().getName());
                        mMallNum.setText("已售" + mallBean.getResult().getNumOfPayers() + "件");
                        mMallPrice.setText("¥" + mallBean.getResult().getPrice());
                        // The list price is struck through. The second setFlags replaces the first
                        // and keeps the strike while adding anti-aliasing, and then the product's
                        // HTML content is rendered into fuwenbenTv.
                        mMallPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        mMallPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                        //富文本
                        RichText.fromHtml(mallBean.getResult().getContent()).into(fuwenbenTv);

                    }
                });
    }

    /**
     * 监听
     */
    @Override
    protected void initListener() {
        super.initListener();
        //返回
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //分享
        mShareLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A fresh popup is built on each tap with itemsOnClick as its item handler. It is
                // anchored to the banner but shown at the bottom centre of the window.
                mPopwindow = new RewritePopwindow(1, GoodsInfoActivity.this, itemsOnClick);
                mPopwindow.showAtLocation(home_bannerid, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Outside-touch dismissal and the background drawable are set after the popup is
                // already showing.
                mPopwindow.setOutsideTouchable(true);
                mPopwindow.setBackgroundDrawable(new BitmapDrawable());
            }
        });
        //客服
        mKefuLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the chat screen titled 客服, aimed at a fixed target id under the app key
                // held by the application class.
                Intent intent = new Intent(GoodsInfoActivity.this, ChatActivity.class);
                intent.putExtra("conv_title", "客服");
                intent.putExtra("targetId","D3_13000000000");
                intent.putExtra("targetAppKey",DoctorBaseAppliction.JMAppKey_DOCTOR);
                startActivity(intent);
            }
        });
        //团购
        mTuangouTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //点击全部评价
        mAllPingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GoodsInfoActivity.this, GoodsCommentListActivity.class);
                // If the product request has not answered, null is passed as the bean. goodsId is
                // passed either way, so the review list can still query by id.
                MallInfoBean.ResultBean mallInfoBean = mallBean != null ? mallBean.getResult() : null;
                intent.putExtra("mallInfoBean", mallInfoBean);
                intent.putExtra("goodsId", goodsId);
                startActivity(intent);
            }
        });
    }

    /**
     * popwindow的点击事件
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every item first closes the popup and sets the activity's background alpha back to
            // 1f, before the switch picks the action.
            mPopwindow.dismiss();
            mPopwindow.backgroundAlpha(GoodsInfoActivity.this, 1f);
            switch (v.getId()) {
                case R.id.gengduo:
                    Toast.makeText(GoodsInfoActivity.this, "更多分享", Toast.LENGTH_SHORT).show();
                    // Uses the system chooser with a plain-text page link built from goodsId. The
                    // link goes through ServerUrl.map before it is attached.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "医养云3.0");
                    intent.putExtra(Intent.EXTRA_TEXT, ServerUrl.map("http://203.0.113.1:801/doctorOnlineApp/app/news/goodsInfo.jsp?id=" + goodsId + "&status=0&groupId="));
                    startActivity(Intent.createChooser(intent, "分享"));
                    break;
                // The QQ items only show a toast and share nothing.
                case R.id.qqkongjian:
                    Toast.makeText(GoodsInfoActivity.this, "QQ空间", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.qqhaoyou:
                    Toast.makeText(GoodsInfoActivity.this, "QQ好友", Toast.LENGTH_SHORT).show();
                    break;
                // 0 and 1 pick the two WEIXIN targets handled in share.
                case R.id.weixinghaoyou:
                    share(0);
                    break;
                case R.id.weixinpengyouquan:
                    share(1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Rebuilt on each share call; holds the card's preview image.
     */
    private UMImage thumb;
    /**
     * @param num 0微信好友 1微信朋友圈
     */
    private void share(int num) {
        // Without a loaded product there is no title or image to share, so tapping a share item
        // before the product request succeeds does nothing.
        if (mallBean == null || mallBean.getResult() == null) {
            return;
        }
        // The first gallery URL becomes the thumbnail. A null or empty list uses the bundled
        // doctor drawable instead.
        if (mallBean.getResult().getUrl() != null && !mallBean.getResult().getUrl().isEmpty()) {
            thumb = new UMImage(this, mallBean.getResult().getUrl().get(0));
        } else {
            thumb = new UMImage(this, R.drawable.doctor);
        }
        // Asks the share library to shrink the thumbnail by scaling rather than by lowering
        // quality.
        thumb.compressStyle = UMImage.CompressStyle.SCALE;
        try {
            // The same page link as the system-share branch, wrapped as a web card and titled with
            // the product name.
            String VideoUrl = ServerUrl.map("http://203.0.113.1:801/doctorOnlineApp/app/news/goodsInfo.jsp?id="
                    + goodsId + "&status=0&groupId=");
            UMWeb web = new UMWeb(VideoUrl);
            web.setTitle(mallBean.getResult().getName());
            web.setThumb(thumb);
            // A num other than 0 or 1 builds the card but shares nothing.
            if(num == 0) {
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(umShareListener).share();
            }
            if(num == 1) {
                new ShareAction(GoodsInfoActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(umShareListener).share();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only onResult does more than show a toast. It reads mallBean, which share has already
     * checked is loaded before any share can start.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            //分享记录
            RecordUtil.requestRecord(13,"分享转发",mallBean.getResult().getId());
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The platform's error message is appended to the failure text.
            Toast.makeText(GoodsInfoActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(GoodsInfoActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * banner的第三方图片加载，用glide
     */
    public static class MyImagerLoader extends ImageLoader {

        /**
         * The banner passes each entry of mBannerList as path, and Glide loads it into the page
         * view.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            // A plain ImageView is created for each banner page, with the default scale type.
            ImageView imageView = new ImageView(context);
            return imageView;
        }
    }


    @Override
    public Context context() {
        return null;
    }
}
