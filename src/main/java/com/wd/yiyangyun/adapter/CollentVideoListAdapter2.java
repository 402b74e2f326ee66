/*
 * Binds a list of video beans into swipeable rows, each showing the creator's name, the video
 * description, a circle-cropped avatar and a cover image. RecyclerView calls onCreateViewHolder to
 * inflate a row and cache its views in ViewHolder, then onBindViewHolder to fill those views for a
 * position. Taps on the row and on its delete button are passed back to the host as that position,
 * through the two listener interfaces that the host registers with the setters.
 */
package com.wd.yiyangyun.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.VideoListBean;

import java.util.List;

public class CollentVideoListAdapter2 extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Backing list assigned by reference from the constructor, so the host's later changes to it
     * appear once the host notifies the adapter.
     */
    private List<VideoListBean.ResultBean> mDatas;
    private OnItemClickListener onItemClickListener;
    private OnDeleteClickListener onDeleteClickListener;

    public CollentVideoListAdapter2(Context mContext, List<VideoListBean.ResultBean> resultBeans) {
        this.mContext = mContext;
        this.mDatas = resultBeans;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent so the row gets its layout params, but with attachToRoot
        // false because RecyclerView attaches the view itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_health_express_collent, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever returns this ViewHolder type.
        final ViewHolder holder = (ViewHolder) viewHolder;

        // Any exception while filling the text or starting the Glide loads is printed and
        // swallowed, so the row still gets its click listeners below.
        try {
            holder.username_tv.setText(mDatas.get(i).getCreateUserName());
            holder.video_miaoshu.setText(mDatas.get(i).getClassVideoDescript());
            // A null URL is checked first, so it shows the sample avatar instead of throwing.
            if (mDatas.get(i).getUserPhotoUrl() != null && !mDatas.get(i).getUserPhotoUrl().isEmpty() && !mDatas.get(i).getUserPhotoUrl().equals("")) {
                //显示正式头像
                Glide.with(mContext)
                        .load(mDatas.get(i).getUserPhotoUrl())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder.touxing_iv);

            } else {
                //显示示例头像
                Glide.with(mContext).load(R.mipmap.list_touxiang).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.touxing_iv);
            }
            // The cover image loads without a transformation; whatever getPhotoUrl returns is
            // handed to Glide as is.
            Glide.with(mContext).load(mDatas.get(i).getPhotoUrl()).into(holder.video_image);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Listeners are set again on every bind, replacing those from the row's previous position,
        // so each one reports the position this bind received.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(i);
            }
        });

        holder.item_bingzheng_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete callback is optional: with no listener set, a tap on the button does
                // nothing.
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.onDeleteClick(i);
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return mDatas != null ? mDatas.size() : 0;
    }


    public interface OnItemClickListener {
        public void onItemClick(int postion);
    }

    /**
     * Must be set before any row is tapped, because the row handler calls this listener directly.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public interface OnDeleteClickListener {
        public void onDeleteClick(int pisition);
    }

    /**
     * Looks up a row's views once per inflated layout, so later binds of the same view do not
     * repeat findViewById.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        public SwipeMenuLayout swipe_menulayout;
        public Button item_bingzheng_delete;
        ImageView touxing_iv;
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

        }
    }
}
