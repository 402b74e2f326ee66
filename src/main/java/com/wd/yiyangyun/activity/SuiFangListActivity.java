/*
 * Loads one patient's follow-up records page by page into a list that backs the adapter, and lets
 * the user open, add or delete records. The patient id, name and manager flag come from the
 * launching intent. Pull-to-refresh, a delete, or an add-success event from EventBus each clear
 * the list, reset pageNo to 1 and call requestSuiFangList. Load-more appends the next page
 * instead. initView must run before initData and initListener, since both use its views, and
 * initData creates the adapter that initListener attaches click listeners to.
 */
package com.wd.yiyangyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.SuiFangListAdapter2;
import com.wd.yiyangyun.base.DoctorBaseActivity;
import com.wd.yiyangyun.bean.PatientSuiFangListBean;
import com.wd.yiyangyun.bean.ResultBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuiFangListActivity extends DoctorBaseActivity {

    private ImageView title_back;
    private TextView title_name;
    private TextView title_right_tv;
    private ListView suifang_listview;
    private SpringView suifang_spring;
    private TextView suifang_add;
    private RelativeLayout add_suifang_rl;
    private ImageView nomessage_id;

    private SuiFangListAdapter2 suiFangListAdapter;
    /**
     * Shared with the adapter and always changed in place followed by notifyDataSetChanged, never
     * reassigned, so the adapter keeps seeing the same list.
     */
    private List<PatientSuiFangListBean.ResultBean.DataBean> mDatas;

    private int patientID;
    private String name;
    private String isManager;

    /**
     * Page index sent with each list request, starting at 1; reloads reset it to 1 and load-more
     * increments it.
     */
    private int pageNo = 1;
    private int pageCount = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sui_fang_list);
        // Registering here and unregistering in onDestroy limits add-success reloads to this
        // activity's lifetime.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        title_back = (ImageView) findViewById(R.id.title_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        suifang_listview = (ListView) findViewById(R.id.suifang_listview);
        suifang_spring = (SpringView) findViewById(R.id.suifang_spring);
        suifang_add = (TextView) findViewById(R.id.suifang_add);
        add_suifang_rl = (RelativeLayout) findViewById(R.id.add_suifang_rl);
        nomessage_id = (ImageView) findViewById(R.id.nomessage_id);

        title_back.setVisibility(View.VISIBLE);
        title_name.setText("随访记录");
    }

    @Override
    public void initData() {
        // Falls back to 0 when the intent carries no patientID extra.
        patientID = getIntent().getIntExtra("patientID", 0);
        LogUtil.e("-----------------------" + patientID);
        name = getIntent().getStringExtra("name");
        isManager = getIntent().getStringExtra("isManager");

        mDatas = new ArrayList<>();
        suiFangListAdapter = new SuiFangListAdapter2(mContext, mDatas);
        suifang_listview.setAdapter(suiFangListAdapter);

        requestSuiFangList();
    }

    //获取随访记录列表
    private void requestSuiFangList() {
        // The response page is appended to mDatas, so any caller that wants a fresh list must
        // clear mDatas and set pageNo to 1 first.
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("patientID", patientID);
        DoctorNetService.requestPatientSuiFangList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=selectFollowPatientList&data=", map,
                new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        hideWaitDialog();
                        LogUtil.e("-------------" + throwable);
                        // Ends the refresh or load-more animation even when the request fails.
                        suifang_spring.onFinishFreshAndLoad();
                    }

                    @Override
                    public void onNext(Object info) {
                        hideWaitDialog();
                        PatientSuiFangListBean bean = (PatientSuiFangListBean) info;
                        // Appends instead of replacing, so after two pages of 10 rows the list
                        // holds 20.
                        mDatas.addAll(bean.result.data);
                        //没有数据时显示空页面
                        if (mDatas.size() <= 0) {
                            nomessage_id.setVisibility(View.VISIBLE);
                        } else {
                            suifang_spring.setHeader(new DefaultHeader(mContext));
                            suifang_spring.setFooter(new DefaultFooter(mContext));
                            nomessage_id.setVisibility(View.GONE);
                            suifang_listview.setVisibility(View.VISIBLE);
                        }
                        suiFangListAdapter.notifyDataSetChanged();
                        suifang_spring.onFinishFreshAndLoad();
                    }
                });
    }

    @Override
    public void initListener() {
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //新增随访
        suifang_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AddSuiFangJiluActivity.class);
                intent.putExtra("isAdd", true);
                intent.putExtra("name", name);
                intent.putExtra("patientID", patientID);
                startActivity(intent);
            }
        });
        suifang_spring.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying before the request keeps stale rows off screen while page
                // 1 loads.
                mDatas.clear();
                suiFangListAdapter.notifyDataSetChanged();
                pageNo = 1;
                requestSuiFangList();
            }

            @Override
            public void onLoadmore() {
                // Moves to the next page; onNext appends its rows after the existing ones.
                pageNo = pageNo + 1;
                requestSuiFangList();
            }
        });
        //查看随访详情
        suiFangListAdapter.setOnItemClickListener(new SuiFangListAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The row's id is sent as followRecordId here and as followId by requestDelete,
                // while followID is a separate field of the same row.
                String id = mDatas.get(position).id;
                String followID = mDatas.get(position).followID;
                Intent intent = new Intent(mContext, AddSuiFangJiluActivity.class);
                intent.putExtra("isAdd", false);
                intent.putExtra("patientID", patientID);
                intent.putExtra("followRecordId", id);
                intent.putExtra("followID", followID);
                PatientSuiFangListBean.ResultBean.DataBean listBean = mDatas.get(position);
                // Passing the whole row compiles only because DataBean is Serializable or
                // Parcelable.
                intent.putExtra("PatientSuiFangListBean", listBean);
                startActivity(intent);
            }
        });
        //删除随访
        suiFangListAdapter.setOnDeleteClickListener(new SuiFangListAdapter2.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(final int position) {
                // Deletion runs only after the user confirms; position is final so the nested
                // listener can capture it.
                showAffirmDialog("提示", "确认删除该随访", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestDelete(position);
                    }
                });
            }
        });
    }

    private void requestDelete(int position) {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        // The row is looked up by position when the request is built, so the list must still match
        // the one the user tapped.
        map.put("followId", mDatas.get(position).id);
        DoctorNetService.requestResult("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=deleteFollowRecord&data=", map,
                new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        hideWaitDialog();
                    }

                    @Override
                    public void onNext(Object info) {
                        hideWaitDialog();
                        ResultBean resultBean = (ResultBean) info;
                        ToastUtils.showMessage(SuiFangListActivity.this, resultBean.getMsg());
                        // After a successful delete, the list reloads from page 1 so adapter
                        // positions line up with the server's data again.
                        mDatas.clear();
                        suiFangListAdapter.notifyDataSetChanged();
                        pageNo = 1;
                        requestSuiFangList();
                    }
                });
    }

    //新增随访成功后刷新列表
    @Subscribe
    public void onEventMainThread(Map<String, Object> map) {
        // Events are maps carrying a "type" string. Only AddSuiFangJiluActivity's add-success
        // constant triggers a reload, and other types are ignored. With the default thread mode,
        // the handler runs on the thread that posts the event.
        String type = (String) map.get("type");
        if (type.equals(AddSuiFangJiluActivity.ADD_SUIFANG_INFO_SUCCESS)) {
            mDatas.clear();
            suiFangListAdapter.notifyDataSetChanged();
            pageNo = 1;
            requestSuiFangList();
        }
    }
}
