/*
 * Holds a doctor's practice summary: code, msg and a single result with the name, a recommendation
 * level and counts of evaluations, services, forum posts and praise. msg has no getter, so only
 * code and result can be read.
 */
package com.wd.yiyangyun.bean;

/**
 * 执业成就
 */
public class DoctorChengJiu_Bean {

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
        private String name;
        //推荐星级 0-5
        private String recommend;
        /**
         * recommend above is a String, so star display must parse it; the counts here are ints
         * that read 0 both when missing and when truly zero.
         */
        private int evaluateCount;
        private int serviceCount;
        private int bbsCount;
        private int praiseCount;

        public String getName() {
            return name;
        }

        public String getRecommend() {
            return recommend;
        }

        public int getEvaluateCount() {
            return evaluateCount;
        }

        public int getServiceCount() {
            return serviceCount;
        }

        public int getBbsCount() {
            return bbsCount;
        }

        public int getPraiseCount() {
            return praiseCount;
        }
    }
}
