/*
 * Opens a web page in a WebView. It builds a JSON object from the stored doctor id plus fixed
 * userType and mobileType values, appends it to the getLuckyDraw servlet address, and loads
 * whatever ServerUrl.map returns for that address. JavaScript, DOM storage, the app cache and file
 * access are switched on before loading. The back icon finishes the screen.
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
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.okutils.ServerUrl;

import java.util.HashMap;

import org.json.JSONObject;

public class DaZhuanPan_Web extends BaseActivity {


    private ImageView mTitle_back;
    private TextView mTitle_name;
    private WebView mWeb_id;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_da_zhuan_pan__web;
    }

    @Override
    public Context context() {
        return null;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitle_back = (ImageView) findViewById(R.id.title_back);
        mTitle_name = (TextView) findViewById(R.id.title_name);
        mWeb_id = (WebView) findViewById(R.id.web_id);
        mTitle_back.setVisibility(View.VISIBLE);
        mTitle_name.setVisibility(View.VISIBLE);
        mTitle_name.setText("好运转出来");
        intentWebView();
    }

    /**
     * Builds the page address and configures the WebView before loading it. It runs from
     * initViews, so the view must already have been found.
     */
    private void intentWebView() {

        String userid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("userID", userid);
        map.put("userType", "1");
        map.put("mobileType", "1");
        // With a doctor id of 42, the data part is a JSON text such as
        // {"userID":"42","userType":"1","mobileType":"1"}. Key order follows the map's iteration
        // and is not fixed. An empty id gives an empty userID value.
        JSONObject jsonObject = new JSONObject(map);
        String string = jsonObject.toString();
        // The JSON text is appended as is, with no encoding step in this method.
        String URL = "http://203.0.113.10:801/doctorOnlineApp/Api/LuckyDrawServlet?act=getLuckyDraw&data=" + string;

        WebSettings settings = mWeb_id.getSettings();
        //js方法支持
        settings.setJavaScriptEnabled(true);
        //缓存
        settings.setAppCacheEnabled(true);
        //允许访问文件
        settings.setAllowFileAccess(true);
        //支持 viewport 宽度
        settings.setUseWideViewPort(true);
        //缩放至屏幕大小
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        //显示缩放控件
        settings.setDisplayZoomControls(true);
        // Setting a WebViewClient keeps navigation inside this WebView instead of handing links to
        // an outside browser app.
        mWeb_id.setWebViewClient(new WebViewClient());
        //加载链接
        mWeb_id.loadUrl(ServerUrl.map(URL));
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
}
