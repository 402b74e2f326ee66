/*
 * Wraps a paged medical-record response: a code, then a result holding the page count and this
 * page's records. Each record is plain text for one patient's conditions, onset time, visits,
 * medication, allergy and past history, plus a list of image URLs. All fields are read through
 * getters only.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 患者的病历（getmedicalrecord）
 */
public class BingLiBean {

    private String code;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * The page count sits inside result here, not beside code, so callers read
         * getResult().getTotalPage(), and a null result leaves the page count unreadable.
         */
        private int totalPage;
        private List<DataBean> data;

        public int getTotalPage() {
            return totalPage;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String userName;
            private String conditions;
            private String illnessTime;
            private String visiting;
            private String medication;
            private String allergy;
            private String pastMedical;
            /**
             * May be null or empty when a record has no pictures; the getter returns this list
             * itself, so changes made through it alter this object.
             */
            private List<String> caseUrls;

            public String getUserName() {
                return userName;
            }

            public String getConditions() {
                return conditions;
            }

            public String getIllnessTime() {
                return illnessTime;
            }

            public String getVisiting() {
                return visiting;
            }

            public String getMedication() {
                return medication;
            }

            public String getAllergy() {
                return allergy;
            }

            public String getPastMedical() {
                return pastMedical;
            }

            public List<String> getCaseUrls() {
                return caseUrls;
            }
        }
    }
}
