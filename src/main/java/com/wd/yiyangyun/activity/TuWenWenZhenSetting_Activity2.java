/*
 * Screen where a doctor sets a consultation entry (entry id 1): the message count it allows and
 * its price. On start it fetches any saved setting and shows it in two labels, each value followed
 * by a unit character ("条" for the count, "元" for the price). Tapping a label opens a full-screen
 * popup prefilled with that value; confirming writes the new text back to the label. Saving strips
 * the unit character from both labels and sends them with an update request or an insert request.
 * The isTuWenUpdate flag picks between them; it is set by the fetch and by a successful insert.
 * initListener uses views assigned in initViews, so it must run after it.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.bean.GetPriceBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Both popups are inflated from the same layout, so each one looks up its own quxiao_btn, price_ed
 * and queren_btn inside its own inflated view.
 */
public class TuWenWenZhenSetting_Activity2 extends BaseActivity {
    private ImageView mBack;
    private TextView mName;
    private PopupWindow mTuWenPopupWindow;
    private PopupWindow mWenDaPopupWindow;
    private LinearLayout mLl;
    private TextView shichang_tv;
    private TextView pic_tv;
    private EditText price_ed;
    private EditText price_ed2;
    private TextView title_right_tv;
    /**
     * Starts false, so a save made before the fetch answers, or after the fetch fails, goes to
     * insert rather than update.
     */
    private boolean isTuWenUpdate;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_tu_wen_wen_zhen_setting_;
    }

    @Override
    protected void initViews() {
        super.initViews();

        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        mLl = (LinearLayout) findViewById(R.id.mll);
        shichang_tv = (TextView) findViewById(R.id.shichang_tv);
        pic_tv = (TextView) findViewById(R.id.pic_tv);


        //保存
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        title_right_tv.setText("保存");
        title_right_tv.setVisibility(View.VISIBLE);

        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("图文问诊设置");

        //接口： 图文问诊数据
        this.requestGetDianHuaSetting(1);


        //图文问诊popup
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_editzhuanzhen2, null);
        // Full-screen popup; tapping its background (the root view listener below) dismisses it
        // but keeps whatever was typed in price_ed.
        mTuWenPopupWindow = new PopupWindow(popupView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);


        mTuWenPopupWindow.setBackgroundDrawable(null);
        mTuWenPopupWindow.setOutsideTouchable(false);

        //设置pop窗口为焦点
        mTuWenPopupWindow.setFocusable(true);

        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTuWenPopupWindow.dismiss();
            }
        });

        Button quxiaoBtn = (Button) popupView.findViewById(R.id.quxiao_btn);
        price_ed = (EditText) popupView.findViewById(R.id.price_ed);
        Button queren_btn = (Button) popupView.findViewById(R.id.queren_btn);

        quxiaoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the typed count before closing; the label keeps its old value.
                price_ed.setText("");
                mTuWenPopupWindow.dismiss();
            }
        });

        queren_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is not checked: an empty field makes the label read just "条", and
                // saving then sends an empty num.
                String priceString = price_ed.getText().toString();
                shichang_tv.setText(priceString+"条");
                mTuWenPopupWindow.dismiss();
            }
        });

        //问答popup
        View popupView2 = LayoutInflater.from(this).inflate(R.layout.popup_editzhuanzhen2, null);
        mWenDaPopupWindow = new PopupWindow(popupView2,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mWenDaPopupWindow.setBackgroundDrawable(null);
        mWenDaPopupWindow.setOutsideTouchable(false);

        //设置pop窗口为焦点
        mWenDaPopupWindow.setFocusable(true);

        Button quxiaoBtn2 = (Button) popupView2.findViewById(R.id.quxiao_btn);
        price_ed2 = (EditText) popupView2.findViewById(R.id.price_ed);
        Button queren_btn2 = (Button) popupView2.findViewById(R.id.queren_btn);

        // In this popup, the clearing is reversed compared with the count popup: tapping the
        // background clears price_ed2 and cancel keeps it.
        popupView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                price_ed2.setText("");
                mWenDaPopupWindow.dismiss();
            }
        });


        quxiaoBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWenDaPopupWindow.dismiss();
            }
        });

        queren_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String priceString = price_ed2.getText().toString();
                pic_tv.setText(priceString + "元");
                mWenDaPopupWindow.dismiss();
            }
        });

    }


    @Override
    protected void initListener() {
        super.initListener();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //发布  保存用户输入
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            // These are fields of the listener object, so they keep their values between clicks.
            // If a label lacks its unit character, the value from the previous save is sent again;
            // on the first save that value is null.
            private String numString;
            private String priceString;

            @Override
            public void onClick(View view) {

                String shichang = shichang_tv.getText().toString();
                String pri = pic_tv.getText().toString();
                if (shichang.contains("条")) {
                    // Removes the last character, which this screen always sets to the unit: "30条"
                    // has length 3, so substring(0, 2) gives "30".
                    numString = shichang.substring(0, shichang.length() - 1);
                    LogUtil.e("--------------" + numString);
                }
                if (pri.contains("元")) {
                    priceString = pri.substring(0, pri.length() - 1);
                    LogUtil.e("--------------" + pri);
                }
                // Update when a saved setting is known to exist, otherwise insert.
                if (isTuWenUpdate) {
                    //接口：  修改保存图文问诊
                    requestUpdate(priceString,numString);
                } else {
                    //接口：  提交保存图文问诊
                    requestSetting(priceString,numString);
                }
            }
        });
        shichang_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prefills the popup with the label's number without its unit, so "30条" puts "30"
                // in the field before the popup opens.
                String shichang = shichang_tv.getText().toString();
                if (shichang.contains("条")) {
                    String numString = shichang.substring(0, shichang.length() - 1);
                    price_ed.setText(numString);
                }
                mTuWenPopupWindow.showAtLocation(mLl,
                        Gravity.CENTER, 0, 0);
            }
        });
        pic_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pri = pic_tv.getText().toString();
                if (pri.contains("元")) {
                    String priceString = pri.substring(0, pri.length() - 1);
                    price_ed2.setText(priceString);
                }
                mWenDaPopupWindow.showAtLocation(mLl,
                        Gravity.CENTER, 0, 0);
            }
        });


    }


    /**
     * Reads the doctor id from shared preferences, using "" if none is stored. A reply with a null
     * result, or an error, means nothing is saved yet and sets insert mode. A non-null result
     * switches to update mode and fills both the labels and the popup fields.
     */
    private void requestGetDianHuaSetting(int entryId) {
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");

        Map<String, Object> ma = new HashMap<>();
        ma.put("doctorId", doctorid);
        ma.put("entryId", entryId);
        DoctorNetService.requestPrice("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getInterrogation&data=", ma, new NetWorkRequestInterface() {


            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("-----" + throwable);
                isTuWenUpdate = false;
            }

            @Override
            public void onNext(Object info) {
                GetPriceBean bean = (GetPriceBean) info;
                try {
                    if (bean.getResult() != null) {
                        isTuWenUpdate = true;
                        // The labels get their unit characters so that the save and prefill
                        // handlers can strip them; the edit fields get the raw values.
                        pic_tv.setText(bean.getResult().getPrice() + "元");
                        shichang_tv.setText(bean.getResult().getNum() + "条");

                        price_ed.setText(bean.getResult().getNum());
                        price_ed2.setText(bean.getResult().getPrice());
                    } else {
                        isTuWenUpdate = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The request map is built first. If both values are null or empty, only a toast is shown and
     * nothing is sent. A single empty value still goes out, for example price "50" with num "".
     */
    private void requestUpdate(final String priceString,final String numString) {

        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");

        Map<String, Object> ma = new HashMap<>();
        ma.put("doctorId", doctorid);
        ma.put("entryId", 1);
        ma.put("type", 0);
        ma.put("price", priceString);
        ma.put("num", numString);

        if ((priceString == null || priceString.equals("")) && (numString == null || numString.equals(""))){
            Toast.makeText(mContext, "请设置条数或价格", Toast.LENGTH_SHORT).show();
            return;
        }

        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=updateInterrogation&data=", ma, new NetWorkRequestInterface() {


            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("-----" + throwable);
            }

            @Override
            public void onNext(Object info) {
                CodeMsgBean bean = (CodeMsgBean) info;
                if (bean != null) {
                    // On a non-null reply, the sent price is copied back into the price popup's
                    // field and the server message is shown. The count popup is dismissed in every
                    // case.
                    price_ed2.setText(priceString);
                    Toast.makeText(mContext,bean.getMsg(),Toast.LENGTH_SHORT).show();
                }
                mTuWenPopupWindow.dismiss();
            }
        });
    }

    /**
     * Unlike requestUpdate, this method has no empty-value check, so null or empty price and num
     * are sent as they are.
     */
    private void requestSetting(final String priceString,final String numString) {

        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");

        Map<String, Object> ma = new HashMap<>();
        ma.put("doctorId", doctorid);
        ma.put("entryId", 1);
        ma.put("type", 0);
        ma.put("price", priceString);
        ma.put("num", numString);
        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertInterrogation&data=", ma, new NetWorkRequestInterface() {


            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("-----" + throwable);
            }

            @Override
            public void onNext(Object info) {
                CodeMsgBean bean = (CodeMsgBean) info;


                // A code of "1" switches the screen to update mode, so later saves on this screen
                // use update instead of inserting again.
                if (bean.getCode().equals("1")) {
                    isTuWenUpdate = true;
                }
                Toast.makeText(mContext,bean.getMsg(),Toast.LENGTH_SHORT).show();
                mTuWenPopupWindow.dismiss();

            }
        });
    }

    @Override
    public Context context() {
        return null;
    }
}
