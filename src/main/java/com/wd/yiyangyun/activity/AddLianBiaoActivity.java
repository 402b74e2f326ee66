/*
 * Adds a new entry or edits an existing one, depending on the "isAdd" intent extra, and sends the
 * entered name and sort value to a server. initViews reads the extras and, in edit mode, fills in
 * the fields. initListener wires up the back button, the switch, the two picker text views and the
 * title button; the title button checks the input before calling requestAdd or requestUpdate. Both
 * pickers share pvOptions and the mCardItem list, which each show method clears and refills from a
 * KeShiBean just before showing. The selection listener stores the chosen id in departmentPid,
 * which only the add request sends.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.CardBean;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.bean.KeShiBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.SynchniceUtil;
import com.wd.yiyangyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddLianBiaoActivity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;
    private TextView title_right_tv;
    private EditText liangbiao_name;
    private EditText liangbiao_num_et;
    private Switch liangbiao_sw;
    private TextView keshi_yiji_tv;
    private TextView keshi_erji_tv;
    private String fieldName;
    private String sort;
    /**
     * Starts at 0; the switch listener sets it to 1 when checked and 0 when unchecked. Only
     * requestAdd sends it.
     */
    private int status = 0;//是否显示量表
    private Boolean isAdd;//点击添加量表(与修改公用一个Activity)
    private String id;

    /**
     * Holds the options currently loaded into the picker. It is rebuilt on every open, and the
     * selection listener reads it by index, so it must still hold the shown list when a choice is
     * confirmed.
     */
    private List<CardBean> mCardItem;
    private KeShiBean keShiBean;
    private OptionsPickerView pvOptions;
    private KeShiBean erJiKeShiBean;
    /**
     * Holds the id of the most recent choice in either picker. It stays "0" until something is
     * picked, and is sent as departmentID.
     */
    private String departmentPid = "0";
    /**
     * Holds the id last chosen through keshi_yiji_tv. It is passed as the argument when fetching
     * the list behind keshi_erji_tv.
     */
    private String yijiId = "0";
    private LinearLayout updat_ll;
    private String pid;

    @Override
    protected Activity provideBindView() {
        return this;
    }
    @Override
    protected int provideLayoutId() {
        return R.layout.activity_add_lian_biao;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        title_right_tv.setVisibility(View.VISIBLE);
        liangbiao_name = findViewById(R.id.liangbiao_name_et);
        liangbiao_num_et = findViewById(R.id.liangbiao_num_et);
        liangbiao_sw = findViewById(R.id.liangbiao_sw);
        keshi_yiji_tv = findViewById(R.id.keshi_yiji_tv);
        keshi_erji_tv = findViewById(R.id.keshi_erji_tv);
        updat_ll = findViewById(R.id.updat_ll);
        HcUtils.alignRight(liangbiao_name);
        HcUtils.alignRight(liangbiao_num_et);
        HcUtils.alignRightTextView(keshi_yiji_tv);
        HcUtils.alignRightTextView(keshi_erji_tv);
        // getBooleanExtra defaults to false, so opening this screen without "isAdd" gives edit
        // mode. The sort value comes from the "position" extra.
        id = getIntent().getStringExtra("id");
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        try {
            fieldName = getIntent().getStringExtra("fieldName");
            sort = getIntent().getStringExtra("position");
            if (isAdd) {
                mName.setText("添加标题");
                title_right_tv.setText("添加");
            } else {
                // Edit mode fills both inputs with the passed values. The title button reads the
                // inputs again on click, so the user's edits replace these values.
                liangbiao_name.setText(fieldName);
                liangbiao_num_et.setText(sort);
                mName.setText("修改标题");
                title_right_tv.setText("修改");
                keshi_yiji_tv.setVisibility(View.VISIBLE);
                keshi_erji_tv.setVisibility(View.VISIBLE);
                updat_ll.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loaded only once, here. If it is null, tapping keshi_yiji_tv does nothing.
        keShiBean = SynchniceUtil.requestKeShi("0");
    }


    @Override
    protected void initData() {
        super.initData();
        mCardItem = new ArrayList<>();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        liangbiao_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    status = 1;
                } else {
                    status = 0;
                }
            }
        });
        keshi_yiji_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keShiBean != null) {
                    HcUtils.hideKeyboard(AddLianBiaoActivity.this);
                    // The picker must be built before showSelectDialog, which fills pvOptions and
                    // shows it. Building it with this view makes the selection listener write its
                    // text into keshi_yiji_tv.
                    initOptionAgePicker(keshi_yiji_tv);
                    showSelectDialog();
                }
            }
        });
        keshi_erji_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetched again on every tap using the current yijiId, which is still "0" if
                // nothing has been chosen in keshi_yiji_tv. A null result opens no picker.
                erJiKeShiBean = SynchniceUtil.requestErJiKeShi(yijiId);
                if (erJiKeShiBean != null) {
                    HcUtils.hideKeyboard(AddLianBiaoActivity.this);
                    initOptionAgePicker(keshi_erji_tv);
                    showSelectDialog2();
                }
            }
        });
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are read from the inputs at click time, overwriting any values that
                // came from the intent. An empty name is reported before an empty sort, and the
                // sort text is not checked for being numeric.
                fieldName = liangbiao_name.getText().toString();
                sort = liangbiao_num_et.getText().toString();
                if (TextUtils.isEmpty(fieldName)) {
                    ToastUtils.showMessage(AddLianBiaoActivity.this, "请输入名称");
                } else if (TextUtils.isEmpty(sort)) {
                    ToastUtils.showMessage(AddLianBiaoActivity.this, "请排序位置");
                } else {
                    if (isAdd) {
                        requestAdd();
                    } else {
                        requestUpdate();
                    }
                }
            }
        });
    }

    private void requestAdd() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        // The user and hospital ids come from saved preferences under "DoctorId" and
        // "Hospital_Id", falling back to "" when the key is absent.
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("status", status);
        map.put("hospitalID", DoctorBaseAppliction.spUtil.getString("Hospital_Id", ""));
        map.put("sort", sort);
        map.put("fieldName", fieldName);
        map.put("departmentID", departmentPid);
        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertGauge&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                // On failure only the wait dialog is hidden. The screen stays open with the inputs
                // intact, so the button can be pressed again.
                hideWaitDialog();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                // The server message is shown and the screen finishes for any delivered result,
                // whatever that message says.
                CodeMsgBean resultBean = (CodeMsgBean) info;
                ToastUtils.showMessage(AddLianBiaoActivity.this, resultBean.getMsg());
                finish();
            }
        });
    }

    private void requestUpdate() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        // Only id, sort and fieldName are sent here. The switch status and the picker selection
        // are not included.
        map.put("id", id);
        map.put("sort", sort);
        map.put("fieldName", fieldName);
        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=updateGauge&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                CodeMsgBean resultBean = (CodeMsgBean) info;
                ToastUtils.showMessage(AddLianBiaoActivity.this, resultBean.getMsg());
                finish();
            }
        });
    }

    private void initOptionAgePicker(final TextView view) {
        pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the index into mCardItem. For example, if the second row of the
                // first list has id "12" and is picked, both departmentPid and yijiId become "12".
                // If a row with id "30" is then picked in the second list, departmentPid becomes
                // "30" and that is the value requestAdd sends.
                String tx = mCardItem.get(options1).cardItemName;
                departmentPid = mCardItem.get(options1).cardItemId;
                // The two views are told apart by reference. Choosing in keshi_yiji_tv clears
                // keshi_erji_tv, so a name from the previous second list does not stay on screen.
                if (view == keshi_yiji_tv) {
                    yijiId = departmentPid;
                    keshi_erji_tv.setText("");
                }
                pid = mCardItem.get(options1).pid;
                LogUtil.e("------------------" + tx+departmentPid);
                view.setText(tx);
            }
        }).setContentTextSize(16)
                .setSelectOptions(0, 1)
                .setBgColor(0xffffffff)
                .setCancelColor(getResources().getColor(R.color.main_text))
                .setSubmitColor(getResources().getColor(R.color.main_text))
                .setLineSpacingMultiplier(2)
                .setBackgroundId(0x66000000)
                .build();

    }

    /**
     * Builds a picker whose listener only writes the chosen name into view and logs it. The built
     * picker is not stored, and it changes none of the id fields.
     */
    private void initOptionAgePicker2(final TextView view) {
        new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = mCardItem.get(options1).cardItemName;
                String isDict = mCardItem.get(options1).cardItemId;
                LogUtil.e("------------------" + tx+isDict);
                view.setText(tx);
            }
        }).setContentTextSize(16)
                .setSelectOptions(0, 1)
                .setBgColor(0xffffffff)
                .setCancelColor(getResources().getColor(R.color.main_text))
                .setSubmitColor(getResources().getColor(R.color.main_text))
                .setLineSpacingMultiplier(2)
                .setBackgroundId(0x66000000)
                .build();

    }

    @Override
    public Context context() {
        return null;
    }

    private void showSelectDialog() {
        mCardItem.clear();
        List<KeShiBean.ResultBean> resultBean = keShiBean.getResult();
        for (int i = 0; i < resultBean.size(); i++) {
            // Each result row becomes one CardBean made from its id, pid and name, with the
            // numbers turned into strings by appending "". This keeps option index i matching
            // result row i.
            CardBean cardBean = new CardBean(resultBean.get(i).getId() + "",resultBean.get(i).getPid()+""
                    , resultBean.get(i).getName());
            mCardItem.add(cardBean);
        }
        pvOptions.setPicker(mCardItem);
        pvOptions.show();

    }

    private void showSelectDialog2() {
        // Same rebuild as showSelectDialog, but from erJiKeShiBean. It relies on the click handler
        // having rebuilt pvOptions for keshi_erji_tv just before it is called.
        mCardItem.clear();
        List<KeShiBean.ResultBean> resultBean = erJiKeShiBean.getResult();
        for (int i = 0; i < resultBean.size(); i++) {
            CardBean cardBean = new CardBean(resultBean.get(i).getId() + "",resultBean.get(i).getPid()+""
                    , resultBean.get(i).getName());
            LogUtil.e("----------------"+resultBean.get(i).getName());
            mCardItem.add(cardBean);
        }
        pvOptions.setPicker(mCardItem);
        pvOptions.show();

    }
}
