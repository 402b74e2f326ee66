/*
 * Decodes an image file scaled down by a power of two so its longer side is at most 800 pixels,
 * reading the file twice: first for size only, then for pixels.
 */
package com.wd.yiyangyun.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CompressImageUtil {

    /**
     * 按比例缩小图片（长边不超过 800），用于上传前压缩
     */
    public static Bitmap getimage(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int max = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Integer division: a 3000-px side gives 3000 > 800, 1500 > 800, then 750 stops, so
        // sampleSize is 4. An unreadable file reports sizes of -1, the loop is skipped and the
        // final decode returns null.
        while (max / sampleSize > 800) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(srcPath, options);
    }
}
