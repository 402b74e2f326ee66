/*
 * Wraps one page of applications. The outer object holds code, msg and a ResultBean; the
 * ResultBean holds the total page count and the list of DataBean entries, each a patient with age,
 * condition and timing data. Callers reach the entries through getResult().getData().
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 问诊申请列表（getPatientApplication）
 */
public class TuWenListBean {

    private String code;
    private String msg;
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int totalPage;
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String id;
            private String patientID;
            private String patientName;
            private String patientSex;
            /**
             * An absent age reads as 0 rather than null.
             */
            private int patientAge;
            private String conditions;
            /**
             * createTime is kept as a long number while interrogationTime is kept as text, so the
             * two need different formatting before display.
             */
            private long createTime;
            private String interrogationTime;
            private String remark;

            public String getId() {
                return id;
            }

            public String getPatientID() {
                return patientID;
            }

            public String getPatientName() {
                return patientName;
            }

            public String getPatientSex() {
                return patientSex;
            }

            public int getPatientAge() {
                return patientAge;
            }

            public String getConditions() {
                return conditions;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getInterrogationTime() {
                return interrogationTime;
            }
        }
    }
}
