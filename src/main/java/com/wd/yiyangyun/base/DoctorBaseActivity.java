/*
 * Activity base that only sets mContext at creation, leaving subclasses to call setContentView and
 * the empty initData and initListener themselves. It keeps one reusable waiting dialog, skipped
 * when the activity is finishing and dismissed in onDestroy, and offers a two-button confirmation
 * dialog.
 */
package com.wd.yiyangyun.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.mylhyl.circledialog.CircleDialog;
import com.wd.yiyangyun.R;

/**
 * 页面基类（子类自己 setContentView，再调用 initData、initListener）：mContext、等待框、确认框
 */
public class DoctorBaseActivity extends AppCompatActivity {

    protected Context mContext;
    private ProgressDialog mWaitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * Public and empty; nothing in this class calls it.
     */
    public void initData() {
    }

    public void initListener() {
    }

    public void showWaitDialog() {
        if (mWaitDialog == null) {
            mWaitDialog = new ProgressDialog(this);
            mWaitDialog.setMessage("加载中...");
        }
        // Avoids showing the dialog on an activity that is already finishing.
        if (!isFinishing()) {
            mWaitDialog.show();
        }
    }

    public void hideWaitDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    public void showAffirmDialog(String title, String text, View.OnClickListener onClickListener) {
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

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the dialog is closed while its window is still valid.
        hideWaitDialog();
        super.onDestroy();
    }
}
