/*
 * Wraps one page of a plan list response: code, msg and a ResultBean holding the entries and the
 * total page count.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 随访计划列表
 */
public class SuiFangBean {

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
        private List<FollowlistBean> followlist;
        private int totalPage;

        public List<FollowlistBean> getFollowlist() {
            return followlist;
        }

        public int getTotalPage() {
            return totalPage;
        }

        /**
         * Declares no members of its own, so each entry has exactly the fields and getters of
         * MyPlanListBean.FollowlistBean while keeping this bean's own type.
         */
        public static class FollowlistBean extends MyPlanListBean.FollowlistBean {
        }
    }
}
