/*
 * Binds a list of diagnosis records to RecyclerView rows, showing evaluation, date, score, doctor
 * and patient names, confirmation status, minutes and a selection checkbox. The isCanEdit and
 * isYiYi flags are read only in onBindViewHolder, so a change shows only in rows bound after it.
 * Taps on the checkbox and on chakan_tv pass the row position to two separately registered
 * callback interfaces. The list is held by reference, so the caller's changes appear when rows are
 * next bound.
 */
package com.wd.yiyangyun.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.Diagonsis_Bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DiagnosisMessage_Adapter extends RecyclerView.Adapter {
    private final Context mDiagnosisMessage;//上下文
    /**
     * Public and shared with the caller; each bean's isCheck field is read from here at every
     * bind.
     */
    public final ArrayList<Diagonsis_Bean.ResultBean> mMlist;//要显示的数据
    /**
     * True by default, which shows the row checkbox; false hides it.
     */
    private boolean isCanEdit=true;
    /**
     * When true, yiyi_layout is shown in every row whatever isCanEdit says.
     */
    private boolean isYiYi=false;


    public DiagnosisMessage_Adapter(Context activity, ArrayList<Diagonsis_Bean.ResultBean> mlist) {
        this.mDiagnosisMessage = activity;
        this.mMlist = mlist;


    }


    public void setCanEdit(boolean canEdit){
        this.isCanEdit=canEdit;
    }
    public void setYiYi(boolean isyiyi){
        this.isYiYi=isyiyi;
    }

    //返回viewholder
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the root's layout params are kept.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.diagnosismessage_item, viewGroup, false);
        viewholderItem viewholderItem = new viewholderItem(inflate);
        return viewholderItem;

    }


    //绑定数据
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        // The treat time is made into a string and parsed back as epoch milliseconds to get the
        // yyyy-MM-dd date text.
        String timeStamp2Date = timeStamp2Date(mMlist.get(i).getTreatTime() + "");
        viewholderItem viewholder = (viewholderItem) viewHolder;//转换viewholder对象

        viewholder.mPingjia_tv.setText(mMlist.get(i).getEvaluate());//评价
        viewholder.mData_tv.setText(timeStamp2Date);//日期
        viewholder.mCount_tv.setText(mMlist.get(i).getTreatScore() + "分");
        viewholder.mDoctor_name.setText(mMlist.get(i).getUserName());//医生姓名
        viewholder.patient_name_tv.setText(mMlist.get(i).getPatientName());//病人姓名
        // isConfirm 0, 1 and 2 map to pending, confirmed and disputed status text; any other value
        // leaves whatever text the recycled row showed before.
        if(mMlist.get(i).getIsConfirm()==0){
            viewholder.zhuangtai_tv.setText("患者待确认");
        }
        if(mMlist.get(i).getIsConfirm()==1){
            viewholder.zhuangtai_tv.setText("患者已确认");
        }
        if(mMlist.get(i).getIsConfirm()==2){
            viewholder.zhuangtai_tv.setText("患者有异议");
        }

        viewholder.mTime_tv.setText(mMlist.get(i).getTreatTime() + "分钟");
        // Set from the bean at every bind, so a recycled row never keeps another record's tick.
        viewholder.mCheck_id.setChecked(mMlist.get(i).isCheck);
        // In effect this branch only decides the checkbox, because the isYiYi check below always
        // sets yiyi_layout's visibility last.
        if(isCanEdit){
            viewholder.yiyi_layout.setVisibility(View.GONE);
            viewholder.mCheck_id.setVisibility(View.VISIBLE);
        }else{
            viewholder.yiyi_layout.setVisibility(View.GONE);
            viewholder.mCheck_id.setVisibility(View.GONE);
        }
        if(isYiYi){
            viewholder.yiyi_layout.setVisibility(View.VISIBLE);
        }else{
            viewholder.yiyi_layout.setVisibility(View.GONE);

        }



        // The listener keeps the position from this bind and hands it to onButtonClickListener.
        viewholder.mCheck_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickListener.onClick(i);//设置接口回调


            }
        });

        viewholder.chakan_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickListener2.onClick2(i);

            }
        });

    }




    /**
     * Looks up each row view once, when the holder is created, so binding only sets values.
     */
    class viewholderItem extends RecyclerView.ViewHolder {

        private final TextView mCount_tv;
        private final TextView mDoctor_name;
        private final TextView mData_tv;
        private final TextView mPingjia_tv;
        public final CheckBox mCheck_id;
        private final TextView mTime_tv;
        private final LinearLayout yiyi_layout;
        private final TextView patient_name_tv;
        private final TextView zhuangtai_tv;
        private final TextView chakan_tv;



        public viewholderItem(View inflate) {
            super(inflate);


            mCheck_id = (CheckBox) inflate.findViewById(R.id.check_id);
            mData_tv = (TextView) inflate.findViewById(R.id.data_tv);
            mTime_tv = (TextView) inflate.findViewById(R.id.time_tv);
            mCount_tv = (TextView) inflate.findViewById(R.id.count_tv);
            mDoctor_name = (TextView) inflate.findViewById(R.id.doctor_name);
            mPingjia_tv = (TextView) inflate.findViewById(R.id.pingjia_tv);
            yiyi_layout = (LinearLayout) inflate.findViewById(R.id.yiyi_layout);
            patient_name_tv = (TextView) inflate.findViewById(R.id.patient_name_tv);
            zhuangtai_tv = (TextView) inflate.findViewById(R.id.zhuangtai_tv);
            chakan_tv = (TextView) inflate.findViewById(R.id.chakan_tv);




        }
    }

    //设置接口
    public interface onButtonClickListener {
        void onClick(int position);
    }

    private onButtonClickListener onButtonClickListener;

    public void setOnButtonClickListener(onButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }
    //设置接口
    public interface onButtonClickListener2 {
        void onClick2(int position);
    }

    private onButtonClickListener2 onButtonClickListener2;

    public void setOnButtonClickListener2(onButtonClickListener2 onButtonClickListener2) {
        this.onButtonClickListener2 = onButtonClickListener2;
    }

    @Override
    public int getItemCount() {
        return mMlist.size();
    }

    public static String timeStamp2Date(String timestampString) {
        // A string that is not a whole number throws NumberFormatException here, which is not
        // caught.
        Long timestamp = Long.parseLong(timestampString);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = null;
        try {
            // DateFormat.format takes a Number as epoch milliseconds and uses the default time
            // zone; parsing that text and formatting it again gives the same day string, for
            // example 0 becomes 1970-01-01 in UTC.
            Date parse = simpleDateFormat.parse(simpleDateFormat.format(timestamp));
            date = simpleDateFormat.format(parse);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null only when the ParseException branch ran.
        return date;
    }
}
