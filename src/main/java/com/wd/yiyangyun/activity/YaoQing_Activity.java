/*
 * Shows the doctor's invitation page in a WebView and lets the user share a link to it.
 * intentWebView builds the page URL from the DoctorId stored in shared preferences and loads it
 * through ServerUrl.map. share builds the same URL but passes it to the share sheet unmapped, with
 * a fixed title and a drawable thumbnail. Results of sharing come back to shareListener, which
 * only reacts to errors and cancellation.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.okutils.ServerUrl;
import com.wd.yiyangyun.utils.LogUtil;

public class YaoQing_Activity extends BaseActivity {

    private ImageView mTitle_back;
    private TextView mTitle_name;
    private WebView mWeb_id;
    private ImageView mShare_img;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_yao_qing_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitle_back = findViewById(R.id.title_back);
        mTitle_name = findViewById(R.id.title_name);
        mWeb_id = findViewById(R.id.web_id);
        mTitle_back.setVisibility(View.VISIBLE);
        mTitle_name.setVisibility(View.VISIBLE);
        mTitle_name.setText("邀请有礼");
//        右面的分享
        mShare_img = findViewById(R.id.share_img);
        // The share icon is hidden unless shown here; its click is wired in initListener.
        mShare_img.setVisibility(View.VISIBLE);
//        加载链接
        intentWebView();
    }

    private void intentWebView() {
        // With no stored DoctorId the default "" leaves the URL ending in "userID=".
        String patient_id = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        String url = "http://203.0.113.10:801/doctorOnlineApp/app/news/invitation_code.jsp?&userID=" + patient_id;
        LogUtil.e(url);
        mWeb_id.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWeb_id.setWebViewClient(new WebViewClient());
        mWeb_id.loadUrl(ServerUrl.map(url));
        mWeb_id.setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTitle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
//        分享的点击事件
        mShare_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

    }

    private void share() {
        // Thumbnail from a local drawable, scaled rather than quality-compressed when the share
        // library shrinks it.
        UMImage thumb = new UMImage(YaoQing_Activity.this, R.drawable.doctor);
        thumb.compressStyle = UMImage.CompressStyle.SCALE;
        String patient_id = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        String url = "http://203.0.113.10:801/doctorOnlineApp/app/news/invitation_code.jsp?&userID=" + patient_id;
        LogUtil.e(url);
        // Same URL as the WebView page, but without ServerUrl.map, so the shared link is the raw
        // address.
        UMWeb web =new UMWeb(url);
        web.setTitle("新用户下载就送海康币！");
        web.setThumb(thumb);
        // The description is whitespace only; the title carries the message.
        web.setDescription("  ");//分享内容
        // The share board lists just the two given targets; the chosen outcome is reported to
        // shareListener.
        new ShareAction(YaoQing_Activity.this).setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(shareListener)
                .open();
    }

    /**
     * Start and success callbacks do nothing; errors show a long toast with the throwable's
     * message, and cancellation shows a long toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(YaoQing_Activity.this, "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(YaoQing_Activity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };
    @Override
    public Context context() {
        return null;
    }
}
