/*
 * Holds one doctor's profile response: code, msg and a result with the doctor's identity,
 * hospital, duty, department, introduction and specialties, plus a photo list, a follow flag, a
 * heat count and two satisfaction strings. Every field is private with only a getter, so an
 * instance is read-only once filled.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

public class DoctorInFo_Bean {

    private String code;
    private String msg;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int id;
        private String name;
        /**
         * A list even for a single photo, so callers must handle null or empty before picking an
         * entry.
         */
        private List<String> photoUrl;
        private String hospital;
        private String duty;
        private String department;
        private String introduce;
        private String beGoodAt;
        /**
         * Kept as an opaque string; nothing here interprets it.
         */
        private String jiguang;
        /**
         * An int rather than a boolean, so any check compares against a specific value.
         */
        private int concernFlag;
        private int heat;
        //疗效、服务态度满意度（%），没有评价时为""
        private String effect;
        /**
         * Both satisfaction values are strings, so any arithmetic needs a parse that tolerates the
         * empty case.
         */
        private String attitude;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<String> getPhotoUrl() {
            return photoUrl;
        }

        public String getHospital() {
            return hospital;
        }

        public String getDuty() {
            return duty;
        }

        public String getDepartment() {
            return department;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getBeGoodAt() {
            return beGoodAt;
        }

        public String getJiguang() {
            return jiguang;
        }

        public int getConcernFlag() {
            return concernFlag;
        }

        public int getHeat() {
            return heat;
        }

        public String getEffect() {
            return effect;
        }

        public String getAttitude() {
            return attitude;
        }
    }
}
