/*
 * One day in a date strip, with public fields that callers set directly.
 */
package com.wd.yiyangyun.bean;

/**
 * 日期条上的一天
 */
public class DateEntity {

    //yyyy-MM-dd
    public String date;
    public String weekName;
    public int day;
    public boolean isToday;
    public long million;

    @Override
    public String toString() {
        // Gives date and weekName joined by a space, plus a today marker only when isToday is
        // true; a null field prints as "null".
        return date + " " + weekName + (isToday ? " 今天" : "");
    }
}
