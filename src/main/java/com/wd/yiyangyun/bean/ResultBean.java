/*
 * A top-level reply holding only code and msg. It is a separate class from the nested ResultBean
 * classes that share its simple name.
 */
package com.wd.yiyangyun.bean;

/**
 * 通用返回：code、msg
 */
public class ResultBean {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
