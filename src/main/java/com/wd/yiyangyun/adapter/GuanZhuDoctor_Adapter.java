/*
 * Binds followed doctors into guanzhudoctor_item rows. Each row shows the doctor's name, duty and
 * avatar; the avatar is the first photo URL, or the bundled list_touxiang image when the doctor
 * has no photos. Two click targets report to one onClickItem callback, with the position first and
 * then type 1 for the rrrr layout or 2 for the delete button. This argument order is the reverse
 * of GroupListAdapter's callback.
 */
package com.wd.yiyangyun.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.GuanZhuDoctor_Bean;

import java.util.ArrayList;

public class GuanZhuDoctor_Adapter extends RecyclerView.Adapter {
    /**
     * Public and held by reference, so other code works on the same list this adapter counts and
     * binds.
     */
    public final ArrayList<GuanZhuDoctor_Bean.ResultBean> mMlist;
    private onClickItem mOnClickItem;
    private final FragmentActivity mActivity;

    public GuanZhuDoctor_Adapter(FragmentActivity activity, ArrayList<GuanZhuDoctor_Bean.ResultBean> mlist) {
        this.mActivity = activity;
        this.mMlist = mlist;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root's layout params are kept.
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.guanzhudoctor_item,parent,false);
        viewholderItem mviewholderItem = new viewholderItem(inflate);
        return mviewholderItem;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        viewholderItem MviewholderItem = (viewholderItem) holder;
        //医生名称
        MviewholderItem.mDoctor_name.setText(mMlist.get(position).getDoctorName());
        //医生头像
        if (mMlist.get(position).getDoctorPhoto().size()>0){
            Glide.with(mActivity).load(mMlist.get(position).getDoctorPhoto().get(0)).into(MviewholderItem.mDoctor_iv);
        }else{
            Glide.with(mActivity).load(R.mipmap.list_touxiang).into(MviewholderItem.mDoctor_iv);
        }
       //职位
        MviewholderItem.mDoctor_zhiwei.setText(mMlist.get(position).getDuty());
        // A tap on rrrr reports type 1 together with the position captured at this bind.
        MviewholderItem.rrrr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnClickItem!=null){
                    mOnClickItem.onClick(position,1);
                }
            }
        });
        //删除关注
        MviewholderItem.mItem_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnClickItem!=null){
                    mOnClickItem.onClick(position,2);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMlist.size();
    }
    /**
     * Caches the avatar, name, duty, delete button and rrrr container from guanzhudoctor_item.
     */
    class viewholderItem extends RecyclerView.ViewHolder{
        private final ImageView mDoctor_iv;
        private final TextView mDoctor_name;
        private final TextView mDoctor_zhiwei;
        private final Button mItem_delete;
        private final RelativeLayout rrrr;

        public viewholderItem(View itemView) {
            super(itemView);
            mDoctor_iv = itemView.findViewById(R.id.doctor_iv);
            mDoctor_name = itemView.findViewById(R.id.doctor_name);
            mDoctor_zhiwei = itemView.findViewById(R.id.doctor_zhiwei);
            mItem_delete = itemView.findViewById(R.id.item_delete);
            rrrr = itemView.findViewById(R.id.rrrr);
        }
    }
    /**
     * Null until this is called; both click listeners skip the callback when no listener is set.
     */
    public void setOnClickItem(onClickItem onClickItem) {
        mOnClickItem = onClickItem;
    }

    public interface onClickItem {
        /**
         * 点击事件
         * @param position 位置
         * @param type     1为点击条目，2为点击删除
         */
        void onClick(int position,int type);
    }
}
