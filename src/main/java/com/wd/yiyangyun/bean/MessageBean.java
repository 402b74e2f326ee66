/*
 * Holds only code and msg with no getters, so nothing in it can be read through methods.
 */
package com.wd.yiyangyun.bean;

/**
 * 消息
 */
public class MessageBean {

    private String code;
    private String msg;
}
