/*
 * Shows the privacy policy screen. It sets up a WebView with JavaScript, DOM storage, app cache,
 * file access, wide viewport with overview loading, and zoom controls, then loads the policy page.
 * The page address is passed through ServerUrl.map first. initWebView fetches the policy text
 * through DoctorNetService and places it in a TextView. The back button closes the screen.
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
import android.widget.Toast;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.AboutUS_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.okutils.ServerUrl;

import java.util.HashMap;
import java.util.Map;

public class YinSiZhengCe_Activity extends BaseActivity {

    private ImageView mBack;
    private TextView mTitle_name;
    private WebView mWeb_id;
    /**
     * Holds the last policy result string received by initWebView.
     */
    private String mUrl;
    private TextView mText_id;

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_yin_si_zheng_ce_;
    }

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected void initViews() {
        super.initViews();

        mBack = (ImageView) findViewById(R.id.title_back);
        mTitle_name = (TextView) findViewById(R.id.title_name);
        mWeb_id = (WebView) findViewById(R.id.web_id);
        mText_id = (TextView) findViewById(R.id.text_id);


        mBack.setVisibility(View.VISIBLE);

        mTitle_name.setVisibility(View.VISIBLE);

        mTitle_name.setText("隐私保护政策");
        WebSettings settings = mWeb_id.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        settings.setJavaScriptEnabled(true);
        //设置是否开启缓存
        settings.setAppCacheEnabled(true);
        //设置是否允许webview使用File协议
        settings.setAllowFileAccess(true);
        //设置是否支持viewport
        settings.setUseWideViewPort(true);
        //设置是否以概览模式加载页面
        settings.setLoadWithOverviewMode(true);
        //设置是否开启DOM存储API权限
        settings.setDomStorageEnabled(true);
        //设置是否显示缩放控件
        settings.setDisplayZoomControls(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        mWeb_id.setWebViewClient(new WebViewClient());

        // The string returned by ServerUrl.map is what gets loaded.
        mWeb_id.loadUrl(ServerUrl.map("http://203.0.113.10:801/doctorOnlineApp/app/news/privacyPolicy.jsp"));
        // The WebChromeClient handles page-level events such as JavaScript dialogs and progress,
        // which a WebView without one does not show.
        mWeb_id.setWebChromeClient(new WebChromeClient());
    }



    /**
     * Sends an empty parameter map to the policy request and casts the reply to AboutUS_Bean. Code
     * "1" stores the result in mUrl and shows it in mText_id. Code "-1" shows a no-data toast. Any
     * other code does nothing, and errors are only logged.
     */
    private void initWebView() {
        Map<String, Object> params = new HashMap<>();

        String url = "http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getPrivacyPolicy&data=";

        DoctorNetService.requestABOUTS(url, params, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e( throwable.getMessage ());
            }

            @Override
            public void onNext( Object info ) {
                AboutUS_Bean info1= (AboutUS_Bean) info;

                // getCode() must not be null here, because equals is called on it directly.
                if(info1.getCode().equals("1")){
                    mUrl=info1.getResult();
                    LogUtil.e(mUrl+"000");
                    mText_id.setText(mUrl);
                }else if(info1.getCode().equals("-1")){
                    Toast.makeText(mContext,"暂无数据",Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();

        mBack.setOnClickListener(new View.OnClickListener() {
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
