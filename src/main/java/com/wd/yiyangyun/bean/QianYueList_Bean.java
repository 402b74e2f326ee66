/*
 * Maps a list of signing records: each ResultBean links a doctorId and a patientId with signing
 * and expiry timestamps and a status, beside the status code. There is no msg field.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

public class QianYueList_Bean {

    private String code;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int doctorId;
        private int patientId;
        /**
         * signingDate and expireDate are long timestamps, so checking whether a record has lapsed
         * means comparing expireDate against the current time.
         */
        private long signingDate;
        private long expireDate;
        /**
         * signingStatus is an int; the meaning of each value is not defined in this class.
         */
        private int signingStatus;

        public int getDoctorId() {
            return doctorId;
        }

        public int getPatientId() {
            return patientId;
        }

        public long getSigningDate() {
            return signingDate;
        }

        public long getExpireDate() {
            return expireDate;
        }

        public int getSigningStatus() {
            return signingStatus;
        }
    }
}
