/*
 * Maps a paged product list. ResultBean holds totalPage and the page's DataBean items. Each item
 * gives an id, a name, a single image URL chosen by getUrl, a payer count and two price strings.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 商城商品列表（分页）
 */
public class MallListBean {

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
        /**
         * totalPage is the page count reported by the reply and defaults to 0 when missing, so a
         * loop bounded by it runs zero times.
         */
        private int totalPage;
        private List<DataBean> data;

        public int getTotalPage() {
            return totalPage;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One product row. Its image list is reduced to one URL by getUrl instead of being exposed
         * as a list.
         */
        public static class DataBean {
            private String id;
            private String name;
            private List<String> url;
            private int numOfPayers;
            private String truePrice;
            private String price;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            /**
             * 第一张商品图
             */
            public String getUrl() {
                // For example, url ["a","b"] returns "a", and a null or empty list returns "". The
                // result is null only if the first element itself is null.
                return url == null || url.isEmpty() ? "" : url.get(0);
            }

            public int getNumOfPayers() {
                return numOfPayers;
            }

            public String getTruePrice() {
                return truePrice;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
