/*
 * Holds a page of doctors: code, a count, the page count and entries with a doctor id, name, photo
 * list and duty.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

public class GuanZhuDoctor_Bean {

    private String code;
    /**
     * count is a separate field from both the list size and totalPage, so read it directly rather
     * than adding up pages.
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
        private int doctorId;
        private String doctorName;
        /**
         * Photos come as a list; check for null or empty before picking one.
         */
        private List<String> doctorPhoto;
        private String duty;

        public int getDoctorId() {
            return doctorId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public List<String> getDoctorPhoto() {
            return doctorPhoto;
        }

        public String getDuty() {
            return duty;
        }
    }
}
