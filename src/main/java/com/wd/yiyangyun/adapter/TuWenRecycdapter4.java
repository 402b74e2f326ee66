/*
 * Same consultation list as TuWenRecycdapter; a null buttonText hides the button, leaving only row
 * taps reported with i=0.
 */
package com.wd.yiyangyun.adapter;

import android.content.Context;

import com.wd.yiyangyun.bean.TuWenListBean;

import java.util.ArrayList;

/**
 * 问诊申请列表，已拒绝：没有按钮
 */
public class TuWenRecycdapter4 extends TuWenRecycdapter {

    public TuWenRecycdapter4(Context context, ArrayList<TuWenListBean.ResultBean.DataBean> list) {
        super(context, list);
    }

    @Override
    protected String buttonText() {
        return null;
    }
}
