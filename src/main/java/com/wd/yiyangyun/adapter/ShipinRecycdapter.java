/*
 * Shows video items with their title, description and comment count. Each row has a swipe-out
 * delete button and an optional checkbox for multi-select. Selection is held in a
 * position-to-Boolean map and is also copied onto each bean's checked flag. A flag, read on each
 * bind, decides whether the checkboxes are visible. Taps on the container, the delete button and a
 * long press on the root are all handed to listeners the caller registers.
 */
package com.wd.yiyangyun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.VideoListBean;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.NetworkImageGetter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShipinRecycdapter extends RecyclerView.Adapter<ShipinRecycdapter.ViewHolder> {

    private Context mContext;

    /**
     * This is the caller's own list, used directly, so its indexes must stay in step with the map
     * keys.
     */
    public List<VideoListBean.ResultBean> list;

    private OnDeleteClickListener onDeleteClickListener;


    /**
     * The flag is read only in onBindViewHolder, so a change shows only after the rows are
     * rebound.
     */
    private boolean isshowBox = false;//默认不显示车框


    /**
     * Keys are list positions starting at 0. Moving items without moving keys would put selections
     * on the wrong items.
     */
    private Map<Integer, Boolean> map = new HashMap<>();

    private RecyclerViewOnItemClickListener onItemClickListener;

    public interface RecyclerViewOnItemClickListener {
        void onItemClickListener(View v, int position);//点击事件

        boolean onItemLongClickListener(View v, int position, boolean isVisible);//长按事件
    }

    public ShipinRecycdapter(Context context, List<VideoListBean.ResultBean> list) {
        this.mContext = context;
        this.list = list;
        initMap();
    }

    /**
     * Marks each current position as unselected. Keys past the list's end are left as they are.
     */
    public void initMap() {
        for (int i = 0; i < list.size(); i++) {
            map.put(i, false);
        }
    }


    /**
     * Flips checkbox visibility but does not refresh the views, so the caller must notify the
     * adapter afterwards.
     */
    public void setShowBox() {
        isshowBox = !isshowBox;
        LogUtil.e("------------------");
    }

    public void setShowBox2() {
        isshowBox = false;
    }

    /**
     * The map's value is unboxed here, so the position must already have a key from initMap or a
     * bind. Only the map changes, not the bean or the checkbox.
     */
    public void setSelectItem(int position) {
        if (map.get(position)) {
            map.put(position, false);
        } else {
            map.put(position, true);
        }
    }


    /**
     * Removes from the list and shifts later map keys down, so selection states follow their
     * items. The caller must notify the adapter.
     */
    public void removeData(int position) {
        list.remove(position);
        // With four items a, b, c, d and position 1 removed, keys 1 and 2 take the old values of 2
        // and 3, and then key 3 is dropped. A missing key counts as false.
        for (int i = position; i < list.size(); i++) {
            map.put(i, Boolean.TRUE.equals(map.get(i + 1)));
        }
        map.remove(list.size());
    }


    //创建ViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.wenzhang_item2, parent, false);//实例化记录的布局
        ViewHolder vh = new ViewHolder(root);
        return vh;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        NetworkImageGetter imageGetter = new NetworkImageGetter();



        LogUtil.e("-------------***"+position);
        holder.title_name_tv.setText(list.get(position).getClassVideoTitle());
        holder.doctor_name_tv.setText(list.get(position).getClassVideoDescript());
        // The count is followed by a fixed text suffix.
        holder.pinglun_tv.setText(list.get(position).getComment()+"条评论");




        if (isshowBox) {//显示车框
            holder.checkBox.setVisibility(View.VISIBLE);
            LogUtil.e("+++++++++++++++++++++++++++++");
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // The new listener is attached before setChecked runs, so a reused box writes to this
        // row's position and not to the row it showed before. When setChecked changes the state,
        // it also sets the bean's flag.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                map.put(position, isChecked);
                list.get(position).setChecked(isChecked);
            }
        });

        // Positions added after construction have no key yet, and the unboxing in setChecked below
        // needs one.
        if (map.get(position) == null) {
            map.put(position, false);
        }



        //绑定状态
        holder.checkBox.setChecked(map.get(position));

        holder.item_bingzheng_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is registered.
                if (onItemClickListener != null) {//设置监听回调
                    onItemClickListener.onItemClickListener(v, position);
                }
            }
        });

        //删除事件
        holder.item_bingzheng_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.onDeleteClick(position);
                }
            }
        });

        // A long press clears every selection in the map and then defers to the listener, always
        // passing false for isVisible. With no listener it returns false, so the press is not
        // consumed.
        holder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                initMap();
                return onItemClickListener != null && onItemClickListener.onItemLongClickListener(v, position, false);

            }
        });
    }


    //实现统计的方法
    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list != null ? list.size() : 0;
    }


    /**
     * Returns the live map, so any change the caller makes changes this adapter's selection state.
     */
    public Map<Integer, Boolean> getMap() {
        return map;
    }


    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setRecyclerViewOnItemClickListener(RecyclerViewOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }


    /**
     * Holds the views of wenzhang_item2. The checkbox has the id cb.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public Button item_bingzheng_delete;
        public SwipeMenuLayout swipe_menulayout;
        public TextView doctor_name_tv;
        public TextView title_name_tv;
        public TextView pinglun_tv;
        public TextView liulan_tv;
        public LinearLayout item_bingzheng_container;
        public CheckBox checkBox;


        public ViewHolder(View root) {
            super(root);
            this.root = root;
            this.title_name_tv=(TextView) root.findViewById(R.id.title_name_tv);
            this.doctor_name_tv = (TextView) root.findViewById(R.id.doctor_name_tv);
            this.pinglun_tv=(TextView) root.findViewById(R.id.pinglun_tv);
            this.liulan_tv=(TextView) root.findViewById(R.id.liulan_tv);
            this.item_bingzheng_container = (LinearLayout) root.findViewById(R.id.item_bingzheng_container);
            this.item_bingzheng_delete = (Button) root.findViewById(R.id.item_bingzheng_delete);
            this.swipe_menulayout = (SwipeMenuLayout) root.findViewById(R.id.swipe_menulayout);
            this.checkBox = (CheckBox) root.findViewById(R.id.cb);
        }


    }
}
