/*
 * Formats a Date with a pattern in the Chinese locale and the default time zone; the year, month
 * and day helpers return zero-padded fields, such as "07" for July.
 */
package com.wd.yiyangyun.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {

    public static String dateToString(Date date, String pattern) {
        // A new SimpleDateFormat per call, because one shared instance of that class is not
        // thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String getYearTime(Date date) {
        return dateToString(date, "yyyy");
    }

    public static String getMonthTime(Date date) {
        return dateToString(date, "MM");
    }

    public static String getDayTime(Date date) {
        return dateToString(date, "dd");
    }
}
