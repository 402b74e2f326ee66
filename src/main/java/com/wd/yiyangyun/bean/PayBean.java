/*
 * Maps a payment reply whose ResultBean carries the prepay parameters for WeChat Pay, beside the
 * status code and message.
 */
package com.wd.yiyangyun.bean;

/**
 * 微信支付的预支付参数
 */
public class PayBean {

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
        private String partnerid;
        /**
         * prepay_id and nonce_str keep their underscores in both the field and getter names, since
         * the field names must match the reply keys.
         */
        private String prepay_id;
        private String nonce_str;
        private String timestamp;
        /**
         * sign is stored and returned as received; nothing here checks or rebuilds it.
         */
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
