/*
 * Shows a read-only grid of images in a RecyclerView from a list of URL strings, loading each with
 * Glide. The list is kept by reference, and rows have no click handling.
 */
package com.wd.yiyangyun.adapter;

import android.content.Context;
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
 * 只读的图片网格（病历图片、帖子配图等），图片地址列表
 */
public class ShowImageRecycAdapter extends RecyclerView.Adapter<ShowImageRecycAdapter.ViewHolder> {

    private final Context mContext;
    private final List<String> mList;

    public ShowImageRecycAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.show_image_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Glide.with(Context) follows the lifecycle of whatever context was passed. Loading into a
        // reused ImageView replaces the earlier request for it.
        Glide.with(mContext).load(mList.get(position)).into(holder.mImage_img);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The holder is static and looks its ImageView up once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImage_img;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImage_img = (ImageView) itemView.findViewById(R.id.image_img);
        }
    }
}
