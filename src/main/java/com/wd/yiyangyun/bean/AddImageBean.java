/*
 * Response with a status code and a list of strings as its result.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

public class AddImageBean {

    private String code;
    private List<String> result;

    public String getCode() {
        return code;
    }

    public List<String> getResult() {
        return result;
    }
}
