/*
 * Maps a hospital list: each ResultBean pairs a String hospitalID with a hospitalName, beside the
 * status code.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 可转诊的医院（getHospitalByRelation）
 */
public class SelectHospital_Bean {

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
         * hospitalID is a String here, unlike the int hospitalId in Login_Bean, so matching them
         * means converting one side.
         */
        private String hospitalID;
        private String hospitalName;

        public String getHospitalID() {
            return hospitalID;
        }

        public String getHospitalName() {
            return hospitalName;
        }
    }
}
