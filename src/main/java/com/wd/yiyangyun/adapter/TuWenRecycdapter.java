/*
 * Lists consultation applications in a RecyclerView, showing the patient name, sex with age,
 * condition and a time line. Subclasses change only buttonText(): this class shows "同意", one
 * subclass shows "修改时间" and two show no button. A row tap reports i=0 and a button tap reports i=1
 * through RecyclerViewOnItemClickListener, with the position captured at bind time.
 */
package com.wd.yiyangyun.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.TuWenListBean;
import com.wd.yiyangyun.utils.HcUtils;

import java.util.ArrayList;

/**
 * 问诊申请列表（待通过）：患者、病情、申请时间；点击条目回调 i=0，点击“同意”回调 i=1
 */
public class TuWenRecycdapter extends RecyclerView.Adapter<TuWenRecycdapter.ViewHolder> {

    private final Context mContext;
    private final ArrayList<TuWenListBean.ResultBean.DataBean> mList;
    private RecyclerViewOnItemClickListener mListener;

    public TuWenRecycdapter(Context context, ArrayList<TuWenListBean.ResultBean.DataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    /** the row's button, or null for none */
    protected String buttonText() {
        // Called twice per bind, once for visibility and once for the text, so an override should
        // return the same value each time.
        return "同意";
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.tuwen_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        TuWenListBean.ResultBean.DataBean bean = mList.get(position);
        holder.mName_tv.setText(bean.getPatientName());
        holder.mInfo_tv.setText(bean.getPatientSex() + "  " + bean.getPatientAge() + "岁");
        holder.mConditions_tv.setText(bean.getConditions());
        // Without an interrogation time, the row shows "申请时间：" plus createTime formatted
        // "yyyy-MM-dd HH:mm". Otherwise it shows "问诊时间：" with the string as returned. For example,
        // an empty string falls back to the application time.
        String time = bean.getInterrogationTime();
        holder.mTime_tv.setText(time == null || time.isEmpty() ? "申请时间：" + HcUtils.getData(bean.getCreateTime(), "yyyy-MM-dd HH:mm") : "问诊时间：" + time);
        // Visibility is set on every bind because a holder may move between rows, and a null
        // button text hides the button.
        holder.mAgree_bt.setVisibility(buttonText() == null ? View.GONE : View.VISIBLE);
        holder.mAgree_bt.setText(buttonText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one, row taps do nothing.
                if (mListener != null) {
                    mListener.onItemClickListener(v, 0, position);
                }
            }
        });
        holder.mAgree_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // i=1 can only arrive while the button is visible, which means buttonText()
                    // was not null.
                    mListener.onItemClickListener(v, 1, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setRecyclerViewOnItemClickListener(RecyclerViewOnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * i is 0 for a tap on the row and 1 for a tap on the button.
     */
    public interface RecyclerViewOnItemClickListener {
        void onItemClickListener(View view, int i, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mName_tv;
        private final TextView mInfo_tv;
        private final TextView mConditions_tv;
        private final TextView mTime_tv;
        private final Button mAgree_bt;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mName_tv = (TextView) itemView.findViewById(R.id.name_tv);
            mInfo_tv = (TextView) itemView.findViewById(R.id.info_tv);
            mConditions_tv = (TextView) itemView.findViewById(R.id.conditions_tv);
            mTime_tv = (TextView) itemView.findViewById(R.id.time_tv);
            mAgree_bt = (Button) itemView.findViewById(R.id.agree_bt);
        }
    }
}
