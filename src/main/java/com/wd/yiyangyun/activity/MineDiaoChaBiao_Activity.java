/*
 * Reuses the scale-list screen as it is and only replaces the title after the parent's initViews
 * has found the views.
 */
package com.wd.yiyangyun.activity;

import android.widget.TextView;

import com.wd.yiyangyun.R;

//我的调查量表：医生的量表（与量表列表同一页面）
public class MineDiaoChaBiao_Activity extends LiangBiaoList_Activity {

    @Override
    protected void initViews() {
        super.initViews();
        ((TextView) findViewById(R.id.title_name)).setText("我的调查量表");
    }
}
