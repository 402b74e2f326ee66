/*
 * Shows comment and follow-up comment images in a RecyclerView, one image view per URL string in
 * the list. Each image loads with Glide tied to the Activity. The column count comes from the
 * layout manager the caller sets on the RecyclerView, not from this adapter.
 */
package com.wd.yiyangyun.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.wd.yiyangyun.R;

import java.util.List;

/**
 * 评价、追评的图片（四列）
 */
public class ShowCommentImageAdapter extends RecyclerView.Adapter<ShowCommentImageAdapter.ViewHolder> {

    private final Activity mActivity;
    private final List<String> mList;

    public ShowCommentImageAdapter(Activity activity, List<String> list) {
        this.mActivity = activity;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.comment_image_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Glide.with(activity) ties the request to that Activity's lifecycle. Loading into a
        // reused ImageView cancels the request it had for its previous position.
        Glide.with(mActivity).load(mList.get(position)).into(holder.mImage);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImage;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.comment_image);
        }
    }
}
