/*
 * Screen where a doctor checks the current mobile number with an SMS code before going on to the
 * rebinding screen. Tapping the SMS button posts the typed number; when the server answers code
 * "1", a 60-second countdown starts on that button and the returned msg_id is kept in
 * mYanzhengmaid. Tapping next posts the doctor id from shared preferences, the typed number, that
 * msg_id and the typed code. On code "1" it opens BangDingUpdateMobile_Activity. The SMS request
 * must therefore succeed before next is tapped, or msg_id goes out as null.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.ForGetPassWordMessageCode_Bean;
import com.wd.yiyangyun.bean.YeWuSetting_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdateMobile_Activity extends BaseActivity {
    private ImageView mBack;
    private TextView mName;
    private Button mNext_btn;
    private EditText mMobile_ed;
    private EditText mYanzhengma_ed;
    private Button mGetduanxin_btn;
    /**
     * One countdown shared by the whole screen; it is built once in initViews and started by
     * startRockOn after each successful SMS request.
     */
    private TimeCount time;
    /**
     * msg_id from the last successful SMS request; it stays null until one succeeds and is sent
     * unchanged by NextBangDing.
     */
    private String mYanzhengmaid;


    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_update_mobile_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);

        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("更改手机号");

        mNext_btn = (Button) findViewById(R.id.next_btn);
        mMobile_ed = (EditText) findViewById(R.id.mobile_ed);
        mYanzhengma_ed = (EditText) findViewById(R.id.yanzhengma_ed);
        mGetduanxin_btn = (Button) findViewById(R.id.getduanxin_btn);
        // 60000 ms in total with a tick every 1000 ms, so the button counts down from about 59
        // seconds.
        time = new TimeCount(60000, 1000);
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

        mGetduanxin_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMessageCode();
            }
        });

        mNext_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NextBangDing();
            }
        });


    }

    /**
     * Shows the wait dialog and posts the verification request; each callback hides the dialog
     * before doing anything else, so it never stays up after a reply or error.
     */
    private void NextBangDing() {
        this.showWaitDialog();

        // Returns an empty string when no DoctorId has been stored, and that empty value is still
        // sent.
        String doctor_id = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        String mobile = mMobile_ed.getText().toString().trim();
        String yanzhengma = mYanzhengma_ed.getText().toString().trim();
        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", doctor_id);
        map.put("mobile", mobile);
        // Ties the typed code to the SMS request that produced it; a second SMS request replaces
        // this value.
        map.put("msg_id", mYanzhengmaid);
        map.put("smsCode", yanzhengma);

        DoctorNetService.requestYuanYouMobile("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=verificationMobileById&data=", map, new NetWorkRequestInterface() {


            @Override
            public void onError(Throwable throwable) {
                UpdateMobile_Activity.this.hideWaitDialog();
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                UpdateMobile_Activity.this.hideWaitDialog();
                YeWuSetting_Bean bean = (YeWuSetting_Bean) info;
                // Only code "1" counts as a match; every other code shows the same wrong-number
                // toast and leaves the user here.
                if (bean.getCode().equals("1")) {

                    Intent intent = new Intent(UpdateMobile_Activity.this, BangDingUpdateMobile_Activity.class);
                    startActivity(intent);

                } else {
                    Toast.makeText(mContext, "原有手机号输入有误", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Posts only the trimmed mobile number; an empty field is sent as is and left for the server
     * to judge.
     */
    private void getMessageCode() {

        this.showWaitDialog();
        String mobile = mMobile_ed.getText().toString().trim();
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        DoctorNetService.requestForGetPassWordMessageCode("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=editPassWordSendSMSCode&data=", map, new NetWorkRequestInterface() {

            @Override
            public void onError(Throwable throwable) {
                UpdateMobile_Activity.this.hideWaitDialog();
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                UpdateMobile_Activity.this.hideWaitDialog();
                ForGetPassWordMessageCode_Bean bean = (ForGetPassWordMessageCode_Bean) info;
                if (bean.getCode().equals("1")) {
                    Toast.makeText(mContext, "获取验证码成功！", Toast.LENGTH_SHORT).show();
                    // The countdown starts only after the server confirms, so a failed request
                    // leaves the button usable.
                    startRockOn();
                    mYanzhengmaid = bean.getResult().getMsg_id();
                    LogUtil.e(mYanzhengmaid);
                } else if (bean.getCode().equals("-1")) {
                    Toast.makeText(mContext, "该手机号未注册", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
    }

    private void getVerifyMessage() {
        mGetduanxin_btn.setEnabled(false);
    }

    private void startRockOn() {
        time.start();
    }

    @Override
    public Context context() {
        return null;
    }

    /**
     * Inner class, so its callbacks change the outer screen's SMS button directly.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发

            mGetduanxin_btn.setText("重新获取");
            // Makes the button clickable again once the 60 seconds run out, with a retry label.
            mGetduanxin_btn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示

            mGetduanxin_btn.setClickable(false);
            // Integer division truncates, e.g. 59000 ms gives 59 seconds and 58999 ms gives 58
            // seconds; each tick also keeps the button unclickable.
            mGetduanxin_btn.setText("剩余" + millisUntilFinished / 1000 + "秒");

        }
    }
}
