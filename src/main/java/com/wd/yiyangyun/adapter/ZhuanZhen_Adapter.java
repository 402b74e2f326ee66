/*
 * Shows referral records from ZhuanZhen_Bean in a RecyclerView, one row per ResultBean. The
 * FragmentActivity supplies the inflater context and the colour resources, and the list is held by
 * reference, not copied. Each bind fills the patient's name, sex and age, then the hospital,
 * department and doctor, each with a fixed label prefix. It then sets a status block chosen by
 * receiptState and shows the refusal reason only when it is not empty.
 */
package com.wd.yiyangyun.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.ZhuanZhen_Bean;
import com.wd.yiyangyun.utils.HcUtils;

import java.util.ArrayList;

public class ZhuanZhen_Adapter extends RecyclerView.Adapter {

    private final FragmentActivity mActivity;
    /**
     * Shared with the caller; getItemCount and every bind read it live, so changes made elsewhere
     * show only after the adapter is notified.
     */
    private final ArrayList<ZhuanZhen_Bean.ResultBean> mMlist;

    public ZhuanZhen_Adapter(FragmentActivity activity, ArrayList<ZhuanZhen_Bean.ResultBean> mlist) {
        this.mActivity = activity;
        this.mMlist = mlist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated against the parent without attaching, so the root's layout params are kept.
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.zhuanzhen_item, viewGroup, false);
        viewholder viewholder = new viewholder(inflate);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        // Safe to cast because onCreateViewHolder only creates viewholder and the adapter has a
        // single view type.
        viewholder viewholr = (viewholder) viewHolder;
        viewholr.mZhuanzhen_item_name.setText(mMlist.get(position).getPatientName());
        viewholr.mZhuanzhen_item_sex.setText(mMlist.get(position).getPatientSex());

        // An age of -1 shows as blank text. Any other value, zero included, is printed as a
        // number, so 34 becomes "34".
        if (mMlist.get(position).getPatientAge() == -1) {
            viewholr.mZhuanzhen_item_age.setText("");
        } else {
            viewholr.mZhuanzhen_item_age.setText(mMlist.get(position).getPatientAge() + "");
        }

        // Each of these three lines sets its full text on every bind, so recycled rows never keep
        // an earlier hospital, department or doctor.
        viewholr.mZhuanout_hosit.setText("转出医院：" + mMlist.get(position).getToHospitalName());
        viewholr.mZhuanout_keshi.setText("转出科室：" + mMlist.get(position).getToDepartmentName());
        viewholr.mZhuanzhen_item_doctor.setText("转出医生：" + mMlist.get(position).getToUserName());

        // State 0 is pending and shows no time, 1 accepted and 2 refused. Any other value keeps
        // the earlier status text, colour and time text of a recycled row.
        if (mMlist.get(position).getReceiptState() == 0) {
            viewholr.mZhuangtai_item.setText("未接诊");
            viewholr.mJiezhen_item_time.setText("");
            viewholr.mZhuangtai_item.setTextColor(mActivity.getResources().getColor(R.color.juhuang));
        } else if (mMlist.get(position).getReceiptState() == 1) {
            viewholr.mZhuangtai_item.setText("已接诊");
            viewholr.mZhuangtai_item.setTextColor(mActivity.getResources().getColor(R.color.main_color));
            // Accepted rows pass createTime through HcUtils.getData. Refused rows below print
            // getUnReceiptTime exactly as returned, without that call.
            String data = HcUtils.getData(mMlist.get(position).getCreateTime());
            viewholr.mJiezhen_item_time.setText("接收时间：" + data);

        } else if (mMlist.get(position).getReceiptState() == 2) {
            viewholr.mZhuangtai_item.setText("已拒绝");
            viewholr.mZhuangtai_item.setTextColor(mActivity.getResources().getColor(R.color.liji_material_red_500));
            viewholr.mJiezhen_item_time.setText("拒绝时间：" + mMlist.get(position).getUnReceiptTime());
        }

        // Both branches set the visibility, so a recycled row whose reason view was hidden shows
        // it again when the new record has a reason. Only the exact empty string hides the view,
        // so a reason of a single space stays visible. A null refuseReason makes equals throw.
        if (mMlist.get(position).getRefuseReason().equals("")) {
            viewholr.mJujyue_tv.setVisibility(View.GONE);
        } else {
            viewholr.mJujyue_tv.setVisibility(View.VISIBLE);
            viewholr.mJujyue_tv.setText(mMlist.get(position).getRefuseReason());
        }
    }

    @Override
    public int getItemCount() {

        // An empty list gives zero rows.
        return mMlist.size();
    }

    /**
     * Holds the nine TextViews of zhuanzhen_item, looked up once per inflated row and reused by
     * every later bind as rows are recycled.
     */
    class viewholder extends RecyclerView.ViewHolder {
        private final TextView mZhuangtai_item;
        private final TextView mZhuanzhen_item_name;
        private final TextView mZhuanzhen_item_sex;
        private final TextView mZhuanzhen_item_age;
        private final TextView mZhuanout_hosit;
        private final TextView mZhuanout_keshi;
        private final TextView mZhuanzhen_item_doctor;
        private final TextView mJiezhen_item_time;
        private final TextView mJujyue_tv;

        public viewholder(View itemView) {
            super(itemView);
            mZhuanzhen_item_name = (TextView) itemView.findViewById(R.id.zhuanzhen_item_name);
            mZhuanzhen_item_sex = (TextView) itemView.findViewById(R.id.zhuanzhen_item_sex);
            mZhuanzhen_item_age = (TextView) itemView.findViewById(R.id.zhuanzhen_item_age);
            mZhuanout_hosit = (TextView) itemView.findViewById(R.id.zhuanout_hosit);
            mZhuanout_keshi = (TextView) itemView.findViewById(R.id.zhuanout_keshi);
            mZhuanzhen_item_doctor = (TextView) itemView.findViewById(R.id.zhuanzhen_item_doctor);
            mJiezhen_item_time = (TextView) itemView.findViewById(R.id.jiezhen_item_time);
            mZhuangtai_item = (TextView) itemView.findViewById(R.id.zhuangtai_item);
            mJujyue_tv = (TextView) itemView.findViewById(R.id.jujyue_tv);
        }
    }
}
