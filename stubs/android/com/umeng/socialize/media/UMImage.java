/* Stand-in for UMeng share (com.umeng.socialize), a sharing and sign-in service that is not rebuilt. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public enum CompressStyle {
        SCALE, QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
