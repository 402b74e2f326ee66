/*
 * Sizes a ListView to fit all rows of its own adapter by handing it to SetHeight; with no adapter
 * the height stays as it is.
 */
package com.wd.yiyangyun.utils;

import android.widget.ListView;

/**
 * 按 ListView 自己的适配器设置它的高度
 */
public class AdapterUtility {

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        SetHeight.setListViewHeightBasedOnChildren(listView, listView.getAdapter());
    }
}
