/*
 * Shows a web page in a WebView under a title bar with a back arrow. initViews shows the title,
 * then intentWebView picks the Intent's ducgUrl, or a built-in default page when that extra is
 * missing or empty. It passes the chosen URL through ServerUrl.map and loads it, and initListener
 * wires the back arrow to finish.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.okutils.ServerUrl;
import com.wd.yiyangyun.utils.LogUtil;

public class Ducg_Web extends BaseActivity {

    private ImageView mTitle_back;
    private TextView mTitle_name;
    private WebView mWeb_id;
    private String url;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_da_zhuan_pan__web;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitle_back = (ImageView) findViewById(R.id.title_back);
        mTitle_name = (TextView) findViewById(R.id.title_name);
        mWeb_id = (WebView) findViewById(R.id.web_id);

        mTitle_back.setVisibility(View.VISIBLE);
        mTitle_name.setVisibility(View.VISIBLE);
        mTitle_name.setText("辅助诊疗");
        intentWebView();

    }

    private void intentWebView() {
        // A null ducgUrl is checked before equals is called, so a missing extra falls back to the
        // default instead of throwing.
        if (getIntent().getStringExtra("ducgUrl") == null || getIntent().getStringExtra("ducgUrl").equals("")){
            url = "https://www.tsingruitech.com/m/ducg/#/cover";
        }else {
            url = getIntent().getStringExtra("ducgUrl");
        }

        LogUtil.e(url+"000");
        WebSettings settings = mWeb_id.getSettings();
        // JavaScript, DOM storage and app cache are turned on for the page; wide viewport with
        // overview mode fits the page to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);

        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(true);


        // With a plain WebViewClient set, links open inside this WebView instead of being handed
        // to another app.
        mWeb_id.setWebViewClient(new WebViewClient());
        // The URL goes through ServerUrl.map before loading, whichever source it came from.
        mWeb_id.loadUrl(ServerUrl.map(url));
        mWeb_id.setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTitle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public Context context() {
        return null;
    }
}
