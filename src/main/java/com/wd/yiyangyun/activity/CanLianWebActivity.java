/*
 * Shows a web form in a WebView with JavaScript enabled, under a title bar with a back button that
 * closes the screen. The page URL combines the stored DoctorId with the "type" extra and is passed
 * through ServerUrl.map before loading.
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

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.okutils.ServerUrl;

public class CanLianWebActivity extends BaseActivity {

    private ImageView mTitle_back;
    private TextView mTitle_name;
    private WebView mWeb_id;

    /**
     * Read from the "type" extra, defaulting to 0, and appended as the type query parameter.
     */
    private int type;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_canlian;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitle_back = (ImageView) findViewById(R.id.title_back);
        mTitle_name = (TextView) findViewById(R.id.title_name);
        mWeb_id = (WebView) findViewById(R.id.web_id);
        mTitle_back.setVisibility(View.VISIBLE);
        mTitle_name.setVisibility(View.VISIBLE);
        mTitle_name.setText("残联审批表");
        type = getIntent().getIntExtra("type", 0);
        // Loading begins in initViews, right after the WebView is found, so the page starts as the
        // screen opens.
        intentWebView();
    }

    private void intentWebView(){
        // A missing DoctorId gives an empty string, so with no extras the query ends
        // "userID=&type=0".
        String url = "http://203.0.113.37:801/doctorOnline/application.html?userID="+DoctorBaseAppliction.spUtil.getString("DoctorId","")+"&type="+type;
        mWeb_id.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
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
    }

    @Override
    public Context context() {
        return null;
    }
}
