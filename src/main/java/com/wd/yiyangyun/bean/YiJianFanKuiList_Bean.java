/*
 * Wraps a paged list. totalPage and result sit directly on the outer object, which has no msg
 * field, and each entry holds a problem id, a description, a status, a creation time and a
 * screenshot list.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

public class YiJianFanKuiList_Bean {

    private String code;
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
        private int problem;
        private String description;
        private int status;
        private long createTime;
        private List<String> screenshot;

        public int getProblem() {
            return problem;
        }

        public String getDescription() {
            return description;
        }

        public int getStatus() {
            return status;
        }

        public long getCreateTime() {
            return createTime;
        }

        /**
         * Returns the list as stored, so it may be null when absent.
         */
        public List<String> getScreenshot() {
            return screenshot;
        }
    }
}
