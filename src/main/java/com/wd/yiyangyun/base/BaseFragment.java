/*
 * Abstract fragment base that inflates the layout without attaching it and lets subclasses bind
 * and set up against the new view. It also owns one lazily created waiting dialog and a
 * confirmation dialog with a single button.
 */
package com.wd.yiyangyun.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mylhyl.circledialog.CircleDialog;
import com.wd.yiyangyun.R;

/**
 * Fragment 基类：inflate(provideLayoutId())，然后依次 initViews、initData、initListener
 */
public abstract class BaseFragment extends Fragment {

    private ProgressDialog mWaitDialog;

    protected abstract Object provideBindView();

    protected abstract int provideLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(provideLayoutId(), container, false);
        provideBindView();
        // The view is passed in because getView() still returns null until onCreateView has
        // returned.
        initViews(view);
        initData();
        initListener();
        return view;
    }

    protected void initViews(View view) {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    public void showWaitDialog() {
        if (mWaitDialog == null) {
            // Uses getActivity(), so call it only while the fragment is attached; unlike the
            // activity bases, there is no finishing check before show.
            mWaitDialog = new ProgressDialog(getActivity());
            mWaitDialog.setMessage("加载中...");
        }
        mWaitDialog.show();
    }

    public void hideWaitDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    public void showAffirmDialog2(String title, String text, View.OnClickListener onClickListener) {
        // The cast needs the host to be a FragmentActivity; only a confirm button is offered.
        new CircleDialog.Builder((FragmentActivity) getActivity())
                .setTitle(title)
                .setText(text)
                .setTextColor(R.color.text_color)
                .setPositive("确定", onClickListener)
                .setWidth(0.7F)
                .setMaxHeight(0.4F)
                .show();
    }
}
