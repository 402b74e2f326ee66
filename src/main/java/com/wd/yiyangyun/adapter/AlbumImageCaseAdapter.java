/*
 * RecyclerView grid of the image file paths the caller has chosen, followed by one extra add cell,
 * so the item count is always one more than the list size. Taps on any cell and on a delete icon
 * go to the RecyclerViewOnItemClickListener with the holder's current position. The adapter never
 * changes the list; adding and removing are left to the caller.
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

import java.io.File;
import java.util.List;

/**
 * 添加患者的疾病诊断图片：已选的图片（可删除），最后一格是添加按钮（位置等于 list.size()）
 */
public class AlbumImageCaseAdapter extends RecyclerView.Adapter<AlbumImageCaseAdapter.ViewHolder> {

    private final List<String> mList;
    private final Activity mActivity;
    /**
     * Optional; while it is null, every tap is ignored.
     */
    private RecyclerViewOnItemClickListener mListener;

    public AlbumImageCaseAdapter(List<String> list, Activity activity) {
        this.mList = list;
        this.mActivity = activity;
    }

    public void setRecyclerViewOnItemClickListener(RecyclerViewOnItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.photo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The cell after the last image is the add cell, for example position 3 when three paths
        // are held, or position 0 for an empty list; it shows a fixed add icon with the delete
        // icon hidden.
        if (position == mList.size()) {
            holder.mPhoto_img.setImageResource(R.drawable.add_photo);
            holder.mDelete_img.setVisibility(View.GONE);
        } else {
            // Entries are loaded as local files, so they must be file paths.
            Glide.with(mActivity).load(new File(mList.get(position))).into(holder.mPhoto_img);
            holder.mDelete_img.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The add cell also reaches this callback, with position equal to the list
                    // size, so a listener can tell it from an image by comparing the position with
                    // that size.
                    mListener.onItemClickListener(v, holder.getAdapterPosition());
                }
            }
        });
        holder.mDelete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks from a holder that is no longer bound and from the add cell,
                // whose delete icon is hidden anyway.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION || pos >= mList.size()) {
                    return;
                }
                if (mListener != null) {
                    mListener.onItemDelClickListener(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra item for the trailing add cell.
        return mList.size() + 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mPhoto_img;
        private final ImageView mDelete_img;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mPhoto_img = (ImageView) itemView.findViewById(R.id.photo_img);
            mDelete_img = (ImageView) itemView.findViewById(R.id.delete_img);
        }
    }

    /**
     * onItemClickListener covers both image cells and the add cell; onItemDelClickListener
     * receives only image cells with a valid index.
     */
    public interface RecyclerViewOnItemClickListener {
        void onItemClickListener(View v, int position);

        void onItemDelClickListener(View view, int position);
    }
}
