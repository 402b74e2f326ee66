/*
 * Sets a ListView's height to the sum of all its row heights plus dividers, so a list nested
 * inside another list can show every row. Each row is built fresh from the adapter and measured.
 */
package com.wd.yiyangyun.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 按给定适配器的各行高度之和设置 ListView 的高度（嵌在列表项里时用）
 */
public class SetHeight {

    public static void setListViewHeightBasedOnChildren(ListView listView, ListAdapter adapter) {
        if (adapter == null) {
            return;
        }
        // Rows are measured against at most the screen width and whatever height they need.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a new view for each row.
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        // getLayoutParams is null until the view has been placed in a layout, so this must run
        // after that.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304; an empty adapter gives
        // 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
