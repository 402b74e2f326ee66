/*
 * The outer class holds nothing; only the nested Serializable GroupListBean is used, and it
 * carries a single group id set by its constructor.
 */
package com.wd.yiyangyun.bean;

import java.io.Serializable;

/**
 * 添加患者时选中的分组，带到选择分组页面以便勾上
 */
public class SelectGroupBean {

    public static class GroupListBean implements Serializable {
        private String id;

        public GroupListBean(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
