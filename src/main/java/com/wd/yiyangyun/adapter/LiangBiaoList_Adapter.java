/*
 * Lists scale items by name in a RecyclerView, one swipeable row per item. Binding sets the row's
 * name and wires three actions: the delete button behind the swipe menu, a tap on the row
 * container and a long press on it. Each action passes the row's bind-time position to a listener
 * the owner sets through the matching setter, so all three are set before the list is shown. The
 * item list is held by reference, so the owner changes it and then notifies the adapter.
 */
package com.wd.yiyangyun.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.LiangBiaoList_Bean;

import java.util.ArrayList;

public class LiangBiaoList_Adapter extends RecyclerView.Adapter {

    private final Activity mLiangBiaoList_activity;
    /**
     * Shared with the caller, not copied; getItemCount reads its size on each call, so removals
     * show once the adapter is notified.
     */
    private final ArrayList<LiangBiaoList_Bean.ResultBean.DataBean> mMlist;
    private OnDeleteClickListener onDeleteClickListener;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public LiangBiaoList_Adapter(Activity liangBiaoList_activity, ArrayList<LiangBiaoList_Bean.ResultBean.DataBean> mlist) {
        mLiangBiaoList_activity = liangBiaoList_activity;
        mMlist = mlist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root's layout params are kept.
        View inflate = LayoutInflater.from(mLiangBiaoList_activity).inflate(R.layout.liangbiao_item, parent, false);
        viewholderItem viewholderItem = new viewholderItem(inflate);
        return viewholderItem;
    }

    /**
     * Every row uses the one layout, so no view type is needed; each handler reports the position
     * captured at this bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The tap and long-press handlers set below both sit on the same container view, while
        // delete has its own button.
        final viewholderItem finalViewholderItem = (viewholderItem) holder;
        finalViewholderItem.mLiangbiao_name.setText(mMlist.get(position).getFieldName());

        // Tells the owner which row to delete, then closes the swipe menu at once so the reused
        // view is not left swiped open.
        finalViewholderItem.item_bingzheng_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除条目
                onDeleteClickListener.onDeleteClick(position);
                //滑动关闭条目
                finalViewholderItem.swipe_menulayout.quickClose();
            }
        });

        //量表里面每一条条目的点击事件
        finalViewholderItem.item_bingzheng_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);
            }
        });

        //量表里面每一条的长按事件
        finalViewholderItem.item_bingzheng_container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no click fires after it.
                // A long press throws if no listener was set.
                onItemLongClickListener.onItemClick(position);
                return true;
            }
        });

    }

    //删除的点击事件
    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }
    //点击查看条目的点击事件
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //长按条目的点击事件
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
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

    /**
     * Caches the row's name text, delete button, swipe layout and tap container, found once when
     * the holder is created.
     */
    class viewholderItem extends RecyclerView.ViewHolder {
        private final TextView mLiangbiao_name;

        public Button item_bingzheng_delete;
        public SwipeMenuLayout swipe_menulayout;
        public LinearLayout item_bingzheng_container;

        public viewholderItem(@NonNull View itemView) {
            super(itemView);
            mLiangbiao_name = itemView.findViewById(R.id.liangbiao_name);

            item_bingzheng_delete = itemView.findViewById(R.id.item_bingzheng_delete);
            swipe_menulayout = itemView.findViewById(R.id.swipe_menulayout);

            item_bingzheng_container=itemView.findViewById(R.id.item_bingzheng_container);
        }
    }

}
