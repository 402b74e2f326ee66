/*
 * Mixed helpers for dates, text alignment, the soft keyboard and image files. Dates are formatted
 * from epoch milliseconds in the Chinese locale, and getTimeFormatText turns a past time into a
 * relative label, falling back to a plain date after 30 days. getFile writes a Bitmap to a PNG in
 * the cache directory, readStream reads any file back into a byte array, and deleteFile removes a
 * file or a whole directory tree.
 */
package com.wd.yiyangyun.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class HcUtils {

    /**
     * 毫秒时间 → "yyyy-MM-dd"
     */
    public static String getData(long time) {
        return getData(time, "yyyy-MM-dd");
    }

    public static String getData(long time, String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA).format(new java.util.Date(time));
    }

    /**
     * 刚刚、几分钟前、几小时前、几天前，更早的显示日期
     */
    public static String getTimeFormatText(long time) {
        // A time in the future gives a negative diff and therefore "刚刚".
        long diff = System.currentTimeMillis() - time;
        if (diff < 60000L) {
            return "刚刚";
        } else if (diff < 3600000L) {
            return diff / 60000L + "分钟前";
        } else if (diff < 86400000L) {
            return diff / 3600000L + "小时前";
        } else if (diff < 30 * 86400000L) {
            return diff / 86400000L + "天前";
        }
        return getData(time);
    }

    public static String getYearTime(java.util.Date date) {
        return getData(date.getTime(), "yyyy");
    }

    public static String getMonthTime(java.util.Date date) {
        return getData(date.getTime(), "MM");
    }

    public static String getDayTime(java.util.Date date) {
        return getData(date.getTime(), "dd");
    }

    /**
     * 表单里的值靠右显示
     */
    public static void alignRight(android.widget.EditText editText) {
        // RIGHT combined with CENTER_VERTICAL pushes the text to the right edge while keeping it
        // vertically centred.
        editText.setGravity(android.view.Gravity.RIGHT | android.view.Gravity.CENTER_VERTICAL);
    }

    public static void alignRightEdit(android.widget.EditText editText) {
        alignRight(editText);
    }

    public static void alignRightTextView(android.widget.TextView textView) {
        textView.setGravity(android.view.Gravity.RIGHT | android.view.Gravity.CENTER_VERTICAL);
    }

    public static void hideKeyboard(android.app.Activity activity) {
        android.view.View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token to pass, so nothing is done.
        if (focus != null) {
            ((android.view.inputmethod.InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 应用的进程名（即包名），用作外部存储下的目录名
     */
    public static String getAppProcessName(android.content.Context context) {
        // Only the package name is read; no process lookup is made.
        return context.getPackageName();
    }

    /**
     * 把图片存成缓存目录下的 PNG 文件；图片为 null 时返回 null
     */
    public static File getFile(android.content.Context context, android.graphics.Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The name comes from the current millisecond, and the file sits in the app's internal
        // cache directory.
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect on the output.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A write failure is logged and gives null, the same result as a null bitmap.
            LogUtil.e("保存图片失败：" + e.getMessage());
            return null;
        }
        return file;
    }

    /**
     * 删除文件，或目录及其中的全部文件（上传前压缩图片用的临时目录）
     */
    public static void deleteFile(File file) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete fails on a directory that is not empty.
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * 读取文件的全部字节
     */
    public static byte[] readStream(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // Reads 8 KB at a time until read returns -1 at end of file, copying only the len
            // bytes actually read.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            // Closes the input stream even when a read throws; the IOException still reaches the
            // caller.
            in.close();
        }
    }
}
