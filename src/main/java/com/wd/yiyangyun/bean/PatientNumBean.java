/*
 * result is a single int count, 0 when absent; code and msg have no getters.
 */
package com.wd.yiyangyun.bean;

/**
 * 首页患者数量（新患者、待问诊、待处理）
 */
public class PatientNumBean {

    private String code;
    private String msg;
    private int result;

    public int getResult() {
        return result;
    }
}
