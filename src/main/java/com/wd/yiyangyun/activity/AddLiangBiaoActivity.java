/*
 * Builds one question for a rating scale, with up to five scored answer options, and posts it to
 * the doctor server. The answer type and answer requirement come from a wheel picker that is
 * rebuilt on each tap and writes the chosen code into daanTypeID or daanYaoqiuID. The add-answer
 * button reveals hidden answer rows in order, the delete buttons hide them again, and typeNum
 * tracks the count. On submit, the title-bar button validates the input, turns the first row and
 * each visible later row into FieldListBean entries in mData, and requestAdd sends them with the
 * question fields. gaugeID, read from the launching intent, ties every entry to its scale.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.wd.yiyangyun.R;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：添加 量表
 */

public class AddLiangBiaoActivity extends BaseActivity {
    /**
     * Both fields hold this activity: mContext is passed where a Context is needed (toasts, picker
     * builder), and mContext2 where an Activity is needed for hiding the keyboard.
     */
    private Context mContext = this;
    private Activity mContext2 = this;
    /**
     * 返回箭头
     */
    private ImageView title_back;
    /**
     * 标题
     */
    private TextView title_name;
    /**
     * 添加
     */
    private TextView title_right_tv;
    /**
     * 题目
     */
    private MyEdtext mTimuTv;
    /**
     * 点击答案类型
     */
    private TextView mDaanType;
    /**
     * 点击答案要求
     */
    private TextView mDaanYaoqiu;
    /**
     * 排序
     */
    private EditText mPaixuEt;
    /**
     * 备注
     */
    private EditText mTitleBeizhuEt;
    /**
     * 添加答案
     */
    private TextView mAddDaan;
    private TextView mDananNum1;
    private MyEdtext mDananFenshu1;
    private TextView mDaanDel1;
    private MyEdtext mDaanEt1;
    private MyEdtext mDaanBeizhu1;
    private LinearLayout mDananLl1;
    private TextView mDananNum2;
    private MyEdtext mDananFenshu2;
    private TextView mDaanDel2;
    private MyEdtext mDaanEt2;
    private MyEdtext mDaanBeizhu2;
    private LinearLayout mDananLl2;
    private TextView mDananNum3;
    private MyEdtext mDananFenshu3;
    private TextView mDaanDel3;
    private MyEdtext mDaanEt3;
    private MyEdtext mDaanBeizhu3;
    private LinearLayout mDananLl3;
    private TextView mDananNum4;
    private MyEdtext mDananFenshu4;
    private TextView mDaanDel4;
    private MyEdtext mDaanEt4;
    private MyEdtext mDaanBeizhu4;
    private LinearLayout mDananLl4;
    private TextView mDananNum5;
    private MyEdtext mDananFenshu5;
    private TextView mDaanDel5;
    private MyEdtext mDaanEt5;
    private MyEdtext mDaanBeizhu5;
    private LinearLayout mDananLl5;
    /**
     * Starts at 1, rises by one for each row the add button reveals and falls by one for each
     * delete; daanNum reads it to pick which number label to update.
     */
    private int typeNum = 1;
    /**
     * Holds the options of whichever picker is open; both pickers share it, so it is cleared and
     * refilled each time a picker is shown, and a selection is looked up in it by index.
     */
    private List<CardBean> mCardItem;
    /**
     * Rebuilt on every tap of the type or requirement label, so it carries the listener that
     * writes to the matching ID field.
     */
    private OptionsPickerView pvOptions;
    /**
     * Rebuilt from scratch on each submit; it holds the first row plus each visible later row, in
     * row order.
     */
    private List<AddLiangBiaoBean.FieldListBean> mData;//答案的集合
    /**
     * Set only by the type picker's listener, to the chosen code radio, checkbox or input.
     */
    private String daanTypeID;//答案类型ID
    /**
     * Set only by the requirement picker, to "0" (may be empty) or "1" (required); each answer
     * entry gets it parsed as an int, while the request map gets the raw string.
     */
    private String daanYaoqiuID;//答案要求ID
    /**
     * Read from the intent extra "gaugeID" in initData and sent both in the request map and in
     * every answer entry.
     */
    private String gaugeID;//量表ID

    @Override
    protected Activity provideBindView() {
        return this;
    }

    /**
     * This layout must contain every view id looked up in initViews; a missing id yields null, and
     * the field then throws on first use.
     */
    @Override
    protected int provideLayoutId() {
        return  R.layout.activity_liang_biao_add;
    }

    @Override
    public Context context() {
        return null;
    }

    @Override
    protected void initViews() {
        super.initViews();
        title_back = (ImageView) findViewById(R.id.title_back);
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        title_name = (TextView) findViewById(R.id.title_name);
        // The back arrow, title and right-hand text are all made visible; the right-hand text
        // becomes the submit button wired in initListener.
        title_back.setVisibility(View.VISIBLE);
        title_name.setVisibility(View.VISIBLE);
        title_right_tv.setVisibility(View.VISIBLE);
        title_name.setText("量表展示");
        title_right_tv.setText("添加");
        mTimuTv = (MyEdtext) findViewById(R.id.timu_tv);//题目
        mDaanType = (TextView) findViewById(R.id.daan_type);//答案类型
        mDaanYaoqiu = (TextView) findViewById(R.id.daan_yaoqiu);//答案要求
        mPaixuEt = (EditText) findViewById(R.id.paixu_et);//排序
        mTitleBeizhuEt = (EditText) findViewById(R.id.title_beizhu_et);//备注
        // Each of the five answer rows below has the same views: number label, score, delete
        // button, answer text, remark, and the container whose visibility decides whether the row
        // counts on submit.
        mAddDaan = (TextView) findViewById(R.id.add_daan);//添加答案
        /**
         * 第一个条目
         */
        mDananNum1 = (TextView) findViewById(R.id.danan_num1);//答案编号
        mDananFenshu1 = (MyEdtext) findViewById(R.id.danan_fenshu1);//答案分数
        mDaanDel1 = (TextView) findViewById(R.id.daan_del1);//删除答案1
        mDaanEt1 = (MyEdtext) findViewById(R.id.daan_et1);//答案
        mDaanBeizhu1 = (MyEdtext) findViewById(R.id.daan_beizhu1);//答案备注
        mDananLl1 = (LinearLayout) findViewById(R.id.danan_ll1);//第一个条目
        /**
         * 第二个条目
         */
        mDananNum2 = (TextView) findViewById(R.id.danan_num2);//答案编号
        mDananFenshu2 = (MyEdtext) findViewById(R.id.danan_fenshu2);//答案分数
        mDaanDel2 = (TextView) findViewById(R.id.daan_del2);//删除答案2
        mDaanEt2 = (MyEdtext) findViewById(R.id.daan_et2);//答案
        mDaanBeizhu2 = (MyEdtext) findViewById(R.id.daan_beizhu2);//答案备注
        mDananLl2 = (LinearLayout) findViewById(R.id.danan_ll2);//第二个条目
        /**
         * 第三个条目
         */
        mDananNum3 = (TextView) findViewById(R.id.danan_num3);//答案编号
        mDananFenshu3 = (MyEdtext) findViewById(R.id.danan_fenshu3);//答案分数
        mDaanDel3 = (TextView) findViewById(R.id.daan_del3);//删除答案3
        mDaanEt3 = (MyEdtext) findViewById(R.id.daan_et3);//答案
        mDaanBeizhu3 = (MyEdtext) findViewById(R.id.daan_beizhu3);//答案备注
        mDananLl3 = (LinearLayout) findViewById(R.id.danan_ll3);//第三个条目
        /**
         * 第四个条目
         */
        mDananNum4 = (TextView) findViewById(R.id.danan_num4);//答案编号
        mDananFenshu4 = (MyEdtext) findViewById(R.id.danan_fenshu4);//答案分数
        mDaanDel4 = (TextView) findViewById(R.id.daan_del4);//删除答案4
        mDaanEt4 = (MyEdtext) findViewById(R.id.daan_et4);//答案
        mDaanBeizhu4 = (MyEdtext) findViewById(R.id.daan_beizhu4);//答案备注
        mDananLl4 = (LinearLayout) findViewById(R.id.danan_ll4);//第四个条目
        /**
         * 第五个条目
         */
        mDananNum5 = (TextView) findViewById(R.id.danan_num5);//答案编号
        mDananFenshu5 = (MyEdtext) findViewById(R.id.danan_fenshu5);//答案分数
        mDaanDel5 = (TextView) findViewById(R.id.daan_del5);//删除答案5
        mDaanEt5 = (MyEdtext) findViewById(R.id.daan_et5);//答案
        mDaanBeizhu5 = (MyEdtext) findViewById(R.id.daan_beizhu5);//答案备注
        mDananLl5 = (LinearLayout) findViewById(R.id.danan_ll5);//第五个条目
    }

    @Override
    protected void initListener() {
        super.initListener();
        //返回箭头
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //添加
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty question stops submit with a toast; text made only of spaces passes
                // this check.
                if (mTimuTv.getText().toString().equals("")) {
                    ToastUtils.showMessage(mContext, "请输入题目");
                    return;
                }
                // The labels keep their placeholder text until a picker choice replaces it, so
                // matching the placeholder means nothing was chosen. Passing this check also means
                // the ID was set, because the same listener sets both the label and the ID.
                if (mDaanType.getText().toString().equals("点击答案类型")) {
                    ToastUtils.showMessage(mContext, "请选择答案类型");
                    return;
                }
                if (mDaanYaoqiu.getText().toString().equals("点击答案要求")) {
                    ToastUtils.showMessage(mContext, "请选择答案要求");
                    return;
                }
                // Both parseInt calls can fail: daanYaoqiuID is "0" or "1", but a DoctorId missing
                // from preferences falls back to "", which throws NumberFormatException. The catch
                // then skips requestAdd, and no toast is shown.
                try {
                    AddLiangBiaoBean.FieldListBean fieldListBean = new AddLiangBiaoBean.FieldListBean(0,
                            Integer.parseInt(daanYaoqiuID),
                            gaugeID,
                            mDaanBeizhu1.getText().toString(),
                            mDaanEt1.getText().toString(),
                            "",
                            daanTypeID,
                            mDananFenshu1.getText().toString(),
                            Integer.parseInt(DoctorBaseAppliction.spUtil.getString("DoctorId", "")));
                    // This entry is built from the first answer row (mDananFenshu1, mDaanEt1,
                    // mDaanBeizhu1). Rows 2 to 5 are added below when they are shown.
                    mData.clear();
                    mData.add(fieldListBean);
                    // Rows are appended in order 2 to 5, so mData order matches screen order; a
                    // hidden row is left out.
                    if (mDananLl2.getVisibility() == View.VISIBLE) addDaanRow(mDananFenshu2, mDaanEt2, mDaanBeizhu2);
                    if (mDananLl3.getVisibility() == View.VISIBLE) addDaanRow(mDananFenshu3, mDaanEt3, mDaanBeizhu3);
                    if (mDananLl4.getVisibility() == View.VISIBLE) addDaanRow(mDananFenshu4, mDaanEt4, mDaanBeizhu4);
                    if (mDananLl5.getVisibility() == View.VISIBLE) addDaanRow(mDananFenshu5, mDaanEt5, mDaanBeizhu5);
                    LogUtil.e("----------" + fieldListBean.toString());
                    LogUtil.e("----------" + mData.toString());
                    // requestAdd reads mData and the ID fields as they stand, so it must run only
                    // after the list has been rebuilt.
                    requestAdd();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        //点击答案类型
        mDaanType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initOptionAgePicker must run before showSelectDialog, which calls setPicker and
                // show on the pvOptions it creates. In the reverse order the previous picker would
                // be used, or a null one on the first tap.
                HcUtils.hideKeyboard(mContext2);
                initOptionAgePicker(mDaanType);
                showSelectDialog();
            }
        });
        //点击答案要求
        mDaanYaoqiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The requirement picker follows the same sequence; its listener writes
                // daanYaoqiuID instead of daanTypeID.
                HcUtils.hideKeyboard(mContext2);
                initOptionAgePicker2(mDaanYaoqiu);
                showSelectDialog2();
            }
        });
        //添加答案
        mAddDaan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A click shows the first answer row that is still hidden and moves typeNum on
                // by one. Once all five rows are shown, clicks do nothing.
                if (mDananLl1.getVisibility() == View.GONE) {
                    if (mDananLl1.getVisibility() == View.GONE) {
                        typeNum = typeNum + 1;
                        mDananLl1.setVisibility(View.VISIBLE);
                    }
                } else if (mDananLl2.getVisibility() == View.GONE) {
                    if (mDananLl2.getVisibility() == View.GONE) {
                        typeNum = typeNum + 1;
                        mDananLl2.setVisibility(View.VISIBLE);
                    }
                } else if (mDananLl3.getVisibility() == View.GONE) {
                    if (mDananLl3.getVisibility() == View.GONE) {
                        typeNum = typeNum + 1;
                        mDananLl3.setVisibility(View.VISIBLE);
                    }
                } else if (mDananLl4.getVisibility() == View.GONE) {
                    if (mDananLl4.getVisibility() == View.GONE) {
                        typeNum = typeNum + 1;
                        mDananLl4.setVisibility(View.VISIBLE);
                    }
                } else if (mDananLl5.getVisibility() == View.GONE) {
                    if (mDananLl5.getVisibility() == View.GONE) {
                        typeNum = typeNum + 1;
                        mDananLl5.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        //删除答案
        mDaanDel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // daanNum runs before the decrement, so it sees a count that still includes this
                // row. The five delete listeners differ only in which row they touch.
                daanNum();//处理当前标号
                typeNum = typeNum - 1;
                // The fields are emptied before the row is hidden, so a row the add button reveals
                // again starts blank.
                mDananFenshu1.getText().clear();
                mDaanBeizhu1.getText().clear();
                mDaanEt1.getText().clear();
                mDananLl1.setVisibility(View.GONE);
            }
        });
        //删除答案
        mDaanDel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                daanNum();//处理当前标号
                typeNum = typeNum - 1;
                mDananFenshu2.getText().clear();
                mDaanBeizhu2.getText().clear();
                mDaanEt2.getText().clear();
                mDananLl2.setVisibility(View.GONE);
            }
        });
        //删除答案
        mDaanDel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                daanNum();//处理当前标号
                typeNum = typeNum - 1;
                mDananFenshu3.getText().clear();
                mDaanBeizhu3.getText().clear();
                mDaanEt3.getText().clear();
                mDananLl3.setVisibility(View.GONE);
            }
        });
        //删除答案
        mDaanDel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                daanNum();//处理当前标号
                typeNum = typeNum - 1;
                mDananFenshu4.getText().clear();
                mDaanBeizhu4.getText().clear();
                mDaanEt4.getText().clear();
                mDananLl4.setVisibility(View.GONE);
            }
        });
        //删除答案
        mDaanDel5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                daanNum();//处理当前标号
                typeNum = typeNum - 1;
                mDananFenshu5.getText().clear();
                mDaanBeizhu5.getText().clear();
                mDaanEt5.getText().clear();
                mDananLl5.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 处理当前标号方法 ： 用于删除条目时当前标号的处理
     */
    private void daanNum() {

        // Picks a number label from the current typeNum. For example, with typeNum at 2,
        // mDananNum2 shows 2, and the delete handler then lowers typeNum to 1.
        if (typeNum == 1) {
            mDananNum1.setText("" + typeNum);
            LogUtil.e("--------------" + typeNum);
        } else if (typeNum == 2) {
            mDananNum2.setText("" + typeNum);
            LogUtil.e("--------------" + typeNum);
        } else if (typeNum == 3) {
            mDananNum3.setText("" + typeNum);
            LogUtil.e("--------------" + typeNum);
        } else if (typeNum == 4) {
            mDananNum3.setText("" + (typeNum - 2));
            LogUtil.e("--------------" + typeNum);
        } else if (typeNum == 5) {
            mDananNum5.setText("" + typeNum);
            LogUtil.e("--------------" + typeNum);
        }


    }

    /**
     * Builds an answer entry with the same argument order as the first row's entry: a fixed 0, the
     * parsed requirement, gaugeID, remark, answer text, an empty string, the type code, the score
     * as text and the parsed doctor ID. A parse failure here propagates to the submit handler's
     * catch, which leaves mData partly filled until the next submit clears it.
     */
    private void addDaanRow(MyEdtext fenshu, MyEdtext daan, MyEdtext beizhu) {
        mData.add(new AddLiangBiaoBean.FieldListBean(0,
                Integer.parseInt(daanYaoqiuID),
                gaugeID,
                beizhu.getText().toString(),
                daan.getText().toString(),
                "",
                daanTypeID,
                fenshu.getText().toString(),
                Integer.parseInt(DoctorBaseAppliction.spUtil.getString("DoctorId", ""))));
    }

    /**
     * 网络请求添加量表
     */
    private void requestAdd() {
        // The wait dialog opened here is closed in both callbacks, so it goes away whether the
        // request succeeds or fails.
        showWaitDialog();
        // Every value is a string except fieldList, which holds the FieldListBean objects from
        // mData; how they are serialised is left to DoctorNetService.
        Map<String, Object> map = new HashMap<>();
        //量表ID
        map.put("gaugeID", gaugeID);
        //排序
        map.put("sort", mPaixuEt.getText().toString());
        //量表问题标题
        map.put("fieldName", mTimuTv.getText().toString());
        //问题答案要求（答必填不必填）
        map.put("fieldRequired", daanYaoqiuID);
        //创建量表医生ID
        map.put("createUser", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        //问题对应的答案选项
        map.put("fieldList", mData);
        // 字段ID
        map.put("id", "-1");
        //问题类型（答案类型 如输入框 多选 单选等）
        map.put("fieldType", daanTypeID);
        // 备注
        map.put("remark", mTitleBeizhuEt.getText().toString());
        // The callbacks only close the dialog and then log the error or cast the response; the
        // screen stays open after either outcome.
        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertField&data=",
                map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                hideWaitDialog();
                LogUtil.e("---------------" + e);
            }

            @Override
            public void onNext(Object response) {
                hideWaitDialog();
                CodeMsgBean addLiangBiaoBean = (CodeMsgBean) response;

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The lists are created here and first used inside click handlers and picker methods.
        // gaugeID is null if the launching intent has no such extra.
        mCardItem = new ArrayList<>();
        mData = new ArrayList<>();
        gaugeID = getIntent().getStringExtra("gaugeID");
    }

    /**
     * 显示答案类型
     * 构造数据源
     */
    private void showSelectDialog() {
        // Clearing first matters because mCardItem is shared with the requirement picker. The
        // order added here is the index order the selection listener reads back, and the codes
        // radio, checkbox and input become daanTypeID.
        mCardItem.clear();
        CardBean cardBean1 = new CardBean("radio", "单项选择");
        CardBean cardBean2 = new CardBean("checkbox", "多项选择");
        CardBean cardBean3 = new CardBean("input", "输入框");
        mCardItem.add(cardBean1);
        mCardItem.add(cardBean2);
        mCardItem.add(cardBean3);
        pvOptions.setPicker(mCardItem);//添加数据源
        pvOptions.show();

    }

    /**
     * 显示答案要求
     */
    private void showSelectDialog2() {
        // Two options with codes "0" and "1"; the chosen code becomes daanYaoqiuID, and submit
        // parses it as an int.
        mCardItem.clear();
        CardBean cardBean1 = new CardBean("0", "可以为空");
        CardBean cardBean2 = new CardBean("1", "必填项");
        mCardItem.add(cardBean1);
        mCardItem.add(cardBean2);
        pvOptions.setPicker(mCardItem);
        pvOptions.show();

    }

    /**
     * 答案类型选择器
     *
     * @param view
     */
    private void initOptionAgePicker(final TextView view) {
        // The listener reads mCardItem when an option is selected, not when the picker is built,
        // so it depends on showSelectDialog having filled the list for this picker. options1 is
        // the index into that list; for example, 1 selects checkbox and sets the label to 多项选择.
        pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = mCardItem.get(options1).cardItemName;

                daanTypeID = mCardItem.get(options1).cardItemId;
                LogUtil.e("------------------" + tx + daanTypeID);
                view.setText(tx);
            }
        })
                .setContentTextSize(20)
                .setSelectOptions(0, 1)
                .setBgColor(0xFFFFFFFF)
                .setCancelColor(getResources().getColor(R.color.main_text))
                .setSubmitColor(getResources().getColor(R.color.main_text))
                .setLineSpacingMultiplier(2.0f)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();
    }

    /**
     * 答案要求选择器
     *
     * @param view
     */
    private void initOptionAgePicker2(final TextView view) {
        // Works like the type picker, except that the chosen code goes to daanYaoqiuID; for
        // example, index 1 gives "1" and the label reads 必填项.
        pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = mCardItem.get(options1).cardItemName;

                daanYaoqiuID = mCardItem.get(options1).cardItemId;
                LogUtil.e("------------------" + tx + daanYaoqiuID);
                view.setText(tx);
            }
        })
                .setContentTextSize(20)
                .setSelectOptions(0, 1)
                .setBgColor(0xFFFFFFFF)
                .setCancelColor(getResources().getColor(R.color.main_text))
                .setSubmitColor(getResources().getColor(R.color.main_text))
                .setLineSpacingMultiplier(2.0f)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();
    }
}
