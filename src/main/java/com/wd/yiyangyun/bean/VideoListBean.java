/*
 * Models a video list response and its entries. Both the outer class and ResultBean implement
 * Serializable, so a whole list or a single entry can be passed in serialized form. The count
 * fields, the flag fields, checked and the result list have setters, so a screen can change an
 * entry in place without reloading the list.
 */
package com.wd.yiyangyun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频列表、收藏的视频、我上传的视频
 */
public class VideoListBean implements Serializable {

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
     * Replaces the whole list reference; the list held before is not changed.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * 一个视频（收藏列表里 infomationId 为收藏记录的 id）
     */
    public static class ResultBean implements Serializable {

        private String id;
        private String infomationId;
        private String classVideoTitle;
        private String classVideoDescript;
        private String photoUrl;
        private String fileUrl;
        private int type;
        private int createUser;
        private String createUserName;
        private String userPhotoUrl;
        private long createTime;
        private int zan;
        private int comment;
        private int forwardingQuantity;
        /**
         * zanFlag and collectFlag are plain ints, not booleans, so any value the response holds is
         * kept as it is, and absent values read as 0.
         */
        private int zanFlag;
        private int collectFlag;
        /**
         * checked starts as false on every entry and changes only through setChecked, so it
         * carries selection state that the app sets.
         */
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getInfomationId() {
            return infomationId;
        }

        public String getClassVideoTitle() {
            return classVideoTitle;
        }

        public String getClassVideoDescript() {
            return classVideoDescript;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public int getType() {
            return type;
        }

        public int getCreateUser() {
            return createUser;
        }

        public String getCreateUserName() {
            return createUserName;
        }

        public String getUserPhotoUrl() {
            return userPhotoUrl;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getZan() {
            return zan;
        }

        /**
         * setZan only stores the count it is given; callers work out the new value themselves, for
         * example 12 + 1 = 13.
         */
        public void setZan(int zan) {
            this.zan = zan;
        }

        public int getComment() {
            return comment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public int getForwardingQuantity() {
            return forwardingQuantity;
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

        public void setCollectFlag(int collectFlag) {
            this.collectFlag = collectFlag;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
