/*
 * Wraps the popup_zhuanzhen_state layout in a wrap-content popup and exposes its four option views
 * as public fields for the caller to attach click handlers.
 */
package com.wd.yiyangyun.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wd.yiyangyun.R;

/**
 * 转诊状态的筛选弹窗：全部、待接收、已接收、已拒绝，点击由调用者处理
 */
public class TestPopupWindow extends PopupWindow {

    public TextView mAll_tv;
    public TextView daijieshou_tv;
    public TextView yijieshou_tv;
    public TextView yijujue_tv;

    public TestPopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches, together with focus and a transparent background drawable, let a tap
        // outside the popup close it.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(context).inflate(R.layout.popup_zhuanzhen_state, null, false);
        setContentView(view);
        // The lookups run on the inflated content view, not on any activity layout.
        mAll_tv = view.findViewById(R.id.all_tv);
        daijieshou_tv = view.findViewById(R.id.daijieshou_tv);
        yijieshou_tv = view.findViewById(R.id.yijieshou_tv);
        yijujue_tv = view.findViewById(R.id.yijujue_tv);
    }
}
