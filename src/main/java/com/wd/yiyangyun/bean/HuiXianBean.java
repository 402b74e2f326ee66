/*
 * Holds a saved scale response for redisplay. The outer object carries the reply's status code and
 * message, and ResultBean carries the record id and the list of answered fields. There are only
 * getters, so the values can be set only by reflective filling such as a JSON library's.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 量表已填写的内容（回显）：填写记录 id 和每项内容；没填写过时 contentlist 为 null
 */
public class HuiXianBean {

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
        private String fieldRecordID;
        private List<ContentlistBean> contentlist;

        public String getFieldRecordID() {
            return fieldRecordID;
        }

        public List<ContentlistBean> getContentlist() {
            return contentlist;
        }

        /**
         * Each entry pairs a field id with its text, the same fieldID/contents shape that
         * FieldAnswerListBean.toString in LiangBiaoDaanBean writes.
         */
        public static class ContentlistBean {
            private String fieldID;
            private String contents;

            public String getFieldID() {
                return fieldID;
            }

            public String getContents() {
                return contents;
            }
        }
    }
}
