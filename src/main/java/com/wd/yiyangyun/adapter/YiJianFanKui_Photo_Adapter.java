/*
 * Loads each image URL into a cell with Glide and, unless the adapter was built in view-only mode,
 * shows a delete icon on each cell. Deleting removes the URL from the same list that was passed
 * in, so the caller's list shrinks too, and then every row is redrawn.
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

import java.util.ArrayList;

/**
 * 图片列表：isShow 为 true 时只查看，为 false 时每张图可以删除
 */
public class YiJianFanKui_Photo_Adapter extends RecyclerView.Adapter<YiJianFanKui_Photo_Adapter.ViewHolder> {

    private final Context mContext;
    private final ArrayList<String> mList;
    /**
     * Fixed at construction: true hides every delete icon.
     */
    private final boolean isShow;

    public YiJianFanKui_Photo_Adapter(Context context, ArrayList<String> list, boolean isShow) {
        this.mContext = context;
        this.mList = list;
        this.isShow = isShow;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.photo_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Glide.with(mContext).load(mList.get(position)).into(holder.mPhoto_img);
        holder.mDelete_img.setVisibility(isShow ? View.GONE : View.VISIBLE);
        holder.mDelete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than captured at bind, because earlier removals shift
                // positions.
                int pos = holder.getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to a row; the size check guards
                // against a stale index.
                if (pos == RecyclerView.NO_POSITION || pos >= mList.size()) {
                    return;
                }
                mList.remove(pos);
                // Redraws all rows, so each remaining cell is rebound to its new position.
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
