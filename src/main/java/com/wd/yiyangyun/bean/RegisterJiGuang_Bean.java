/*
 * Reports success through an int status rather than a String code.
 */
package com.wd.yiyangyun.bean;

/**
 * 注册极光账号：status 为 1 时成功，userName 为极光用户名
 */
public class RegisterJiGuang_Bean {

    private int status;
    private String msg;
    private String userName;

    public int getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }
}
