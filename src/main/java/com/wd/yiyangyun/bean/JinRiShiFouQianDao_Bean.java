/*
 * Holds a list of sign-in entries. Each entry exposes only createTime as a long, and id, code and
 * msg have no getters.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 签到记录（getUserSignList），新的在前
 */
public class JinRiShiFouQianDao_Bean {

    private String code;
    private String msg;
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int id;
        private long createTime;

        public long getCreateTime() {
            return createTime;
        }
    }
}
