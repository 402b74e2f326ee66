/*
 * Lists patients waiting for follow-up in an AdapterView, showing the name, the sex with the age,
 * and the follow-up time. getView reuses a recycled row when given one and rewrites all three
 * texts. The adapter has no click handling of its own.
 */
package com.wd.yiyangyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.PatientSuiFangSendIdBean;
import com.wd.yiyangyun.utils.HcUtils;

import java.util.List;

/**
 * 待随访的患者：姓名、性别年龄、应随访时间（从未随访过的显示“尚未随访”）
 */
public class DaiSuiFangListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<PatientSuiFangSendIdBean.ResultBean.DataBean> mDatas;

    public DaiSuiFangListAdapter(Context context, List<PatientSuiFangSendIdBean.ResultBean.DataBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // View.inflate with a null root means the row's root layout params from XML are not
            // resolved against the list.
            view = View.inflate(mContext, R.layout.daisuifang_item, null);
        }
        // The time line depends on getLastFollowTime: 0 means the patient was never followed up
        // and shows "尚未随访". Otherwise it shows getNextFollowTime formatted by HcUtils.getData with
        // "yyyy-MM-dd HH:mm" after the prefix "应随访时间：". The last time decides the case, but the
        // next time is what gets shown.
        PatientSuiFangSendIdBean.ResultBean.DataBean bean = mDatas.get(position);
        ((TextView) view.findViewById(R.id.patient_name_tv)).setText(bean.getName());
        ((TextView) view.findViewById(R.id.patient_info_tv)).setText(bean.getSex() + "  " + bean.getAge() + "岁");
        ((TextView) view.findViewById(R.id.next_time_tv)).setText(bean.getLastFollowTime() == 0 ? "尚未随访"
                : "应随访时间：" + HcUtils.getData(bean.getNextFollowTime(), "yyyy-MM-dd HH:mm"));
        return view;
    }
}
