/*
 * Maps a banner list: each ResultBean has a name, content text and a list of picture URLs, beside
 * the status code and message.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 商城轮播图：名称、图文内容、图片
 */
public class MallBannerBean {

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
         * id has no getter, so entries cannot be told apart by id through this class.
         */
        private String id;
        private String name;
        private String content;
        /**
         * picUrl is returned as-is and may be null when the reply has no pictures, so callers need
         * to check it before indexing.
         */
        private List<String> picUrl;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public List<String> getPicUrl() {
            return picUrl;
        }
    }
}
