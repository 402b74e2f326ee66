/*
 * A ListView-style BaseAdapter that fills rows with hospital and department names. Each row
 * forwards a tap on itself to the item listener and a tap on its delete text to the delete
 * listener, both with the row position, and either listener may be unset. The adapter keeps the
 * caller's list, so that list must be non-null and the caller must call notifyDataSetChanged after
 * changing it.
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
import com.wd.yiyangyun.bean.ZhiYeAdressBean;

import java.util.List;

/**
 * 执业地点列表：医院、科室，点一行修改，点“删除”删除
 */
public class ZhiYeAdressListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ZhiYeAdressBean.ResultBean> mDatas;
    private OnItemClickListener mOnItemClickListener;
    private OnDeleteClickListener mOnDeleteClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }

    public ZhiYeAdressListAdapter(Context context, List<ZhiYeAdressBean.ResultBean> datas, Activity activity) {
        mContext = context;
        mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        mOnDeleteClickListener = onDeleteClickListener;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself, typed as Object.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its inflated layout, but its views are still looked up by id on
        // every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.zhiyeaddress_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.hosital_name)).setText(mDatas.get(position).getHospitalName());
        ((TextView) convertView.findViewById(R.id.keshi_name)).setText(mDatas.get(position).getDepartmentName());
        // Listeners are reattached on every call so a recycled row reports its current position,
        // not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        convertView.findViewById(R.id.delete_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeleteClickListener != null) {
                    mOnDeleteClickListener.onDeleteClick(position);
                }
            }
        });
        return convertView;
    }
}
