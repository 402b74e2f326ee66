package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 医生的量表列表
 */
public class LiangBiaoList_Bean {

    private String code;
    private String msg;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * data is null when absent, and totalPage then reads as 0, the int default.
     */
    public static class ResultBean {
        private List<DataBean> data;
        private int totalPage;

        public List<DataBean> getData() {
            return data;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public static class DataBean {
            private String id;
            private String fieldName;

            public String getId() {
                return id;
            }

            public String getFieldName() {
                return fieldName;
            }
        }
    }
}
