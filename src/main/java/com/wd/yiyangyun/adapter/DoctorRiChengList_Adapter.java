/*
 * Lists a doctor's schedule entries in rows that show a clinic time range and an address. The
 * menzhenTime code of each entry picks the label put before the time range. The delete button
 * reports the position with the fixed code 1 to onClickItem, and a tap on the rl layout reports
 * the position to onClickItem2. Both callbacks are set through setters after construction, and a
 * null list shows no rows.
 */
package com.wd.yiyangyun.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.activity.MineSchedule_Activity;
import com.wd.yiyangyun.bean.DoctorRiCheng_Bean;

import java.util.List;

public class DoctorRiChengList_Adapter extends RecyclerView.Adapter {
    private final MineSchedule_Activity mMineSchedule_activity;
    private final List<DoctorRiCheng_Bean.ResultBean> mMlist;
    private onClickItem2 mOnClickItem2;
    private onClickItem mOnClickItem;

    public interface  onClickItem2{
        void onClick2(int pos);
    }

    public void setOnClickItem2(onClickItem2 mOnClickItem2){
        this.mOnClickItem2 = mOnClickItem2;
    }



    public interface  onClickItem{
        /**
         * num tells the receiver which action happened; the only value sent from this adapter is
         * 1, from the delete button.
         */
        void onClick(int pos,int num);
    }

    public void setOnClickItem(onClickItem onClickItem){
        this.mOnClickItem = onClickItem;
    }

    public DoctorRiChengList_Adapter(MineSchedule_Activity mineSchedule_activity, List<DoctorRiCheng_Bean.ResultBean> mlist) {
        this.mMineSchedule_activity = mineSchedule_activity;
        this.mMlist = mlist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mMineSchedule_activity).inflate(R.layout.doctorricheng_item, parent, false);
        viewholderItem viewholderItem = new viewholderItem(inflate);
        return viewholderItem;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        viewholderItem holder1 = (viewholderItem) holder;
        // 0 shows the bare range, 1 adds a morning label, 2 an afternoon label. For example, code
        // 1 with 08:00 and 12:00 gives 上午：08:00-12:00. Any other code leaves the text from the
        // row's previous bind.
        int menzhenTime = mMlist.get(position).getMenzhenTime();
        if(menzhenTime==0){
            holder1.mTime.setText(mMlist.get(position).getStartTime()+"-"+mMlist.get(position).getEndTime());
        }else if(menzhenTime==1){
            holder1.mTime.setText("上午："+mMlist.get(position).getStartTime()+"-"+mMlist.get(position).getEndTime());
        }else if(menzhenTime==2){
            holder1.mTime.setText("下午："+mMlist.get(position).getStartTime()+"-"+mMlist.get(position).getEndTime());
        }
        holder1.mAddress.setText( mMlist.get(position).getMenzhenAddress());
        // Delete does nothing until setOnClickItem has given a callback.
        holder1.mItem__delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnClickItem !=null){
                    mOnClickItem.onClick(position,1);
                }


            }
        });
        // The tap on rl passes the position from this bind to onClickItem2.
        holder1.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickItem2.onClick2(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mMlist==null?0:mMlist.size();
    }

    class viewholderItem extends RecyclerView.ViewHolder {
        private final TextView mAddress;
        private final TextView mTime;
        private final Button mItem__delete;
        private final SwipeMenuLayout mSwipe_id;
        private final RelativeLayout rl;
        /**
         * Assigned the same inflated root that the superclass stores in its own itemView.
         */
        private View itemView;

        public viewholderItem(View inflate) {
            super(inflate);
            itemView=inflate;
            mAddress =  inflate.findViewById(R.id.address);
            mTime = inflate.findViewById(R.id.time);
            mItem__delete = inflate.findViewById(R.id.item__delete);
            mSwipe_id = (SwipeMenuLayout) inflate.findViewById(R.id.swipe_id);
             rl = (RelativeLayout) inflate.findViewById(R.id.rl);
        }
    }
}
