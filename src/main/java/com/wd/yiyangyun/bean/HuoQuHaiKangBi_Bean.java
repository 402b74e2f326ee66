/*
 * Carries a balance reply: a status code, a message and a ResultBean whose accountNum is kept as a
 * String, so callers must parse it before doing arithmetic.
 */
package com.wd.yiyangyun.bean;

/**
 * 海康币余额
 */
public class HuoQuHaiKangBi_Bean {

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
        private String accountNum;

        public String getAccountNum() {
            return accountNum;
        }
    }
}
