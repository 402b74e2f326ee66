/*
 * Schedule response whose rows carry a day, a period code, an address, and start and end times.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 医生的日程（今天起，最近的在前）
 */
public class AllRiCheng_Bean {

    private String code;
    private String msg;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * dayTime, startTime and endTime are plain strings; this class does no parsing or ordering
         * of them.
         */
        private String dayTime;
        //1 上午，2 下午
        private int menzhenTime;
        private String menzhenAddress;
        private String startTime;
        private String endTime;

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
