/*
 * Holds the list of duty titles: code plus entries that each pair an int id with a name; msg has
 * no getter.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 职称列表
 */
public class DutyBean {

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
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
