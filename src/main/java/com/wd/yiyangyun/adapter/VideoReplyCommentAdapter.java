/*
 * Adapts a list of replies under a video comment into recycled list rows. Each row shows the
 * replier's circular photo, login name, reply text and a formatted creation time. A long press on
 * the row is passed to a registered delete listener along with its position. Row views are reused
 * through a view holder kept in the view's tag.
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
import com.wd.yiyangyun.bean.VideoCommentBean;
import com.wd.yiyangyun.utils.HcUtils;

import java.util.List;

public class VideoReplyCommentAdapter extends BaseAdapter {

    private Context mContext;
    private List<VideoCommentBean.ResultBean.CommentListBean.CommentMoreBean> mDatas;

    public VideoReplyCommentAdapter(Context context, List<VideoCommentBean.ResultBean.CommentListBean.CommentMoreBean> datas) {
        mContext = context;
        mDatas = datas;

    }

    @Override
    public int getCount() {
        // A null list yields no rows instead of throwing, so the adapter can be created before
        // replies are loaded.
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
        VideoReplyCommentAdapter.ViewHolder viewHolder;
        // The row is inflated only when there is no recycled view. Recycled rows get their holder
        // back from the tag and are filled again with the current position's data.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_reply_video_comment, null);
            viewHolder = new VideoReplyCommentAdapter.ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (VideoReplyCommentAdapter.ViewHolder) view.getTag();
        }


        // The photo is always loaded with a circle crop and there is no fallback image for a
        // missing URL.
        Glide.with(mContext).load(mDatas.get(i).getPhotoUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.publisher_iv);
        viewHolder.publisher_tv.setText(mDatas.get(i).getLoginName());
        viewHolder.content_tv.setText(mDatas.get(i).getContent());
        // The raw creation time goes through HcUtils.getTimeFormatText before it is displayed.
        viewHolder.time_tv.setText(HcUtils.getTimeFormatText(mDatas.get(i).getCreateTime()));

        // The long-press handler is replaced on each bind so a recycled row reports its current
        // position and not an older one.
        viewHolder.reply_comment_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onDeleteClickListener.onDeleteClick(i);
                // Returning false tells Android the long press was not consumed, so other
                // long-click handling on the view can still run after the delete callback.
                return false;
            }
        });
        return view;
    }

    /**
     * Both listener fields start as null and are filled only through their setters.
     */
    private onButtonClickListener onButtonClickListener;
    private OnDeleteClickListener onDeleteClickListener;

    public void setOnDeleteClickListener(VideoReplyCommentAdapter.OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setOnButtonClickListener(VideoReplyCommentAdapter.onButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface onButtonClickListener {
        void onClick(int type, int i);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }

    /**
     * The holder is a static nested class with public fields, so it holds no reference to the
     * adapter.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView publisher_iv;
        public TextView publisher_tv;
        public TextView content_tv;
        public TextView time_tv;
        public LinearLayout reply_comment_ll;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.content_tv = (TextView) rootView.findViewById(R.id.content_tv);
            this.time_tv = (TextView) rootView.findViewById(R.id.time_tv);
            this.publisher_iv = (ImageView) rootView.findViewById(R.id.publisher_iv);
            this.publisher_tv = (TextView) rootView.findViewById(R.id.publisher_tv);
            this.reply_comment_ll = (LinearLayout) rootView.findViewById(R.id.reply_comment_ll);
        }
    }
}
