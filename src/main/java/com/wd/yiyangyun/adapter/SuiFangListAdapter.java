/*
 * Lists follow-up plans in a RecyclerView, each row wrapped in a SwipeMenuLayout. A row shows the
 * plan name, its task names joined into one line and an optional remark. Tapping the row content
 * reports type 0. Tapping the swiped-out delete button closes the menu and reports type 1. Both go
 * through the single onClickItem callback with the holder's adapter position read at click time.
 * The projects are iterated as MyPlanListBean's ProjectlistBean although the rows are
 * SuiFangBean's FollowlistBean.
 */
package com.wd.yiyangyun.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.MyPlanListBean;
import com.wd.yiyangyun.bean.SuiFangBean;

import java.util.List;

/**
 * 随访计划列表：计划名称、任务、备注；点击（type 0）查看修改，侧滑删除（type 1）
 */
public class SuiFangListAdapter extends RecyclerView.Adapter<SuiFangListAdapter.ViewHolder> {

    private final Context mContext;
    private final List<SuiFangBean.ResultBean.FollowlistBean> mList;
    private onClickItem onClickItem;

    public SuiFangListAdapter(Context context, List<SuiFangBean.ResultBean.FollowlistBean> list) {
        mContext = context;
        mList = list;
    }

    public interface onClickItem {
        void onClick(int type, int position);
    }

    public void setOnClickItem(onClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.suifang_plan_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        SuiFangBean.ResultBean.FollowlistBean bean = mList.get(position);
        holder.plan_name_tv.setText(bean.getFollowName());
        StringBuilder tasks = new StringBuilder();
        // The separator "、" goes before every name except when the builder is still empty. For
        // example, projects X and Y give "X、Y", and a plan with no projects shows "任务：无".
        for (MyPlanListBean.FollowlistBean.ProjectlistBean project : bean.getProjectlist()) {
            tasks.append(tasks.length() > 0 ? "、" : "").append(project.getProject().getProjectName());
        }
        holder.plan_task_tv.setText("任务：" + (tasks.length() > 0 ? tasks : "无"));
        holder.plan_remark_tv.setText(bean.getRemark());
        // A null or empty remark hides the line so it takes no space; visibility is set both ways
        // because holders are reused.
        holder.plan_remark_tv.setVisibility(TextUtils.isEmpty(bean.getRemark()) ? View.GONE : View.VISIBLE);
        holder.plan_item_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time so the index stays right after inserts
                // or removals elsewhere in the list.
                onClickItem.onClick(0, holder.getAdapterPosition());
            }
        });
        holder.item_bingzheng_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed before the callback, so whatever the caller does to the list,
                // this holder is not reused while still swiped open.
                holder.swipe_menulayout.quickClose();
                onClickItem.onClick(1, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The fields are package-private and looked up once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        SwipeMenuLayout swipe_menulayout;
        View plan_item_container;
        TextView plan_name_tv;
        TextView plan_task_tv;
        TextView plan_remark_tv;
        View item_bingzheng_delete;

        ViewHolder(View itemView) {
            super(itemView);
            swipe_menulayout = itemView.findViewById(R.id.swipe_menulayout);
            plan_item_container = itemView.findViewById(R.id.plan_item_container);
            plan_name_tv = itemView.findViewById(R.id.plan_name_tv);
            plan_task_tv = itemView.findViewById(R.id.plan_task_tv);
            plan_remark_tv = itemView.findViewById(R.id.plan_remark_tv);
            item_bingzheng_delete = itemView.findViewById(R.id.item_bingzheng_delete);
        }
    }
}
