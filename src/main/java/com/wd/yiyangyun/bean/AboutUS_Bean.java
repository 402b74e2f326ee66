/*
 * Response holding a status code and one string result.
 */
package com.wd.yiyangyun.bean;

public class AboutUS_Bean {

    private String code;
    private String result;

    public String getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
