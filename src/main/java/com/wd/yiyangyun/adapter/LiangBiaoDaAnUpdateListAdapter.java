/*
 * Shows a saved scale's questions for editing, using the same three row types as the entry adapter
 * but with alternate layouts whose holders have no delete button or swipe menu. Each row's type
 * string picks the layout and holder, and binding fills the title plus answers. The saved contents
 * list from the constructor is handed to the nested radio and checkbox adapters together with
 * true, and is searched by field id to prefill input rows. Radio picks are written into the answer
 * beans' check flags, which the caller's list shares.
 */
package com.wd.yiyangyun.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.HuiXianBean;
import com.wd.yiyangyun.bean.LiangBiaoDaanBean;
import com.wd.yiyangyun.utils.AdapterUtility;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.SetHeight;
import com.wd.yiyangyun.view.MyEdtext;
import com.wd.yiyangyun.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:        修改量表的adapter
 */
public class LiangBiaoDaAnUpdateListAdapter extends RecyclerView.Adapter {

    private final Activity mLiangBiaoList_activity;
    private final ArrayList<LiangBiaoDaanBean.ResultBean.DataBean> mMlist;
    /**
     * Saved contents, each tied to a question through its FieldID; it may be null, in which case
     * input rows are left empty.
     */
    private final ArrayList<HuiXianBean.ResultBean.ContentlistBean> mContentlistBeanList;
    private OnItemClickListener onItemClickListener;

    public LiangBiaoDaAnUpdateListAdapter(Activity liangBiaoList_activity, ArrayList<LiangBiaoDaanBean.ResultBean.DataBean> mlist, ArrayList<HuiXianBean.ResultBean.ContentlistBean> contentlistBeanList) {
        mLiangBiaoList_activity = liangBiaoList_activity;
        mMlist = mlist;
        mContentlistBeanList = contentlistBeanList;
    }

    /**
     * Same type codes as getItemViewType below; the layouts are the alternate item_radio2,
     * item_checkbox2 and item_input2 versions.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //单选
        if (viewType == 0) {
            View view = LayoutInflater.from(mLiangBiaoList_activity).inflate(R.layout.item_radio2, parent, false);
            viewholderItem viewholderItem = new viewholderItem(view);
            return viewholderItem;
        } else if (viewType == 1) {
            //多选
            View view = LayoutInflater.from(mLiangBiaoList_activity).inflate(R.layout.item_checkbox2, parent, false);
            viewholderItem2 viewholderItem = new viewholderItem2(view);
            return viewholderItem;
        } else if (viewType == 2) {
            //输入框
            View view = LayoutInflater.from(mLiangBiaoList_activity).inflate(R.layout.item_input2, parent, false);
            viewholderItem3 viewholderItem = new viewholderItem3(view);
            return viewholderItem;
        }
        return null;
    }

    /**
     * Binding sets no title click or delete handler here; each case only fills the row from mMlist
     * and the saved contents.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        switch (getItemViewType(position)) {
            case 0:
                //单选
                final viewholderItem finalViewholderItem = (viewholderItem) holder;
                finalViewholderItem.title_tv.setText(mMlist.get(position).getFieldName());

                final List<LiangBiaoDaanBean.ResultBean.DataBean.FieldAnswerListBean> fieldAnswerList = mMlist.get(position).getFieldAnswerList();
                //如果集合是空的，不去设适配器
                if (fieldAnswerList.size() > 0) {
                    // Passes true and the saved contents list, where the entry adapter passes
                    // false and null.
                    final RadioListAdapter replyCommentAdapter = new RadioListAdapter(mLiangBiaoList_activity, fieldAnswerList, true, mContentlistBeanList);
                    finalViewholderItem.radio_list.setAdapter(replyCommentAdapter);
                    //按钮的点击事件
                    replyCommentAdapter.setOnButtonClickListener(new RadioListAdapter.onButtonClickListener() {
                        @Override
                        public void onClick(int position, boolean isClick) {
                            // position is the tapped answer's index in the radio list; only that
                            // answer is flagged, and only when isClick is true, so with four
                            // answers a tap on index 2 leaves false, false, true, false.
                            for (int i = 0; i < fieldAnswerList.size(); i++) {
                                if (i == position && isClick) {
                                    fieldAnswerList.get(i).setCheck(true);
                                } else {
                                    fieldAnswerList.get(i).setCheck(false);
                                }
                            }
                            // Redraws the radio list so it shows the flags just written.
                            replyCommentAdapter.notifyDataSetChanged();
                        }
                    });
                }

                break;
            case 1:

                //多选
                final viewholderItem2 finalViewholderItem2 = (viewholderItem2) holder;
                finalViewholderItem2.title_tv.setText(mMlist.get(position).getFieldName());
                //如果集合是空的，不去设适配器
                final List<LiangBiaoDaanBean.ResultBean.DataBean.FieldAnswerListBean> fieldAnswerList2 = mMlist.get(position).getFieldAnswerList();
                if (fieldAnswerList2.size() > 0) {
                    // Gets true and the saved contents, where entry mode gives false and a fresh
                    // empty list.
                    CheckboxListAdapter replyCommentAdapter2 = new CheckboxListAdapter(mLiangBiaoList_activity, mMlist.get(position).getFieldAnswerList(), true, mContentlistBeanList);
                    finalViewholderItem2.checkbox_list.setAdapter(replyCommentAdapter2);
                    // Both height helpers run after setAdapter so they see the new adapter's rows.
                    AdapterUtility.setListViewHeightBasedOnChildren(finalViewholderItem2.checkbox_list);
                    SetHeight.setListViewHeightBasedOnChildren(finalViewholderItem2.checkbox_list, replyCommentAdapter2);
                }

                break;
            case 2:

                final viewholderItem3 finalViewholderItem3 = (viewholderItem3) holder;
                finalViewholderItem3.title_tv.setText(mMlist.get(position).getFieldName());

                // Shows the question's id in its own text view. The field is then cleared before
                // prefilling because holders are reused: a row with no saved match would otherwise
                // keep the text of the question it showed before.
                finalViewholderItem3.title_fieldid_tv.setText(mMlist.get(position).getId());
                //对应的赋值
                finalViewholderItem3.liangbiao_et.setText("");
                // Scans every saved entry without stopping at the first hit, so when several share
                // the row's FieldID the last one wins: for entries A, B, C where A and C match,
                // C's contents end in the field.
                if (mContentlistBeanList != null) {
                    //找到当前条目对应的内容
                    for (int j = 0; j < mContentlistBeanList.size(); j++) {
                        //fieldid对应了，fielID的话
                        if (mContentlistBeanList.get(j).getFieldID().equals(mMlist.get(position).getId())) {
                            LogUtil.e("---------------------" + mContentlistBeanList.get(j).getContents());
                            finalViewholderItem3.liangbiao_et.setText(mContentlistBeanList.get(j).getContents());
                        }
                    }
                }

                break;
        }
    }

    //点击查看条目的点击事件
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //同布局设置
    @Override
    public int getItemViewType(int position) {
        // Same mapping as the entry adapter: exact strings "radio", "checkbox" and "input" give 0,
        // 1 and 2, anything else -1.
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

    //长按条目的点击接口
    public interface OnItemLongClickListener {
        void onItemClick(int position);
    }

    //单选
    class viewholderItem extends RecyclerView.ViewHolder {
        /**
         * Holder for radio rows, with only the title and the nested answer list.
         */
        View itemView;
        private final TextView title_tv;

        MyListView radio_list;

        public viewholderItem(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            title_tv = itemView.findViewById(R.id.title_tv);
            radio_list = itemView.findViewById(R.id.radio_list);
        }
    }

    //多选
    class viewholderItem2 extends RecyclerView.ViewHolder {
        /**
         * Holder for checkbox rows; both views are final because they are set only here.
         */
        View itemView;
        public final TextView title_tv;

        public final MyListView checkbox_list;

        public viewholderItem2(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;

            title_tv = itemView.findViewById(R.id.title_tv);
            checkbox_list = itemView.findViewById(R.id.checkbox_list);
        }
    }

    //输入
    class viewholderItem3 extends RecyclerView.ViewHolder {
        /**
         * Holder for input rows, which adds title_fieldid_tv to show the question id next to the
         * title.
         */
        View itemView;
        public final TextView title_tv;
        public final TextView title_fieldid_tv;
        public MyEdtext liangbiao_et;

        public viewholderItem3(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;

            title_tv = itemView.findViewById(R.id.title_tv);
            liangbiao_et = itemView.findViewById(R.id.liangbiao_et);
            title_fieldid_tv = itemView.findViewById(R.id.title_fieldid_tv);

        }
    }

}
