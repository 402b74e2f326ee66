/*
 * Holds one page of a doctor's patient groups: code, page count and a list of groups, each with a
 * String id, a name and a patient count. msg is kept but has no getter.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 医生的患者分组（getGroupListByDoctorId），带每组的患者数
 */
public class DoctorCreateList_Bean {

    private String code;
    private String msg;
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
         * Patients in the group; 0 both for an empty group and for a missing value.
         */
        private int patientNum;

        public String getId() {
            return id;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getPatientNum() {
            return patientNum;
        }
    }
}
