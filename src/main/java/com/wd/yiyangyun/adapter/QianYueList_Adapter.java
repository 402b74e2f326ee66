/*
 * Shows each signing record as a row with the doctor id, the patient id, the validity period and a
 * colored status label. Both period dates are formatted by HcUtils.getData and joined into one
 * string. The status code chooses both the label text and its color on each bind.
 */
package com.wd.yiyangyun.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.activity.SignList_Activity;
import com.wd.yiyangyun.bean.QianYueList_Bean;
import com.wd.yiyangyun.utils.HcUtils;

import java.util.ArrayList;

public class QianYueList_Adapter extends RecyclerView.Adapter {
    private final SignList_Activity mSignList_activity;
    private final ArrayList<QianYueList_Bean.ResultBean> mMlist;

    /**
     * The list is stored by reference, so rows follow the caller's list after a notify.
     */
    public QianYueList_Adapter(SignList_Activity signList_activity, ArrayList<QianYueList_Bean.ResultBean> Mlist) {
        this.mSignList_activity = signList_activity;
        this.mMlist = Mlist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewTgetTypeype) {
        // Inflated against the parent without attaching, so the root's layout params are kept.
        View inflate = LayoutInflater.from(mSignList_activity).inflate(R.layout.qianyue_item, parent, false);
        viewholder viewholder=new viewholder(inflate);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast always holds, because onCreateViewHolder creates only this holder type.
        QianYueList_Adapter.viewholder viewholder= (QianYueList_Adapter.viewholder) holder;
        viewholder.mDoctornameorzhiwei.setText("医生id："+ mMlist.get(position).getDoctorId());
        viewholder.mPatient_name.setText("患者id："+ mMlist.get(position).getPatientId());

        //签约时间
        long qianyuetime = mMlist.get(position).getSigningDate();
        String qianyueData = HcUtils.getData(qianyuetime);
        //结束时间
        long jieshutime = mMlist.get(position).getExpireDate();
        String jieshuData = HcUtils.getData(jieshutime);
        // The period reads as start, then "-----", then end, with both parts taken from the same
        // date formatter.
        viewholder.mPrice_tv.setText("签约有效期："+ qianyueData+"-----"+jieshuData);
        // Only the codes 1 and 0 are handled. Any other value sets neither the text nor the color,
        // so a reused row keeps the status it showed before.
        int signingStatus = mMlist.get(position).getSigningStatus();
        //状态为“1”无效，“0”生效
        if (signingStatus==1){
            viewholder.mOredrstatus_id.setText("无效");
            // The red color marks an invalid signing, and the blue color at the next branch marks
            // an active one.
            viewholder.mOredrstatus_id.setTextColor(mSignList_activity.getResources().getColor(R.color.liji_material_red_500));
        }else if (signingStatus==0){
            viewholder.mOredrstatus_id.setText("生效");
            viewholder.mOredrstatus_id.setTextColor(mSignList_activity.getResources().getColor(R.color.liji_c_blue));
        }
    }

    @Override
    public int getItemCount() {
        // The count is taken from the live list on each call.
        return mMlist.size();
    }

    /**
     * Caches the four text views of qianyue_item, which are looked up once per inflated row.
     */
    class viewholder extends RecyclerView.ViewHolder{

        private final TextView mPrice_tv;
        private final TextView mOredrstatus_id;
        private final TextView mPatient_name;
        private final TextView mDoctornameorzhiwei;

        public viewholder(View itemView) {
            super(itemView);
            mOredrstatus_id = itemView.findViewById(R.id.oredrstatus_id);
            mDoctornameorzhiwei = itemView.findViewById(R.id.doctornameorzhiwei);
            mPatient_name = itemView.findViewById(R.id.patient_name);
            mPrice_tv = itemView.findViewById(R.id.price_tv);
        }
    }
}
