/*
 * Holds a page of patients: code, page count and a list of patients with id, name, sex, age,
 * mobile, province and city ids, address, a jiguang string and an add time. Every field is read
 * through a getter only.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 分组中的患者（getGroupPatientList）和按名字搜索的患者（getPatientList）
 */
public class FenZuPatientList_Bean {

    private String code;
    private int totalPage;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int id;
        private String name;
        /**
         * Sex is a raw string, and age below is an int that reads 0 when missing.
         */
        private String sex;
        private int age;
        private String mobile;
        /**
         * Province and city arrive as id strings, not names; turning them into place names is left
         * to the caller.
         */
        private String provinceId;
        private String cityId;
        private String address;
        private String jiguang;
        /**
         * Add time as a long; 0 if absent.
         */
        private long addTime;

        public int getId() {
            return id;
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

        public String getMobile() {
            return mobile;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public String getCityId() {
            return cityId;
        }

        public String getAddress() {
            return address;
        }

        public String getJiguang() {
            return jiguang;
        }

        public long getAddTime() {
            return addTime;
        }
    }
}
