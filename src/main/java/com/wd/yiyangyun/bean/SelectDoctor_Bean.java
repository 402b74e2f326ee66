/*
 * Maps a doctor list: each ResultBean gives an int id and a name, beside the status code. There is
 * no msg field.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 医院里可接收转诊的医生（getUserByHospitalID）
 */
public class SelectDoctor_Bean {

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
         * The id is an int, so it can be compared directly with other int ids.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
