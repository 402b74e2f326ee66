/*
 * Maps a department list reply into flat entries of id, parent id and name, with the status code
 * and message alongside.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 科室列表（一级科室 pid 为 0，二级科室 pid 为一级科室的 id）
 */
public class KeShiBean {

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
        private int id;
        /**
         * pid links each entry to its parent's id, so a tree comes from grouping by pid: for
         * example, an entry with id 3 and pid 0 is top level, and entries with pid 3 sit under it.
         */
        private int pid;
        private String name;

        public int getId() {
            return id;
        }

        public int getPid() {
            return pid;
        }

        public String getName() {
            return name;
        }
    }
}
