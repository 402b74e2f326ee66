/*
 * Binds groups into group_item rows, each showing the group name and a delete icon. Both the
 * delete icon and the whole row report to one onClickItem callback: type 0 for the icon, 1 for the
 * row, plus the bind-time position. With no callback set, taps do nothing.
 */
package com.wd.yiyangyun.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.GroupListBean;
import com.wd.yiyangyun.utils.HcUtils;

import java.util.ArrayList;

public class GroupListAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference; getItemCount reads its size without a null check, so it must be non-null.
     */
    private final ArrayList<GroupListBean.ResultBean> mMlist;
    private onClickItem mOnClickItem;
    private final FragmentActivity mActivity;

    public GroupListAdapter(FragmentActivity activity, ArrayList<GroupListBean.ResultBean> mlist) {
        this.mActivity = activity;
        this.mMlist = mlist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root's layout params are kept.
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.group_item,parent,false);
        viewholderItem viewholderItem = new viewholderItem(inflate);
        return viewholderItem;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        viewholderItem MviewholderItem = (viewholderItem) holder;
        long createTime = mMlist.get(position).getCreateTime();
        HcUtils.getData(createTime);
        MviewholderItem.jibing_tv.setText(mMlist.get(position).getGroupName());
        //删除图标点击事件
        MviewholderItem.del_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnClickItem!=null){
                    mOnClickItem.onClick(0,position);
                }
            }
        });
        //条目点击事件
        MviewholderItem.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnClickItem!=null){
                    mOnClickItem.onClick(1,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMlist.size();
    }

    /**
     * Keeps the name text view and the delete icon found in group_item.
     */
    class viewholderItem extends RecyclerView.ViewHolder{
        private final TextView jibing_tv;
        private final ImageView del_iv;
        public viewholderItem(View itemView) {
            super(itemView);
            del_iv = itemView.findViewById(R.id.del_iv);
            jibing_tv = itemView.findViewById(R.id.jibing_tv);
        }
    }
    /**
     * Null until this is called; both click listeners check for null and ignore taps until then.
     */
    public void setOnClickItem(onClickItem onClickItem) {
        mOnClickItem = onClickItem;
    }

    public interface onClickItem {
        /**
         * 点击事件
         * @param type    0为点击删除图标，1为点击条目
         * @param position 位置
         */
        void onClick(int type,int position);
    }
}
