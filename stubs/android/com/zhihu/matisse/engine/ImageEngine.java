/* Replacement for Matisse (com.zhihu.matisse), which no registry serves: how the picker draws a
 * file's thumbnail (the app gives view.GlideEngine). */
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);
}
