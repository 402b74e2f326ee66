/*
 * Wraps the response that carries a single conversion figure. Unlike most sibling responses, code
 * is an int here, so callers compare it numerically.
 */
package com.wd.yiyangyun.bean;

/**
 * 充值、提现的参数：proportion 为 1 元兑换的海康币数
 */
public class TiXianOrChongZhiCanShu_Bean {

    private int code;
    private String msg;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Reads as 0 when absent, so any division by it needs a check first.
         */
        private int proportion;

        public int getProportion() {
            return proportion;
        }
    }
}
