/*
 * Turns a picker Uri into a file path, giving null for a null Uri, another scheme, an empty query
 * result or any query error.
 */
package com.wd.yiyangyun.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 选择器返回的 Uri 转成文件路径：file:// 直接取路径，content:// 查媒体库的 _data 列
 */
public class UrlUtils {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is treated as a bare path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // If the provider has no DATA column, getColumnIndexOrThrow below throws, which is
                // caught and logged.
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                // moveToFirst is false for an empty result, which falls through to null.
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } catch (Exception e) {
                LogUtil.e("无法取得文件路径：" + uri + " " + e);
            } finally {
                // Closes the cursor on every path, including the early return inside try.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
