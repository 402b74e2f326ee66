/*
 * Shows selectable scale fields as checkboxes, each checked state read from the bean's isCheck.
 * When canEdit is true, tapping a row toggles its checkbox and calls onItemClickListener with the
 * position. Otherwise the row's click listener is cleared. The adapter never writes isCheck back,
 * so the callback must update the bean, or the next getView restores the old state.
 */
package com.wd.yiyangyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.SelectLiangBiaoBean;

import java.util.List;

/**
 * 可关联的量表，每行一个勾选框；可编辑时点一行就切换勾选并通知调用者
 */
public class SelectLiangbiapAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<SelectLiangBiaoBean.ResultBean.DataBean> mDatas;
    private boolean canEdit;
    private OnItemClickListener onItemClickListener;

    public SelectLiangbiapAdapter(Context context, List<SelectLiangBiaoBean.ResultBean.DataBean> datas, boolean canEdit) {
        mContext = context;
        mDatas = datas;
        this.canEdit = canEdit;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only the flag changes; rows already on screen keep their old listener until getView runs
     * again, for example after notifyDataSetChanged.
     */
    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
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
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(mContext, R.layout.select_liangbiao_item, null);
        }
        final CheckBox checkBox = view.findViewById(R.id.liangbiao_cb);
        checkBox.setText(mDatas.get(position).getFieldName());
        // The checked state comes from the data every time, because a reused view still shows the
        // previous row's state.
        checkBox.setChecked(mDatas.get(position).isCheck);
        // Passing null removes any listener left on a reused view, so rows do nothing when tapped
        // while editing is off.
        view.setOnClickListener(canEdit ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling first updates the box at once; the callback gets only the position and
                // must read or update the bean itself.
                checkBox.toggle();
                onItemClickListener.onItemClick(position);
            }
        } : null);
        return view;
    }
}
