/*
 * Maps a message reply: a list of ResultBean entries with title, content and addTime, beside the
 * status code.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 一条系统消息
 */
public class MessageInfo_Bean {

    private String code;
    private String msg;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String title;
        private String content;
        /**
         * addTime is a long timestamp and defaults to 0 when missing.
         */
        private long addTime;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public long getAddTime() {
            return addTime;
        }
    }
}
