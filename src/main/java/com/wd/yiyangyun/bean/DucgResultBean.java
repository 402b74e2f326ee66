/*
 * Wraps one medical-record string inside data; code is an int here, and only data is readable.
 */
package com.wd.yiyangyun.bean;

/**
 * DUCG 病历（open/api/medicalRecord）
 */
public class DucgResultBean {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String medicalRecord;

        public String getMedicalRecord() {
            return medicalRecord;
        }
    }
}
