/*
 * Holds an article-detail response: code, msg and a list of entries, each describing one article
 * with its id, title, content, cover photos, source flag, author, author photo, hospital, duty,
 * department, creation time and like and collect flags. Unlike the list beans, these fields have
 * no setters, so toggled flags cannot be written back into the object.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 资讯详情
 */
public class ExInfoBean {

    private String code;
    private String msg;
    /**
     * A list even for one article's details, so callers read an entry such as index 0 only after
     * checking that it is not empty.
     */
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
        private String name;
        private String content;
        /**
         * Cover photos may be null or empty when the article has none.
         */
        private List<String> coverPhoto;
        private int isFrom;
        private String createUser;
        private String photoUrl;
        private String hospitalName;
        private String duty;
        private String department;
        private long createTime;
        /**
         * Int flags without setters; a screen that toggles like or collect must hold the changed
         * state outside this object.
         */
        private int zanFlag;
        private int collectFlag;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public List<String> getCoverPhoto() {
            return coverPhoto;
        }

        public int getIsFrom() {
            return isFrom;
        }

        public String getCreateUser() {
            return createUser;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getDuty() {
            return duty;
        }

        public String getDepartment() {
            return department;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getZanFlag() {
            return zanFlag;
        }

        public int getCollectFlag() {
            return collectFlag;
        }
    }
}
