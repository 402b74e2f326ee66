/*
 * Holds one doctor's visiting information: code, msg and a result with id, address, visit type,
 * start and end times and a status flag.
 */
package com.wd.yiyangyun.bean;

/**
 * 医生的出诊信息
 */
public class DoctorChuZhenMessage_Bean {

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
        /**
         * The id is a String here, while many other beans use int ids.
         */
        private String id;
        private String address;
        //出诊类型：普通、专家
        private String type;
        /**
         * Start and end are longs that bound one visit; both read 0 when unset, so check them
         * before formatting.
         */
        private long beginTime;
        private long endTime;
        //0 已出诊，1 未出诊
        private int status;

        public String getId() {
            return id;
        }

        public String getAddress() {
            return address;
        }

        public String getType() {
            return type;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getStatus() {
            return status;
        }
    }
}
