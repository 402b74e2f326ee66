/*
 * Binds a group's patient records to RecyclerView rows showing name, sex, age, a diagnosis label
 * and a formatted add time. The list is read directly on every bind and count. Row taps are
 * forwarded by position to an optional listener registered with setOnClickItem.
 */
package com.wd.yiyangyun.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.activity.FenZuPatient_Activity;
import com.wd.yiyangyun.bean.FenZuPatientList_Bean;
import com.wd.yiyangyun.utils.HcUtils;

import java.util.ArrayList;

public class FenZuPatient_Adapter extends RecyclerView.Adapter {

    /**
     * Used only as the Context for inflating row layouts.
     */
    private final FenZuPatient_Activity mFenZuPatient_activity;
    private final ArrayList<FenZuPatientList_Bean.ResultBean> mMlist;
    private onClickItem mOnClickItem;

    public FenZuPatient_Adapter(FenZuPatient_Activity fenZuPatient_activity, ArrayList<FenZuPatientList_Bean.ResultBean> mList) {

        mFenZuPatient_activity = fenZuPatient_activity;
        mMlist = mList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing parent with false gives the row the RecyclerView's layout params while leaving
        // the attaching to the RecyclerView.
        View inflate = LayoutInflater.from(mFenZuPatient_activity).inflate(R.layout.fenzupatient_item, parent, false);
        viewholderItem viewholderItem = new viewholderItem(inflate);
        return viewholderItem;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates viewholderItem; the adapter
        // has a single view type.
        viewholderItem viewholderItem = (viewholderItem) holder;
        // For example, an age of 35 is shown as "35岁".
        viewholderItem.mPatient_age.setText(mMlist.get(position).getAge() + "岁");
        // Only the label is set; no diagnosis value from the record is appended.
        viewholderItem.mPatient_bingqing.setText("诊断：" );
        viewholderItem.mPatient_name.setText(mMlist.get(position).getName());
        viewholderItem.mPatient_sex.setText(mMlist.get(position).getSex());

        // If reading or formatting the add time throws, the exception is only logged. The date
        // view then keeps its earlier text, which on a recycled holder comes from another patient.
        try {
            long addTime = mMlist.get(position).getAddTime();
            String data = HcUtils.getData(addTime);
            viewholderItem.mPatient_data.setText(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new listener is made on each bind to capture this row's position. The null check lets
        // rows be tapped before any listener is registered.
        viewholderItem.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickItem != null) {
                    mOnClickItem.onClickItem(position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // Expects a non-null list from the constructor; the count follows the list's current size.
        return mMlist.size();
    }

    class viewholderItem extends RecyclerView.ViewHolder{

        private final TextView mPatient_name;
        private final TextView mPatient_sex;
        private final TextView mPatient_age;
        private final TextView mPatient_bingqing;
        private final TextView mPatient_data;

        public viewholderItem(View itemView) {
            super(itemView);
            mPatient_name = itemView.findViewById(R.id.patient_name);
            mPatient_sex = itemView.findViewById(R.id.patient_sex);
            mPatient_age = itemView.findViewById(R.id.patient_age);
            mPatient_bingqing = itemView.findViewById(R.id.patient_bingqing);
            mPatient_data = itemView.findViewById(R.id.patient_data);
        }
    }


    /**
     * Receives the position of the tapped row, which is an index into the patient list.
     */
    public interface onClickItem {
        void onClickItem(int position);
    }

    public void setOnClickItem(onClickItem onClickItem) {
        mOnClickItem = onClickItem;
    }
}
