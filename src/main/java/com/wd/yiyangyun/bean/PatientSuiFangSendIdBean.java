/*
 * Maps a paged list of patients due for follow-up. ResultBean holds totalPage and DataBean rows,
 * each with the patient's id, name, sex, age, photo URL and the last and next follow-up times. All
 * of these are read through getters.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 待随访的患者
 */
public class PatientSuiFangSendIdBean {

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
        private List<DataBean> data;
        /**
         * totalPage is the reported page count and defaults to 0, so a paging loop bounded by it
         * runs zero times when it is missing.
         */
        private int totalPage;

        public List<DataBean> getData() {
            return data;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public static class DataBean {
            /**
             * patientID is an int, and it defaults to 0 when missing.
             */
            private int patientID;
            private String name;
            private String sex;
            private int age;
            private String photoUrl;
            /**
             * Both follow-up times are long timestamps and are not formatted here.
             */
            private long lastFollowTime;
            private long nextFollowTime;

            public int getPatientID() {
                return patientID;
            }

            public String getName() {
                return name;
            }

            public String getSex() {
                return sex;
            }

            public int getAge() {
                return age;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public long getLastFollowTime() {
                return lastFollowTime;
            }

            public long getNextFollowTime() {
                return nextFollowTime;
            }
        }
    }
}
