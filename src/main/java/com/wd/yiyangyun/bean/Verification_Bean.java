/*
 * Wraps a response whose result carries a single msg_id string next to the usual code and msg,
 * each readable through a getter.
 */
package com.wd.yiyangyun.bean;

public class Verification_Bean {

    private String code;
    private String msg;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String msg_id;

        public String getMsg_id() {
            return msg_id;
        }
    }
}
