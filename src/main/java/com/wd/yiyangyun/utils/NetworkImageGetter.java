/*
 * Supplies the same fixed-size light-grey placeholder for every img tag, ignoring the source URL.
 */
package com.wd.yiyangyun.utils;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Html.fromHtml 的图片：正文里的 <img> 先用浅灰色占位（宽 200、高 120 像素），文字照常显示
 */
public class NetworkImageGetter implements Html.ImageGetter {

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = new ColorDrawable(0xFFE0E0E0);
        // A drawable with no bounds set would take up no space in the text.
        drawable.setBounds(0, 0, 200, 120);
        return drawable;
    }
}
