/*
 * Maps one product's detail reply: images, two price strings, payer count and content text inside
 * ResultBean, beside the status code and message.
 */
package com.wd.yiyangyun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情：图片、现价、原价、付款人数、图文内容
 */
public class MallInfoBean {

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

    /**
     * Only ResultBean is Serializable, not the outer wrapper, so only the result can go through
     * Java serialization. Its url list must be a serializable list type at runtime for that to
     * work.
     */
    public static class ResultBean implements Serializable {
        private String id;
        private String name;
        private List<String> url;
        /**
         * Both prices are kept as Strings, so any comparison or sum needs parsing first.
         */
        private String truePrice;
        private String price;
        /**
         * numOfPayers is an int and defaults to 0 when missing.
         */
        private int numOfPayers;
        private String content;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<String> getUrl() {
            return url;
        }

        public String getTruePrice() {
            return truePrice;
        }

        public String getPrice() {
            return price;
        }

        public int getNumOfPayers() {
            return numOfPayers;
        }

        public String getContent() {
            return content;
        }
    }
}
