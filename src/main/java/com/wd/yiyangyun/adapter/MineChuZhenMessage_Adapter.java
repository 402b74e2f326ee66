/*
 * Lists a doctor's visit records for MineChuZhenMessage_Activity, one row per entry in the
 * ArrayList given to the constructor. Each row shows the visit location and type after fixed
 * Chinese labels, plus a status text whose wording and colour depend on the status value.
 * onCreateViewHolder inflates chuzhenmessage_item into a viewholderItem, and onBindViewHolder
 * fills the views it cached.
 */
package com.wd.yiyangyun.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.activity.MineChuZhenMessage_Activity;
import com.wd.yiyangyun.bean.DoctorChuZhenMessage_Bean;

import java.util.ArrayList;

public class MineChuZhenMessage_Adapter  extends RecyclerView.Adapter{
    private final MineChuZhenMessage_Activity mMineChuZhenMessage_activity;
    private final ArrayList<DoctorChuZhenMessage_Bean.ResultBean> mMlist;

    public MineChuZhenMessage_Adapter(MineChuZhenMessage_Activity mineChuZhenMessage_activity,  ArrayList<DoctorChuZhenMessage_Bean.ResultBean> mlist) {
        mMineChuZhenMessage_activity = mineChuZhenMessage_activity;
        mMlist = mlist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root's layout params are kept.
        View inflate = LayoutInflater.from(mMineChuZhenMessage_activity).inflate(R.layout.chuzhenmessage_item, parent, false);
        viewholderItem viewholderItem = new viewholderItem(inflate);
        return viewholderItem;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        viewholderItem viewholderItem = (MineChuZhenMessage_Adapter.viewholderItem) holder;
         // The location is prefixed with "出诊地点：". Because of string concatenation, a null address
         // would appear as the text "null" after the label.
         viewholderItem.mAddress.setText("出诊地点："+mMlist.get(position).getAddress());
         // The type is shown as its raw value after the label.
         viewholderItem.mType_tv.setText("出诊类型："+mMlist.get(position).getType());
        // Status 0 uses main_color and status 1 uses liji_material_red_500. The colours are read
        // through the activity's resources on every bind.
        if (mMlist.get(position).getStatus()==0){//0 已出诊    1 未出诊
            viewholderItem.mZhuangtai_tv.setText("已出诊");
            viewholderItem.mZhuangtai_tv.setTextColor(mMineChuZhenMessage_activity.getResources().getColor(R.color.main_color));
        }else if (mMlist.get(position).getStatus()==1){
            viewholderItem.mZhuangtai_tv.setText("未出诊");
            viewholderItem.mZhuangtai_tv.setTextColor(mMineChuZhenMessage_activity.getResources().getColor(R.color.liji_material_red_500));
        }

    }

    @Override
    public int getItemCount() {
        // Size of the constructor's list, which must not be null.
        return mMlist.size();
    }
    /**
     * Caches the four row views, found by id when the holder is created.
     */
    class  viewholderItem extends RecyclerView.ViewHolder{

        private final TextView mAddress;
        private final TextView mType_tv;
        private final TextView mTime;
        private final TextView mZhuangtai_tv;

        public viewholderItem(View itemView) {
            super(itemView);

            mAddress = (TextView) itemView.findViewById(R.id.address);
            mType_tv = (TextView) itemView.findViewById(R.id.type_tv);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mZhuangtai_tv = (TextView) itemView.findViewById(R.id.zhuangtai_tv);
        }
    }
}
