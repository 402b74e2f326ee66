/*
 * Builds the sign-up screen, where the user enters a phone number, an SMS code, a password typed
 * twice and ticks an agreement box. On the first idle pass of the main looper it recolours the
 * system status-bar view, and it does so again after every layout change of the window. The
 * get-code button posts the mobile number to the server; when the reply code is "1" it starts a
 * 60-second countdown on the button and stores the returned msg_id. The register button only
 * validates input locally, then hands mobile, code, msg_id, password and the incoming wxopenid
 * extra to ShiMingRenZheng_Activity; no registration request is made here.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.base.BaseActivity2;
import com.wd.yiyangyun.bean.Verification_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.view.MyEdtext;

import java.util.HashMap;
import java.util.Map;

public class Register_Activity extends BaseActivity2 {
    /**
     * Cached framework status-bar background view, resolved lazily by initStatusBar and reused on
     * later calls.
     */
    private View statusBarView;

    @Override
    protected Activity provideBindView() {
        // An idle handler runs only once the main queue has no pending messages, i.e. after the
        // first layout, when the window's status-bar view can be found.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (isStatusBar()) {
                    initStatusBar();
                    // This listener stays registered for the activity's lifetime, so initStatusBar
                    // re-runs on every layout change of the decor view.
                    getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            initStatusBar();
                        }
                    });
                }

                // Returning false unregisters the idle handler, so the setup above happens once.
                return false;
            }
        });

        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_register_;
    }

    private void initStatusBar(){
        if (statusBarView==null){
            // Resolves the framework's status-bar id by name; getIdentifier returns 0 when there
            // is no such id, and then no view is found, which the null check below handles.
            int statusBarResourceId = getResources().getIdentifier("statusBarBackground", "id", "android");
            statusBarView=getWindow().findViewById(statusBarResourceId);
        }
        if (statusBarView!=null){
            statusBarView.setBackgroundResource(R.mipmap.home_nav_bg);
        }
        // Every call replaces time with a fresh 60000 ms timer ticking each 1000 ms, so
        // startRockOn depends on this having run at least once.
        time = new TimeCount(1000*60, 1000);
    }

    protected boolean isStatusBar(){
        return true;
    }

    @Override
    public Context context() {
        return null;
    }

    private MyEdtext mMobile_ed;
    private MyEdtext mYanzhengma_ed;
    private MyEdtext password_ed2;
    private MyEdtext mPassword_ed;
    private CheckBox mCheck_box;
    private TextView mXieyi_tv;
    private Button mRegister_btn;
    private Button mGetduanxin_btn;
    private ImageView mPatient_title_back;
    private TextView mTitle_name;


    @Override
    protected void initViews() {
        super.initViews();
        mMobile_ed = (MyEdtext) findViewById(R.id.mobile_ed);
        mGetduanxin_btn = (Button) findViewById(R.id.getduanxin_btn);
        mYanzhengma_ed = (MyEdtext) findViewById(R.id.yanzhengma_ed);
        mPassword_ed = (MyEdtext) findViewById(R.id.password_ed);
        mCheck_box = (CheckBox) findViewById(R.id.check_box);
        mXieyi_tv = (TextView) findViewById(R.id.xieyi_tv);
        mRegister_btn = (Button) findViewById(R.id.register_btn);
        mPatient_title_back = (ImageView) findViewById(R.id.patient_title_back);
        password_ed2 = (MyEdtext) findViewById(R.id.password_ed2);
        mTitle_name = (TextView) findViewById(R.id.title_name);

        // May be null when the launching intent has no such extra; it is forwarded unchanged at
        // registration.
        mWxopenid = getIntent().getStringExtra("wxopenid");
    }

    @Override
    protected void initListener() {
        super.initListener();
        mPatient_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGetduanxin_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerification();

            }
        });
        mRegister_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = mPassword_ed.getText().toString();
                String password2 = password_ed2.getText().toString();
                String smsCode = mYanzhengma_ed.getText().toString();
                // Re-read at click time, overwriting the value requestVerification stored, so the
                // number sent on is whatever the field holds now.
                mobile = mMobile_ed.getText().toString().trim();
                // Only the trimmed length is checked: any 11 characters pass, 10 or 12 fail.
                if (mobile.length() != 11) {
                    Toast.makeText(mContext, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Not trimmed, so a code of just a space passes this check.
                if (smsCode.equals("")) {
                    Toast.makeText(mContext, "请输入正确验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                //密码
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (password.length() < 6 || password.length() > 20) {
                    Toast.makeText(mContext, "密码长度为6到20位", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!password.equals(password2)) {
                    Toast.makeText(mContext, "两次输入密码不一样", Toast.LENGTH_SHORT).show();
                    return;
                }else if (!mCheck_box.isChecked()){
                    Toast.makeText(mContext, "请先阅读并同意注册服务协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(Register_Activity.this, ShiMingRenZheng_Activity.class);
                intent.putExtra("mobile",mobile);
                intent.putExtra("smsCode",smsCode);
                // Still null unless a code request in this activity instance returned "1".
                intent.putExtra("msg_id", yanzhengmaid);
                intent.putExtra("password",password);
                intent.putExtra("wxopenid", mWxopenid);
                startActivity(intent);
            }
        });
        mXieyi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Register_Activity.this, RegisterWeb_Activity.class);
                startActivity(intent);
            }
        });

    }

    private String yanzhengmaid;
    private String mobile;
    private String mTitlename;
    private String mWxopenid;

    private void requestVerification() {
        // Same length-only rule as the register button; this value is the one sent to the server.
        mobile = mMobile_ed.getText().toString().trim();
        if (mobile.length() != 11) {
            Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("mobile", mobile);
        // Failures are only logged, so the button stays usable and no countdown starts.
        DoctorNetService.requestYanZhengCode("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=registerSendSMSCode&data=", stringObjectMap, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                LogUtil.e(e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                Verification_Bean verification_bean = (Verification_Bean) o;
                // The server's own message is always shown first; a "-1" reply adds a second
                // toast, and any other code shows nothing more.
                Toast.makeText(mContext, verification_bean.getMsg(), Toast.LENGTH_SHORT).show();
                if (verification_bean.getCode().equals("1")) {
                    // The countdown starts before msg_id is stored; both happen only on code "1".
                    startRockOn();
                    yanzhengmaid = verification_bean.getResult().getMsg_id();
                } else if (verification_bean.getCode().equals("-1")) {
                    Toast.makeText(mContext, "该手机号已注册", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });

    }

    private void getVerifyMessage() {
        mGetduanxin_btn.setEnabled(false);
    }

    private TimeCount time;

    private void startRockOn() {
        time.start();
    }

    /**
     * Countdown bound to the get-code button: each tick blocks clicks and shows the remaining
     * whole seconds, e.g. 59999 ms / 1000 gives 59, and finishing restores the label and clicks.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,间隔时长(ms)
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mGetduanxin_btn.setClickable(false);
            mGetduanxin_btn.setText("剩余" + millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            mGetduanxin_btn.setText("重新获取");
            mGetduanxin_btn.setClickable(true);
        }
    }

}
