/*
 * Downloads an image by URL on the calling thread and decodes it into a Bitmap, giving null on any
 * failure. The URL goes through ServerUrl.map first, and the one shared instance holds no state.
 */
package com.wd.yiyangyun.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.wd.yiyangyun.okutils.ServerUrl;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 按网址下载图片（同步，在子线程调用）
 */
public class BitMap {

    private static final BitMap INSTANCE = new BitMap();

    public static BitMap getInstance() {
        return INSTANCE;
    }

    /**
     * 下载失败时返回 null
     */
    public Bitmap returnBitMap(String url) {
        try {
            // openConnection does not connect yet; getInputStream below sends the request.
            HttpURLConnection connection = (HttpURLConnection) new URL(ServerUrl.map(url)).openConnection();
            try (InputStream in = connection.getInputStream()) {
                // decodeStream yields null when the data is not a decodable image.
                return BitmapFactory.decodeStream(in);
            } finally {
                // Runs after the stream has been closed, so the connection is released even when
                // decoding throws.
                connection.disconnect();
            }
        } catch (Exception e) {
            LogUtil.e("下载图片失败：" + e.getMessage());
            return null;
        }
    }
}
