/*
 * Response holder with code and msg strings plus one nested ResultBean. Everything is exposed
 * through getters only, with no setters, so fields that are never set keep their Java defaults.
 */
package com.wd.yiyangyun.bean;

/**
 * 评论、回复的结果：新回复的内容
 */
public class AddCommentBean {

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

    /**
     * Carries ids and type codes as ints (id, commentUser, userType, posterID, posterType,
     * commentType), names, the photo URL and the content as strings, and createTime as a long.
     */
    public static class ResultBean {

        private int id;
        private String loginName;
        private String photoUrl;
        private String commentUserName;
        private int commentUser;
        private int userType;
        private String content;
        /**
         * Held as a long number; this class does no conversion to a date.
         */
        private long createTime;
        private int posterID;
        private int posterType;
        private int commentType;

        public int getId() {
            return id;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getCommentUserName() {
            return commentUserName;
        }

        public int getCommentUser() {
            return commentUser;
        }

        public int getUserType() {
            return userType;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getPosterID() {
            return posterID;
        }

        public int getPosterType() {
            return posterType;
        }

        public int getCommentType() {
            return commentType;
        }
    }
}
