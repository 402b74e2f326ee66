/*
 * Lists one patient's follow-up records in an AdapterView, each row inside a SwipeMenuLayout. A
 * row shows the follow time, the type and plan names, the next follow time and an optional remark.
 * Tapping the content calls OnItemClickListener. The delete button closes the swipe menu and calls
 * OnDeleteClickListener. Both report the position of the getView call that last bound the row.
 * Bean fields are read directly rather than through getters.
 */
package com.wd.yiyangyun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.PatientSuiFangListBean;
import com.wd.yiyangyun.utils.HcUtils;

import java.util.List;

/**
 * 一个患者的随访记录：随访时间、方式和计划、下次随访时间、备注；点击查看，侧滑删除
 */
public class SuiFangListAdapter2 extends BaseAdapter {

    private final Context mContext;
    private final List<PatientSuiFangListBean.ResultBean.DataBean> mDatas;
    private OnItemClickListener onItemClickListener;
    private OnDeleteClickListener onDeleteClickListener;

    public SuiFangListAdapter2(Context context, List<PatientSuiFangListBean.ResultBean.DataBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(mContext, R.layout.suifang_record_item, null);
        }
        // Both times use "yyyy-MM-dd HH:mm", and the type and plan are joined with " · ". For
        // example, type "phone" and plan "plan A" give "phone · plan A".
        PatientSuiFangListBean.ResultBean.DataBean bean = mDatas.get(position);
        ((TextView) view.findViewById(R.id.record_time_tv)).setText("随访时间：" + HcUtils.getData(bean.followTime, "yyyy-MM-dd HH:mm"));
        ((TextView) view.findViewById(R.id.record_type_tv)).setText(bean.followTypeName + " · " + bean.followName);
        ((TextView) view.findViewById(R.id.record_next_tv)).setText("下次随访：" + HcUtils.getData(bean.nextFollowTime, "yyyy-MM-dd HH:mm"));
        TextView remark = view.findViewById(R.id.record_remark_tv);
        remark.setText(bean.remark);
        // A null or empty remark is hidden so it takes no space, and the remark is shown again on
        // reused rows that have one.
        remark.setVisibility(TextUtils.isEmpty(bean.remark) ? View.GONE : View.VISIBLE);
        // Captured as final so the delete listener can close this row's own menu.
        final SwipeMenuLayout swipe = view.findViewById(R.id.swipe_menulayout);
        // Listeners are replaced on every getView so a reused row reports its current position,
        // not the one it was first built for.
        view.findViewById(R.id.record_item_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);
            }
        });
        view.findViewById(R.id.record_delete_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed before the delete callback so the recycled row does not come
                // back swiped open.
                swipe.quickClose();
                onDeleteClickListener.onDeleteClick(position);
            }
        });
        return view;
    }
}
