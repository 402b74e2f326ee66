/*
 * Shows the answer options of a scale as checkboxes, each labeled with its field name and score.
 * The checked state lives on each option bean, not on the views. When options are clickable, a
 * click flips the bean's flag and reports the position and the new state to the registered
 * listener. When a content list is given, the first matching bind pre-checks the options whose id
 * equals an entry's FieldID. When options are not clickable, the boxes are made unfocusable and
 * unclickable.
 */
package com.wd.yiyangyun.adapter;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.HuiXianBean;
import com.wd.yiyangyun.bean.LiangBiaoDaanBean;

import java.util.ArrayList;
import java.util.List;

public class RadioListAdapter extends BaseAdapter{
    private Activity mContext;
    private static SparseBooleanArray isSelected;
    private List<LiangBiaoDaanBean.ResultBean.DataBean.FieldAnswerListBean> mDatas;
    private onButtonClickListener onButtonClickListener;
    /**
     * Decides whether options can be toggled, and also whether the content list may pre-check
     * them.
     */
    private boolean isClick;
    private final ArrayList<HuiXianBean.ResultBean.ContentlistBean> mContentlistBeanList;
    /**
     * Guards the pre-check pass. It is cleared only when a match is found, so if nothing matches,
     * the pass runs again on every getView.
     */
    private boolean isFirst=true;

    public RadioListAdapter( Activity mContext, List<LiangBiaoDaanBean.ResultBean.DataBean.FieldAnswerListBean> mDatas, boolean isClick, ArrayList<HuiXianBean.ResultBean.ContentlistBean> contentlistBeanList) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.isClick = isClick;
        this.mContentlistBeanList = contentlistBeanList;
    }
    public static SparseBooleanArray getIsSelected() {
        return isSelected;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never reached for it.
        return mDatas ==null?0: mDatas.size();
    }

    @Override
    public LiangBiaoDaanBean.ResultBean.DataBean.FieldAnswerListBean getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        RadioListAdapter.ViewHolder viewHolder;

        // A new row is inflated only when no view is offered for reuse. Otherwise the holder
        // stored in the tag is reused.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_radio_list, null);
            viewHolder = new RadioListAdapter.ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (RadioListAdapter.ViewHolder) view.getTag();
        }

        // The label joins the name and the score, so a field "A" with score 2 reads "A(2)".
        viewHolder.liangbiao_bt.setText(mDatas.get(position).getFieldName()+"("+mDatas.get(position).getScores()+")");

        if (mContentlistBeanList ==null){
            if (isClick){
                // The box is set from the bean every time, because a reused view still shows the
                // last row's state.
                viewHolder.liangbiao_bt.setChecked(mDatas.get(position).isCheck());
                // The click handler calls onButtonClickListener without a null check, so a
                // listener must be set before any click.
                viewHolder.liangbiao_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mDatas.get(position).isCheck()){
                            mDatas.get(position).setCheck(false);
                            onButtonClickListener.onClick(position,false);
                        }else {
                            mDatas.get(position).setCheck(true);
                            onButtonClickListener.onClick(position,true);
                        }
                    }
                });
            }else{
                // Clearing focus and click leaves the box showing its current state while ignoring
                // touches.
                viewHolder.liangbiao_bt.setFocusable(false);
                viewHolder.liangbiao_bt.setFocusableInTouchMode(false);
                viewHolder.liangbiao_bt.setClickable(false);
            }
        }else{
            // Every option is compared with every content entry, and each option whose id equals
            // an entry's FieldID is marked checked on its bean.
            if (isFirst) {
                for (int i = 0; i < mDatas.size(); i++) {
                    for (int j = 0; j < mContentlistBeanList.size(); j++) {
                        // Matches apply only when isClick is true, so read-only lists are never
                        // pre-checked.
                        if (mContentlistBeanList.get(j).getFieldID().equals(mDatas.get(i).getId()) && isClick){
                            mDatas.get(i).setCheck(true);
                            viewHolder.liangbiao_bt.setChecked(mDatas.get(i).isCheck());
                            isFirst = false;
                        }

                    }

                }
            }
            // The same toggle handling as the null-content branch, now applied after any pre-check
            // has updated the beans.
            if (isClick){
                viewHolder.liangbiao_bt.setChecked(mDatas.get(position).isCheck());
                viewHolder.liangbiao_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mDatas.get(position).isCheck()){
                            mDatas.get(position).setCheck(false);
                            onButtonClickListener.onClick(position,false);
                        }else {
                            mDatas.get(position).setCheck(true);
                            onButtonClickListener.onClick(position,true);
                        }
                    }
                });
            }else{
                viewHolder.liangbiao_bt.setFocusable(false);
                viewHolder.liangbiao_bt.setFocusableInTouchMode(false);
                viewHolder.liangbiao_bt.setClickable(false);
            }
        }

        return view;
    }
    public static class ViewHolder {

        public View rootView;
        public CheckBox liangbiao_bt;
        public LinearLayout liangbiao_rg;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.liangbiao_bt = (CheckBox) rootView.findViewById(R.id.liangbiao_bt);
            this.liangbiao_rg = (LinearLayout) rootView.findViewById(R.id.liangbiao_rg);
        }

    }
    public void setOnButtonClickListener (RadioListAdapter.onButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }


    /**
     * Receives the option's position and its checked state after the click.
     */
    public interface onButtonClickListener {
        void onClick(int position,boolean flag);
    }
}
