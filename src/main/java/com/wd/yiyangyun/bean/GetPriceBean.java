/*
 * Holds a price reply: code and a result with price and num; msg has no getter.
 */
package com.wd.yiyangyun.bean;

/**
 * 某项问诊的价格和数量（条数或分钟），未设置时 result 为 null
 */
public class GetPriceBean {

    private String code;
    private String msg;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Price and num are both strings, so arithmetic needs parsing first.
         */
        private String price;
        private String num;

        public String getPrice() {
            return price;
        }

        public String getNum() {
            return num;
        }
    }
}
