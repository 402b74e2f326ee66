/*
 * Shows a list of hospital names in a RecyclerView and reports taps, by adapter position, to a
 * listener the hosting activity sets. Each bind fills in the name from the shared list. It
 * attaches the click handler only if a listener has already been set at that time.
 */
package com.wd.yiyangyun.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.activity.SelectChuZhenAddress_Activity;
import com.wd.yiyangyun.bean.ZhiYeAdressBean;

import java.util.ArrayList;

public class ChuZhenAddress_adapter extends RecyclerView.Adapter {

    private final SelectChuZhenAddress_Activity mSelectChuZhenAddress_activity;
    /**
     * Held by reference; the row count and the names always read this same list.
     */
    private final ArrayList<ZhiYeAdressBean.ResultBean> mMlist;
    private ChuZhenAddress_adapter.onClickItem mOnClickItem;

    public ChuZhenAddress_adapter(SelectChuZhenAddress_Activity selectChuZhenAddress_activity, ArrayList<ZhiYeAdressBean.ResultBean> mlist){
        mSelectChuZhenAddress_activity = selectChuZhenAddress_activity;
        mMlist = mlist;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root's layout params are kept.
        View inflate = LayoutInflater.from(mSelectChuZhenAddress_activity).inflate(R.layout.chuzhenaddress_item, parent, false);
        viewholderItem viewholderItem = new viewholderItem(inflate);
        return viewholderItem;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        viewholderItem holder1 = (viewholderItem) holder;
        holder1.mHosital_name.setText(mMlist.get(position).getHospitalName());
        // A listener set after a row is bound reaches that row only once the row is bound again.
        if (mOnClickItem != null){
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position this row had when it was bound.
                    mOnClickItem.onClick(position);
                }
            });
        }
    }

    public void setOnClickItem(ChuZhenAddress_adapter.onClickItem onClickItem){
        mOnClickItem = onClickItem;
    }
    @Override
    public int getItemCount() {
        // There is no null check here, so the list passed in must not be null.
        return mMlist.size();
    }

    /**
     * Holds the hospital name view, found once at creation.
     */
    class viewholderItem extends RecyclerView.ViewHolder{
        private final TextView mHosital_name;

        public  viewholderItem(View itemView){
            super(itemView);
            mHosital_name = itemView.findViewById(R.id.hosital_name);
        }
    }

    public interface onClickItem{
        void onClick(int position);
    }
}
