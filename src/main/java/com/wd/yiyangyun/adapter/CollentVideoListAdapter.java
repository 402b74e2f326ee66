/*
 * Backs a ListView of collected videos. Each row shows the creator's name, the video description,
 * a round-cropped avatar and a cover image, all taken from the bean at that position. Views are
 * reused through a ViewHolder stored as the row's tag. Taps on the row layout report the position
 * to the listener set through setOnItemClickListener.
 */
package com.wd.yiyangyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.VideoListBean;

import java.util.List;

/**
 * 收藏  视频列表 适配器
 */

public class CollentVideoListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Public and held by reference, so the caller's list is the one the rows read.
     */
    public List<VideoListBean.ResultBean> mDatas;
    private OnDeleteClickListener onDeleteClickListener;
    private OnItemClickListener onItemClickListener;
    private Context activity;


    public CollentVideoListAdapter(Context mContext, List<VideoListBean.ResultBean> datas) {
        this.mContext = mContext;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list gives an empty view.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so callers work with positions and mDatas instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * A recycled view keeps its holder in the tag, so view lookups happen only on inflation.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_health_express_collent, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A failure while filling text or images is printed. The click wiring below still runs
        // because it sits outside the try.
        try {
            viewHolder.username_tv.setText(mDatas.get(i).getCreateUserName());
            viewHolder.video_miaoshu.setText(mDatas.get(i).getClassVideoDescript());
            //设置用户头像
            if (mDatas.get(i).getUserPhotoUrl() == null || mDatas.get(i).getUserPhotoUrl().isEmpty() || mDatas.get(i).getUserPhotoUrl().equals("")) {
                // A null or empty avatar URL loads the list_touxiang resource instead, with the
                // same circle crop.
                Glide.with(mContext).load(R.mipmap.list_touxiang).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.touxing_iv);
            } else {
                Glide.with(mContext).load(mDatas.get(i).getUserPhotoUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.touxing_iv);
            }
            //设置封面
            Glide.with(mContext).load(mDatas.get(i).getPhotoUrl()).into(viewHolder.video_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is replaced on each bind, so a recycled row reports the position it now
        // shows.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads onItemClickListener at tap time, so it must be set before any row is
                // tapped.
                onItemClickListener.onItemClick(i);
            }
        });
        return view;
    }


    /**
     * Caches the row views found once after inflation.
     */
    class ViewHolder {
        View view;
        LinearLayout layout;
        ImageView touxing_iv;
        TextView username_tv;
        TextView video_miaoshu;
        ImageView video_image;

        ViewHolder(View view) {
            this.view = view;
            layout = (LinearLayout) view.findViewById(R.id.layout);
            touxing_iv = (ImageView) view.findViewById(R.id.touxing_iv);
            username_tv = (TextView) view.findViewById(R.id.username_tv);
            video_miaoshu = (TextView) view.findViewById(R.id.video_miaoshu);
            video_image = (ImageView) view.findViewById(R.id.video_image);
        }


    }


    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnDeleteClickListener {
        void onDeleteClick(int i);
    }

    public interface OnItemClickListener {
        void onItemClick(int i);
    }

}
