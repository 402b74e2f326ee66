/*
 * Screen for adding one question to a rating scale, with a list of scored answer rows; the scale
 * id comes from the launching intent. The question text, sort order and remark come from
 * EditTexts, while the answer type and answer requirement come from a bottom picker whose listener
 * stores the chosen ids. Before any add or delete of a row, every handler rebuilds mData from what
 * is typed in the rows on screen, so the adapter's redraw keeps the typed text. Submitting checks
 * the fields, rebuilds mData once more and posts everything in one request; a success message
 * closes the screen.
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

public class AddLiangBiaoActivity2 extends BaseActivity {
    /**
     * Used as a Context for toasts and the adapter; mContext2 is the same object typed as Activity
     * for HcUtils.hideKeyboard.
     */
    private Context mContext = this;
    private Activity mContext2 = this;
    private int typeNum = 1;
    private ImageView title_back;
    private TextView title_right_tv;
    private TextView title_name;

    private EditText mPaixuEt; //排序
    private MyEdtext mTimuTv;
    private TextView mDaanType;
    private TextView mDaanYaoqiu;
    private EditText mTitleBeizhuEt;  //添加备注
    private TextView mAddDaan;



    /**
     * Both choosers share this one picker: each click builds a new one whose listener writes to
     * the matching id field, so building must come before showSelectDialog or showSelectDialog2.
     */
    private OptionsPickerView pvOptions;  //选项选择器
    /**
     * Shared option list for both choosers, refilled just before each show; the picker listeners
     * read it at selection time, so it must still hold the options of the open picker.
     */
    private List<CardBean> mCardItem;

    private AddLiangBiaoAdapter addLiangBiaoAdapter;
    /**
     * Answer rows, passed to the adapter's constructor; the handlers below clear and refill this
     * same list and then call notifyDataSetChanged.
     */
    private List<AddLiangBiaoBean.FieldListBean> mData;
    private MyListView my_plan_task_list;

    /**
     * Set by the answer-type picker to "radio", "checkbox" or "input"; null until a choice is
     * made.
     */
    private String daanTypeID;
    /**
     * Set by the requirement picker to "0" (may be empty) or "1" (required); parsed with
     * Integer.valueOf for every answer row, so a choice is needed before rows can be built.
     */
    private String daanYaoqiuID;
    /**
     * Scale id from the intent; getStringExtra gives null when the extra is missing, and that null
     * then goes into each row and the request.
     */
    private String gaugeID;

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
        title_back = findViewById(R.id.title_back);
        title_right_tv = findViewById(R.id.title_right_tv);
        title_name = findViewById(R.id.title_name);
        title_back.setVisibility(View.VISIBLE);
        title_name.setVisibility(View.VISIBLE);
        title_right_tv.setVisibility(View.VISIBLE);
        title_name.setText("量表展示");
        title_right_tv.setText("添加");

        mTimuTv = findViewById(R.id.timu_tv);
        mDaanType = findViewById(R.id.daan_type);
        mDaanYaoqiu = findViewById(R.id.daan_yaoqiu);
        mPaixuEt = findViewById(R.id.paixu_et);
        mTitleBeizhuEt = findViewById(R.id.title_beizhu_et);
        mAddDaan = findViewById(R.id.add_daan);

        my_plan_task_list = findViewById(R.id.my_plan_task_list);

    }

    @Override
    protected void initData() {
        super.initData();
        mCardItem = new ArrayList<>();    //选择器的选项
        mData = new ArrayList<>();        //这个是adapater展示的数据

        // Read once here and reused for every row bean and as the request's gaugeID.
        gaugeID = getIntent().getStringExtra("gaugeID");  //量表id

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

        title_right_tv.setOnClickListener(new View.OnClickListener() {  //添加
            @Override
            public void onClick(View view) {
                // The two pickers are checked by comparing their labels with the prompt text:
                // while a label still shows the prompt, no choice has been made.
                if (mTimuTv.getText().toString().equals("")){
                    ToastUtils.showMessage(mContext, "请输入题目");
                    return;
                }
                if(mDaanType.getText().toString().equals("点击答案类型")){
                    ToastUtils.showMessage(mContext, "请选择答案类型");
                    return;
                }
                if(mDaanYaoqiu.getText().toString().equals("点击答案要求")){
                    ToastUtils.showMessage(mContext, "请选择答案要求");
                    return;
                }

                //检查每条答案的分数和内容是否已填写
                boolean b = true;
                // Stops at the first incomplete row and names it 1-based, e.g. an empty score in
                // the third row gives "请输入第3条分数"; score is checked before answer text.
                for (int i = 0; i < my_plan_task_list.getChildCount(); i++) {
                    LinearLayout v = (LinearLayout) my_plan_task_list.getChildAt(i);
                    EditText mDaanFenshu = v.findViewById(R.id.danan_fenshu1);
                    EditText mDaanEt = v.findViewById(R.id.daan_et1);
                    if (TextUtils.isEmpty(mDaanFenshu.getText().toString())){
                        b = false;
                        ToastUtils.showMessage(mContext, "请输入第"+(i+1)+"条分数");
                        break;
                    }
                    if (TextUtils.isEmpty(mDaanEt.getText().toString())){
                        b = false;
                        ToastUtils.showMessage(mContext, "请输入第"+(i+1)+"条答案");
                        break;
                    }
                }
                // mData is replaced by beans built from the visible row views, in child order, so
                // only what is typed on screen gets sent.
                if (b){  //所有的都添加好了
                    mData.clear();
                    for (int i = 0; i < my_plan_task_list.getChildCount(); i++) {

                        LinearLayout v = (LinearLayout) my_plan_task_list.getChildAt(i);
                        EditText mDaanFenshu1 = v.findViewById(R.id.danan_fenshu1);

                        EditText mDaanEt1 = v.findViewById(R.id.daan_et1);
                        EditText mDaanBeizhu1 = v.findViewById(R.id.daan_beizhu1);
                        LogUtil.e("-------------"+ mDaanFenshu1.getText().toString());
                        // Arguments in order: 0, the parsed requirement id, gaugeID, the row
                        // remark, the answer text, an empty string, the type id, the score text
                        // and the doctor id parsed from stored preferences.
                        AddLiangBiaoBean.FieldListBean fieldListBean = new AddLiangBiaoBean.FieldListBean(0,
                                Integer.valueOf(daanYaoqiuID),
                                gaugeID,
                                mDaanBeizhu1.getText().toString(),
                                mDaanEt1.getText().toString(),
                                "",
                                daanTypeID,
                                mDaanFenshu1.getText().toString(),
                                Integer.valueOf(DoctorBaseAppliction.spUtil.getString("DoctorId", "")));
                        mData.add(fieldListBean);
                    }
                    // mData now holds one bean per row and is sent as fieldList.
                    requestAdd();
                }

            }
        });

        mDaanType.setOnClickListener(new View.OnClickListener() { //答案类型 点击
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard so it does not cover the picker.
                HcUtils.hideKeyboard(mContext2);
                //弹出答案类型选择器
                initOptionAgePicker(mDaanType);
                // The picker must be built first because showSelectDialog calls setPicker and show
                // on pvOptions.
                showSelectDialog();
            }
        });

        mDaanYaoqiu.setOnClickListener(new View.OnClickListener() { //答案要求 点击
            @Override
            public void onClick(View v) {
                HcUtils.hideKeyboard(mContext2);
                //弹出答案要求选择器
                initOptionAgePicker2(mDaanYaoqiu);
                showSelectDialog2();

            }
        });


        // Appends one blank answer row, guarded by the same three checks as submit so the type and
        // requirement ids exist before rows are parsed.
        mAddDaan.setOnClickListener(new View.OnClickListener() { //加号   添加答案
            @Override
            public void onClick(View view) {
                if (mTimuTv.getText().toString().equals("")){
                    ToastUtils.showMessage(mContext, "请输入题目");
                    return;
                }
                if(mDaanType.getText().toString().equals("点击答案类型")){
                    ToastUtils.showMessage(mContext, "请选择答案类型");
                    return;
                }
                if(mDaanYaoqiu.getText().toString().equals("点击答案要求")){
                    ToastUtils.showMessage(mContext, "请选择答案要求");
                    return;
                }
                // Rows are read back from the views first; without this, notifyDataSetChanged
                // would redraw the rows from beans that lack the typed text.
                mData.clear();
                try {
                    for (int i = 0; i < my_plan_task_list.getChildCount(); i++) {

                        LinearLayout v = (LinearLayout) my_plan_task_list.getChildAt(i);
                        EditText mDaanFenshu1 = v.findViewById(R.id.danan_fenshu1);
                        EditText mDaanEt1 = v.findViewById(R.id.daan_et1);
                        EditText mDaanBeizhu1 = v.findViewById(R.id.daan_beizhu1);
                        LogUtil.e("-------------"+ mDaanFenshu1.getText().toString());

                        AddLiangBiaoBean.FieldListBean fieldListBean = new AddLiangBiaoBean.FieldListBean(0,
                                Integer.valueOf(daanYaoqiuID),
                                gaugeID,
                                mDaanBeizhu1.getText().toString(),
                                mDaanEt1.getText().toString(),
                                "",
                                daanTypeID,
                                mDaanFenshu1.getText().toString(),
                                Integer.valueOf(DoctorBaseAppliction.spUtil.getString("DoctorId", "")));
                        mData.add(fieldListBean);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // The no-argument bean has empty fields; daanNum is set to 1 on it before it is
                // added.
                AddLiangBiaoBean.FieldListBean fieldListBean2 = new AddLiangBiaoBean.FieldListBean();
                fieldListBean2.daanNum = 1;
                mData.add(fieldListBean2);

                addLiangBiaoAdapter.notifyDataSetChanged();
            }
        });

        addLiangBiaoAdapter.setOnButtonClick(new AddLiangBiaoAdapter.onButtonClick() {
            @Override
            public void onButtonClick(final int position, int type) {
                // Only type 0 (delete) is handled; other type values do nothing.
                if (type ==0){ //删除

                    try {
                        // position indexes the rebuilt list, so it points at the right bean only
                        // while the child order matches the adapter order.
                        mData.clear();
                        for (int i = 0; i < my_plan_task_list.getChildCount(); i++) {

                            LinearLayout v = (LinearLayout) my_plan_task_list.getChildAt(i);
                            EditText mDaanFenshu1 = v.findViewById(R.id.danan_fenshu1);
                            EditText mDaanEt1 = v.findViewById(R.id.daan_et1);
                            EditText mDaanBeizhu1 = v.findViewById(R.id.daan_beizhu1);
                            LogUtil.e("-------------"+ mDaanFenshu1.getText().toString());
                            AddLiangBiaoBean.FieldListBean fieldListBean = new AddLiangBiaoBean.FieldListBean(0,
                                    Integer.valueOf(daanYaoqiuID),
                                    gaugeID,
                                    mDaanBeizhu1.getText().toString(),
                                    mDaanEt1.getText().toString(),
                                    "",
                                    daanTypeID,
                                    mDaanFenshu1.getText().toString()+"",
                                    Integer.valueOf(DoctorBaseAppliction.spUtil.getString("DoctorId", "")));
                            mData.add(fieldListBean);
                        }

                        mData.remove(position);
                        addLiangBiaoAdapter.notifyDataSetChanged();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }


    //添加量表的题目
    private void requestAdd() {
        // Hidden again in both onError and onNext.
        this.showWaitDialog();

        Map<String, Object> params = new HashMap<String, Object>();

        params.put("gaugeID", gaugeID);   //本条3级题目所在的gaugeID
        params.put("sort", mPaixuEt.getText().toString());   //本条3级是第几条
        params.put("fieldName", mTimuTv.getText().toString());   //本条3级题目的题目
        params.put("fieldRequired", daanYaoqiuID);  //答案要求
        params.put("createUser", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));  //创建者  就是当前的医生
        // The list of FieldListBean objects built in the submit handler, one per answer row.
        params.put("fieldList", mData);   //这个是答案列表
        params.put("id", "-1");
        params.put("fieldType",daanTypeID );
        params.put("remark", mTitleBeizhuEt.getText().toString());

        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertField&data=", params, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                hideWaitDialog();
                LogUtil.e("---------------"+e);
            }

            @Override
            public void onNext(Object result) {
                hideWaitDialog();
                CodeMsgBean codeMsgBean = (CodeMsgBean) result;
                ToastUtils.showMessage(mContext, codeMsgBean.getMsg());
                finish();

            }
        });

        }


    //答案类型选择dialog
    private void showSelectDialog() {
        // Three answer types, each as an id sent to the server and a label shown on screen; the
        // chosen id goes to daanTypeID.
        mCardItem.clear();
        CardBean cardBean1 = new CardBean("radio","单项选择");
        CardBean cardBean2 = new CardBean("checkbox","多项选择");
        CardBean cardBean3 = new CardBean("input","输入框");
        mCardItem.add(cardBean1);
        mCardItem.add(cardBean2);
        mCardItem.add(cardBean3);
        pvOptions.setPicker(mCardItem);
        pvOptions.show();
    }

    //答案要求选择dialog
    private void showSelectDialog2() {
        // Two requirement options, id "0" or "1", which must stay numeric since they are later
        // parsed with Integer.valueOf.
        mCardItem.clear();
        CardBean cardBean1 = new CardBean("0","可以为空");
        CardBean cardBean2 = new CardBean("1","必填项");
        mCardItem.add(cardBean1);
        mCardItem.add(cardBean2);
        pvOptions.setPicker(mCardItem);
        pvOptions.show();
    }


    /**
     * Builds the answer-type picker; the chosen label goes into the given TextView, which also
     * ends the prompt-text check in the handlers.
     */
    private void initOptionAgePicker(final TextView view) {
        //条件选择器初始化
        pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = mCardItem.get(options1).cardItemName;
                // options1 indexes mCardItem, which at this point holds the three answer types
                // filled by showSelectDialog.
                daanTypeID = mCardItem.get(options1).cardItemId;
                LogUtil.e("------------------"+tx+daanTypeID);
                view.setText(tx);

            }
        })

                .setContentTextSize(20)

                .setSelectOptions(0, 1)

                .setBgColor(0xFFFFFFFF)  //滚轮背景颜色

                .setCancelColor(getResources().getColor(R.color.main_text))

                .setSubmitColor(getResources().getColor(R.color.main_text))

               .setLineSpacingMultiplier(2.0f) //设置两横线之间的间隔倍数

                .setBackgroundId(0x66000000) //设置外部遮罩颜色

                .build();

    }

    /**
     * Same picker setup as initOptionAgePicker, but the listener stores the choice in daanYaoqiuID
     * instead.
     */
    private void initOptionAgePicker2(final TextView view) {
        //条件选择器初始化
        pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = mCardItem.get(options1).cardItemName;
                // Here mCardItem holds the two requirement options filled by showSelectDialog2.
                daanYaoqiuID = mCardItem.get(options1).cardItemId;
                LogUtil.e("------------------"+tx+daanYaoqiuID);
                view.setText(tx);

            }
        })

                .setContentTextSize(20)

                .setSelectOptions(0, 1)

                .setBgColor(0xFFFFFFFF)  //滚轮背景颜色

                .setCancelColor(getResources().getColor(R.color.main_text))

                .setSubmitColor(getResources().getColor(R.color.main_text))

               .setLineSpacingMultiplier(2.0f) //设置两横线之间的间隔倍数

                .setBackgroundId(0x66000000) //设置外部遮罩颜色

                .build();

    }



    @Override
    public Context context() {
        return null;
    }
}
