/*
 * Carries a dictionary response whose result is a list of id and display-name pairs. code is
 * readable, but msg has no getter.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 随访方式字典（电话随访、门诊随访……）
 */
public class SuiFangTypeBean {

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
        /**
         * valueId is an int, so an absent id reads as 0.
         */
        private int valueId;
        private String valueName;

        public int getValueId() {
            return valueId;
        }

        public String getValueName() {
            return valueName;
        }
    }
}
