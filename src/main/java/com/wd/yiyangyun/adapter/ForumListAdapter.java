/*
 * Binds forum posts into RecyclerView rows using one of two layouts, chosen by whether the post
 * has cover photos. getItemViewType returns 0 for a post with no cover photos and 1 for a post
 * with any. onCreateViewHolder uses that type to inflate the text-only layout or the image layout,
 * and onBindViewHolder re-derives the type to cast to the matching holder. Both row kinds forward
 * a tap on item_ll to the single setOnClick listener, passing the row's position.
 */
package com.wd.yiyangyun.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.ForumBean;
import com.wd.yiyangyun.utils.HcUtils;

import java.util.List;

public class ForumListAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied, so the caller's list is the data source for every count, type
     * and bind.
     */
    private final List<ForumBean.ResultBean> mForumList;
    private final Context mContext;

    public ForumListAdapter(Context context, List<ForumBean.ResultBean> forumList) {
        mContext = context;
        mForumList = forumList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // The type comes from getItemViewType: 0 inflates item_forum_list_3 with viewholderItem,
        // and any other value inflates item_forum_list_4 with viewholderItem2.
        if(type == 0){
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_forum_list_3,viewGroup,false);
            viewholderItem holder = new viewholderItem(view);
            return holder;
        }else{
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_forum_list_4,viewGroup,false);
            viewholderItem2 holder = new viewholderItem2(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The type is computed again from the same post, so each cast below matches the holder
        // class onCreateViewHolder built for that type.
        switch (getItemViewType(position)){
            case 0:
                // Any exception in binding is printed and swallowed, leaving the row partly
                // filled.
                try {
                    viewholderItem holder = (viewholderItem) viewHolder;
                    holder.mForumTitleTv.setText(mForumList.get(position).getTitle());
                    holder.mForumContentTv.setText(mForumList.get(position).getContent());
                    // An empty poster name clears the view, so a recycled holder doesn't keep the
                    // previous post's name.
                    if (!"".equals(mForumList.get(position).getPosterName())) {
                        holder.mForumNameTv.setText(mForumList.get(position).getPosterName());
                    } else {
                        holder.mForumNameTv.setText("");
                    }
                    holder.mForumTimeTv.setText(HcUtils.getData(mForumList.get(position).getCreateTime()));
                    // A new listener replaces the one left from the holder's previous row on every
                    // bind, and it reports the position captured at bind time.
                    holder.item_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(setOnClick !=null){
                                setOnClick.onClick(position);
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                viewholderItem2 holder2 = (viewholderItem2) viewHolder;
                holder2.mForumTitleTv.setText(mForumList.get(position).getTitle());
                holder2.mForumContentTv.setText(mForumList.get(position).getContent());
                // The poster name is set the same way as in the text-only branch, so a recycled
                // image row does not keep an earlier name.
                if (!"".equals(mForumList.get(position).getPosterName())) {
                    holder2.mForumNameTv.setText(mForumList.get(position).getPosterName());
                } else {
                    holder2.mForumNameTv.setText("");
                }
                holder2.mForumTimeTv.setText(HcUtils.getData(mForumList.get(position).getCreateTime()));
                // Only the first cover photo is shown. For example, a post with three URLs gets
                // type 1 and loads the first URL; the other two are not used. Type 1 is returned
                // only when the list has at least one entry.
                String url = mForumList.get(position).getCoverPhoto().get(0);
                Glide.with(mContext).load(url).into(holder2.mForum_iv);
                holder2.item_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(setOnClick !=null){
                            setOnClick.onClick(position);
                        }
                    }
                });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks this adapter for a type or a
        // bind.
        return mForumList == null ?0:mForumList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty cover list gives type 0. One or more URLs gives type 1, which is the
        // only branch that reads get(0).
        List<String> fileListBeans = mForumList.get(position).getCoverPhoto();
        if(fileListBeans == null || fileListBeans.size() == 0){
            return 0;
        }else{
            return 1;
        }
    }

    /**
     * Caches the text views and the clickable container of the text-only layout, so that each is
     * found once per inflation.
     */
    class viewholderItem extends RecyclerView.ViewHolder {
        TextView mForumTitleTv;
        LinearLayout item_ll;
        TextView mForumContentTv;
        TextView mForumNameTv;
        TextView mForumTimeTv;
        View itemView;

        public viewholderItem(@NonNull View view) {
            super(view);
            itemView = view;
            item_ll = itemView.findViewById(R.id.item_ll);
            mForumTitleTv = itemView.findViewById(R.id.forum_title_tv);
            mForumContentTv = itemView.findViewById(R.id.forum_content_tv);
            mForumNameTv = itemView.findViewById(R.id.forum_name_tv);
            mForumTimeTv = itemView.findViewById(R.id.forum_time_tv);
        }
    }
    /**
     * Caches the same view ids as viewholderItem, plus forum_iv for the cover image.
     */
    class viewholderItem2 extends RecyclerView.ViewHolder {
        TextView mForumTitleTv;
        LinearLayout item_ll;
        TextView mForumContentTv;
        TextView mForumNameTv;
        TextView mForumTimeTv;
        ImageView mForum_iv;
        View itemView;

        public viewholderItem2(@NonNull View view) {
            super(view);
            itemView = view;
            item_ll = itemView.findViewById(R.id.item_ll);
            mForumTitleTv = itemView.findViewById(R.id.forum_title_tv);
            mForumContentTv = itemView.findViewById(R.id.forum_content_tv);
            mForumNameTv = itemView.findViewById(R.id.forum_name_tv);
            mForumTimeTv = itemView.findViewById(R.id.forum_time_tv);
            mForum_iv = itemView.findViewById(R.id.forum_iv);
        }
    }

    /**
     * Null until setSetOnClick is called; the null checks in both bind branches ignore taps until
     * then.
     */
    setOnClick setOnClick;

    public void setSetOnClick(ForumListAdapter.setOnClick setOnClick) {
        this.setOnClick = setOnClick;
    }

    /**
     * Receives the adapter position of the tapped row, as captured when the row was last bound.
     */
    public interface setOnClick{
        void onClick(int position);
    }
}
