/*
 * RecyclerView adapter for a doctor list. Each row shows the name, a round avatar, the duty text,
 * and the hospital and department joined by two spaces, all taken from the caller's ResultBean
 * list. A row tap is reported through onClickItem with the row position and type 1; nothing
 * happens if no listener is set.
 */
package com.wd.yiyangyun.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.AllDoctorList_Bean;

import java.util.ArrayList;

/**
 * 全部医生：头像、名字、职位、医院和科室；点击条目通过 onClickItem 回调（type 1）
 */
public class AllDoctorList_Adapter extends RecyclerView.Adapter {
    private final FragmentActivity mActivity;
    private final ArrayList<AllDoctorList_Bean.ResultBean> mMlist;
    /**
     * Read at click time, so it can be set before or after rows are bound.
     */
    private onClickItem mOnClickItem;

    public AllDoctorList_Adapter(FragmentActivity activity, ArrayList<AllDoctorList_Bean.ResultBean> mlist) {
        this.mActivity = activity;
        this.mMlist = mlist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.alldoctor_item, parent, false);
        return new viewholderItem(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // This cast holds because onCreateViewHolder only ever creates viewholderItem.
        viewholderItem mviewholderItem = (viewholderItem) holder;
        AllDoctorList_Bean.ResultBean bean = mMlist.get(position);
        mviewholderItem.mDoctor_name.setText(bean.getName());
        //医生头像
        RequestOptions options = new RequestOptions().circleCrop().placeholder(R.mipmap.list_touxiang).error(R.mipmap.list_touxiang);
        // Only the first URL in photoUrl is used; a null or empty list loads the bundled default
        // head image, and the same circle-crop options make it the placeholder and error image
        // too, so every avatar ends up round.
        if (bean.getPhotoUrl() != null && bean.getPhotoUrl().size() > 0) {
            Glide.with(mActivity).load(bean.getPhotoUrl().get(0)).apply(options).into(mviewholderItem.mDoctor_iv);
        } else {
            Glide.with(mActivity).load(R.mipmap.list_touxiang).apply(options).into(mviewholderItem.mDoctor_iv);
        }
        mviewholderItem.mDoctor_zhiwei.setText(bean.getDuty());
        // For example, hospital A and department B show as A, two spaces, then B; string
        // concatenation writes a null field as the text null.
        mviewholderItem.mHospital_name.setText(bean.getHospital() + "  " + bean.getDepartment());
        mviewholderItem.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickItem != null) {
                    // The position is the one captured at bind time, and the type is always 1
                    // here.
                    mOnClickItem.onClick(position, 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMlist.size();
    }

    /**
     * Holder that caches the four row views, looked up once per inflated row.
     */
    class viewholderItem extends RecyclerView.ViewHolder {
        private final ImageView mDoctor_iv;
        private final TextView mDoctor_name;
        private final TextView mDoctor_zhiwei;
        private final TextView mHospital_name;

        public viewholderItem(View itemView) {
            super(itemView);
            mDoctor_iv = itemView.findViewById(R.id.doctor_iv);
            mDoctor_name = itemView.findViewById(R.id.doctor_name);
            mDoctor_zhiwei = itemView.findViewById(R.id.doctor_zhiwei);
            mHospital_name = itemView.findViewById(R.id.Hospital_name);
        }
    }

    public void setOnClickItem(onClickItem onClickItem) {
        mOnClickItem = onClickItem;
    }

    public interface onClickItem {
        /**
         * @param position 位置
         * @param type     1为点击条目
         */
        void onClick(int position, int type);
    }
}
