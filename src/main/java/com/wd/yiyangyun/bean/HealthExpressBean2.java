/*
 * Holds an article list: code, msg and one ResultBean per article, with the same fields as
 * HealthExpressBean's entries. As a separate type, changes to one class do not carry over to the
 * other, and an entry of one cannot be passed where the other is expected. Entries are
 * Serializable and have setters for the comment count, like count, like and collect flags and a
 * check flag; everything else is read-only.
 */
package com.wd.yiyangyun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我上传的资讯
 */
public class HealthExpressBean2 {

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

    /**
     * 我上传的一篇资讯
     */
    public static class ResultBean implements Serializable {

        /**
         * id and informationId are separate string keys, so choose the one the next request
         * expects.
         */
        private String id;
        private String informationId;
        private String name;
        private String introduction;
        private String content;
        private List<String> coverPhoto;
        private int isFrom;
        private int type;
        private int userID;
        private int userType;
        private String createUser;
        private String hospitalName;
        private long createTime;
        /**
         * browse and createTime have no setters, so they only show what was received.
         */
        private int browse;
        private int commentQuantity;
        private int zan;
        private int zanFlag;
        private int collectFlag;
        private boolean check;

        public String getId() {
            return id;
        }

        public String getInformationId() {
            return informationId;
        }

        public String getName() {
            return name;
        }

        public String getIntroduction() {
            return introduction;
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

        public int getType() {
            return type;
        }

        public int getUserID() {
            return userID;
        }

        public int getUserType() {
            return userType;
        }

        public String getCreateUser() {
            return createUser;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getBrowse() {
            return browse;
        }

        public int getCommentQuantity() {
            return commentQuantity;
        }

        /**
         * Call this after a comment, e.g. 3 to 4, to keep the row current without reloading.
         */
        public void setCommentQuantity(int commentQuantity) {
            this.commentQuantity = commentQuantity;
        }

        public int getZan() {
            return zan;
        }

        /**
         * Keep zan and zanFlag in step, since neither setter changes the other.
         */
        public void setZan(int zan) {
            this.zan = zan;
        }

        public int getZanFlag() {
            return zanFlag;
        }

        public void setZanFlag(int zanFlag) {
            this.zanFlag = zanFlag;
        }

        public int getCollectFlag() {
            return collectFlag;
        }

        /**
         * Changing collectFlag alters no count, because entries hold no collection total.
         */
        public void setCollectFlag(int collectFlag) {
            this.collectFlag = collectFlag;
        }

        public boolean isCheck() {
            return check;
        }

        /**
         * check defaults to false and changes only here.
         */
        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
