/*
 * Shows help-centre questions in a RecyclerView, one row per ResultBean with only the question
 * text. onCreateViewHolder inflates the row and the ViewHolder looks up its text view once.
 * onBindViewHolder fills that view and sends row clicks to the itemOnClick callback. The list is
 * kept by reference, so the caller edits it and notifies the adapter itself.
 */
package com.wd.yiyangyun.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.BangZhuZhongXin_Bean;

import java.util.ArrayList;

/**
 * 帮助中心的问题列表
 */
public class BangZhuZhongXin_Adapter extends RecyclerView.Adapter<BangZhuZhongXin_Adapter.ViewHolder> {

    private final Context mContext;
    private final ArrayList<BangZhuZhongXin_Bean.ResultBean> mList;
    private itemOnClick mItemOnClick;

    public BangZhuZhongXin_Adapter(Context context, ArrayList<BangZhuZhongXin_Bean.ResultBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself while the parent's layout
        // params still apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.bangzhuzhongxin_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.mQuestion_tv.setText(mList.get(position).getQuestion());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; clicks that happen before setItemOnClick is called are
                // ignored.
                if (mItemOnClick != null) {
                    // Reports the position captured when this row was bound, so it matches the
                    // list only while rows are rebound after the list changes.
                    mItemOnClick.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setItemOnClick(itemOnClick itemOnClick) {
        this.mItemOnClick = itemOnClick;
    }

    public interface itemOnClick {
        void onClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mQuestion_tv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mQuestion_tv = (TextView) itemView.findViewById(R.id.question_tv);
        }
    }
}
