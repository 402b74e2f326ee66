/*
 * Shows a mall banner's detail: the title extra goes in the title bar, and the content extra is
 * rendered as HTML into a TextView by RichText. A null content is rendered as an empty string. The
 * back arrow closes the screen.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.base.BaseActivity;
import com.zzhoujay.richtext.RichText;

/**
 * 商城轮播图详情：标题为轮播图的名称，正文为它的图文内容（extras title、content）
 */
public class BannerClickActivity extends BaseActivity {

    private ImageView mBack;
    private TextView mTitle_name, mContent_tv;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_banner_click;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = findViewById(R.id.title_back);
        mTitle_name = findViewById(R.id.title_name);
        mContent_tv = findViewById(R.id.content_tv);
        mBack.setVisibility(View.VISIBLE);
        mTitle_name.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        mTitle_name.setText(getIntent().getStringExtra("title"));
        String content = getIntent().getStringExtra("content");
        RichText.fromHtml(content == null ? "" : content).into(mContent_tv);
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
