/*
 * Supplies the picker's image engine with thumbnail loading by handing each uri to Glide.
 */
package com.wd.yiyangyun.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * 选视频、图片时用 Glide 画缩略图（视频取一帧）
 */
public class GlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // asBitmap requests a still image, so a video uri decodes to one frame; override with
        // centerCrop fills a resize-by-resize square and shows placeholder until the image is
        // ready.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions().placeholder(placeholder).override(resize, resize).centerCrop())
                .into(imageView);
    }
}
