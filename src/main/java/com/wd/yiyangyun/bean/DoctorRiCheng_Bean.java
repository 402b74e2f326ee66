/*
 * Holds a doctor's schedule for one day: code, msg and a list of slots, each with an id, day, a
 * half-day code, clinic address and start and end times.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 医生某天的日程
 */
public class DoctorRiCheng_Bean {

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
        private String id;
        /**
         * The day comes as a raw string.
         */
        private String dayTime;
        //1 上午，2 下午
        private int menzhenTime;
        private String menzhenAddress;
        /**
         * Times are strings, unlike beans that use long timestamps, so ordering or comparing them
         * needs parsing first.
         */
        private String startTime;
        private String endTime;

        public String getId() {
            return id;
        }

        public String getDayTime() {
            return dayTime;
        }

        public int getMenzhenTime() {
            return menzhenTime;
        }

        public String getMenzhenAddress() {
            return menzhenAddress;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
