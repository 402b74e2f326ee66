/*
 * Renders reply comments as rows for a ListView-style list. Each row shows the replier's login
 * name, a circle-cropped avatar loaded with Glide, the reply text and a relative creation time
 * from HcUtils. Rows are recycled through a ViewHolder stored as the view's tag. A long press on a
 * row's container hands that row's position to the registered delete listener.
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
import com.wd.yiyangyun.bean.ExCommentBean;
import com.wd.yiyangyun.utils.HcUtils;

import java.util.List;

public class ExReplyCommentAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor stores this list by reference, so later changes by the owner show up on the
     * next getCount/getView pass.
     */
    private List<ExCommentBean.ResultBean.CommentListBean.CommentMoreBean> mDatas;
    private OnDeleteClickListener onDeleteClickListener;
    private ExReplyCommentAdapter.onButtonClickListener onButtonClickListener;


    public ExReplyCommentAdapter(Context context, List<ExCommentBean.ResultBean.CommentListBean.CommentMoreBean> replyCommentList) {
        this.mContext = context;
        this.mDatas = replyCommentList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before any replies have
        // arrived.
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
    public View getView(final int i, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means a fresh row: inflate it and cache its ViewHolder in the tag.
        // Otherwise the cached holder is reused and the findViewById lookups are skipped.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_reply_comment, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.publisher_tv.setText(mDatas.get(i).getLoginName());
            viewHolder.time_tv.setText(HcUtils.getTimeFormatText(mDatas.get(i).getCreateTime()));
            // Loading into the recycled ImageView replaces any request Glide still had running for
            // that view, so a reused row does not end up with the previous reply's avatar.
            Glide.with(mContext).load(mDatas.get(i).getPhotoUrl())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(viewHolder.publisher_iv);
            viewHolder.content_tv.setText(mDatas.get(i).getContent());
        viewHolder.time_tv.setText(HcUtils.getTimeFormatText(mDatas.get(i).getCreateTime()));


        // The listener is set again on every bind because it captures i; a recycled row must
        // report its current position, not the one it showed before.
        viewHolder.reply_comment_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onDeleteClickListener.onDeleteClick(i);
                // Returning false leaves the long press unconsumed for Android's own handling
                // after the delete callback has run.
                return false;
            }
        });

        return view;
    }


    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }


    /**
     * Receives the index into the reply list of the row that was long-pressed.
     */
    public interface OnDeleteClickListener {
        void onDeleteClick(int i);
    }

    public void setOnButtonClickListener(ExReplyCommentAdapter.onButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface onButtonClickListener {
        void onClick(int type, int index);

    }


    /**
     * View容器（类似于ListView的item布局）
     */
    public static class ViewHolder {
        public View rootView;
        public TextView publisher_tv, content_tv, time_tv;
        public ImageView publisher_iv;
        public LinearLayout reply_comment_ll;

        /**
         * Looks up the row's five views once per inflated layout; each id must exist in
         * item_reply_comment.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;

            this.content_tv = rootView.findViewById(R.id.content_tv);
            this.publisher_iv = rootView.findViewById(R.id.publisher_iv);
            this.publisher_tv = rootView.findViewById(R.id.publisher_tv);
            this.time_tv = rootView.findViewById(R.id.time_tv);
            this.reply_comment_ll = rootView.findViewById(R.id.reply_comment_ll);

        }


    }
}
