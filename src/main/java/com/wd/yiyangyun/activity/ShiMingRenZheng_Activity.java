/*
 * Collects a doctor's registration details and submits them, together with the mobile number, SMS
 * code, message id, password and WeChat id taken from the launching Intent. Region, departments
 * and title are chosen in picker dialogs: the first-level department and title lists are loaded
 * once in initViews, while the second-level list is fetched on each click using the chosen
 * first-level id. All three option pickers share mCardItem, which each showSelectDialog method
 * clears and refills just before showing, and each selection listener indexes into it. The two
 * certificate screens return through onActivityResult under request codes 100 and 200, setting the
 * flags and image strings that the save button requires before requestRegister runs.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.base.BaseActivity2;
import com.wd.yiyangyun.bean.CardBean;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.bean.DutyBean;
import com.wd.yiyangyun.bean.KeShiBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.okutils.RecordUtil;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.IdCardUtil;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.SynchniceUtil;
import com.wd.yiyangyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShiMingRenZheng_Activity extends BaseActivity2 {
    private ImageView mBack;
    private TextView mName;
    private TextView title_right_tv;
    private RelativeLayout mShenfenzheng_relative;
    private RelativeLayout mYishizige_relative;
    private TextView open_tv;
    private TextView close_tv;
    private TextView open_tv2;
    private TextView close_tv2;
    private EditText doctor_name_tv;
    private EditText doctor_mobile;
    private TextView doctor_address;
    private EditText doctor_hosital;
    private EditText id_card_et;
    private TextView yiji_keshi_tv;
    private TextView erji_keshi_tv;
    private TextView zhicheng_tv;
    /**
     * Starts at "0", the same id passed to requestKeShi for the top-level list. The second-level
     * click sends this value, so before any first-level choice it asks for the children of "0".
     */
    private String departmentPid1 = "0";
    private String pid;
    /**
     * Shared backing list for every option picker; a selection listener reads it by index, so it
     * must still hold the entries of the picker currently shown.
     */
    private List<CardBean> mCardItem;
    /**
     * Holds whichever department picker was built last, first-level or second-level, since both
     * builders assign this field.
     */
    private OptionsPickerView pvOptions;
    private OptionsPickerView pvOptions2;
    private KeShiBean keShiBean;
    private KeShiBean erJiKeShiBean;
    private DutyBean dutyBean;
    private CityPicker mCP;
    /**
     * These three hold the strings the city picker reports, and the same strings are joined to
     * form the visible address text.
     */
    private String provinceID;
    private String cityID;
    private String regionID;
    private EditText yaoqingma_tv;
    private String name;
    private String mobile;
    private String smsCode;
    private String idCard;
    private String msg_id;
    private String hospital;
    private String password;
    private String departmentPid2;
    private String duty;
    private String wxopenid;
    /**
     * Set in onActivityResult as JSON-array text built from the returned image strings, then sent
     * as-is in the register request.
     */
    private String idCardPhoto;
    private String holdIdCardPhoto;
    private String doctorQualification;
    /**
     * Image strings returned by the certificate screens, passed back to them on reopening so
     * earlier uploads can be redisplayed.
     */
    private String showImage0;
    private String showImage1;
    private String showImage2;
    private String showImage3;
    private String showImage4;
    /**
     * Both flags start false and change only in onActivityResult; save is blocked until both are
     * true.
     */
    private boolean isYiShiZiGeRenZheng=false;
    private boolean isShenFenZhengRenZheng=false;
    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_shi_ming_ren_zheng_;
    }

    /**
     * Binds views and sets up the title bar, loads the first-level department and title lists, and
     * copies the account values from the Intent. Either list may be null, which the click
     * listeners check before opening a picker.
     */
    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);

        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        title_right_tv.setVisibility(View.VISIBLE);

        title_right_tv.setText("保存");
        mName.setText("完善信息");

        mShenfenzheng_relative = (RelativeLayout) findViewById(R.id.shenfenzheng_relative);
        mYishizige_relative = (RelativeLayout) findViewById(R.id.yishizige_relative);
        open_tv = (TextView) findViewById(R.id.open_tv);
        close_tv = (TextView) findViewById(R.id.close_tv);
        open_tv2 = (TextView) findViewById(R.id.open_tv2);
        close_tv2 = (TextView) findViewById(R.id.close_tv2);
        doctor_name_tv = (EditText) findViewById(R.id.doctor_name_tv);
        doctor_mobile = (EditText) findViewById(R.id.doctor_mobile);
        doctor_address = (TextView) findViewById(R.id.doctor_address);
        doctor_hosital = (EditText) findViewById(R.id.doctor_hosital);
        yiji_keshi_tv = (TextView) findViewById(R.id.yiji_keshi_tv);
        erji_keshi_tv = (TextView) findViewById(R.id.erji_keshi_tv);
        zhicheng_tv = (TextView) findViewById(R.id.zhicheng_tv);
        id_card_et = (EditText) findViewById(R.id.id_card_et);
        yaoqingma_tv = (EditText) findViewById(R.id.yaoqingma_tv);

        HcUtils.alignRightEdit(doctor_name_tv);
        HcUtils.alignRightEdit(doctor_mobile);
        HcUtils.alignRightEdit(doctor_hosital);
        HcUtils.alignRightEdit(id_card_et);
        HcUtils.alignRightTextView(yiji_keshi_tv);
        HcUtils.alignRightTextView(erji_keshi_tv);
        HcUtils.alignRightTextView(zhicheng_tv);

        //科室专业
        keShiBean = SynchniceUtil.requestKeShi("0");
        //职称专业
        dutyBean = SynchniceUtil.requestDuty();
        // getStringExtra yields null for any missing key, and those nulls are later put into the
        // request map unchanged.
        try {
            mobile = getIntent().getStringExtra("mobile");
            smsCode = getIntent().getStringExtra("smsCode");
            msg_id = getIntent().getStringExtra("msg_id");
            password = getIntent().getStringExtra("password");
            wxopenid = getIntent().getStringExtra("wxopenid");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mCardItem is created here, and every showSelectDialog method calls clear() on it, so it must
     * exist before any picker is opened.
     */
    @Override
    protected void initData() {
        super.initData();
        mCardItem = new ArrayList<>();
    }

    /**
     * Sends every collected field in one map. passwordCopy repeats password, address is a fixed
     * literal while the region travels in the three ID entries, and the wait dialog shown here is
     * hidden in both callbacks.
     */
    private void requestRegister() {
          showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("msg_id", msg_id);
        map.put("smsCode", smsCode);
        map.put("departmentID", departmentPid2);
        map.put("departmentPid", departmentPid1);
        map.put("hospital", hospital);
        map.put("password", password);
        map.put("passwordCopy", password);
        map.put("name", name);
        map.put("provinceID", provinceID);
        map.put("cityID", cityID);
        map.put("regionID", regionID);
        map.put("address", "地址");
        map.put("mobile", mobile);
        map.put("idCard",idCard);
        map.put("duty", duty);
        map.put("idCardPhoto", idCardPhoto);
        map.put("holdIdCardPhoto", holdIdCardPhoto);
        map.put("doctorQualification", doctorQualification);
        map.put("wxopenid", wxopenid);
        // The invitation code is optional, so the key is left out entirely when the box is empty
        // rather than sent as "".
        if (!TextUtils.isEmpty(yaoqingma_tv.getText().toString())){
            map.put("invitationCode", yaoqingma_tv.getText().toString());
        }


        // The response code picks the message: "1" opens the login screen and records a
        // registration event, "-1" reports a wrong SMS code, "-2" a failure, "-3" a duplicate
        // registration. Any other code only closes the wait dialog without a message.
        DoctorNetService.requestCodeMsg("http://203.0.113.37:801/doctorOnlineApp/Api/DoctorAppServlet?act=register&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                // A network or parsing error is logged and reported with the same text as code
                // "-2".
                LogUtil.e(throwable.getMessage());
                hideWaitDialog();
                Toast.makeText(mContext, "注册失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                CodeMsgBean bean = (CodeMsgBean) info;
                if (bean.getCode().equals("1")) {
                    Toast.makeText(mContext, "注册成功！", Toast.LENGTH_SHORT).show();
                    // Only the login screen is started; this screen stays on the back stack.
                    Intent intent = new Intent(ShiMingRenZheng_Activity.this, Login_Activity.class);
                    startActivity(intent);
                    RecordUtil.requestRecord(1, "注册", "");
                } else if (bean.getCode().equals("-1")) {
                    Toast.makeText(mContext, "验证码输入有误！", Toast.LENGTH_SHORT).show();
                } else if (bean.getCode().equals("-2")) {
                    Toast.makeText(mContext, "注册失败！", Toast.LENGTH_SHORT).show();
                } else if (bean.getCode().equals("-3")) {
                    Toast.makeText(mContext, "重复注册！", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    protected void initListener() {
        super.initListener();
        //保存按钮
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    //姓名
                    name       = doctor_name_tv.getText().toString();
                    if (TextUtils.isEmpty(name)){
                        ToastUtils.showMessage(mContext,"请输入姓名");
                        return;
                    }
                    //身份证号
                    idCard = id_card_et.getText().toString();
                // The ID number must pass IdCardUtil's check; an empty entry is handled by that
                // check rather than by an isEmpty test.
                if (! IdCardUtil.isValidatedAllIdcard(idCard)){
                    Toast.makeText(mContext, "身份证号输入有误，请核查后重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                    //医院名称
                    hospital =   doctor_hosital.getText().toString();
                    if (TextUtils.isEmpty(hospital)){
                        ToastUtils.showMessage(mContext,"请输入医院名称");
                        return;
                    }
                    //地址
                    String address = doctor_address.getText().toString();
                    if (TextUtils.isEmpty(address)){
                        ToastUtils.showMessage(mContext,"请选择地区");
                        return;
                    }
                    //一级科室
                    String yijiKeshi = yiji_keshi_tv.getText().toString();
                    if (TextUtils.isEmpty(yijiKeshi)){
                        ToastUtils.showMessage(mContext,"请选择一级科室");
                        return;
                    }
                    //二级科室
                    String erjiKeshi = erji_keshi_tv.getText().toString();
                    if (TextUtils.isEmpty(erjiKeshi)){
                        ToastUtils.showMessage(mContext,"请选择二级科室");
                        return;
                    }
                //身份认证
                if (!isShenFenZhengRenZheng){
                    ToastUtils.showMessage(mContext,"请上传身份认证");
                    return;
                }
                //医师资格证
                if (!isYiShiZiGeRenZheng){
                    ToastUtils.showMessage(mContext,"请上传医师资格证");
                    return;
                }
                requestRegister();
            }
        });
        //一级科室
        yiji_keshi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker must be built before showSelectDialog, because that method calls
                // setPicker and show on whatever pvOptions currently holds.
                if (keShiBean != null) {
                    HcUtils.hideKeyboard(ShiMingRenZheng_Activity.this);
                    initOptionAgePicker(yiji_keshi_tv);
                    showSelectDialog();
                }
            }
        });
        //doctor_address地址
        doctor_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HcUtils.hideKeyboard(ShiMingRenZheng_Activity.this);
                mYunCityPicher();
                mCP.show();
            }
        });
        //erji_keshi_tv二级科室
        erji_keshi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetched on every click with the current departmentPid1, so the list always
                // matches the latest first-level choice.
                erJiKeShiBean = SynchniceUtil.requestErJiKeShi(departmentPid1);
                if (erJiKeShiBean != null) {
                    HcUtils.hideKeyboard(ShiMingRenZheng_Activity.this);
                    initOptionAgePicker3(erji_keshi_tv);
                    showSelectDialog2();
                }
            }
        });
        //zhicheng_tv职称
        zhicheng_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title list was loaded once in initViews; if that returned null, the click
                // does nothing.
                if (dutyBean != null) {
                    HcUtils.hideKeyboard(ShiMingRenZheng_Activity.this);
                    initOptionAgePicker2(zhicheng_tv);
                    showSelectDialog3();
                }
            }
        });
        //返回
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //身份认证
        mShenfenzheng_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 is what onActivityResult matches to treat the result as
                // identity verification.
                Intent intent = new Intent(ShiMingRenZheng_Activity.this,ShenFenRenZheng_Activity.class );
                intent.putExtra("showImage0",showImage0);
                intent.putExtra("showImage1",showImage1);
                intent.putExtra("showImage2",showImage2);
                startActivityForResult(intent,100);
            }
        });
        //医师资格证
        mYishizige_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 200 routes the result to the practitioner-certificate branch in
                // onActivityResult.
                Intent intent = new Intent(ShiMingRenZheng_Activity.this,YiShiZiGeRenZheng_Activity.class );
                intent.putExtra("showImage3",showImage3);
                intent.putExtra("showImage4",showImage4);
                startActivityForResult(intent,200);
            }
        });
    }

    /**
     * resultCode is not examined. If the user backs out and data is null, the first
     * getBooleanExtra throws, the catch swallows it, and the flags and image strings keep their
     * previous values.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            try {
                if (requestCode==100){
                    isShenFenZhengRenZheng = data.getBooleanExtra("isRenZheng",false);
                    showImage0 = data.getStringExtra("showImage0");
                    showImage1 = data.getStringExtra("showImage1");
                    showImage2 = data.getStringExtra("showImage2");
                    // For example, returned strings a and b give ["a","b"]. A missing extra is
                    // concatenated as the text null.
                    idCardPhoto = "[\"" + showImage0 + "\",\"" + showImage1 + "\"]";
                    holdIdCardPhoto = "[\"" + showImage2 + "\"]";
                    LogUtil.e("-------------"+idCardPhoto);
                    LogUtil.e("-------------"+holdIdCardPhoto);
                    if (isShenFenZhengRenZheng){
                        open_tv.setVisibility(View.VISIBLE);
                        close_tv.setVisibility(View.GONE);
                    }else {
                        open_tv.setVisibility(View.GONE);
                        close_tv.setVisibility(View.VISIBLE);
                    }
                }if (requestCode==200){
                    isYiShiZiGeRenZheng = data.getBooleanExtra("isRenZheng",false);
                    showImage3 = data.getStringExtra("showImage3");
                    showImage4 = data.getStringExtra("showImage4");
                    doctorQualification = "[\"" + showImage3 + "\",\"" + showImage4 + "\"]";
                    LogUtil.e("-------------"+doctorQualification);
                    if (isYiShiZiGeRenZheng){
                        open_tv2.setVisibility(View.VISIBLE);
                        close_tv2.setVisibility(View.GONE);
                    }else {
                        open_tv2.setVisibility(View.GONE);
                        close_tv2.setVisibility(View.VISIBLE);
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
    }

    /**
     * Builds the first-level picker. Choosing an id different from the current departmentPid1
     * clears departmentPid2 and the second-level text, because those children belong to the old
     * parent. From the initial "0", picking id "5" clears it; picking "5" again later keeps it.
     */
    private void initOptionAgePicker(final TextView view) {
        //条件选择器
        pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes mCardItem, which showSelectDialog filled with the first-level
                // entries just before showing this picker.
                String tx = mCardItem.get(options1).cardItemName;
                if (!mCardItem.get(options1).cardItemId.equals(departmentPid1)) {
                    departmentPid2 = null;
                    erji_keshi_tv.setText("");
                }
                departmentPid1 = mCardItem.get(options1).cardItemId;
                pid = mCardItem.get(options1).pid;
                LogUtil.e("------------------" + tx+departmentPid1);
                view.setText(tx);
            }
        }).setContentTextSize(20).setSelectOptions(0, 1).setBgColor(Color.WHITE)
                .setCancelColor(getResources().getColor(R.color.main_text))
                .setSubmitColor(getResources().getColor(R.color.main_text)).setLineSpacingMultiplier(2.0f)
                .setBackgroundId(0x66000000).build();
    }

    /**
     * Builds the second-level picker into the same pvOptions field, replacing the first-level one,
     * and stores the chosen id as departmentPid2 for the register request.
     */
    private void initOptionAgePicker3(final TextView view) {
        //条件选择器
        pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = mCardItem.get(options1).cardItemName;
                departmentPid2=mCardItem.get(options1).cardItemId;
                pid= mCardItem.get(options1).pid;
                LogUtil.e("------------------" + tx+departmentPid2);
                view.setText(tx);
            }
        }).setContentTextSize(20).setSelectOptions(0, 1).setBgColor(Color.WHITE)
                .setCancelColor(getResources().getColor(R.color.main_text))
                .setSubmitColor(getResources().getColor(R.color.main_text)).setLineSpacingMultiplier(2.0f)
                .setBackgroundId(0x66000000).build();
    }
    /**
     * Builds the title picker in its own field, pvOptions2. The chosen id becomes duty, which the
     * request sends even if no title was picked.
     */
    private void initOptionAgePicker2(final TextView view) {
        //条件选择器
        pvOptions2 = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = mCardItem.get(options1).cardItemName;
                duty = mCardItem.get(options1).cardItemId;
                LogUtil.e("------------------" + tx+duty);
                view.setText(tx);
            }
        }).setContentTextSize(20).setSelectOptions(0, 1).setBgColor(Color.WHITE)
                .setCancelColor(getResources().getColor(R.color.main_text))
                .setSubmitColor(getResources().getColor(R.color.main_text)).setLineSpacingMultiplier(2.0f)
                .setBackgroundId(0x66000000).build();
    }
    /**
     * Rebuilds mCardItem from the first-level list, turning the numeric id and pid into strings
     * with + "". The clear() call drops whatever another picker left there, so the listener's
     * indices match these entries.
     */
    private void showSelectDialog() {
        mCardItem.clear();

        List<KeShiBean.ResultBean> resultBean = keShiBean.getResult();
        for (int i = 0; i < resultBean.size(); i++) {
            CardBean cardBean1 = new CardBean(resultBean.get(i).getId() + "",
                    resultBean.get(i).getPid() + "", resultBean.get(i).getName());
            mCardItem.add(cardBean1);
        }
        pvOptions.setPicker(mCardItem);
        pvOptions.show();
    }

    /**
     * Same refill as showSelectDialog, but from the freshly fetched second-level list, shown on
     * the pvOptions that initOptionAgePicker3 has just assigned.
     */
    private void showSelectDialog2() {
        mCardItem.clear();

        List<KeShiBean.ResultBean> resultBean = erJiKeShiBean.getResult();
        for (int i = 0; i < resultBean.size(); i++) {
            CardBean cardBean1 = new CardBean(resultBean.get(i).getId() + "",
                    resultBean.get(i).getPid() + "", resultBean.get(i).getName());
            LogUtil.e("----------------" + resultBean.get(i).getName());
            mCardItem.add(cardBean1);
        }
        pvOptions.setPicker(mCardItem);
        pvOptions.show();
    }

    /**
     * Title entries use the two-argument CardBean constructor with no pid, and are shown on
     * pvOptions2 so the department picker is left untouched.
     */
    private void showSelectDialog3() {
        mCardItem.clear();

        List<DutyBean.ResultBean> resultBean = dutyBean.getResult();
        for (int i = 0; i < resultBean.size(); i++) {
            CardBean cardBean1 = new CardBean(resultBean.get(i).getId() + "",
                    resultBean.get(i).getName());
            LogUtil.e("----------------" + resultBean.get(i).getName());
            mCardItem.add(cardBean1);
        }
        pvOptions2.setPicker(mCardItem);
        pvOptions2.show();
    }
    /**
     * A new city picker is built on every address click. Province, city and district wheels are
     * all enabled, so onSelected reads three entries.
     */
    public void mYunCityPicher() {
        mCP = new CityPicker.Builder(this).textSize(16)
                .title("").titleBackgroundColor("#ffffff")
                .titleTextColor("#3e85d2").backgroundPop(0x66000000)
                .confirTextColor("#3e85d2").cancelTextColor("#3e85d2")
                .province("xx省").city("xx市").district("xx区")
                .textColor(Color.parseColor("#000000")).provinceCyclic(true)
                .cityCyclic(false).districtCyclic(false).visibleItemsCount(7)
                .itemPadding(10).onlyShowProvinceAndCity(false).build();

        mCP.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                // Each new selection overwrites all three values and the joined address text.
                provinceID = citySelected[0];
                cityID = citySelected[1];
                regionID = citySelected[2];
                doctor_address.setText(provinceID + cityID + regionID);
            }

            // Cancelling changes nothing, so any earlier region choice stays in place.
            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public Context context() {
        return null;
    }
}
