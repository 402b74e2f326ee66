/*
 * Paged doctor-list response holding a code, a count, totalPage and the rows. Each row holds an
 * id, name, hospital, duty, department and photoUrl, and only getters exist.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

public class AllDoctorList_Bean {

    private String code;
    /**
     * count and totalPage are returned as given; nothing here checks them against the size of
     * result.
     */
    private int count;
    private int totalPage;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public int getCount() {
        return count;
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
         * A list of strings rather than a single URL; it stays null if nothing sets it.
         */
        private List<String> photoUrl;
        private String hospital;
        private String duty;
        private String department;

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
    }
}
