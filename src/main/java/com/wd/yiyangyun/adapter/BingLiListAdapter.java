/*
 * Feeds an AdapterView with medical records, one row per DataBean showing the applicant name, the
 * condition text and the onset time. getView reuses the recycled row when one is offered and
 * otherwise inflates bingli_item. It then rewrites all three texts and the click listener, so
 * nothing from a previous row survives. Clicks go to an optional OnItemClickListener with the
 * row's position, and getItemId is simply that position.
 */
package com.wd.yiyangyun.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.BingLiBean;

import java.util.List;

/**
 * 病历列表：申请人、病情描述、发病时间，点一行看详情
 */
public class BingLiListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<BingLiBean.ResultBean.DataBean> mDatas;
    private OnItemClickListener mListener;

    public BingLiListAdapter(Context context, List<BingLiBean.ResultBean.DataBean> datas, Activity activity) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflate only when no recycled view is offered; a reused view must be fully rewritten
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bingli_item, parent, false);
        }
        // No holder is cached, so each text view is looked up again on every call.
        BingLiBean.ResultBean.DataBean bean = mDatas.get(position);
        ((TextView) convertView.findViewById(R.id.bingli_name_tv)).setText(bean.getUserName());
        ((TextView) convertView.findViewById(R.id.bingli_miaoshu_tv)).setText(bean.getConditions());
        ((TextView) convertView.findViewById(R.id.bingli_time_tv)).setText("发病时间：" + bean.getIllnessTime());
        // A new listener replaces the old one on a reused row, so a click always reports the
        // position from this call.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click is ignored.
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
