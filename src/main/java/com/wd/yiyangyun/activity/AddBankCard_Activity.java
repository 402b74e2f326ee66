/*
 * Collects a doctor's bank card details and sends them to the server, gated by an SMS verification
 * code. initViews binds the form fields and builds a 60-second countdown, and initListener wires
 * the back, get-code and bind buttons. A successful code request starts the countdown and stores
 * the returned message id in yanzhengmaid. The bind click later sends that id with the typed code,
 * so the msg_id it sends is null unless a code was requested first. The server's result code
 * decides whether the screen closes or only shows a toast.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.ForGetPassWordMessageCode_Bean;
import com.wd.yiyangyun.bean.YeWuSetting_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.MineCommentClickListenerUtils;
import com.wd.yiyangyun.view.MyEdtext;

import java.util.HashMap;
import java.util.Map;

public class AddBankCard_Activity extends BaseActivity {
    private ImageView mBack;
    private TextView mName;
    private MyEdtext mKaihuhang_ed, mCard_id, mCard_name, mIdcard_et, mYanzhengma_ed;
    private Button mGetduanxin_btn, mBangding_btn;
    private Switch mSwitch_id;
    /**
     * Holds the msg_id from the last successful SMS request. It stays null until then and is sent
     * unchanged with the bind request.
     */
    private String yanzhengmaid;
    /**
     * Recomputed from the switch on every bind click, so its starting value never reaches the
     * server.
     */
    private int typeflag = 0; //0 不是默认  1是默认

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_add_bank_card_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = findViewById(R.id.title_back);
        mName = findViewById(R.id.title_name);
        mBack.setVisibility(View.VISIBLE);
        mName.setText("添加银行卡");
        mName.setVisibility(View.VISIBLE);
        mKaihuhang_ed = findViewById(R.id.kaihuhang_ed);
        mCard_id = findViewById(R.id.card_id);
        mCard_name = findViewById(R.id.card_name);
        mIdcard_et = findViewById(R.id.idcard_et);
        mYanzhengma_ed = findViewById(R.id.yanzhengma_ed);
        mSwitch_id = findViewById(R.id.switch_id);
        mGetduanxin_btn = findViewById(R.id.getduanxin_btn);
        mBangding_btn = findViewById(R.id.bangding_btn);

        HcUtils.alignRightEdit(mKaihuhang_ed);
        HcUtils.alignRightEdit(mCard_id);
        HcUtils.alignRightEdit(mCard_name);
        HcUtils.alignRightEdit(mIdcard_et);

        // The total is 60000 ms with a tick every 1000 ms, and the timer only starts after a
        // successful SMS send.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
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

        //获取验证码
        mGetduanxin_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestVerification();
            }
        });

        //绑定
        requestAddBankCard();

    }


    // 请求添加银行卡
    private void requestAddBankCard() {
        // Only registers the click handler here, so each tap on the bind button validates the form
        // and builds a fresh request.
        mBangding_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSwitch_id.isChecked()) {
                    typeflag = 1;//默认
                } else {
                    typeflag = 0;//不默认
                }
                // Each value is trimmed, so a field holding only spaces counts as empty in the
                // checks below.
                String kaihuhang_ed = mKaihuhang_ed.getText().toString().trim();
                String cardid = mCard_id.getText().toString().trim();
                String cardname_ed = mCard_name.getText().toString().trim();
                String mIdcard_et1 = mIdcard_et.getText().toString().trim();
                String mYanzhengma_ed1 = mYanzhengma_ed.getText().toString().trim();
                // Fields are checked in form order: bank, card number, holder name, ID number,
                // then SMS code. The first empty one gets its own toast and nothing is sent.
                if (!kaihuhang_ed.equals("") && !kaihuhang_ed.isEmpty()) {
                    if (!cardid.isEmpty() && !cardid.equals("")) {
                        if (!cardname_ed.equals("") && !cardname_ed.isEmpty()) {
                            if (!mIdcard_et1.isEmpty() && !mIdcard_et1.equals("")) {
                                if (!mYanzhengma_ed1.equals("") && !mYanzhengma_ed1.isEmpty()) {
                                    LogUtil.e("开户行" + kaihuhang_ed);
                                    LogUtil.e("持卡人姓名：" + cardname_ed);
                                    LogUtil.e("是否默认" + typeflag);
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("account_holder", cardname_ed); //持卡人姓名
                                    map.put("opening_bank", kaihuhang_ed);//开户行名称
                                    map.put("bank_account", cardid);//银行卡号
                                    map.put("idCard", mIdcard_et1);//持卡人身份证号
                                    // The user id comes from shared preferences under "DoctorId"
                                    // and defaults to an empty string when it was never stored.
                                    map.put("userID", (String) DoctorBaseAppliction.spUtil.getString("DoctorId", ""));//用户ID
                                    // Sent as the integer 1 when the switch is on and 0 when it is
                                    // off.
                                    map.put("typeFlag", typeflag);//是否绑定默认银行卡
                                    // Pairs the typed code with the id of the SMS it belongs to,
                                    // as returned by requestVerification.
                                    map.put("msg_id", yanzhengmaid);//短信ID
                                    map.put("smsCode", mYanzhengma_ed1);// 短信验证码
                                    DoctorNetService.requestBingdingBankCard("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertUserBank&data=", map, new NetWorkRequestInterface() {
                                        @Override
                                        public void onError(Throwable e) {
                                            // A failed request is only logged, so the user sees no
                                            // toast and the form stays as filled.
                                            LogUtil.e(e.getMessage());
                                        }

                                        @Override
                                        public void onNext(Object o) {
                                            YeWuSetting_Bean yeWuSetting_bean = (YeWuSetting_Bean) o;
                                            // Code "1" shows success and closes the activity, "-1"
                                            // reports failure and "-2" reports an already bound
                                            // card. Any other code gives no feedback.
                                            if (yeWuSetting_bean.getCode().equals("1")) {
                                                Toast.makeText(AddBankCard_Activity.this, "绑定成功！", Toast.LENGTH_SHORT).show();
                                                finish();
                                            } else if (yeWuSetting_bean.getCode().equals("-1")) {
                                                Toast.makeText(AddBankCard_Activity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                                            } else if (yeWuSetting_bean.getCode().equals("-2")) {
                                                Toast.makeText(AddBankCard_Activity.this, "重复绑定", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                } else {
                                    Toast.makeText(AddBankCard_Activity.this, "请输入您的短信验证码", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(AddBankCard_Activity.this, "请输入持卡人身份证号", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(AddBankCard_Activity.this, "请输入持卡人姓名", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AddBankCard_Activity.this, "请输入您的银行卡卡号", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(AddBankCard_Activity.this, "请填写您的银行卡开户行", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 请求短信验证码
    private void requestVerification() {
        // The phone number is read from stored preferences, not from the form. Only a length of
        // exactly 11 passes, and anything else toasts and returns before any request.
        String mobile = (String) DoctorBaseAppliction.spUtil.getString("MOBILE", "");
        if (mobile.length() != 11) {
            Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        // The SMS request is sent only when isFastClick returns true. Otherwise the tap does
        // nothing.
        if (MineCommentClickListenerUtils.isFastClick()) {
            DoctorNetService.requestBankMessage("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=sendSMSCode&data=", map, new NetWorkRequestInterface() {
                @Override
                public void onError(Throwable e) {
                    LogUtil.e(e.getMessage());
                }

                @Override
                public void onNext(Object o) {
                    ForGetPassWordMessageCode_Bean forGetPassWordMessageCode_bean = (ForGetPassWordMessageCode_Bean) o;
                    // Only code "1" is handled, so any other reply leaves the button, the timer
                    // and yanzhengmaid untouched.
                    if (forGetPassWordMessageCode_bean.getCode().equals("1")) {
                        // Starting the countdown only on success keeps the button usable for a
                        // retry after a failed send.
                        startRockOn();
                        Toast.makeText(mContext, forGetPassWordMessageCode_bean.getMsg(), Toast.LENGTH_SHORT).show();
                        // Overwrites any earlier id, so after a second request only the newest SMS
                        // code will match.
                        yanzhengmaid = forGetPassWordMessageCode_bean.getResult().getMsg_id();
                        LogUtil.e(yanzhengmaid);
                    }
                }
            });
        }
    }

    /**
     * Turns the code button off through setEnabled, while the countdown only toggles clickability.
     */
    private void getVerifyMessage() {
        mGetduanxin_btn.setEnabled(false);
    }

    /**
     * Assigned in initViews, so startRockOn needs initViews to have run, or time is still null.
     */
    private TimeCount time;

    private void startRockOn() {
        time.start();
    }


    /**
     * An inner class, so it drives the outer activity's get-code button directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            mGetduanxin_btn.setText("重新获取");
            // Re-enables taps once the full 60 seconds have run out, and the label then offers a
            // new request.
            mGetduanxin_btn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            //控制按钮禁用
            mGetduanxin_btn.setClickable(false);
            // Integer division drops the fraction. For example, 45800 ms remaining shows "剩余45秒".
            mGetduanxin_btn.setText("剩余" + millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public Context context() {
        return null;
    }
}
