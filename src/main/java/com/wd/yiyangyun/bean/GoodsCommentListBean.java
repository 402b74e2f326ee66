/*
 * Holds one page of product comments: code, msg and a result with the page count and this page's
 * entries. Each entry has the reviewer's name and photo, a rating int, text, time, picture URLs
 * and a list of follow-up comments, which carry only their own text, time and pictures.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 商品评价（分页）：startRating 1 好评、2 中评，commentList 为追评
 */
public class GoodsCommentListBean {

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

    public static class ResultBean {
        /**
         * The page count is nested in result, so a null result leaves paging unknown.
         */
        private int totalPage;
        private List<DataBean> data;

        public int getTotalPage() {
            return totalPage;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * id has no getter, so entries are read only through their other fields.
             */
            private String id;
            private String name;
            private String photoUrl;
            private int startRating;
            private String content;
            private long createTime;
            /**
             * Picture URLs for this comment; null or empty when there are none.
             */
            private List<String> url;
            /**
             * Follow-ups nest only one level, since CommentListBean holds no list of its own.
             */
            private List<CommentListBean> commentList;

            public String getName() {
                return name;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public int getStartRating() {
                return startRating;
            }

            public String getContent() {
                return content;
            }

            public long getCreateTime() {
                return createTime;
            }

            public List<String> getUrl() {
                return url;
            }

            public List<CommentListBean> getCommentList() {
                return commentList;
            }

            public static class CommentListBean {
                private String content;
                private long createTime;
                private List<String> url;

                public String getContent() {
                    return content;
                }

                public long getCreateTime() {
                    return createTime;
                }

                public List<String> getUrl() {
                    return url;
                }
            }
        }
    }
}
