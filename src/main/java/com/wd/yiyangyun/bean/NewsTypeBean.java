/*
 * Maps a news type list: each ResultBean pairs an int valueId with a valueName, beside the status
 * code and message.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 资讯类型
 */
public class NewsTypeBean {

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

    public static class ResultBean {

        /**
         * valueId is an int and defaults to 0 when missing.
         */
        private int valueId;
        private String valueName;

        public int getValueId() {
            return valueId;
        }

        public String getValueName() {
            return valueName;
        }
    }
}
