/*
 * Maps one patient's follow-up records. Here the fields are public with no getters, so callers
 * read them directly. ResultBean holds totalPage and DataBean rows with plan ids, names, type,
 * remark and times.
 */
package com.wd.yiyangyun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一个患者的随访记录
 */
public class PatientSuiFangListBean {

    public String code;
    public String msg;
    public ResultBean result;

    public static class ResultBean {
        public List<DataBean> data;
        public int totalPage;

        /**
         * Rows are Serializable, so a single record can be passed on through Java serialization.
         */
        public static class DataBean implements Serializable {
            public String id;
            public String followID;
            public String followName;
            public String followType;
            public String followTypeName;
            public String remark;
            public String patientName;
            /**
             * followTime and nextFollowTime are long timestamps and default to 0 when missing.
             */
            public long followTime;
            public long nextFollowTime;
        }
    }
}
