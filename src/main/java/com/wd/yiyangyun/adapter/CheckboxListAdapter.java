/*
 * Backs a list of checkboxes, one per answer row, each labelled with its field name and keeping
 * its checked state in its own bean. On the first getView call, a row is marked checked when its
 * id matches a field id in the saved content list, but only if the list is clickable. A flag stops
 * that pass from running again. In clickable mode, taps write straight back into the row beans,
 * which belong to the caller's own list. Otherwise the boxes only show text and ignore touches.
 */
package com.wd.yiyangyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.HuiXianBean;
import com.wd.yiyangyun.bean.LiangBiaoDaanBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 量表答案 checkbox 列表适配器
 */

public class CheckboxListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so setCheck calls made here change the caller's beans.
     */
    private List<LiangBiaoDaanBean.ResultBean.DataBean.FieldAnswerListBean> mDatas;
    private OnDeleteClickListener onDeleteClickListener;
    private onButtonClickListener onButtonClickListener;
    private final ArrayList<HuiXianBean.ResultBean.ContentlistBean> mContentlistBeanList;
    private boolean isClick;
    /**
     * Set after the first getView, so the saved-answer pass runs once per adapter, not once per
     * bound row.
     */
    private boolean mSavedAnswersApplied;


    public interface onButtonClickListener {
        void onClick(int position, int type);

    }


    public CheckboxListAdapter(Context context,
                               List<LiangBiaoDaanBean.ResultBean.DataBean.FieldAnswerListBean>
                                       list,
                               boolean isClick, ArrayList<HuiXianBean.ResultBean.ContentlistBean> contentlistBeanList) {
        this.mContext = context;
        this.mDatas = list;
        this.isClick = isClick;
        this.mContentlistBeanList = contentlistBeanList;
    }


    @Override
    public int getCount() {
        // A null list gives an empty view rather than an exception.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Reuses the row view through its ViewHolder tag, sets the label, then wires up or disables
     * the box depending on isClick.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_checkbox_list, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.liangbiao_cb.setText(mDatas.get(i).getFieldName());
        //标准答案回显
        for (int dataIndex = 0; !mSavedAnswersApplied && dataIndex < mDatas.size(); dataIndex++) {
            // Compares every row with every saved entry. For example, rows with ids a, b and c and
            // one saved entry whose field id is b leave only b checked.
            for (int contentIndex = 0; contentIndex < mContentlistBeanList.size(); contentIndex++) {
                if (mContentlistBeanList.get(contentIndex).getFieldID().equals(mDatas.get(dataIndex).getId())) {
                    if (isClick) {
                        mDatas.get(dataIndex).setCheck(true);
                    }
                }
            }
        }
        mSavedAnswersApplied = true;
        // The listener is replaced on every bind, so a recycled view writes only to the row it
        // currently shows, and the box then shows that row's own state.
        if (isClick) {
            //设置点击事件
            viewHolder.liangbiao_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    mDatas.get(i).setCheck(isChecked);
                }
            });
            // Applied after the new listener is attached, so the callback it fires writes row i's
            // own value back to row i. Otherwise it would go to the row a recycled view showed
            // before.
            viewHolder.liangbiao_cb.setChecked(mDatas.get(i).isCheck());
        } else {
            //取消焦点
            viewHolder.liangbiao_cb.setFocusable(false);
            //设置获取焦点模式，无法接收触摸模式
            viewHolder.liangbiao_cb.setFocusableInTouchMode(false);
            //取消点击
            viewHolder.liangbiao_cb.setClickable(false);
        }
        return view;
    }


    /**
     * Caches the checkbox lookup so recycled views skip findViewById.
     */
    public static class ViewHolder {
        public View rootView;
        public CheckBox liangbiao_cb;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.liangbiao_cb = (CheckBox) rootView.findViewById(R.id.liangbiao_cb);
        }

    }


    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setOnButtonClickListener(CheckboxListAdapter.onButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }


    public interface OnDeleteClickListener {
        void onDeleteClick(int i);
    }


}
