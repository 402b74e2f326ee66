/*
 * Lists patients' evaluations of a doctor for DoctorAllTouPiao_Activity, built from
 * DoctorAllPingJia_Bean entries. Each row shows the department, the patient's avatar and name, the
 * formatted creation time and the comment text. onCreateViewHolder inflates patienttoupiao_item
 * into a viewholderItem, and onBindViewHolder fills it from the list given to the constructor.
 */
package com.wd.yiyangyun.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.activity.DoctorAllTouPiao_Activity;
import com.wd.yiyangyun.bean.DoctorAllPingJia_Bean;
import com.wd.yiyangyun.utils.HcUtils;

import java.util.ArrayList;

public class PatientAllTouPiao_Adapter extends RecyclerView.Adapter {
    private final DoctorAllTouPiao_Activity mDoctorAllTouPiao_activity;
    private final ArrayList<DoctorAllPingJia_Bean.ResultBean> mMlist;

    public PatientAllTouPiao_Adapter(DoctorAllTouPiao_Activity doctorAllTouPiao_activity, ArrayList<DoctorAllPingJia_Bean.ResultBean> mlist) {
        mDoctorAllTouPiao_activity = doctorAllTouPiao_activity;
        mMlist = mlist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root's layout params are kept.
        View inflate = LayoutInflater.from(mDoctorAllTouPiao_activity).inflate(R.layout.patienttoupiao_item, parent, false);
        viewholderItem viewholderItem1 = new viewholderItem(inflate);
        return viewholderItem1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        viewholderItem viewholderItem = (PatientAllTouPiao_Adapter.viewholderItem) holder;
        long creationTime = mMlist.get(position).getCreationTime();
        // HcUtils.getData turns the stored creation time into the displayed date string.
        String adddata = HcUtils.getData(creationTime);
        viewholderItem.mKeshi_tv.setText(mMlist.get(position).getDepartment());
        // An empty avatar URL falls back to the bundled list_touxiang image. Both conditions test
        // for an empty string.
        if (mMlist.get(position).getPatientPhotoUrl().equals("") || mMlist.get(position).getPatientPhotoUrl().isEmpty()) {
            // Loading the placeholder explicitly also replaces the image a recycled row showed
            // before.
            Glide.with(mDoctorAllTouPiao_activity).load(R.mipmap.list_touxiang).into(viewholderItem.mPatient_iv);
        } else {
            Glide.with(mDoctorAllTouPiao_activity).load(mMlist.get(position).getPatientPhotoUrl()).into(viewholderItem.mPatient_iv);
        }
        // The name is prefixed with the "评论人：" label.
        viewholderItem.mPatient_name.setText("评论人："+mMlist.get(position).getPatientName());
        viewholderItem.mPatient_time.setText(adddata);//评论时间
        viewholderItem.mPatientpingjia_tv.setText(mMlist.get(position).getText());//评论内容


    }

    @Override
    public int getItemCount() {
        // Size of the constructor's list, which must not be null.
        return mMlist.size();
    }

    /**
     * Caches the five row views, found by id when the holder is created.
     */
    class  viewholderItem extends RecyclerView.ViewHolder{

        private final ImageView mPatient_iv;
        private final TextView mPatient_name;
        private final TextView mPatient_time;
        private final TextView mKeshi_tv;
        private final TextView mPatientpingjia_tv;

        public viewholderItem(@NonNull View itemView) {
            super(itemView);
            mPatient_iv = (ImageView) itemView.findViewById(R.id.patient_iv);
            mPatient_name = (TextView) itemView.findViewById(R.id.patient_name);
            mPatient_time = (TextView) itemView.findViewById(R.id.patient_time);
            mKeshi_tv = (TextView) itemView.findViewById(R.id.keshi_tv);
            mPatientpingjia_tv = (TextView) itemView.findViewById(R.id.patientpingjia_tv);

        }
    }
}
