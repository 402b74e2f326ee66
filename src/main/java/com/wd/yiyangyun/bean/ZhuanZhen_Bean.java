/*
 * Wraps a paged list of records. Each ResultBean names a patient and describes both ends of the
 * move: the from hospital, department and user, and the to hospital, department and user.
 * totalPage and result sit on the outer object, which has no msg field. Each record also carries a
 * receipt state, a numeric creation time, a text time and a reason string.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 转诊记录（getZhuanZhenList）：我发起的（fromUserID）和我收到的（toUserID）
 */
public class ZhuanZhen_Bean {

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
        private String patientName;
        private String patientSex;
        private int patientAge;
        private String toHospitalName;
        private String toDepartmentName;
        private String toUserName;
        private String fromHospitalName;
        private String fromDepartmentName;
        private String fromUserName;
        /**
         * receiptState is an int whose values are not named in this class, and it reads as 0 when
         * absent.
         */
        private int receiptState;
        /**
         * createTime is a long while unReceiptTime is a String, so the two need different handling
         * when shown.
         */
        private long createTime;
        private String unReceiptTime;
        /**
         * refuseReason is null when the response omits it, so text built from it must allow for
         * that.
         */
        private String refuseReason;

        public int getId() {
            return id;
        }

        public String getPatientName() {
            return patientName;
        }

        public String getPatientSex() {
            return patientSex;
        }

        public int getPatientAge() {
            return patientAge;
        }

        public String getToHospitalName() {
            return toHospitalName;
        }

        public String getToDepartmentName() {
            return toDepartmentName;
        }

        public String getToUserName() {
            return toUserName;
        }

        public String getFromHospitalName() {
            return fromHospitalName;
        }

        public String getFromDepartmentName() {
            return fromDepartmentName;
        }

        public String getFromUserName() {
            return fromUserName;
        }

        public int getReceiptState() {
            return receiptState;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getUnReceiptTime() {
            return unReceiptTime;
        }

        public String getRefuseReason() {
            return refuseReason;
        }
    }
}
