/*
 * Wraps a paged message list in which totalPage sits on the outer object beside result rather than
 * inside it, unlike sibling responses. Each ResultBean entry carries an id, a title, content, a
 * type, a read flag and an addTime number.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 系统消息列表（code 为 "0" 时成功）
 */
public class WeiDuMessage_Bean {

    private String code;
    private String msg;
    private int totalPage;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int id;
        private String title;
        private String content;
        //0 系统消息
        private int type;
        //0 未读，1 已读
        private int unread;
        private long addTime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getType() {
            return type;
        }

        /**
         * Reads as 0 when absent, which by the field's own comment is the unread value.
         */
        public int getUnread() {
            return unread;
        }

        public long getAddTime() {
            return addTime;
        }
    }
}
