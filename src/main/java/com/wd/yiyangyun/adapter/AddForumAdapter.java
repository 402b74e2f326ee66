/*
 * RecyclerView adapter that shows each image string in the caller's list as a thumbnail with a
 * delete button. Deleting removes the entry from that same list object, so the caller's list
 * changes without any callback.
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
 * 发帖、上传资讯时选好的图片（本地路径），每张可以删掉
 */
public class AddForumAdapter extends RecyclerView.Adapter<AddForumAdapter.ViewHolder> {

    private final Context mContext;
    private final List<String> mList;

    public AddForumAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.photo_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Glide loads each entry as the given string, so it can be a local path or a URL.
        Glide.with(mContext).load(mList.get(position)).into(holder.mPhoto_img);
        holder.mDelete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so after
                // earlier deletions the click still removes the right entry; NO_POSITION or an
                // index past the end is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION || pos >= mList.size()) {
                    return;
                }
                mList.remove(pos);
                // Every row is redrawn because the indexes of all later rows shift after a
                // removal.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mPhoto_img;
        private final ImageView mDelete_img;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mPhoto_img = (ImageView) itemView.findViewById(R.id.photo_img);
            mDelete_img = (ImageView) itemView.findViewById(R.id.delete_img);
        }
    }
}
