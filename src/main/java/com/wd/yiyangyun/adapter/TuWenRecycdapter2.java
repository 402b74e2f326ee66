/*
 * Same consultation list as TuWenRecycdapter, but the row button reads "修改时间"; its taps still
 * arrive with i=1.
 */
package com.wd.yiyangyun.adapter;

import android.content.Context;

import com.wd.yiyangyun.bean.TuWenListBean;

import java.util.ArrayList;

/**
 * 问诊申请列表，待问诊（签约列表中为签约成功）：按钮“修改时间”（回调 i=1）
 */
public class TuWenRecycdapter2 extends TuWenRecycdapter {

    public TuWenRecycdapter2(Context context, ArrayList<TuWenListBean.ResultBean.DataBean> list) {
        super(context, list);
    }

    @Override
    protected String buttonText() {
        return "修改时间";
    }
}
