/*
 * Maps a paged list of income entries. ResultBean holds totalPage and DataBean rows, each with a
 * product name, patient name, price, amount and creation time, beside the status code and message.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 商城入账：患者经医生推荐购买商品后医生得到的返利（海康币）
 */
public class MallRuZhangBean {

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
        private int totalPage;
        private List<DataBean> data;

        public int getTotalPage() {
            return totalPage;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * id has no getter, so rows are read only through the other fields.
             */
            private String id;
            private String goodsName;
            private String patientName;
            /**
             * truePrice and haikangNum are both Strings and need parsing before any sum.
             */
            private String truePrice;
            private String haikangNum;
            /**
             * createTime is a long timestamp and is not formatted here.
             */
            private long createTime;

            public String getGoodsName() {
                return goodsName;
            }

            public String getPatientName() {
                return patientName;
            }

            public String getTruePrice() {
                return truePrice;
            }

            public String getHaikangNum() {
                return haikangNum;
            }

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
