/*
 * Holds a code, a msg and a single int count, which reads as 0 when absent.
 */
package com.wd.yiyangyun.bean;

/**
 * 首页未读消息数量
 */
public class WeiDuMessageBean {

    private String code;
    private String msg;
    private int result;
}
