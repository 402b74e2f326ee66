/*
 * Shows feedback entries by mapping the numeric problem code to a label, showing the description
 * as it is, and turning the status into a handled or unhandled label. A tap reports the bound
 * position to an optional callback.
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
import com.wd.yiyangyun.bean.YiJianFanKuiList_Bean;

import java.util.ArrayList;

/**
 * 意见反馈列表：问题类型、描述、处理状态
 */
public class YiJianFanKuiList_Adapter extends RecyclerView.Adapter<YiJianFanKuiList_Adapter.ViewHolder> {

    /**
     * Indexed directly by the problem code: 0 maps to the first label and 5 to the last.
     */
    private static final String[] PROBLEMS = {"闪退", "卡顿", "黑屏白屏", "死机", "界面显示异常", "其他"};

    private final Context mContext;
    private final ArrayList<YiJianFanKuiList_Bean.ResultBean> mList;
    private onChick mOnChick;

    /**
     * Keeps the caller's list object, so changes made to it show once the caller notifies the
     * adapter.
     */
    public YiJianFanKuiList_Adapter(Context context, ArrayList<YiJianFanKuiList_Bean.ResultBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.yijianfankui_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        YiJianFanKuiList_Bean.ResultBean bean = mList.get(position);
        int problem = bean.getProblem();
        // Codes outside 0 to 5, such as -1 or 6, show an empty string instead of throwing.
        holder.mWenti_tv.setText(problem >= 0 && problem < PROBLEMS.length ? PROBLEMS[problem] : "");
        holder.mMiaoshu_tv.setText(bean.getDescription());
        // Only status 1 counts as handled; 0 or any other value shows the unhandled label.
        holder.mZhuangtai_tv.setText(bean.getStatus() == 1 ? "已处理" : "未处理");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until setOnChick has been called.
                if (mOnChick != null) {
                    mOnChick.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, because its size is read directly.
        return mList.size();
    }

    public void setOnChick(onChick onChick) {
        this.mOnChick = onChick;
    }

    public interface onChick {
        void onClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mWenti_tv;
        private final TextView mMiaoshu_tv;
        private final TextView mZhuangtai_tv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mWenti_tv = (TextView) itemView.findViewById(R.id.wenti_tv);
            mMiaoshu_tv = (TextView) itemView.findViewById(R.id.miaoshu_tv);
            mZhuangtai_tv = (TextView) itemView.findViewById(R.id.zhuangtai_tv);
        }
    }
}
