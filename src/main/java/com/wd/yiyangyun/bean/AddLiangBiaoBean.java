/*
 * Only a container for the nested FieldListBean, which describes one answer option.
 */
package com.wd.yiyangyun.bean;

/**
 * 添加量表题目时的答案项
 */
public class AddLiangBiaoBean {

    public static class FieldListBean {
        private int id;
        private int fieldRequired;
        private String gaugeID;
        private String remark;
        private String fieldName;
        private String sort;
        private String fieldType;
        private String scores;
        private int createUser;
        //答案编号（新加的空行为 1）
        public int daanNum;

        /**
         * Leaves every field at its Java default: ints are 0 and strings are null.
         */
        public FieldListBean() {
        }

        /**
         * Sets all nine private fields; daanNum is not among them and stays 0 until assigned.
         */
        public FieldListBean(int id, int fieldRequired, String gaugeID, String remark, String fieldName, String sort, String fieldType, String scores, int createUser) {
            this.id = id;
            this.fieldRequired = fieldRequired;
            this.gaugeID = gaugeID;
            this.remark = remark;
            this.fieldName = fieldName;
            this.sort = sort;
            this.fieldType = fieldType;
            this.scores = scores;
            this.createUser = createUser;
        }

        public String getRemark() {
            return remark;
        }

        public String getFieldName() {
            return fieldName;
        }

        public String getScores() {
            return scores;
        }

        @Override
        public String toString() {
            // Name followed by the scores in parentheses: fieldName "A" with scores "3" gives
            // "A(3)", and a null field prints as "null".
            return fieldName + "(" + scores + ")";
        }
    }
}
