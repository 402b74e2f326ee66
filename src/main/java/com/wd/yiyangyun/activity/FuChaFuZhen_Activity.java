/*
 * Reuses the follow-up management screen as it is and only changes its title after the parent has
 * set up its views.
 */
package com.wd.yiyangyun.activity;

//复查复诊任务：到了随访时间的患者（与随访管理同一列表）
public class FuChaFuZhen_Activity extends SuiFangManageActivity {

    @Override
    protected void initViews() {
        super.initViews();
        mName.setText("复查复诊任务");
    }
}
