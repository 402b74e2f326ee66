/*
 * Wraps a user lookup response. Only the numeric id of the result can be read, through
 * getResult().getId(), and it reads as 0 when absent.
 */
package com.wd.yiyangyun.bean;

/**
 * 由极光账号查用户（getUserByJiguang）
 */
public class UserByJiGuangBean {

    private String code;
    private String msg;
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }
    }
}
