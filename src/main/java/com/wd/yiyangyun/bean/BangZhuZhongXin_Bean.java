/*
 * Response with a status code and a list of entries, each made of an int id and a question string.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

public class BangZhuZhongXin_Bean {

    private String code;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Fields stay null or 0 when not set, and only getters are offered.
     */
    public static class ResultBean {
        private int id;
        private String question;

        public int getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }
    }
}
