/*
 * Abstract activity base: subclasses supply the layout id and a binding step, and override the
 * empty init hooks as needed. It also owns one lazily created waiting dialog, which is dismissed
 * in onDestroy, and builds CircleDialog prompts for confirmation, for a register-or-bind choice
 * and for text input.
 */
package com.wd.yiyangyun.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.view.listener.OnInputClickListener;
import com.wd.yiyangyun.R;

/**
 * 页面基类：setContentView(provideLayoutId())，然后依次 initViews、initData、initListener
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    private ProgressDialog mWaitDialog;

    protected abstract Activity provideBindView();

    protected abstract int provideLayoutId();

    public abstract Context context();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the hooks called below can already use mContext.
        mContext = this;
        setContentView(provideLayoutId());
        // Runs after setContentView so the layout's views exist when binding happens; its return
        // value is ignored.
        provideBindView();
        initViews();
        initData();
        initListener();
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    public void showWaitDialog() {
        // Created once and reused by later calls.
        if (mWaitDialog == null) {
            mWaitDialog = new ProgressDialog(this);
            mWaitDialog.setMessage("加载中...");
        }
        // Skips showing on a finishing activity, whose window may already be going away.
        if (!isFinishing()) {
            mWaitDialog.show();
        }
    }

    public void hideWaitDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    /**
     * 状态栏文字、图标的颜色（isBlack 为深色）；页面按自己的背景重写
     */
    public void changeStatusBarTextImgColor(boolean isBlack) {
    }

    public void showAffirmDialog(String title, String text, View.OnClickListener onClickListener) {
        // The negative button gets no callback.
        new CircleDialog.Builder(this)
                .setTitle(title)
                .setText(text)
                .setTextColor(R.color.text_color)
                .setPositive("确定", onClickListener)
                .setNegative("取消", null)
                .setWidth(0.7F)
                .setMaxHeight(0.4F)
                .show();
    }

    /**
     * The positive button runs register and the negative button runs bind; there is no plain
     * cancel button.
     */
    public void WxLoginDialog(String title, String text, View.OnClickListener register, View.OnClickListener bind) {
        new CircleDialog.Builder(this)
                .setTitle(title)
                .setText(text)
                .setPositive("注册新账号", register)
                .setNegative("绑定已有账号", bind)
                .show();
    }

    public void showInputDialog(String title, String hint, OnInputClickListener listener) {
        new CircleDialog.Builder(this)
                .setTitle(title)
                .setInputHint(hint)
                .setPositiveInput("确定", listener)
                .setNegative("取消", null)
                .show();
    }

    /**
     * Like showInputDialog, but with a fixed title and the input prefilled with text instead of
     * showing a hint.
     */
    public void showInputDialog2(String text, OnInputClickListener listener) {
        new CircleDialog.Builder(this)
                .setTitle("修改")
                .setInputText(text)
                .setPositiveInput("确定", listener)
                .setNegative("取消", null)
                .show();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window is not left attached to a
        // destroyed activity.
        hideWaitDialog();
        super.onDestroy();
    }
}
