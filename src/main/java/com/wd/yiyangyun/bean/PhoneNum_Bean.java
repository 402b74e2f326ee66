/*
 * Holds a phone-number reply. The payload sits under data, not result, and relationNum is the only
 * value it carries.
 */
package com.wd.yiyangyun.bean;

/**
 * 电话问诊的中间号（sendPhone）
 */
public class PhoneNum_Bean {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String relationNum;

        public String getRelationNum() {
            return relationNum;
        }
    }
}
