/*
 * Lists scales that can be picked for a plan task. ResultBean.data holds DataBean rows with id,
 * name, a selection flag and a status, beside the status code and message.
 */
package com.wd.yiyangyun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 随访计划任务可关联的量表（表单）
 */
public class SelectLiangBiaoBean {

    private String code;
    private String msg;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Rows can come from the reply or be built through the four-argument constructor. They are
         * Serializable, so a picked set can be passed on through Java serialization.
         */
        public static class DataBean implements Serializable {
            private String id;
            private String fieldName;
            /**
             * isCheck is public and mutable, so a screen can flip it directly to record a pick.
             */
            public boolean isCheck;
            /**
             * status has no getter, so only the constructor sets it and nothing here reads it.
             */
            private String status;

            public DataBean(String id, String fieldName, boolean isCheck, String status) {
                this.id = id;
                this.fieldName = fieldName;
                this.isCheck = isCheck;
                this.status = status;
            }

            public String getId() {
                return id;
            }

            public String getFieldName() {
                return fieldName;
            }
        }
    }
}
