/*
 * Runs in one of two modes, chosen by the isAdd extra. In add mode the doctor picks a follow-up
 * type and a plan from server lists, which share one picker and one item list. The doctor also
 * picks the visit and next-visit times, and Save checks the input and then posts the record. On
 * success it posts an EventBus map whose type is ADD_SUIFANG_INFO_SUCCESS and closes. In view mode
 * the fields come from a serialized list record and each onResume reloads the plan's scales into
 * two parallel lists, which the adapter and the item click read by position.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.CardBean;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.bean.MyPlanListBean;
import com.wd.yiyangyun.bean.PatientSuiFangListBean;
import com.wd.yiyangyun.bean.SuiFangTypeBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;
import com.wd.yiyangyun.view.MyListView;

import org.feezu.liuli.timeselector.TimeSelector;
import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

//新增随访记录（随访方式、时间、下次随访时间、计划、备注），或查看一条记录并填写计划里的量表
public class AddSuiFangJiluActivity extends BaseActivity {

    //新增随访成功，随访记录列表刷新
    public static String ADD_SUIFANG_INFO_SUCCESS = "add_suifang_info_success";

    private ImageView title_back;
    private TextView title_name;
    private TextView title_right_tv;
    private TextView mPatientNameTv;
    private TextView mSuifangTypeTv;
    private TextView mSuifangTimeTv;
    private TextView mNextTimeTv;
    private TextView mSuifangPlanTv;
    private EditText mRemarkEt;
    private TextView mLiangbiaoTitleTv;
    private MyListView mLiangbiaoList;

    /**
     * Read from the intent, with false when the extra is absent, which means view mode.
     * initListener and onResume both branch on it.
     */
    private boolean isAdd;
    /**
     * Defaults to 0 when the extra is missing. It is sent with the save request and passed on to
     * the scale screen.
     */
    private int patientID;
    /**
     * Set only in view mode. It keys the contents request and is handed to the scale screen.
     */
    private String followRecordId;
    /**
     * Holds the chosen dictionary valueId as text. It stays null until the type picker sets it,
     * and Save refuses while it is null.
     */
    private String followTypeId;
    /**
     * In add mode the plan picker sets it, and Save refuses while it is still null. In view mode
     * it is read from the intent instead.
     */
    private String followID;
    /**
     * Epoch milliseconds. It starts at the moment the add screen opens and is replaced when the
     * time picker returns.
     */
    private long followTime;
    /**
     * A value of 0 means no next time has been chosen yet. Save requires it to be non-zero and
     * strictly greater than followTime.
     */
    private long nextFollowTime;
    /**
     * Shared by both pickers. Each request clears and refills it, and the selection callback in
     * showPicker reads it by the chosen index.
     */
    private List<CardBean> mCardItem = new ArrayList<>();
    //查看时：计划里每个任务的每个量表
    private List<MyPlanListBean.FollowlistBean.ProjectlistBean> mTaskOfRow = new ArrayList<>();
    /**
     * Parallel to mTaskOfRow. Index i holds one scale option, and index i of mTaskOfRow holds the
     * task it came from, so the two lists are always cleared and appended together.
     */
    private List<MyPlanListBean.FollowlistBean.ProjectlistBean.ProjectBean.OptionlistBean> mRows = new ArrayList<>();
    /**
     * Created in initData over mRows. requestContents notifies it after every reload.
     */
    private BaseAdapter mLiangbiaoAdapter;
    /**
     * A minute-precision pattern shared by the display, the picker bounds and parse, so picker
     * strings round-trip through it and seconds are dropped.
     */
    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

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
        return R.layout.activity_add_sui_fang_jilu;
    }

    /**
     * Binds the views and fills them by mode. Add mode shows Save and stamps the current time.
     * View mode needs the PatientSuiFangListBean extra and shows the scale header.
     */
    @Override
    protected void initViews() {
        super.initViews();
        title_back = findViewById(R.id.title_back);
        title_name = findViewById(R.id.title_name);
        title_right_tv = findViewById(R.id.title_right_tv);
        mPatientNameTv = findViewById(R.id.patient_name_tv);
        mSuifangTypeTv = findViewById(R.id.suifang_type_tv);
        mSuifangTimeTv = findViewById(R.id.suifang_time_tv);
        mNextTimeTv = findViewById(R.id.next_time_tv);
        mSuifangPlanTv = findViewById(R.id.suifang_plan_tv);
        mRemarkEt = findViewById(R.id.remark_et);
        mLiangbiaoTitleTv = findViewById(R.id.liangbiao_title_tv);
        mLiangbiaoList = findViewById(R.id.liangbiao_list);
        title_back.setVisibility(View.VISIBLE);

        isAdd = getIntent().getBooleanExtra("isAdd", false);
        patientID = getIntent().getIntExtra("patientID", 0);
        if (isAdd) {
            title_name.setText("新增随访");
            title_right_tv.setText("保存");
            title_right_tv.setVisibility(View.VISIBLE);
            mPatientNameTv.setText(getIntent().getStringExtra("name"));
            // The visit time defaults to now, so Save passes without the time picker ever being
            // opened.
            followTime = System.currentTimeMillis();
            mSuifangTimeTv.setText(mFormat.format(followTime));
        } else {
            title_name.setText("随访详情");
            followRecordId = getIntent().getStringExtra("followRecordId");
            followID = getIntent().getStringExtra("followID");
            // The caller must pass the record under this key, because its fields are read straight
            // away.
            PatientSuiFangListBean.ResultBean.DataBean record = (PatientSuiFangListBean.ResultBean.DataBean) getIntent().getSerializableExtra("PatientSuiFangListBean");
            mPatientNameTv.setText(record.patientName);
            mSuifangTypeTv.setText(record.followTypeName);
            mSuifangTimeTv.setText(HcUtils.getData(record.followTime, "yyyy-MM-dd HH:mm"));
            mNextTimeTv.setText(HcUtils.getData(record.nextFollowTime, "yyyy-MM-dd HH:mm"));
            mSuifangPlanTv.setText(record.followName);
            mRemarkEt.setText(record.remark);
            // The remark is shown read-only when viewing an existing record.
            mRemarkEt.setEnabled(false);
            mLiangbiaoTitleTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Each row joins the owning task's project name with the option text, and a null total
        // score is shown as not filled in. A view passed back by the list is reused rather than
        // inflated again.
        mLiangbiaoAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mRows.size();
            }

            @Override
            public Object getItem(int position) {
                return mRows.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = View.inflate(mContext, R.layout.suifang_liangbiao_item, null);
                }
                MyPlanListBean.FollowlistBean.ProjectlistBean.ProjectBean.OptionlistBean option = mRows.get(position);
                ((TextView) view.findViewById(R.id.liangbiao_name_tv)).setText(mTaskOfRow.get(position).getProject().getProjectName() + " · " + option.getTaskOption());
                ((TextView) view.findViewById(R.id.liangbiao_score_tv)).setText(option.getTotalScore() == null ? "未填写" : option.getTotalScore() + "分");
                return view;
            }
        };
        mLiangbiaoList.setAdapter(mLiangbiaoAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume means the scale list is loaded again after returning from the
        // scale screen.
        if (!isAdd) {
            requestContents();
        }
    }

    //这条随访的计划：各任务的量表和这次填写的得分
    private void requestContents() {
        // The wait dialog is hidden on both the error path and the success path.
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("followRecordId", followRecordId);
        DoctorNetService.requestMyPlanList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=selectFollowRecordContentsDetails&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                MyPlanListBean bean = (MyPlanListBean) info;
                // Both lists are cleared before the code check, so a response whose code is not
                // "1" leaves the list empty and shows the server message.
                mRows.clear();
                mTaskOfRow.clear();
                if (bean.getCode().equals("1")) {
                    // Only followlist entry 0 is read. Each task adds one row per option, so two
                    // tasks with 3 and 2 options give 5 rows, the first 3 pointing at task one.
                    for (MyPlanListBean.FollowlistBean.ProjectlistBean task : bean.getResult().getFollowlist().get(0).getProjectlist()) {
                        for (MyPlanListBean.FollowlistBean.ProjectlistBean.ProjectBean.OptionlistBean option : task.getProject().getOptionlist()) {
                            mTaskOfRow.add(task);
                            mRows.add(option);
                        }
                    }
                } else {
                    ToastUtils.showMessage(mContext, bean.getMsg());
                }
                // Notified on both branches, so a cleared list is redrawn empty.
                mLiangbiaoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * In view mode only the back button and the scale clicks are wired, and the method returns
     * early, so the pickers and Save get no listeners.
     */
    @Override
    protected void initListener() {
        super.initListener();
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!isAdd) {
            //填写量表
            mLiangbiaoList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, LiangBiaoAddOrUpdateActivity.class);
                    intent.putExtra("gaugeID", mRows.get(position).gaugeID);
                    intent.putExtra("patientID", patientID);
                    // taskNum arrives as text and is parsed here. Text that is not a number throws
                    // NumberFormatException.
                    intent.putExtra("taskNum", Integer.parseInt(mTaskOfRow.get(position).getTaskNum()));
                    intent.putExtra("followRecordId", followRecordId);
                    startActivity(intent);
                }
            });
            return;
        }
        mSuifangTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFollowTypes();
            }
        });
        mSuifangPlanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPlans();
            }
        });
        mSuifangTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visit time can be picked from a fixed past floor up to the current minute.
                new TimeSelector(mContext, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        // parse gives 0 if the picker string does not match mFormat.
                        followTime = parse(time);
                        mSuifangTimeTv.setText(time);
                    }
                }, "2000-01-01 00:00", mFormat.format(System.currentTimeMillis())).show();
            }
        });
        mNextTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next visit can be picked from the current minute onward.
                new TimeSelector(mContext, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        nextFollowTime = parse(time);
                        mNextTimeTv.setText(time);
                    }
                }, mFormat.format(System.currentTimeMillis()), "2099-12-31 23:59").show();
            }
        });
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order, and only the first one that fails shows its
                // message. For example, a visit and a next visit at the same 10:00 give equal
                // milliseconds and are rejected by the third check.
                if (followTypeId == null) {
                    ToastUtils.showMessage(mContext, "请选择随访方式");
                } else if (nextFollowTime == 0) {
                    ToastUtils.showMessage(mContext, "请选择下次随访时间");
                } else if (nextFollowTime <= followTime) {
                    ToastUtils.showMessage(mContext, "下次随访时间应晚于随访时间");
                } else if (followID == null) {
                    ToastUtils.showMessage(mContext, "请选择随访计划");
                } else {
                    requestSave();
                }
            }
        });
    }

    /**
     * Turns a picker string into epoch milliseconds with mFormat. On ParseException it returns 0,
     * which for nextFollowTime reads as not chosen.
     */
    private long parse(String time) {
        try {
            return mFormat.parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    //随访方式
    private void requestFollowTypes() {
        // Requests the followType dictionary. It stores each valueId as text together with its
        // name, then opens the picker in type mode. Errors are only logged, and no wait dialog is
        // shown.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "followType");
        DoctorNetService.requestSuiFangType("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getDictionaries&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                mCardItem.clear();
                for (SuiFangTypeBean.ResultBean type : ((SuiFangTypeBean) info).getResult()) {
                    mCardItem.add(new CardBean(type.getValueId() + "", type.getValueName()));
                }
                showPicker(mSuifangTypeTv, true);
            }
        });
    }

    //我的随访计划
    private void requestPlans() {
        // Fetches the first page of up to 100 plans for the stored DoctorId. An empty result shows
        // a hint and opens no picker.
        Map<String, Object> map = new HashMap<>();
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("pageNo", 1);
        map.put("pageCount", 100);
        DoctorNetService.requestMyPlanList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=selectFollowPlanList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                mCardItem.clear();
                for (MyPlanListBean.FollowlistBean plan : ((MyPlanListBean) info).getResult().getFollowlist()) {
                    mCardItem.add(new CardBean(plan.getId(), plan.getFollowName()));
                }
                if (mCardItem.isEmpty()) {
                    ToastUtils.showMessage(mContext, "请先在随访计划中添加计划");
                    return;
                }
                showPicker(mSuifangPlanTv, false);
            }
        });
    }

    /**
     * Builds a single-column picker over mCardItem. isType decides whether the chosen id goes to
     * followTypeId or to followID, and the chosen name is written into the view that was tapped.
     */
    private void showPicker(final TextView view, final boolean isType) {
        OptionsPickerView<CardBean> picker = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (isType) {
                    followTypeId = mCardItem.get(options1).cardItemId;
                } else {
                    followID = mCardItem.get(options1).cardItemId;
                }
                view.setText(mCardItem.get(options1).cardItemName);
            }
        }).build();
        picker.setPicker(mCardItem);
        picker.show();
    }

    /**
     * Sends both times as epoch milliseconds along with the trimmed remark. The server message is
     * shown whatever the code, and only code "1" broadcasts the refresh event and closes the
     * screen.
     */
    private void requestSave() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("patientID", patientID);
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("followID", followID);
        map.put("followType", followTypeId);
        map.put("followTime", followTime);
        map.put("nextFollowTime", nextFollowTime);
        map.put("remark", mRemarkEt.getText().toString().trim());
        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=saveFollowInformation&data=", map, new NetWorkRequestInterface() {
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
                if (bean.getCode().equals("1")) {
                    Map<String, Object> event = new HashMap<>();
                    event.put("type", ADD_SUIFANG_INFO_SUCCESS);
                    EventBus.getDefault().post(event);
                    finish();
                }
            }
        });
    }
}
