/*
 * Holds a paged list of treatment-subsidy records: code and page count at the top level, then one
 * entry per record with patient and user names, evaluation text, score, time and confirmation
 * state. An entry can carry a nested objection with a message and photos, and only that nested
 * type is Serializable.
 */
package com.wd.yiyangyun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 治疗补助记录（getPatientSubsidyList）：患者的评价、评分、时长和确认状态，有异议时带异议内容
 */
public class Diagonsis_Bean {

    private String code;
    /**
     * The page count sits beside code here, unlike responses that nest it inside result.
     */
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
        private String userName;
        private String evaluate;
        private int treatScore;
        private long treatTime;
        private int isConfirm;
        /**
         * Null when a record carries no objection, so check it before reading the message or
         * photos.
         */
        private DessentsBean dessents;
        /**
         * Public mutable flag with no getter, read and written directly; it defaults to false.
         */
        public boolean isCheck;

        public int getId() {
            return id;
        }

        public String getPatientName() {
            return patientName;
        }

        public String getUserName() {
            return userName;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public int getTreatScore() {
            return treatScore;
        }

        public long getTreatTime() {
            return treatTime;
        }

        public int getIsConfirm() {
            return isConfirm;
        }

        public DessentsBean getDessents() {
            return dessents;
        }

        /**
         * Serializable lets an objection be handed off on its own; the enclosing entry is not
         * Serializable, so it cannot travel the same way.
         */
        public static class DessentsBean implements Serializable {
            private String patientName;
            private String message;
            private List<String> photo;

            public String getPatientName() {
                return patientName;
            }

            public String getMessage() {
                return message;
            }

            public List<String> getPhoto() {
                return photo;
            }
        }
    }
}
