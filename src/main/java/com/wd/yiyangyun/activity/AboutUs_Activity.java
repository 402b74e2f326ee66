/*
 * Shows an about screen whose title bar has a visible back button and a fixed title, with a text
 * body filled in from a network request. initViews finds the views before starting the request, so
 * the text view is set by the time the callback renders into it. A success response carries an
 * HTML string that RichText renders into the text view. The back button closes the screen.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.AboutUS_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.zzhoujay.richtext.RichText;

import java.util.HashMap;
import java.util.Map;

public class AboutUs_Activity extends BaseActivity {
    private ImageView mBack;
    private TextView mTitle_name, mText_id;
    private String mUrl;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_about_us_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = findViewById(R.id.title_back);
        mTitle_name = findViewById(R.id.title_name);
        mText_id = findViewById(R.id.text_id);

        mBack.setVisibility(View.VISIBLE);
        mTitle_name.setVisibility(View.VISIBLE);
        mTitle_name.setText("关于我们");

        initWebView();
    }


    private void initWebView() {
        // The request sends the single parameter id with value 1.
        Map<String, Object> map = new HashMap<>();
        map.put("id", 1);
        DoctorNetService.requestABOUTS("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=aboutUs&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                // Errors are only logged; the text view keeps whatever the layout gives it.
                LogUtil.e(e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                // The cast assumes the service delivers an AboutUS_Bean.
                AboutUS_Bean aboutUS_bean = (AboutUS_Bean) o;
                // Code "1" carries the HTML in result, while "-1" means no data and shows a short
                // toast; any other code leaves the screen unchanged.
                if (aboutUS_bean.getCode().equals("1")) {
                    mUrl = aboutUS_bean.getResult();
                    String mUrl1 = mUrl;
                    RichText.fromHtml(mUrl1).into(mText_id);
                } else if (aboutUS_bean.getCode().equals("-1")) {
                    Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    protected void initListener() {
        super.initListener();
        mBack.setOnClickListener(new View.OnClickListener() {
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
