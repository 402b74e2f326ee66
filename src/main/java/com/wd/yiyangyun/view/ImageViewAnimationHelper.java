/*
 * Sizes an indicator once at construction and sets its left margin to offset when its params allow
 * margins.
 */
package com.wd.yiyangyun.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 分类标签下的指示条：宽度为一个标签的宽（屏幕宽度按标签数平分），左边留出 offset 像素
 */
public class ImageViewAnimationHelper {

    public ImageViewAnimationHelper(Activity activity, View indicator, int count, int offset) {
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = indicator.getLayoutParams();
        // For example, width 1080, count 4 and offset 20 give 270-40=230; count 0 counts as 1, and
        // the width never drops below 1.
        params.width = Math.max(1, width / Math.max(1, count) - 2 * offset);
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).leftMargin = offset;
        }
        indicator.setLayoutParams(params);
    }
}
