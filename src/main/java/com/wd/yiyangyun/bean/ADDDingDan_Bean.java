/*
 * Response holder with a code, a message and a string result, exposed only through getters.
 */
package com.wd.yiyangyun.bean;

/**
 * 充值订单：result 为订单号
 */
public class ADDDingDan_Bean {

    private String code;
    private String msg;
    private String result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }
}
