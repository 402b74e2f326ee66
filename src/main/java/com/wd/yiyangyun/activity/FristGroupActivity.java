/*
 * Lets the doctor tick any number of groups. The rows whose ids match the groups passed in are
 * checked once the doctor's groups have loaded. initData binds a multiple-choice adapter to
 * mNames, reads the earlier choice and requests the group list. Done walks the rows in list order,
 * gathers the checked ones into comma-terminated strings, posts them and closes.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.GroupListBean;
import com.wd.yiyangyun.bean.SelectGroupBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择患者所在分组（可多选）：已选的分组由 groupListBeans 带来并勾上，完成后以 EventBus 发回
 * {type: FRIST_GROUP, value: 分组名逗号结尾, groupId: 分组id逗号结尾}
 */
public class FristGroupActivity extends BaseActivity {

    /**
     * Receivers match this value against the map's type entry to know the event came from this
     * screen.
     */
    public static String FRIST_GROUP = "frist_group";

    private ImageView title_back;
    private TextView title_name;
    private TextView title_right_tv;
    private ListView my_plan_list_cancel_listview;
    /**
     * Kept in the same order as mNames and the list rows, so a row index gives the group id.
     */
    private List<GroupListBean.ResultBean> mDatas = new ArrayList<>();
    private List<String> mNames = new ArrayList<>();
    private ArrayAdapter<String> fristGroupAdapter;
    /**
     * The groups chosen earlier. It is null when the extra is absent, and then nothing is
     * pre-checked.
     */
    private List<SelectGroupBean.GroupListBean> groupListBeans;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_frist_group;
    }

    @Override
    protected void initViews() {
        super.initViews();
        title_back = findViewById(R.id.title_back);
        title_name = findViewById(R.id.title_name);
        title_right_tv = findViewById(R.id.title_right_tv);
        my_plan_list_cancel_listview = findViewById(R.id.my_plan_list_cancel_listview);
        title_back.setVisibility(View.VISIBLE);
        title_name.setVisibility(View.VISIBLE);
        title_right_tv.setVisibility(View.VISIBLE);
        title_name.setText("选择分组");
        title_right_tv.setText("完成");
        // Multiple choice mode makes the ListView keep a checked state per row, which
        // isItemChecked and setItemChecked use.
        my_plan_list_cancel_listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    protected void initData() {
        super.initData();
        fristGroupAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, mNames);
        my_plan_list_cancel_listview.setAdapter(fristGroupAdapter);
        groupListBeans = (List<SelectGroupBean.GroupListBean>) getIntent().getSerializableExtra("groupListBeans");
        requestGroupList();
    }

    /**
     * 医生的全部分组
     */
    private void requestGroupList() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("pageNo", 1);
        map.put("pageCount", 100);
        DoctorNetService.requestGroupList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getGroupListByDoctorId&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                GroupListBean bean = (GroupListBean) info;
                // A code other than "1" leaves the list empty and shows no message.
                if (bean.getCode().equals("1")) {
                    mDatas.addAll(bean.getResult());
                    for (GroupListBean.ResultBean group : bean.getResult()) {
                        mNames.add(group.getGroupName());
                    }
                    fristGroupAdapter.notifyDataSetChanged();
                    // Compares every row id with every chosen id. For example, 5 groups and 2
                    // chosen give 10 comparisons, and a chosen id missing from the list is simply
                    // not checked.
                    for (int i = 0; groupListBeans != null && i < mDatas.size(); i++) {
                        for (SelectGroupBean.GroupListBean selected : groupListBeans) {
                            if (selected.getId().equals(mDatas.get(i).getId())) {
                                my_plan_list_cancel_listview.setItemChecked(i, true);
                            }
                        }
                    }
                }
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
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each checked row appends its id and its name followed by a comma, so two picks
                // give strings such as "3,7," and "A,B,". An empty id string means nothing was
                // checked.
                StringBuilder ids = new StringBuilder();
                StringBuilder names = new StringBuilder();
                for (int i = 0; i < mDatas.size(); i++) {
                    if (my_plan_list_cancel_listview.isItemChecked(i)) {
                        ids.append(mDatas.get(i).getId()).append(",");
                        names.append(mDatas.get(i).getGroupName()).append(",");
                    }
                }
                if (TextUtils.isEmpty(ids.toString())) {
                    ToastUtils.shortToast(mContext, "请至少选择一项");
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("type", FRIST_GROUP);
                map.put("value", names.toString());
                map.put("groupId", ids.toString());
                EventBus.getDefault().post(map);
                finish();
            }
        });
    }

    @Override
    public Context context() {
        return null;
    }
}
