/*
 * Minimal response with a result code and message, both read-only through getters.
 */
package com.wd.yiyangyun.bean;

/**
 * 通用返回：code、msg（取消收藏、批量删除）
 */
public class CodeBean {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
