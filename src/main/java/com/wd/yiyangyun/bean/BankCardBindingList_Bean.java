/*
 * Holds one bank-card list response: a code and msg for the outcome, plus one entry per card with
 * an id, holder name, bank, account number and typeFlag. There are no setters or constructors, so
 * every field stays null or 0 unless filled reflectively, as a JSON mapper does.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

/**
 * 医生绑定的银行卡：typeFlag 1 为默认卡
 */
public class BankCardBindingList_Bean {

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
        private int id;
        private String account_holder;
        private String opening_bank;
        private String bank_account;
        private int typeFlag;

        public int getId() {
            return id;
        }

        public String getAccount_holder() {
            return account_holder;
        }

        public String getOpening_bank() {
            return opening_bank;
        }

        public String getBank_account() {
            return bank_account;
        }

        public int getTypeFlag() {
            return typeFlag;
        }
    }
}
