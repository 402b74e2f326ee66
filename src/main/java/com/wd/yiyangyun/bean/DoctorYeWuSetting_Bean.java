/*
 * Lists a doctor's business switches: code, msg and one entry per service with its id, display
 * name and on/off state.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 医生各项业务的开关
 */
public class DoctorYeWuSetting_Bean {

    private String code;
    private String msg;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        //业务 id：1 图文、2 电话、3 免费、4 远程、8 免费电话、9 私人医生
        private int id;
        /**
         * The display name comes with the response, so labels need not be mapped from the id.
         */
        private String name;
        //0 未开启，1 已开启
        private int isOpen;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getIsOpen() {
            return isOpen;
        }
    }
}
