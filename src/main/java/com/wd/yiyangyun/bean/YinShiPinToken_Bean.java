/*
 * Wraps the reply that carries what a client needs to join a channel: app id, channel name, user
 * id, nonce, timestamp and token, all read through getResult().
 */
package com.wd.yiyangyun.bean;

/**
 * 远程视频的频道与令牌（getTokenAndChannel）
 */
public class YinShiPinToken_Bean {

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
        private String appId;
        private String channel;
        private String userId;
        private String nonce;
        /**
         * timestamp is a long, so an absent value reads as 0, while the String fields read as
         * null.
         */
        private long timestamp;
        private String token;

        public String getAppId() {
            return appId;
        }

        public String getChannel() {
            return channel;
        }

        public String getUserId() {
            return userId;
        }

        public String getNonce() {
            return nonce;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getToken() {
            return token;
        }
    }
}
