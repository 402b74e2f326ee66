/*
 * Bare code-and-message response; both fields are read-only once filled.
 */
package com.wd.yiyangyun.bean;

public class CodeMsgBean {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
