/*
 * Lists the replies under a comment, each with a circular avatar, a login name, the content and a
 * formatted time. A long press on a reply's row container reports that position to the delete
 * listener. Views are reused through holders kept in each row's tag.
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
import com.wd.yiyangyun.bean.CommentBean;
import com.wd.yiyangyun.utils.HcUtils;

import java.util.List;

public class ReplyCommentAdapter extends BaseAdapter {

    private Context mContext;
    private List<CommentBean.ResultBean.CommentListBean.CommentMoreBean> mDatas;
    private OnDeleteClickListener onDeleteClickListener;
    private onButtonClickListener onButtonClickListener;

    public ReplyCommentAdapter(Context mContext, List<CommentBean.ResultBean.CommentListBean.CommentMoreBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, not as an error.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ReplyCommentAdapter.ViewHolder viewHolder;

        // A row is inflated only when there is no reusable view. Otherwise its cached holder comes
        // from the tag.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_reply_comment, null);
            viewHolder = new ReplyCommentAdapter.ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ReplyCommentAdapter.ViewHolder) view.getTag();
        }
        // Glide loads the photo URL into the avatar view, and CircleCrop crops the image to a
        // circle.
        Glide.with(mContext).load(mDatas.get(position).getPhotoUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.publisher_iv);
        viewHolder.publisher_tv.setText(mDatas.get(position).getLoginName());
        viewHolder.content_tv.setText(mDatas.get(position).getContent());
        //时间戳转换时间
        viewHolder.time_tv.setText(HcUtils.getTimeFormatText(mDatas.get(position).getCreateTime()));
        // The handler calls onDeleteClickListener without a null check, so the listener must be
        // set before a row is long-pressed. Returning false leaves the long press unconsumed.
        viewHolder.reply_comment_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position is captured at bind time and passed as the index of the reply in
                // the list.
                onDeleteClickListener.onDeleteClick(position);
                return false;
            }
        });
        return view;
    }

    public void setOnDeleteClickListener(ReplyCommentAdapter.OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }


    /**
     * Receives the position of the long-pressed reply.
     */
    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }

    /**
     * Holds the row views of item_reply_comment so that each lookup happens once per inflated
     * view.
     */
    public static class ViewHolder {

        public View rootView;
        public TextView time_tv;
        public LinearLayout reply_comment_ll;
        public ImageView publisher_iv;
        public TextView publisher_tv;
        public TextView content_tv;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.content_tv = (TextView) rootView.findViewById(R.id.content_tv);
            this.time_tv = (TextView) rootView.findViewById(R.id.time_tv);
            this.publisher_tv = (TextView) rootView.findViewById(R.id.publisher_tv);
            this.publisher_iv = (ImageView) rootView.findViewById(R.id.publisher_iv);
            this.reply_comment_ll = (LinearLayout) rootView.findViewById(R.id.reply_comment_ll);

        }

    }

    public void setOnButtonClickListener(ReplyCommentAdapter.onButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }


    /**
     * Declares a callback that takes a position and a pid.
     */
    public interface onButtonClickListener {
        void onClick(int position, int pid);
    }
}
