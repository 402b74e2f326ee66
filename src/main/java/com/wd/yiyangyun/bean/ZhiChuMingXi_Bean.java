/*
 * Wraps one page of ledger entries. ResultBean holds the total page count and a DataBean list, and
 * each entry has an amount, a type flag and a creation time.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 海康币收支明细：haikangNum 带符号，负数为支出
 */
public class ZhiChuMingXi_Bean {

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
            private int id;
            /**
             * The amount stays a String with its sign included, so callers parse it themselves;
             * for example, "-20" parses to -20.
             */
            private String haikangNum;
            private int typeFlag;
            private long createTime;

            public String getHaikangNum() {
                return haikangNum;
            }

            public int getTypeFlag() {
                return typeFlag;
            }

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
