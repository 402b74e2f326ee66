/*
 * Shows a scale's questions as rows in a RecyclerView, each drawn with the layout for its field
 * type: single choice, multiple choice or text input. getItemViewType turns the row's type string
 * into 0, 1 or 2, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * fills the title and the nested answer list. Radio picks are written straight into the answer
 * beans' check flags, so the selection lives in the caller's list. Taps on a title and on the
 * swiped-out delete button go to listeners the owner registers through the two setters before rows
 * are bound and tapped.
 */
package com.wd.yiyangyun.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.LiangBiaoDaanBean;
import com.wd.yiyangyun.utils.AdapterUtility;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.SetHeight;
import com.wd.yiyangyun.view.MyEdtext;
import com.wd.yiyangyun.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:    量表答案录入的适配器
 */
public class LiangBiaoDaAnListAdapter extends RecyclerView.Adapter {

    private final Activity mLiangBiaoList_activity;
    /**
     * Held by reference, not copied, so the caller's edits and this adapter's check-flag writes
     * share one list; after changing it the caller notifies the adapter so rows rebind.
     */
    private final ArrayList<LiangBiaoDaanBean.ResultBean.DataBean> mMlist;
    private OnDeleteClickListener onDeleteClickListener;
    private OnItemClickListener onItemClickListener;

    public LiangBiaoDaAnListAdapter(Activity liangBiaoList_activity, ArrayList<LiangBiaoDaanBean.ResultBean.DataBean> mlist) {
        mLiangBiaoList_activity = liangBiaoList_activity;
        mMlist = mlist;
    }

    /**
     * The viewType comes from getItemViewType: 0 inflates the radio row, 1 the checkbox row and 2
     * the input row, each with its own holder class.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //单选
        if (viewType == 0) {
            View view = LayoutInflater.from(mLiangBiaoList_activity).inflate(R.layout.item_radio, parent, false);
            viewholderItem viewholderItem = new viewholderItem(view);
            return viewholderItem;
        } else if (viewType == 1) {
            //多选
            View view = LayoutInflater.from(mLiangBiaoList_activity).inflate(R.layout.item_checkbox, parent, false);
            viewholderItem2 viewholderItem = new viewholderItem2(view);
            return viewholderItem;
        } else if (viewType == 2) {
            //输入框
            View view = LayoutInflater.from(mLiangBiaoList_activity).inflate(R.layout.item_input, parent, false);
            viewholderItem3 viewholderItem = new viewholderItem3(view);
            return viewholderItem;
        }
        return null;
    }

    /**
     * Binding runs in two steps: a title click handler common to every type, then a switch that
     * fills the type's own views. The title is looked up by id on the row view, not through a
     * holder, so each of the three row layouts has to contain a title_tv view. Every callback
     * receives the position captured at this bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        //点击题目查看
        holder.itemView.findViewById(R.id.title_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);
            }
        });
        switch (getItemViewType(position)) {
            case 0:
                //单选
                final viewholderItem finalViewholderItem = (viewholderItem) holder;
                finalViewholderItem.title_tv.setText(mMlist.get(position).getFieldName());

                LogUtil.e("--------------------"+mMlist.get(position).getFieldName());
                // These answer beans are the caller's own objects, so the check flags set below
                // stay in the data across rebinding and can be read back from the list.
                final List<LiangBiaoDaanBean.ResultBean.DataBean.FieldAnswerListBean> fieldAnswerList = mMlist.get(position).getFieldAnswerList();
                //如果集合是空的，不去设适配器
                if(fieldAnswerList.size()>0){
                    // Entry mode hands the radio adapter false and no contents list; the update
                    // adapter passes true and the saved contents to the same class.
                    final RadioListAdapter replyCommentAdapter = new RadioListAdapter(mLiangBiaoList_activity, fieldAnswerList, false, null);
                    finalViewholderItem.radio_list.setAdapter(replyCommentAdapter);
                    //按钮的点击事件
                    replyCommentAdapter.setOnButtonClickListener(new RadioListAdapter.onButtonClickListener() {
                        @Override
                        public void onClick(int position, boolean isClick) {
                            // Here position is the tapped answer's index inside the radio list,
                            // shadowing the row position. The loop leaves at most one choice
                            // flagged: with three answers, a tap on index 1 with isClick true
                            // gives false, true, false; with isClick false every flag ends false.
                            for (int i = 0; i < fieldAnswerList.size(); i++) {
                                if(i == position && isClick){
                                    fieldAnswerList.get(i).setCheck(true);
                                    LogUtil.e("--------------------"+fieldAnswerList.get(i).getFieldName()+"true");
                                }else{
                                    LogUtil.e("--------------------"+fieldAnswerList.get(i).getFieldName()+"false");
                                    fieldAnswerList.get(i).setCheck(false);
                                }
                            }
                            // Redraws the radio list so its rows show the flags just written.
                            replyCommentAdapter.notifyDataSetChanged();
                        }
                    });
                }

                // Reports the row index to the owner, then snaps the swipe menu shut so the reused
                // row is not left showing its delete button.
                finalViewholderItem.item_bingzheng_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除条目
                        onDeleteClickListener.onDeleteClick(position);
                        //滑动关闭条目
                        finalViewholderItem.swipe_menulayout.quickClose();
                    }
                });

                break;
            case 1:

                //多选
                final viewholderItem2 finalViewholderItem2 = (viewholderItem2) holder;
                finalViewholderItem2.title_tv.setText(mMlist.get(position).getFieldName());
                //如果集合是空的，不去设适配器
                final List<LiangBiaoDaanBean.ResultBean.DataBean.FieldAnswerListBean> fieldAnswerList2 = mMlist.get(position).getFieldAnswerList();
                if(fieldAnswerList2.size()>0){
                    // Entry mode hands the checkbox adapter false and a fresh empty list, where
                    // the update adapter hands it true and the saved contents.
                    CheckboxListAdapter replyCommentAdapter2 = new CheckboxListAdapter(mLiangBiaoList_activity,mMlist.get(position).getFieldAnswerList(),false,new ArrayList<>());
                    finalViewholderItem2.checkbox_list.setAdapter(replyCommentAdapter2);
                    // Both height helpers run after setAdapter, so they see the new adapter's
                    // rows; SetHeight is also given the adapter itself.
                    AdapterUtility.setListViewHeightBasedOnChildren(finalViewholderItem2.checkbox_list);
                    SetHeight.setListViewHeightBasedOnChildren(finalViewholderItem2.checkbox_list, replyCommentAdapter2);
                }

                finalViewholderItem2.item_bingzheng_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除条目
                        onDeleteClickListener.onDeleteClick(position);
                        //滑动关闭条目
                        finalViewholderItem2.swipe_menulayout.quickClose();
                    }
                });

                break;
            case 2:

                final viewholderItem3 finalViewholderItem3 = (viewholderItem3) holder;
                finalViewholderItem3.title_tv.setText(mMlist.get(position).getFieldName());

                // With both focus modes off, the input field cannot take focus from keys or touch,
                // so nothing can be typed into it in this list.
                finalViewholderItem3.liangbiao_et.setFocusable(false);
                finalViewholderItem3.liangbiao_et.setFocusableInTouchMode(false);

                finalViewholderItem3.item_bingzheng_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除条目
                        onDeleteClickListener.onDeleteClick(position);
                        //滑动关闭条目
                        finalViewholderItem3.swipe_menulayout.quickClose();
                    }
                });

                break;
        }
    }

    //删除的点击事件
    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }
    //点击查看条目的点击事件
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //同布局设置
    @Override
    public int getItemViewType(int position) {
        // Compares exact, case-sensitive strings: "radio" gives 0, "checkbox" 1, "input" 2, and
        // any other value -1.
        String fieldType = mMlist.get(position).getFieldType();
        if (fieldType.equals("radio")) {
            return 0;
        } else if (fieldType.equals("checkbox")) {
            return 1;
        } else if (fieldType.equals("input")) {
            return 2;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return mMlist.size();
    }

    //点击条目的接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    //删除的点击接口
    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }

    //长按条目的点击接口
    public interface OnItemLongClickListener {
        void onItemClick(int position);
    }

    //单选
    class viewholderItem extends RecyclerView.ViewHolder {
        /**
         * Each holder finds its views once in its constructor; this itemView field sits beside the
         * one RecyclerView.ViewHolder already has.
         */
        View itemView;
        private final TextView title_tv;
        public Button item_bingzheng_delete;
        public SwipeMenuLayout swipe_menulayout;
        MyListView radio_list;

        public viewholderItem(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;

            item_bingzheng_delete = itemView.findViewById(R.id.item_bingzheng_delete);
            swipe_menulayout = itemView.findViewById(R.id.swipe_menulayout);

            title_tv = itemView.findViewById(R.id.title_tv);
            radio_list = itemView.findViewById(R.id.radio_list);
        }
    }

    //多选
    class viewholderItem2 extends RecyclerView.ViewHolder {
        /**
         * Holder for checkbox rows; the nested list is final because it is set only in the
         * constructor.
         */
        View itemView;
        public final TextView title_tv;
        public Button item_bingzheng_delete;
        public final MyListView checkbox_list;
        public SwipeMenuLayout swipe_menulayout;

        public viewholderItem2(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;

            item_bingzheng_delete = itemView.findViewById(R.id.item_bingzheng_delete);
            swipe_menulayout = itemView.findViewById(R.id.swipe_menulayout);

            title_tv = itemView.findViewById(R.id.title_tv);
            checkbox_list = itemView.findViewById(R.id.checkbox_list);
        }
    }

    //输入
    class viewholderItem3 extends RecyclerView.ViewHolder {
        /**
         * Holder for input rows, caching the title, text field, delete button and swipe menu.
         */
        View itemView;
        public final TextView title_tv;
        public Button item_bingzheng_delete;
        public SwipeMenuLayout swipe_menulayout;
        public MyEdtext liangbiao_et;

        public viewholderItem3(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;

            item_bingzheng_delete = itemView.findViewById(R.id.item_bingzheng_delete);
            swipe_menulayout = itemView.findViewById(R.id.swipe_menulayout);

            title_tv = itemView.findViewById(R.id.title_tv);
            liangbiao_et = itemView.findViewById(R.id.liangbiao_et);
        }
    }

}
