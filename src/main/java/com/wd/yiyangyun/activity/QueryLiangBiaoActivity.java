/*
 * Shows an existing scale question passed in through the launching Intent, lets the user edit its
 * text, answer type, requirement and answer rows, and submits it as a new field. initViews reads
 * the Intent extras into the header views and the type and requirement ids; initData turns the
 * passed answer list into FieldListBean rows that back the list adapter; initListener wires the
 * buttons. On submit, each visible list row's edit texts are read back into mData, which
 * requestAdd sends with the header values. Both pickers share one OptionsPickerView field and one
 * mCardItem list, rebuilt before each show, and write the chosen id into daanTypeID or
 * daanYaoqiuID.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.AddLiangBiaoAdapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.AddLiangBiaoBean;
import com.wd.yiyangyun.bean.CardBean;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.bean.LiangBiaoDaanBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;
import com.wd.yiyangyun.view.MyEdtext;
import com.wd.yiyangyun.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryLiangBiaoActivity extends BaseActivity {


    private Context mContext = this;
    /**
     * The same instance as mContext, typed as Activity so it can be passed to
     * HcUtils.hideKeyboard.
     */
    private Activity mContext2 = this;
    private TextView title_right_tv;
    private ImageView title_back;
    private TextView title_name;

    private MyEdtext mTimuTv;
    private TextView mDaanType;
    private TextView mDaanYaoqiu;
    private EditText mPaixuEt;
    private EditText mTitleBeizhuEt;


    /**
     * Options of whichever picker was opened last; the select listeners read it by the chosen
     * index, so it must hold that picker's items when a choice is made.
     */
    private List<CardBean> mCardItem;
    private OptionsPickerView pvOptions;
    private TextView mAddDaan;
    private MyListView my_plan_task_list;
    /**
     * Rows backing the answer list; replaced with values read from the row views on submit and
     * before a row is deleted.
     */
    private List<AddLiangBiaoBean.FieldListBean> mData;
    private AddLiangBiaoAdapter addLiangBiaoAdapter;
    private String gaugeID;
    /**
     * Holds "0" or "1" and is parsed with Integer.valueOf for every row, so any other value would
     * throw when rows are built.
     */
    private String daanYaoqiuID;
    /**
     * Holds a picker id ("radio", "checkbox", "input") or, before any pick, the raw fieldType
     * extra.
     */
    private String daanTypeID;
    private String fieldName;
    private String fieldType;
    private int fieldRequired;

    private int typeNum = 1;
    private LiangBiaoDaanBean.ResultBean.DataBean dataBean;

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
        return R.layout.activity_liang_biao_add2;
    }


    @Override
    protected void initViews() {
        super.initViews();
        title_back = (ImageView) this.findViewById(R.id.title_back);
        title_right_tv = (TextView) this.findViewById(R.id.title_right_tv);

        title_name = (TextView) this.findViewById(R.id.title_name);
        title_back.setVisibility(View.VISIBLE);
        title_name.setVisibility(View.VISIBLE);
        title_right_tv.setVisibility(View.VISIBLE);

        title_name.setText("量表展示");
        title_right_tv.setText("添加");

        mTimuTv = (MyEdtext) findViewById(R.id.timu_tv);
        mDaanType = (TextView) findViewById(R.id.daan_type);
        mDaanYaoqiu = (TextView) findViewById(R.id.daan_yaoqiu);
        mPaixuEt = (EditText) findViewById(R.id.paixu_et);
        mTitleBeizhuEt = (EditText) findViewById(R.id.title_beizhu_et);


        mAddDaan = (TextView) findViewById(R.id.add_daan);
        my_plan_task_list = (MyListView) findViewById(R.id.my_plan_task_list);
        try {
            gaugeID = getIntent().getStringExtra("gaugeID");
            fieldName = getIntent().getStringExtra("fieldName");
            fieldType = getIntent().getStringExtra("fieldType");
            // Defaults to -1 when the extra is absent, which the check below treats like any
            // non-zero value, i.e. required.
            fieldRequired = getIntent().getIntExtra("fieldRequired", -1);
            dataBean = (LiangBiaoDaanBean.ResultBean.DataBean) getIntent().getSerializableExtra("fieldAnswerList");
            mTimuTv.setText(fieldName);
            if (fieldRequired == 0) {
                mDaanYaoqiu.setText("可以为空");
            } else {
                mDaanYaoqiu.setText("必填项");
            }
            // Example: fieldRequired 0 gives "0"; 1 or the missing-extra -1 both give "1".
            daanYaoqiuID = fieldRequired == 0 ? "0" : "1";
            daanTypeID = fieldType;
            // A null fieldType makes equals throw, which the catch below prints, leaving the type
            // label as laid out; an unknown type leaves the label unchanged while daanTypeID keeps
            // the raw value.
            if (fieldType.equals("radio")) {
                mDaanType.setText("单项选择");
            }
            if (fieldType.equals("checkbox")) {
                mDaanType.setText("多项选择");
            }
            if (fieldType.equals("input")) {
                mDaanType.setText("输入框");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    protected void initData() {
        super.initData();

        mCardItem = new ArrayList<>();
        mData = new ArrayList<>();
        gaugeID = getIntent().getStringExtra("gaugeID");
        // Each stored answer becomes a row with its name as answer text, its score, an empty
        // remark, the current requirement and type ids, and the doctor id from shared preferences;
        // Integer.valueOf throws if that id is empty or not numeric.
        for (LiangBiaoDaanBean.ResultBean.DataBean.FieldAnswerListBean answer : dataBean.getFieldAnswerList()) {
            mData.add(new AddLiangBiaoBean.FieldListBean(0, Integer.valueOf(daanYaoqiuID), gaugeID, "", answer.getFieldName(), "",
                    daanTypeID, answer.getScores(), Integer.valueOf(DoctorBaseAppliction.spUtil.getString("DoctorId", ""))));
        }
        addLiangBiaoAdapter = new AddLiangBiaoAdapter(mData, mContext);
        my_plan_task_list.setAdapter(addLiangBiaoAdapter);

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
                // The label checks compare against placeholder texts, so they only stop the submit
                // while a label still shows its placeholder.
                if (mTimuTv.getText().toString().equals("")) {
                    ToastUtils.showMessage(mContext, "请输入题目");
                    return;
                }
                if (mDaanType.getText().toString().equals("点击答案类型")) {
                    ToastUtils.showMessage(mContext, "请选择答案类型");
                    return;
                }
                if (mDaanYaoqiu.getText().toString().equals("点击答案要求")) {
                    ToastUtils.showMessage(mContext, "请选择答案要求");
                    return;
                }

                // Validation walks the list's child views, not mData, so it checks exactly what is
                // on screen; the first empty score or answer aborts with a 1-based row number,
                // e.g. child 0 reports "第1条".
                for (int i = 0; i < my_plan_task_list.getChildCount(); i++) {
                    LinearLayout view1 = (LinearLayout) my_plan_task_list.getChildAt(i);
                    EditText view = view1.findViewById(R.id.danan_fenshu1);
                    EditText view2 = view1.findViewById(R.id.daan_et1);
                    if (TextUtils.isEmpty(view.getText().toString())) {
                        ToastUtils.showMessage(mContext, "请输入第" + (i + 1) + "条分数");
                        return;
                    }
                    if (TextUtils.isEmpty(view2.getText().toString())) {
                        ToastUtils.showMessage(mContext, "请输入第" + (i + 1) + "条答案");
                        return;
                    }

                }
                // mData is rebuilt in screen order from the typed text, so what is sent matches
                // the views; the remark may be empty and the score stays a string.
                mData.clear();
                for (int i = 0; i < my_plan_task_list.getChildCount(); i++) {
                    LinearLayout view1 = (LinearLayout) my_plan_task_list.getChildAt(i);
                    EditText view = view1.findViewById(R.id.danan_fenshu1);
                    EditText view2 = view1.findViewById(R.id.daan_et1);
                    EditText view4 = view1.findViewById(R.id.daan_beizhu1);
                    LogUtil.e("-------------" + view.getText().toString());
                    AddLiangBiaoBean.FieldListBean fieldListBean = new AddLiangBiaoBean.FieldListBean(
                            0,
                            Integer.valueOf(daanYaoqiuID),
                            gaugeID,
                            view4.getText().toString(),
                            view2.getText().toString(),
                            "",
                            daanTypeID,
                            view.getText().toString(),
                            Integer.valueOf(DoctorBaseAppliction.spUtil.getString("DoctorId", "")));
                    mData.add(fieldListBean);
                }
                // Only reached once every row passed validation.
                requestAdd();

            }
        });
        // The picker must be built before showSelectDialog, which calls setPicker and show on
        // pvOptions; reversing the calls would use a null or stale picker.
        mDaanType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HcUtils.hideKeyboard(mContext2);
                initOptionAgePicker(mDaanType);
                showSelectDialog();
            }
        });
        // Same order as the type picker, but the new picker writes to daanYaoqiuID.
        mDaanYaoqiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HcUtils.hideKeyboard(mContext2);
                initOptionAgePicker2(mDaanYaoqiu);
                showSelectDialog2();
            }
        });
        mAddDaan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends an empty row with daanNum set to 1; the adapter refresh then draws one
                // extra row view at the end.
                AddLiangBiaoBean.FieldListBean fieldListBean = new AddLiangBiaoBean.FieldListBean();
                fieldListBean.daanNum = 1;
                mData.add(fieldListBean);
                addLiangBiaoAdapter.notifyDataSetChanged();
            }
        });
        // what 0 deletes the row at position. Rows are first rebuilt from the views so text typed
        // into the other rows survives the refresh; position then indexes that rebuilt list, e.g.
        // with three rows, position 1 removes the middle one and keeps rows 0 and 2.
        addLiangBiaoAdapter.setOnButtonClick(new AddLiangBiaoAdapter.onButtonClick() {
            @Override
            public void onButtonClick(int position, int what) {
                if (what == 0) {
                    mData.clear();
                    for (int i = 0; i < my_plan_task_list.getChildCount(); i++) {
                        LinearLayout view1 = (LinearLayout) my_plan_task_list.getChildAt(i);
                        EditText view = view1.findViewById(R.id.danan_fenshu1);
                        EditText view2 = view1.findViewById(R.id.daan_et1);
                        EditText view4 = view1.findViewById(R.id.daan_beizhu1);
                        LogUtil.e("-------------" + view.getText().toString());
                        AddLiangBiaoBean.FieldListBean fieldListBean = new AddLiangBiaoBean.FieldListBean(
                                0,
                                Integer.valueOf(daanYaoqiuID),
                                gaugeID,
                                view4.getText().toString(),
                                view2.getText().toString(),
                                "",
                                daanTypeID,
                                view.getText().toString(),
                                Integer.valueOf(DoctorBaseAppliction.spUtil.getString("DoctorId", "")));
                        mData.add(fieldListBean);
                    }
                    mData.remove(position);
                    addLiangBiaoAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Sends the header values plus mData as fieldList; sort and remark are sent as raw text and id
     * is fixed at "-1". The wait dialog shown here is hidden on both error and success.
     */
    private void requestAdd() {
        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("gaugeID", gaugeID);
        params.put("sort", mPaixuEt.getText().toString());
        params.put("fieldName", mTimuTv.getText().toString());
        params.put("fieldRequired", daanYaoqiuID);
        params.put("createUser", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        params.put("fieldList", mData);
        params.put("id", "-1");
        params.put("fieldType", daanTypeID);
        params.put("remark", mTitleBeizhuEt.getText().toString());

        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertField&data=", params, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                // On failure only the dialog is closed and the error logged, so the screen stays
                // open with its input for another try.
                hideWaitDialog();
                LogUtil.e("---------------" + e);
            }

            @Override
            public void onNext(Object baseBean) {
                hideWaitDialog();
                // Casts the result to CodeMsgBean, shows its message and closes the screen
                // whatever the message says.
                CodeMsgBean data = (CodeMsgBean) baseBean;
                ToastUtils.showMessage(mContext, data.getMsg());
                finish();
            }
        });
    }

    /**
     * 选择答案类型
     */
    private void showSelectDialog() {
        // Picker positions map to ids in insertion order: 0 is "radio", 1 "checkbox", 2 "input".
        mCardItem.clear();
        CardBean cardBean = new CardBean("radio", "单项选择");
        CardBean cardBea22n = new CardBean("checkbox", "多项选择");
        CardBean cardBea23n = new CardBean("input", "输入框");
        mCardItem.add(cardBean);
        mCardItem.add(cardBea22n);
        mCardItem.add(cardBea23n);
        pvOptions.setPicker(mCardItem);//一级选择器
        pvOptions.show();
    }

    /**
     * 选择答案要求
     */
    private void showSelectDialog2() {
        mCardItem.clear();
        // Position 0 maps to "0" (可以为空) and 1 to "1" (必填项), the same values initViews derives from
        // fieldRequired.
        CardBean cardBean = new CardBean("0", "可以为空");
        CardBean cardBea22n = new CardBean("1", "必填项");
        mCardItem.add(cardBean);
        mCardItem.add(cardBea22n);

        pvOptions.setPicker(mCardItem);//一级选择器
        pvOptions.show();
    }

    /**
     * Builds a new picker on every click, replacing pvOptions; the listener looks up the chosen
     * index in mCardItem, shows its name in the given label and stores its id in daanTypeID.
     */
    private void initOptionAgePicker(final TextView view) {
        pvOptions = new OptionsPickerView.Builder(mContext,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // 返回的分别是三个级别的选中位置
                        String tx = mCardItem.get(options1).cardItemName;
                        // Only the first-level index is used, since setPicker receives a single
                        // list.
                        daanTypeID = mCardItem.get(options1).cardItemId;
                        LogUtil.e("------------------" + tx + daanTypeID);
                        view.setText(tx);
                    }
                })
                .setContentTextSize(20)//设置滚轮文字大小

                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(0xffffffff)
                .setCancelColor(getResources().getColor(R.color.main_text))
                .setSubmitColor(getResources().getColor(R.color.main_text))
                .setLineSpacingMultiplier(2f)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();

    }

    /**
     * Same setup as initOptionAgePicker, except the chosen id goes to daanYaoqiuID, which the
     * submit then parses as an integer for every row.
     */
    private void initOptionAgePicker2(final TextView view) {
        pvOptions = new OptionsPickerView.Builder(mContext,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // 返回的分别是三个级别的选中位置
                        String tx = mCardItem.get(options1).cardItemName;
                        daanYaoqiuID = mCardItem.get(options1).cardItemId;
                        LogUtil.e("------------------" + tx + daanYaoqiuID);
                        view.setText(tx);
                    }
                })
                .setContentTextSize(20)//设置滚轮文字大小

                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(0xffffffff)
                .setCancelColor(getResources().getColor(R.color.main_text))
                .setSubmitColor(getResources().getColor(R.color.main_text))
                .setLineSpacingMultiplier(2f)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();

    }
}
