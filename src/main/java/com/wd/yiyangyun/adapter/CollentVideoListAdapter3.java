/*
 * Binds collected-video beans into swipeable rows and adds a multi-select mode. isshowBox decides
 * whether each row's CheckBox is shown, and map holds each position's checked state, which the
 * CheckBox listener also copies into the bean's checked flag. The host reads selections through
 * getMap, toggles the mode with setShowBox or turns it off with setShowBox2, and gets row, share
 * and long-press events through RecyclerViewOnItemClickListener and deletes through
 * OnDeleteClickListener. None of the mutators here refresh the views, so the host must notify the
 * adapter afterwards.
 */
package com.wd.yiyangyun.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.VideoListBean;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollentVideoListAdapter3 extends RecyclerView.Adapter {
    private Context mContext;
    private List<VideoListBean.ResultBean> mDatas;
    private RecyclerViewOnItemClickListener onItemClickListener;
    private OnDeleteClickListener onDeleteClickListener;
    private boolean isshowBox = false;//是否显示checkbox
    /**
     * Maps position to checked state. Keys are list indexes: initMap fills 0 to size-1 with false,
     * and onBindViewHolder adds any missing key.
     */
    private Map<Integer, Boolean> map = new HashMap<>();

    public CollentVideoListAdapter3(Context mContext, List<VideoListBean.ResultBean> resultBeans) {
        this.mContext = mContext;
        this.mDatas = resultBeans;

        // The constructor needs a non-null list, because initMap reads its size.
        initMap();
    }

    /**
     * Overwrites every entry from 0 to size-1 with false, clearing all selections; any keys at or
     * past the current size are left as they were.
     */
    public void initMap() {
        for (int i = 0; i < mDatas.size(); i++) {
            map.put(i, false);
        }
    }

    /**
     * Flips the checkbox mode; rows show the change only once they are rebound.
     */
    public void setShowBox() {
        isshowBox = !isshowBox;
        LogUtil.e("------------------");

    }

    /**
     * Forces the checkboxes hidden whatever the current mode is.
     */
    public void setShowBox2() {
        isshowBox = false;
    }

    //切换当前CheckBox的选中状态
    public void setSelectItem(int position) {
        // The stored value is unboxed, so position must already have an entry (from initMap or a
        // bind); a missing key throws NullPointerException.
        if ((boolean) map.get(position)) {
            map.put(position, false);
        } else {
            map.put(position, true);
        }
    }

    //删除指定位置的数据
    public void removeData(int position) {
        // Removes the item from the list only; updating the map and the views is left to the
        // caller.
        mDatas.remove(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_health_express_collent, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;

        try {
            holder.username_tv.setText(mDatas.get(position).getCreateUserName());
            holder.video_miaoshu.setText(mDatas.get(position).getClassVideoDescript());
            if (mDatas.get(position).getUserPhotoUrl() != null && !mDatas.get(position).getUserPhotoUrl().isEmpty() && !mDatas.get(position).getUserPhotoUrl().equals("")) {
                //显示正式头像
                Glide.with(mContext)
                        .load(mDatas.get(position).getUserPhotoUrl())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder.touxing_iv);

            } else {
                //显示示例头像
                Glide.with(mContext).load(R.mipmap.list_touxiang).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.touxing_iv);
            }
            Glide.with(mContext).load(mDatas.get(position).getPhotoUrl()).into(holder.video_image);

            if (isshowBox) {
                holder.checkBox.setVisibility(View.VISIBLE);
                LogUtil.e("+++++++++++++++++++++++++++++");
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            //监听checkBox并根据原来的状态来设置新的状态
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    map.put(position, isChecked);
                    mDatas.get(position).setChecked(isChecked);

                }
            });
            //根据isSelected来设置checkbox的选中状况
            if (map.get(position) == null) {
                // Positions bound after the list grew past what initMap covered get a false entry
                // here, so the unboxing in setChecked below cannot fail.
                map.put(position, false);
            }
            holder.checkBox.setChecked(map.get(position));


            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // webState 0 marks a tap on the row itself.
                        onItemClickListener.onItemClickListener(v, position, 0);
                    }

                }
            });

            holder.share_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // webState 1 marks a tap on the share icon, so one callback serves both
                        // targets.
                        onItemClickListener.onItemClickListener(v, position, 1);
                    }
                }
            });

            holder.item_bingzheng_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDeleteClickListener != null) {
                        onDeleteClickListener.onDeleteClick(position);
                    }

                }
            });


            holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press clears every selection first and then hands the event to the
                    // host; with no listener it returns false, so the press is not consumed.
                    initMap();
                    return onItemClickListener != null && onItemClickListener.onItemLongClickListener(v, position, false);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas != null ? mDatas.size() : 0;
    }

    //返回该集合的map
    public Map<Integer, Boolean> getMap() {
        // Returns the live map, not a copy, so the caller sees and can change the adapter's
        // selection state.
        return map;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int pisition);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        public SwipeMenuLayout swipe_menulayout;
        public Button item_bingzheng_delete;
        /**
         * The row's CheckBox, made visible only while isshowBox is true.
         */
        public CheckBox checkBox;
        ImageView touxing_iv;
        public ImageView share_img;
        TextView username_tv;
        TextView video_miaoshu;//视频描述
        ImageView video_image;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            touxing_iv = (ImageView) itemView.findViewById(R.id.touxing_iv);
            username_tv = (TextView) itemView.findViewById(R.id.username_tv);
            video_miaoshu = (TextView) itemView.findViewById(R.id.video_miaoshu);
            video_image = (ImageView) itemView.findViewById(R.id.video_image);
            item_bingzheng_delete = (Button) itemView.findViewById(R.id.item_bingzheng_delete);
            swipe_menulayout = (SwipeMenuLayout) itemView.findViewById(R.id.swipe_menulayout);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb);
            share_img = (ImageView) itemView.findViewById(R.id.share_img);
        }
    }

    public void setRecyclerViewOnItemClickListener(RecyclerViewOnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    // 我们自己的点击接口
    public interface RecyclerViewOnItemClickListener {
        /**
         * webState is 0 for the row body and 1 for the share icon.
         */
        void onItemClickListener(View view, int position, int webState);

        /**
         * Return true to consume the long press; the adapter always passes false as the third
         * argument.
         */
        boolean onItemLongClickListener(View view, int position, boolean webState);
    }
}
