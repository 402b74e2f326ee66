/*
 * result is a bare int count rather than a list, and it stays 0 when the reply leaves it out.
 */
package com.wd.yiyangyun.bean;

/**
 * 连续签到天数（getUserbills）
 */
public class LianXuQianDao_Bean {

    private String code;
    private String msg;
    private int result;

    public String getCode() {
        return code;
    }

    public int getResult() {
        return result;
    }
}
