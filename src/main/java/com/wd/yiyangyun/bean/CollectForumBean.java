package com.wd.yiyangyun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏的论坛帖子
 */
public class CollectForumBean {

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
     * 一个收藏的帖子（informationId 为收藏记录的 id）
     */
    public static class ResultBean implements Serializable {

        private int id;
        private String informationId;
        private String title;
        private String content;
        private List<String> coverPhoto;
        private int posterID;
        private int posterType;
        private String posterName;
        private String createUserPhoto;
        private long createTime;
        private int comment;
        private int zan;
        private int collectionNum;
        private int zanFlag;
        private int collectFlag;
        private boolean check;

        public int getId() {
            return id;
        }

        public String getInformationId() {
            return informationId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public List<String> getCoverPhoto() {
            return coverPhoto;
        }

        public int getPosterID() {
            return posterID;
        }

        public int getPosterType() {
            return posterType;
        }

        public String getPosterName() {
            return posterName;
        }

        public String getCreateUserPhoto() {
            return createUserPhoto;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getComment() {
            return comment;
        }

        public int getZan() {
            return zan;
        }

        public void setZan(int zan) {
            this.zan = zan;
        }

        public int getCollectionNum() {
            return collectionNum;
        }

        public void setCollectionNum(int collectionNum) {
            this.collectionNum = collectionNum;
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

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
