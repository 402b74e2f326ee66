/*
 * Models a forum post's comment-list reply as parsed data: a status code and message, then a
 * result whose list holds top-level comments, each with its own list of replies. Values flow one
 * way, from result to commentList to commentMore, and are read through getters. Only a comment's
 * reply list and its show flag can change after parsing. A reply can also be built directly
 * through its full constructor.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 论坛帖子的评论列表
 */
public class CommentBean {

    /**
     * Kept as a String, so callers must compare it as text, not as a number.
     */
    private String code;
    private String msg;
    /**
     * No setter, so this stays null unless the parsed reply fills it; a caller must check it
     * before calling getCommentList().
     */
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
         * Also filled only by parsing; it stays null if the reply carries no list.
         */
        private List<CommentListBean> commentList;

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        /**
         * 一条评论及其回复；show 为回复是否展开
         */
        public static class CommentListBean {

            private int id;
            private String loginName;
            private String photoUrl;
            private String commentUserName;
            private int commentUser;
            private int userType;
            private String content;
            /**
             * The only long field, unlike the int ids and type codes around it.
             */
            private long createTime;
            private int posterID;
            private int posterType;
            private int commentType;
            /**
             * getCommentMore returns this same list reference, so adding a reply to the returned
             * list changes this comment's replies in place.
             */
            private List<CommentMoreBean> commentMore;
            /**
             * A primitive, so it is false unless the parsed data or setShow sets it.
             */
            private boolean show;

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

            public List<CommentMoreBean> getCommentMore() {
                return commentMore;
            }

            /**
             * Replaces the reference, not the list's contents; passing null makes getCommentMore
             * return null.
             */
            public void setCommentMore(List<CommentMoreBean> commentMore) {
                this.commentMore = commentMore;
            }

            public boolean isShow() {
                return show;
            }

            /**
             * Only the flag is stored here; any view that reads it must be redrawn to reflect the
             * change.
             */
            public void setShow(boolean show) {
                this.show = show;
            }

            /**
             * 一条回复（服务器返回，或回复成功后由 AddCommentBean 的结果拼出）
             */
            public static class CommentMoreBean {

                /**
                 * The same fields as a comment, minus the nested list and the show flag, so
                 * replies are only one level deep.
                 */
                private int id;
                private String loginName;
                private String photoUrl;
                private String commentUserName;
                private int commentUser;
                private int userType;
                private String content;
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

                /**
                 * Leaves every field at its default (0, null, 0L) for whatever fills it later.
                 */
                public CommentMoreBean() {
                }

                /**
                 * Takes the fields in declaration order. Several int arguments sit side by side
                 * (commentUser, userType, posterID, posterType, commentType), so a swapped pair
                 * still compiles; callers must keep the order.
                 */
                public CommentMoreBean(int id, String loginName, String photoUrl, String commentUserName, int commentUser, int userType, String content, long createTime, int posterID, int posterType, int commentType) {
                    this.id = id;
                    this.loginName = loginName;
                    this.photoUrl = photoUrl;
                    this.commentUserName = commentUserName;
                    this.commentUser = commentUser;
                    this.userType = userType;
                    this.content = content;
                    this.createTime = createTime;
                    this.posterID = posterID;
                    this.posterType = posterType;
                    this.commentType = commentType;
                }
            }
        }
    }
}
