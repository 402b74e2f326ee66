/*
 * Holds the response to the application-detail request: a code and msg pair plus one ResultBean
 * describing the patient and the condition. Only result has a getter on the outer class, so
 * callers reach everything through getResult() and then the nested getters. Every field is private
 * with no setter, so the values can only be read.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 问诊申请详情（getPatientApplicationById）
 */
public class ShenQingInfoBean {

    private String code;
    private String msg;
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String patientID;
        private String patientName;
        private String patientSex;
        /**
         * patientAge is a primitive int, so a missing value reads as 0, while the String fields
         * read as null.
         */
        private int patientAge;
        private String idCard;
        private String conditions;
        private String illnessTime;
        private String visiting;
        private String allergy;
        private String pastMedical;
        /**
         * getCaseUrl hands back the stored list itself, so a caller that changes it changes this
         * bean. It is null if nothing filled it.
         */
        private List<String> caseUrl;
        private String patientJiGuang;
        private String ducgZhenliaoID;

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

        public String getIdCard() {
            return idCard;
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

        public String getAllergy() {
            return allergy;
        }

        public String getPastMedical() {
            return pastMedical;
        }

        public List<String> getCaseUrl() {
            return caseUrl;
        }

        public String getPatientJiGuang() {
            return patientJiGuang;
        }

        public String getDucgZhenliaoID() {
            return ducgZhenliaoID;
        }
    }
}
