/*
 * Fragment base that offers empty setup hooks for subclasses to call and one waiting dialog,
 * created on the first show and reused afterwards.
 */
package com.wd.yiyangyun.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

/**
 * Fragment 基类（子类自己在 onCreateView 里建视图，再调用 initData、initListener）：等待框
 */
public class DoctorBaseFragment extends Fragment {

    private ProgressDialog mWaitDialog;

    public void initData() {
    }

    public void initListener() {
    }

    public void showWaitDialog() {
        if (mWaitDialog == null) {
            // Needs the fragment to be attached, since the dialog is built on getActivity().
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
}
