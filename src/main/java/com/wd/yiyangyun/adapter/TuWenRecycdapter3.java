/*
 * Same consultation list as TuWenRecycdapter with buttonText returning null, so the button is
 * hidden and only row taps (i=0) remain.
 */
package com.wd.yiyangyun.adapter;

import android.content.Context;

import com.wd.yiyangyun.bean.TuWenListBean;

import java.util.ArrayList;

/**
 * 问诊申请列表，已完成（签约列表中为签约失败）：没有按钮
 */
public class TuWenRecycdapter3 extends TuWenRecycdapter {

    public TuWenRecycdapter3(Context context, ArrayList<TuWenListBean.ResultBean.DataBean> list) {
        super(context, list);
    }

    @Override
    protected String buttonText() {
        return null;
    }
}
