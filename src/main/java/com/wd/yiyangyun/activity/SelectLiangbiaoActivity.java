/*
 * Shows a checkable list of forms fetched from the server for one task number, and sends the ids
 * of the checked ones back to the caller. initViews reads the intent extras into fields. initData
 * binds an adapter to the shared list mDatas and starts the request. When the request returns,
 * onNext fills mDatas in one of three ways, chosen by followprojectID, optionlist and isAddUpdate.
 * Row clicks toggle isCheck on those same entries, and the finish button collects them into an
 * EventBus post. initListener uses the adapter built in initData, so initData must run first.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.SelectLiangbiapAdapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.MyPlanListBean;
import com.wd.yiyangyun.bean.SelectLiangBiaoBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SelectLiangbiaoActivity extends BaseActivity {
    private ImageView title_back;
    private TextView title_name;
    private TextView title_right_tv;
    private ListView my_plan_list_cancel_listview;
    private SelectLiangbiapAdapter fristGroupAdapter;
    /**
     * Rows shown by the adapter, which holds this same list instance, so changing it and calling
     * notifyDataSetChanged refreshes the view.
     */
    private List<SelectLiangBiaoBean.ResultBean.DataBean> mDatas;
    /**
     * Sent as the page number and page size of the list request; requestGroupList is the only
     * place that reads them.
     */
    private int pageNo = 1;
    private int pageCount = 20;
    private List<SelectLiangBiaoBean.ResultBean.DataBean> groupListBeans;
    public static String SELECT_LIANGBIAO = "selct_lianbiao";
    private String taskNum;//传递过来的项目编码
    private List<MyPlanListBean.FollowlistBean.ProjectlistBean.ProjectBean.OptionlistBean> optionlist;//传递过来的选择的量表
    private boolean isAddUpdate;//是否可添加修改
    /**
     * Falls back to -1 when the caller passes no position; it is only echoed back in the posted
     * map.
     */
    private int position;//传递过来要修改的位置
    /**
     * getStringExtra can return null here; the TextUtils.isEmpty check in onNext treats null and
     * "" alike.
     */
    private String followprojectID = "";//是否添加过量表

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
        title_back.setVisibility(View.VISIBLE);
        my_plan_list_cancel_listview = findViewById(R.id.my_plan_list_cancel_listview);
        title_back.setVisibility(View.VISIBLE);
        title_name.setText("关联表单");
        title_right_tv.setText("完成");
        title_name.setVisibility(View.VISIBLE);
        taskNum = getIntent().getStringExtra("taskNum");
        isAddUpdate = getIntent().getBooleanExtra("isAddUpdate", false);
        position = getIntent().getIntExtra("position", -1);
        // The cast is unchecked and gives null when the extra is absent, which is why onNext
        // checks optionlist against null.
        optionlist = (List<MyPlanListBean.FollowlistBean.ProjectlistBean.ProjectBean.OptionlistBean>) getIntent().getSerializableExtra("info");
        followprojectID = getIntent().getStringExtra("followprojectID");
        // In read-only mode the finish button is hidden, so a selection can never be posted.
        if (isAddUpdate) {//可添加修改时显示完成按钮
            title_right_tv.setVisibility(View.VISIBLE);
        } else {
            title_right_tv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        mDatas = new ArrayList<>();
        // The adapter gets mDatas itself rather than a copy; later adds and isCheck flips in
        // mDatas become visible after notifyDataSetChanged.
        fristGroupAdapter = new SelectLiangbiapAdapter(SelectLiangbiaoActivity.this, mDatas, true);
        my_plan_list_cancel_listview.setAdapter(fristGroupAdapter);
        groupListBeans = (List<SelectLiangBiaoBean.ResultBean.DataBean>) getIntent().getSerializableExtra("groupListBeans");
        requestGroupList();
    }

    /**
     * 分页加载量表列表
     */
    private void requestGroupList() {
        // The dialog is hidden again in both onError and onNext, so either outcome dismisses it.
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        // Doctor id comes from shared preferences, or "" if it was never stored.
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("pageNo", pageNo);
        map.put("pageCount", pageCount);
        map.put("taskNum", taskNum);
        DoctorNetService.requestSelectLiangbiao("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=selectFollowCRFList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable error) {
                // On failure the error is only logged and mDatas stays empty.
                hideWaitDialog();
                LogUtil.e("---------------" + error);
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                SelectLiangBiaoBean selectLiangBiaoBean = (SelectLiangBiaoBean) info;
                // Previously saved selection: if optionlist is null in this branch, nothing is
                // added and the list stays empty.
                if (!TextUtils.isEmpty(followprojectID)) {//如果之前有添加过量表
                    if (optionlist != null) {//有传递过来的量表
                        // Read-only: only rows whose id matches a passed gaugeID are kept,
                        // unchecked. For example, with server rows A, B, C and a passed list
                        // holding B, only B is shown.
                        if (!isAddUpdate) {//不可修改
                            //只添加选择过的
                            for (SelectLiangBiaoBean.ResultBean.DataBean crflistBean : selectLiangBiaoBean.getResult().getData()) {
                                for (MyPlanListBean.FollowlistBean.ProjectlistBean.ProjectBean.OptionlistBean optionlistBean : optionlist) {
                                    if (optionlistBean.gaugeID.equals(crflistBean.getId())) {
                                        mDatas.add(new SelectLiangBiaoBean.ResultBean.DataBean(crflistBean.getId(), crflistBean.getFieldName(), false, "0"));
                                    }
                                }
                            }
                            fristGroupAdapter.setCanEdit(false);
                            fristGroupAdapter.notifyDataSetChanged();
                        } else {
                            //添加全部量表
                            //通过上次传过来的量表列表给选择过的设置isCheck
                            List<SelectLiangBiaoBean.ResultBean.DataBean> datas = new ArrayList<>();
                            datas.addAll(selectLiangBiaoBean.getResult().getData());
                            // Any exception, such as a null gaugeID, stops the marking at that
                            // point, but the copy loop below still runs with whatever flags are
                            // already set.
                            try {
                                for (int i = 0; i < datas.size(); i++) {
                                    for (int j = 0; j < optionlist.size(); j++) {
                                        if (optionlist.get(j).gaugeID.equals(datas.get(i).getId())) {
                                            selectLiangBiaoBean.getResult().getData().get(i).isCheck = true;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Each row is rebuilt with its id, name and the flag computed above,
                            // so previously chosen forms appear checked and can be changed.
                            for (SelectLiangBiaoBean.ResultBean.DataBean crflistBean : selectLiangBiaoBean.getResult().getData()) {
                                mDatas.add(new SelectLiangBiaoBean.ResultBean.DataBean(crflistBean.getId(), crflistBean.getFieldName(), crflistBean.isCheck, "0"));
                            }
                            fristGroupAdapter.setCanEdit(true);
                            fristGroupAdapter.notifyDataSetChanged();
                        }
                    }
                } else {//之前没有添加过
                    // Nothing saved yet: every server row is added unchecked, and any row whose id
                    // matches a passed gaugeID is then pre-checked. For example, rows A, B, C with
                    // a passed list holding C show C as checked.
                    for (SelectLiangBiaoBean.ResultBean.DataBean crflistBean : selectLiangBiaoBean.getResult().getData()) {
                        mDatas.add(new SelectLiangBiaoBean.ResultBean.DataBean(crflistBean.getId(), crflistBean.getFieldName(), false, "0"));
                    }
                    if (optionlist != null) {//有传递过来的量表列表(传递过来的量表为默认打勾的)
                        for (int i = 0; i < optionlist.size(); i++) {
                            Log.e("tttttt", "model 添加 " + optionlist.get(i).getOptionModuleCodes() + "   " + optionlist.get(i).getTaskOption());
                        }
                        for (SelectLiangBiaoBean.ResultBean.DataBean mData : mDatas) {
                            for (MyPlanListBean.FollowlistBean.ProjectlistBean.ProjectBean.OptionlistBean optionlistBean : optionlist) {
                                if (mData.getId().equals(optionlistBean.gaugeID)) {
                                    mData.isCheck = true;
                                }
                            }
                        }
                    }
                    // Editing is only switched off here; when isAddUpdate is true the adapter
                    // keeps its current setting.
                    if (!isAddUpdate) {//不可修改
                        fristGroupAdapter.setCanEdit(false);
                    }
                    fristGroupAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        fristGroupAdapter.setOnItemClickListener(new SelectLiangbiapAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // This position is the clicked row index, not the field; it flips the flag on the
                // shared entry that the finish button later reads.
                mDatas.get(position).isCheck = !mDatas.get(position).isCheck;
            }
        });
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds comma-terminated lists of checked ids and names. For example, checked ids
                // 3 and 7 give "3,7,".
                StringBuilder stringBuilder = new StringBuilder();
                StringBuilder stringBuilder2 = new StringBuilder();
                //筛选选择的值
                for (SelectLiangBiaoBean.ResultBean.DataBean mData : mDatas) {
                    if (mData.isCheck) {
                        mData.isCheck = true;
                        stringBuilder.append(mData.getId() + ",");
                        stringBuilder2.append(mData.getFieldName() + ",");
                    }
                }
                // Stripping the commas leaves an empty string only when no row is checked; in that
                // case a toast is shown and the screen stays open.
                if (TextUtils.isEmpty(stringBuilder.toString().replace(",",""))){
                    ToastUtils.shortToast(mContext,"请至少选择一项");
                    return;
                }
                Log.e("tttttttttt", "传递的值   " + stringBuilder.toString());
                Log.e("tttttttttt", "传递的值   " + stringBuilder2.toString());
                Map<String, Object> map = new HashMap<>();
                // The posted map carries the type key, the joined id string and the returned
                // position, and is posted before finish closes the screen.
                map.put("type", SelectMyPlanListActivity.MY_PLAN_SELECT2);
                map.put("value", stringBuilder.toString());
                map.put("position", position);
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
