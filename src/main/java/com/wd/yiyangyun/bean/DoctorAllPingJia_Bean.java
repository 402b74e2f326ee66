/*
 * Carries one page of patient reviews of a doctor: code, msg, page count and a list of reviews.
 * Each review gives the patient's name and photo URL, department, text, creation time, and two int
 * ratings for treatment effect and service attitude.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 患者对医生的评价（投票），按医生分页
 */
public class DoctorAllPingJia_Bean {

    private String code;
    private String msg;
    private int totalPage;
    /**
     * Reviews on the current page only; null if the response had no result.
     */
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int id;
        private String patientName;
        private String patientPhotoUrl;
        private String department;
        private String text;
        /**
         * Kept as a long, and any date formatting is left to the caller; it reads 0 when absent.
         */
        private long creationTime;
        //疗效、态度：1 满意，0 不满意
        private int treatmentEffect;
        private int serviceAttitude;

        public int getId() {
            return id;
        }

        public String getPatientName() {
            return patientName;
        }

        public String getPatientPhotoUrl() {
            return patientPhotoUrl;
        }

        public String getDepartment() {
            return department;
        }

        public String getText() {
            return text;
        }

        public long getCreationTime() {
            return creationTime;
        }

        public int getTreatmentEffect() {
            return treatmentEffect;
        }

        public int getServiceAttitude() {
            return serviceAttitude;
        }
    }
}
