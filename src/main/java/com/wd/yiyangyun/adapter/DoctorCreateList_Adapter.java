/*
 * Shows patient groups as rows with a group name and a patient count, and reports the position of
 * a tapped row to an optional onClickItem callback. The list is held by reference and read on
 * every bind and count, so the caller owns its contents.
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
import com.wd.yiyangyun.bean.DoctorCreateList_Bean;

import java.util.ArrayList;

public class DoctorCreateList_Adapter extends RecyclerView.Adapter {
    private final FragmentActivity mActivity;
    private final ArrayList<DoctorCreateList_Bean.ResultBean> mMlist;
    private onClickItem mOnClickItem;


    public DoctorCreateList_Adapter(FragmentActivity diageFragment, ArrayList<DoctorCreateList_Bean.ResultBean> mlist) {
        this.mActivity = diageFragment;
        this.mMlist = mlist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Inflated against the parent without attaching, so the root's layout params are kept.
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.fenzu_item, parent, false);
        viewholder viewholder = new viewholder(inflate);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        viewholder viewHolder = (viewholder) holder;
        viewHolder.mFenzuname.setText(mMlist.get(i).getGroupName());
        // Concatenating an empty string turns the count into text for setText.
        viewHolder.mPeoplecount.setText(mMlist.get(i).getPatientNum()+"");

        // The whole row takes the click. The null check lets rows be tapped safely before
        // setOnClickItem is called.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnClickItem !=null){
                    mOnClickItem.onClickItem(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMlist.size();
    }

    /**
     * Caches the two text views of a fenzu_item row.
     */
    class viewholder extends RecyclerView.ViewHolder {

        private final TextView mFenzuname;
        private final TextView mPeoplecount;

        public viewholder(View inflate) {
            super(inflate);
            mFenzuname = (TextView) inflate.findViewById(R.id.fenzuname);
            mPeoplecount = (TextView) inflate.findViewById(R.id.peoplecount);
        }
    }
    public interface  onClickItem{
        void onClickItem(int pos);
    }
    /**
     * Replaces any earlier callback; passing null turns row taps into no-ops.
     */
    public void setOnClickItem(onClickItem onClicItem){
        this.mOnClickItem =onClicItem;
    }
}
