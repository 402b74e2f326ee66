/*
 * Builds a focusable, full-width share popup from the rewrite_popwindow layout, sends its five
 * share items to the caller's listener, and lets its cancel item dismiss it.
 */
package com.wd.yiyangyun.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.wd.yiyangyun.R;

/**
 * 分享弹窗：微信好友、朋友圈、QQ好友、QQ空间、更多；点击交给调用者的 listener（按 id 区分）。
 * type 0 为视频页用的灰底，1 为白底。弹出时页面变暗，关闭时恢复。
 */
public class RewritePopwindow extends PopupWindow {

    public RewritePopwindow(int type, final Activity activity, View.OnClickListener itemsOnClick) {
        super(LayoutInflater.from(activity).inflate(R.layout.rewrite_popwindow, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        view.setBackgroundColor(type == 0 ? Color.parseColor("#EEEEEE") : Color.WHITE);
        for (int id : new int[]{R.id.weixinghaoyou, R.id.weixinpengyouquan, R.id.qqhaoyou, R.id.qqkongjian, R.id.gengduo}) {
            view.findViewById(id).setOnClickListener(itemsOnClick);
        }
        // Cancel only dismisses the popup, which also restores the page through the dismiss
        // listener.
        view.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The page is dimmed as soon as the window is built, before it is shown; the dismiss
        // listener is what sets it back to 1.
        backgroundAlpha(activity, 0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(activity, 1f);
            }
        });
    }

    /**
     * 页面的透明度：弹窗时 0.5，关闭时 1
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // The changed attributes only take effect once they are set back on the window.
        activity.getWindow().setAttributes(lp);
    }
}
