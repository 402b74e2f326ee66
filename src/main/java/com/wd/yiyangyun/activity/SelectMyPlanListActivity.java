/*
 * Edits one follow-up plan: a name, a remark and a list of tasks, each holding the gauge options
 * chosen for it. With a followID extra it loads the plan's content first and saves through
 * updateFollowPlan with that id. Without one it starts empty and saves through insertFollowPlan.
 * Tasks are added by name through an input dialog and deleted from their row. They are linked to
 * gauges through SelectLiangbiaoActivity, and that choice comes back as a MY_PLAN_SELECT2 event
 * carrying the task position. A successful save posts MY_PLAN_SELECT so the plan list reloads,
 * then closes.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mylhyl.circledialog.view.listener.OnInputClickListener;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.bean.MyPlanListBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;
import com.wd.yiyangyun.view.MyListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//添加或修改随访计划：名称、备注、任务，每个任务关联量表（SelectLiangbiaoActivity）
public class SelectMyPlanListActivity extends BaseActivity {

    //计划已保存
    public static String MY_PLAN_SELECT = "my_plan_select";
    //任务选好了关联的量表：value 为 "量表id,量表id,"，position 为任务的位置
    public static String MY_PLAN_SELECT2 = "my_plan_select2";

    private ImageView title_back;
    private TextView title_name;
    private TextView title_right_tv;
    private EditText mPlanNameEt;
    private EditText mPlanRemarkEt;
    private TextView mAddTaskTv;
    private MyListView mPlanTaskList;
    private String followID;//修改的计划 id，添加时为 null
    /**
     * Working copy of the tasks; the adapter reads it, and the whole list is sent as projectlist
     * on save.
     */
    private List<MyPlanListBean.FollowlistBean.ProjectlistBean> mTasks = new ArrayList<>();
    private TaskAdapter mTaskAdapter;
    /**
     * Only ever raised, and it starts at 0 each time the screen opens, so new numbers stay above
     * the tasks deleted here.
     */
    private int mDeletedMaxTaskNum = 0;//已删除任务中的最大编号

    @Override
    public Context context() {
        return null;
    }

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_select_my_plan_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        title_back = findViewById(R.id.title_back);
        title_name = findViewById(R.id.title_name);
        title_right_tv = findViewById(R.id.title_right_tv);
        mPlanNameEt = findViewById(R.id.plan_name_et);
        mPlanRemarkEt = findViewById(R.id.plan_remark_et);
        mAddTaskTv = findViewById(R.id.add_task_tv);
        mPlanTaskList = findViewById(R.id.plan_task_list);
        followID = getIntent().getStringExtra("followID");
        title_back.setVisibility(View.VISIBLE);
        title_right_tv.setVisibility(View.VISIBLE);
        // A null followID means add mode; the title, the save action and the save parameters all
        // follow from it.
        title_name.setText(followID == null ? "添加随访计划" : "修改随访计划");
        title_right_tv.setText("保存");
    }

    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        mTaskAdapter = new TaskAdapter();
        mPlanTaskList.setAdapter(mTaskAdapter);
        // Only edit mode fetches existing content; add mode starts with an empty task list.
        if (followID != null) {
            requestPlan();
        }
    }

    //修改时取计划的内容
    private void requestPlan() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("followID", followID);
        DoctorNetService.requestMyPlanList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=selectContent&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                MyPlanListBean bean = (MyPlanListBean) info;
                if (!bean.getCode().equals("1")) {
                    ToastUtils.showMessage(mContext, bean.getMsg());
                    return;
                }
                // Only the first plan in the reply is used, and its tasks replace mTasks entirely.
                MyPlanListBean.FollowlistBean plan = bean.getResult().getFollowlist().get(0);
                mPlanNameEt.setText(plan.getFollowName());
                mPlanRemarkEt.setText(plan.getRemark());
                mTasks.clear();
                mTasks.addAll(plan.getProjectlist());
                mTaskAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAddTaskTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog("添加任务", "请输入任务名称，如：出院一周随访", new OnInputClickListener() {
                    @Override
                    public void onClick(String text, View v) {
                        // A blank or spaces-only name is rejected and nothing is added.
                        if (TextUtils.isEmpty(text.trim())) {
                            ToastUtils.showMessage(mContext, "请输入任务名称");
                            return;
                        }
                        //任务编号只增不减，删掉任务后已有的随访记录仍对得上
                        int taskNum = mDeletedMaxTaskNum;
                        // The new number is one above the largest of the current tasks and any
                        // deleted one. For example, tasks 1 and 3 with 4 deleted give 5, and no
                        // tasks with nothing deleted give 1. Each taskNum must be an integer
                        // string or parseInt throws.
                        for (MyPlanListBean.FollowlistBean.ProjectlistBean task : mTasks) {
                            taskNum = Math.max(taskNum, Integer.parseInt(task.getTaskNum()));
                        }
                        // The trimmed name is stored with the number; the row label counts by list
                        // position, not by this number.
                        mTasks.add(new MyPlanListBean.FollowlistBean.ProjectlistBean((taskNum + 1) + "", text.trim()));
                        mTaskAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs a non-blank plan name and at least one task; the remark may be
                // empty.
                if (TextUtils.isEmpty(mPlanNameEt.getText().toString().trim())) {
                    ToastUtils.showMessage(mContext, "请输入计划名称");
                } else if (mTasks.isEmpty()) {
                    ToastUtils.showMessage(mContext, "请添加任务");
                } else {
                    requestSave();
                }
            }
        });
    }

    private void requestSave() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("followName", mPlanNameEt.getText().toString().trim());
        map.put("remark", mPlanRemarkEt.getText().toString().trim());
        // The task objects go into the map as they are, including the gauge options set by the
        // MY_PLAN_SELECT2 handler.
        map.put("projectlist", mTasks);
        // Add mode calls insertFollowPlan; edit mode also adds the id and calls updateFollowPlan
        // at the same endpoint.
        String act = "insertFollowPlan";
        if (followID != null) {
            map.put("id", followID);
            act = "updateFollowPlan";
        }
        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=" + act + "&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                CodeMsgBean bean = (CodeMsgBean) info;
                ToastUtils.showMessage(mContext, bean.getMsg());
                // Only code "1" notifies the list and closes the screen; any other reply leaves
                // the form as it is for another try.
                if (bean.getCode().equals("1")) {
                    Map<String, Object> event = new HashMap<>();
                    event.put("type", MY_PLAN_SELECT);
                    EventBus.getDefault().post(event);
                    finish();
                }
            }
        });
    }

    //任务选好了关联的量表
    @Subscribe
    public void onEventMainThread(Map<String, Object> map) {
        // The event's position indexes mTasks, so it must still point to the same task when the
        // choice comes back.
        if (MY_PLAN_SELECT2.equals(map.get("type"))) {
            // The task's option list is changed in place and its old options are dropped, so a new
            // choice replaces the old one rather than adding to it.
            ArrayList<MyPlanListBean.FollowlistBean.ProjectlistBean.ProjectBean.OptionlistBean> optionlist = mTasks.get((Integer) map.get("position")).getProject().getOptionlist();
            optionlist.clear();
            // The value ends with a comma, and split drops trailing empty strings, while the
            // isEmpty check skips any empty piece between commas. For example, "12,15," gives two
            // options, 12 and 15.
            for (String gaugeID : ((String) map.get("value")).split(",")) {
                if (!gaugeID.isEmpty()) {
                    optionlist.add(new MyPlanListBean.FollowlistBean.ProjectlistBean.ProjectBean.OptionlistBean(gaugeID));
                }
            }
            mTaskAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //任务行：名称、关联的量表（点击选择）、删除
    private class TaskAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mTasks.size();
        }

        @Override
        public Object getItem(int position) {
            return mTasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Rows are inflated once and then reused, so every text and listener is set again on
            // each call and a reused row never keeps a previous task.
            if (view == null) {
                view = View.inflate(mContext, R.layout.select_plan_task_item, null);
            }
            final MyPlanListBean.FollowlistBean.ProjectlistBean task = mTasks.get(position);
            ((TextView) view.findViewById(R.id.task_name_tv)).setText("任务" + (position + 1) + "：" + task.getProject().getProjectName());
            //刚选的量表只有 id，保存后才有名称
            List<MyPlanListBean.FollowlistBean.ProjectlistBean.ProjectBean.OptionlistBean> options = task.getProject().getOptionlist();
            StringBuilder names = new StringBuilder();
            // named turns false at the first option whose getTaskOption is null. In that case the
            // row shows a count instead of the joined names, for example "已选2个量表" for two options.
            boolean named = true;
            for (MyPlanListBean.FollowlistBean.ProjectlistBean.ProjectBean.OptionlistBean option : options) {
                names.append(names.length() > 0 ? "、" : "").append(option.getTaskOption());
                named = named && option.getTaskOption() != null;
            }
            ((TextView) view.findViewById(R.id.task_liangbiao_tv)).setText("关联表单：" + (options.isEmpty() ? "点击选择量表"
                    : named ? names : "已选" + options.size() + "个量表"));
            view.findViewById(R.id.task_liangbiao_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker gets the task number, the current options, the task id and the
                    // row position; that position is what the MY_PLAN_SELECT2 handler uses to find
                    // this task.
                    Intent intent = new Intent(mContext, SelectLiangbiaoActivity.class);
                    intent.putExtra("taskNum", task.getTaskNum());
                    intent.putExtra("isAddUpdate", true);
                    intent.putExtra("position", position);
                    intent.putExtra("info", task.getProject().getOptionlist());
                    intent.putExtra("followprojectID", task.getId());
                    startActivity(intent);
                }
            });
            view.findViewById(R.id.task_delete_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The deleted number is remembered before removal so the next added task still
                    // gets a higher one. For example, deleting task 3 of tasks 1 to 3 makes the
                    // next new task 4, not 3.
                    mDeletedMaxTaskNum = Math.max(mDeletedMaxTaskNum, Integer.parseInt(task.getTaskNum()));
                    // Removing shifts later tasks up one position; the row labels renumber from 1
                    // while the taskNum values stay as they were.
                    mTasks.remove(position);
                    notifyDataSetChanged();
                }
            });
            return view;
        }
    }
}
