/*
 * Adapts a list of video entries into reusable list rows for an Android list view. Each row shows
 * the creator's name, a description, a circular avatar and a cover image, all loaded through
 * Glide. Row views are recycled through a view holder stored in the view's tag. Taps on the row
 * and on its share icon are passed to listeners registered from outside, along with the row
 * position.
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

public class VideoListAdapter extends BaseAdapter {
    private Context mContext;
    private Context activity;
    public List<VideoListBean.ResultBean> mDatas;

    /**
     * The list is kept by reference, so changes made to it elsewhere show up at the next redraw.
     */
    public VideoListAdapter(Context mContext, List<VideoListBean.ResultBean> mDatas, Context context) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.activity = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data has
        // arrived.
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

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means the list has no recycled row to offer, so one is inflated and its
        // holder is stored in the tag. Recycled rows reuse that holder and skip the findViewById
        // lookups.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_health_express_list2, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Any exception thrown while binding text or images is printed and then ignored. The row
        // is still returned and its click handlers are still attached.
        try {
            viewHolder.username_tv.setText(mDatas.get(i).getCreateUserName());
            viewHolder.video_miaoshu.setText(mDatas.get(i).getClassVideoDescript());
            // A null or empty photo URL falls back to the bundled avatar image. Both paths use the
            // same circle crop, so every avatar has the same shape.
            if (mDatas.get(i).getUserPhotoUrl() != null && !mDatas.get(i).getUserPhotoUrl().isEmpty() && !mDatas.get(i).getUserPhotoUrl().equals("")) {
                Glide.with(mContext).load(mDatas.get(i).getUserPhotoUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.touxing_iv);
            } else {
                Glide.with(mContext).load(R.mipmap.list_touxiang).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.touxing_iv);
            }
            Glide.with(mContext).load(mDatas.get(i).getPhotoUrl()).into(viewHolder.video_image);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Handlers are set again on every bind because a recycled row would otherwise keep the
        // handler for its earlier position. Each new handler captures the final index i.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read when the tap happens, not when the row is bound, so a
                // listener set after binding still receives the tap.
                onItemClickListener.onItemClick(i);
            }
        });

        viewHolder.share_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareClickListener.onShareClick(i);
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView touxing_iv;
        TextView username_tv;
        TextView video_miaoshu;
        View view;
        LinearLayout layout;
        ImageView video_image, share_img;

        /**
         * Resolves each child view once for each inflated row, and the holder keeps those
         * references while the row is recycled.
         */
        ViewHolder(View view) {
            this.view = view;
            layout = view.findViewById(R.id.layout);
            touxing_iv = view.findViewById(R.id.touxing_iv);
            username_tv = view.findViewById(R.id.username_tv);
            video_miaoshu = view.findViewById(R.id.video_miaoshu);
            video_image = view.findViewById(R.id.video_image);
            share_img = view.findViewById(R.id.share_img);
        }
    }

    private OnItemClickListener onItemClickListener;
    private OnShareClickListener onShareClickListener;

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnShareClickListener {
        void onShareClick(int position);
    }
}
