/*
 * Response holding a code and msg; only code has a getter.
 */
package com.wd.yiyangyun.bean;

/**
 * 签到（rewardHaikang）
 */
public class Check_Bean {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

}
