/*
 * Wraps a token reply. Here code is an int and the payload sits under data, not under result.
 */
package com.wd.yiyangyun.bean;

/**
 * DUCG 鉴权（oauth/token）
 */
public class JianQuanBean {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String accessToken;
        /**
         * expiresIn has no getter, so only accessToken can be read out.
         */
        private int expiresIn;

        public String getAccessToken() {
            return accessToken;
        }
    }
}
