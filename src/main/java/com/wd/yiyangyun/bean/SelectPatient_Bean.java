/*
 * Maps a patient list: each ResultBean gives an int patientId and a name, beside the status code.
 * There is no msg field.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 可转诊的患者（getRelationList）
 */
public class SelectPatient_Bean {

    private String code;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * patientId is an int and defaults to 0 when the reply leaves it out.
         */
        private int patientId;
        private String name;

        public int getPatientId() {
            return patientId;
        }

        public String getName() {
            return name;
        }
    }
}
