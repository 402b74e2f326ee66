/*
 * Models a scale's questions and answers and also builds the text that saves a filled-in scale.
 * ResultBean.data lists DataBean questions, each with its FieldAnswerListBean options. DataBean is
 * built by hand with score, scale id and contents, and toString or toString2 then turns it into
 * JSON text. The contents value is meant to be a JSON array of FieldAnswerListBean.toString
 * outputs.
 */
package com.wd.yiyangyun.bean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.List;

/**
 * 量表的题目（单选、多选、输入框）和每题的答案；保存填写结果时 DataBean 带得分和所填内容
 */
public class LiangBiaoDaanBean {

    private String code;
    private String msg;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One class plays two roles: a question read from the reply (id, fieldName, fieldType,
         * fieldRequired, fieldAnswerList), or a save payload set through the constructors below.
         */
        public static class DataBean implements Serializable {
            private String id;
            private String fieldName;
            private String fieldType;
            /**
             * fieldRequired is an int flag and defaults to 0 when the reply leaves it out.
             */
            private int fieldRequired;
            private List<FieldAnswerListBean> fieldAnswerList;
            //保存填写结果用：填写记录 id、总分、量表 id、所填内容（JSON 数组）
            private String fieldRecordID;
            private String totalScore;
            private String gaugeID;
            private String contents;

            public DataBean() {
            }

            /**
             * Builds a payload for a new record. fieldRecordID stays null, which is why toString
             * leaves it out.
             */
            public DataBean(String totalScore, String gaugeID, String contents) {
                this.totalScore = totalScore;
                this.gaugeID = gaugeID;
                this.contents = contents;
            }

            /**
             * Chains to the three-argument constructor first, then adds the record id that
             * toString2 needs for updating an existing record.
             */
            public DataBean(String fieldRecordID, String totalScore, String gaugeID, String contents) {
                this(totalScore, gaugeID, contents);
                this.fieldRecordID = fieldRecordID;
            }

            public String getId() {
                return id;
            }

            public String getFieldName() {
                return fieldName;
            }

            public String getFieldType() {
                return fieldType;
            }

            public int getFieldRequired() {
                return fieldRequired;
            }

            public List<FieldAnswerListBean> getFieldAnswerList() {
                return fieldAnswerList;
            }

            //新增填写结果
            @Override
            public String toString() {
                // Joins the text by hand: totalScore and gaugeID go inside quotes, but contents
                // goes in raw, so it must already be valid JSON array text. For example, score
                // "5", scale "12" and contents "[{...}]" give
                // {"totalScore":"5","gaugeID":"12","contents":[{...}]}. A null score becomes the
                // quoted text "null".
                return "{\"totalScore\":\"" + totalScore + "\",\"gaugeID\":\"" + gaugeID + "\",\"contents\":" + contents + "}";
            }

            //修改填写结果
            public String toString2() {
                // Same layout as toString, with fieldRecordID quoted in front, so the server can
                // tell this payload updates an existing record.
                return "{\"fieldRecordID\":\"" + fieldRecordID + "\",\"totalScore\":\"" + totalScore + "\",\"gaugeID\":\"" + gaugeID + "\",\"contents\":" + contents + "}";
            }

            public static class FieldAnswerListBean implements Serializable {
                private String id;
                private String fieldName;
                private String scores;
                /**
                 * check is the only field with a setter, so it can be flipped after loading to
                 * track which option is selected.
                 */
                private boolean check;

                public FieldAnswerListBean() {
                }

                /**
                 * Builds an entry by hand. fieldName is what toString writes as contents, so for
                 * an input box the typed text goes here.
                 */
                public FieldAnswerListBean(String id, String fieldName) {
                    this.id = id;
                    this.fieldName = fieldName;
                }

                public String getId() {
                    return id;
                }

                public String getFieldName() {
                    return fieldName;
                }

                public String getScores() {
                    return scores;
                }

                public boolean isCheck() {
                    return check;
                }

                public void setCheck(boolean check) {
                    this.check = check;
                }

                //所填的一项：答案 id（输入框为题目 id）和内容
                @Override
                public String toString() {
                    // Building through JsonObject means quotes and special characters get escaped.
                    // For example, id "7" with fieldName "yes" gives
                    // {"fieldID":"7","contents":"yes"}.
                    JsonObject content = new JsonObject();
                    content.addProperty("fieldID", id);
                    content.addProperty("contents", fieldName);
                    //Gson 会转义 & 和 =，内容里的这些字符不会被当成参数分隔
                    return new Gson().toJson(content);
                }
            }
        }
    }
}
