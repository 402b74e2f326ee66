/*
 * Wraps a list of places alongside the usual code and msg. Each ResultBean gives an int id, a
 * hospital name and a department name.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 医生的执业地点
 */
public class ZhiYeAdressBean {

    private String code;
    private String msg;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * The id reads as 0 when absent, so an id of 0 cannot tell a real entry from a missing
         * one.
         */
        private int id;
        private String hospitalName;
        private String departmentName;

        public int getId() {
            return id;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getDepartmentName() {
            return departmentName;
        }
    }
}
