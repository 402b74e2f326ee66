/*
 * Holds a page of a doctor's patient groups: code, page count and groups with a String id, a name
 * and a creation time. Compared with DoctorCreateList_Bean, entries carry createTime instead of
 * patientNum.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 分组管理、选择分组的列表（getGroupListByDoctorId）
 */
public class GroupListBean {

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
        private String id;
        private String groupName;
        /**
         * Creation time as a long; it reads 0 when absent.
         */
        private long createTime;

        public String getId() {
            return id;
        }

        public String getGroupName() {
            return groupName;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
