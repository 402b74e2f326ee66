/*
 * Binds each patient review of a doctor to a row that shows the department, the reviewer's name,
 * the review time and the review text. Rows are filled from the bean list passed in, and the list
 * is read by position on every bind.
 */
package com.wd.yiyangyun.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.activity.DoctorInFo_Activity;
import com.wd.yiyangyun.bean.DoctorAllPingJia_Bean;
import com.wd.yiyangyun.utils.HcUtils;

import java.util.List;

public class PatientTouPiao_Adapter extends RecyclerView.Adapter {
    private final DoctorInFo_Activity mDoctorInFo_activity;
    private final List<DoctorAllPingJia_Bean.ResultBean> mResult;

    /**
     * The list is kept by reference, not copied, so later changes by the caller appear once the
     * adapter is notified.
     */
    public PatientTouPiao_Adapter(DoctorInFo_Activity doctorInFo_activity, List<DoctorAllPingJia_Bean.ResultBean> result) {
        mDoctorInFo_activity = doctorInFo_activity;
        mResult = result;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root's layout params are kept.
        View inflate = LayoutInflater.from(mDoctorInFo_activity).inflate(R.layout.doctortoupiao_infolist_item, parent, false);
        // The holder looks up the row's four text views once, so binds that reuse this view skip
        // the lookups.
        viewholderItem viewholderItem=new viewholderItem(inflate);
        return viewholderItem;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        viewholderItem viewholderItem= (PatientTouPiao_Adapter.viewholderItem) holder;
        // The creation timestamp goes through HcUtils.getData, and the returned string is shown
        // unchanged in the time field.
        long creationTime = mResult.get(position).getCreationTime();
            String data = HcUtils.getData(creationTime);
            viewholderItem.mKeshi_tv.setText(mResult.get(position).getDepartment());
            // Only the reviewer's name gets a label prefix; the department and the review text are
            // shown bare.
            viewholderItem.mPatient_author.setText("评论人："+mResult.get(position).getPatientName());
            viewholderItem.mPatient_time.setText(data);
            viewholderItem.mPingjia.setText(mResult.get(position).getText());

    }

    @Override
    public int getItemCount() {
        // The row count follows the live list, so an empty list shows no rows.
        return mResult.size();
    }

    /**
     * Each field is bound to a fixed view id in doctortoupiao_infolist_item, so renaming an id in
     * that layout breaks the lookup here.
     */
    class viewholderItem extends RecyclerView.ViewHolder{

        private final TextView mKeshi_tv;
        private final TextView mPatient_author;
        private final TextView mPatient_time;
        private final TextView mPingjia;

        public viewholderItem(@NonNull View itemView) {
            super(itemView);
            mKeshi_tv = itemView.findViewById(R.id.keshi_tv);
            mPingjia = itemView.findViewById(R.id.patientpingjia_tv);
            mPatient_time = itemView.findViewById(R.id.patient_time);
            mPatient_author = itemView.findViewById(R.id.patient_author);
        }
    }
}
