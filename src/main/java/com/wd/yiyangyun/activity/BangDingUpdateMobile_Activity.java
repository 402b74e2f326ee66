/*
 * Lets the signed-in doctor replace the bound mobile number in two network steps. The first step
 * requests an SMS code for the typed number. The second submits the doctor id, the new number, the
 * typed code and the message id returned by the first step. A successful code request starts a
 * 60-second countdown on the code button, and a successful update stores the new number in shared
 * preferences and closes the screen. The message id is the only state carried between the two
 * requests, so an update is meant to follow a successful code request.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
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
import com.wd.yiyangyun.okutils.RecordUtil;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class BangDingUpdateMobile_Activity extends BaseActivity {


    private ImageView mBack;
    private TextView mName;
    private Button mGetduanxin_btn;
    private EditText mMobile_ed;
    private EditText mYanzhengma_ed;
    private Button mBangding_btn;
    /**
     * Message id from the last successful code request; it stays null until one succeeds and is
     * sent as msg_id with the update.
     */
    private String mYanzhengmaid;
    private TimeCount time;//倒计时的类

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    public Context context() {
        return null;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_bang_ding_update_mobile_;

    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        mBack.setVisibility(View.VISIBLE);
        mName.setText("更改手机号");
        mGetduanxin_btn = (Button) findViewById(R.id.getduanxin_btn);

        mMobile_ed = (EditText) findViewById(R.id.mobile_ed);
        mYanzhengma_ed = (EditText) findViewById(R.id.yanzhengma_ed);
        mBangding_btn = (Button) findViewById(R.id.bangding_btn);

        // 60 000 ms in total with a tick each 1000 ms gives the 60-second countdown; it is created
        // once here and started by startRockOn after each successful code request.
        time = new TimeCount(60000, 1000);//最后的时间，每秒回调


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
                getMessageCode();
            }
        });

        //绑定
        mBangding_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                BangDingUpdateMobile();

            }
        });


    }

    //绑定手机号更改
    private void BangDingUpdateMobile() {
        // The wait dialog is hidden again in both onError and onNext, so either outcome of the
        // request closes it.
        showWaitDialog();
        // The doctor id comes from the app's shared preferences and is an empty string when none
        // is stored.
        String doctor_id = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        // Declared final because the success callback stores it; the saved value is the number
        // typed at submit time, not the field's later contents.
        final String mobile = mMobile_ed.getText().toString().trim();
        String yanzhengcode = mYanzhengma_ed.getText().toString().trim();


        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", doctor_id);
        map.put("mobile", mobile);
        map.put("smsCode", yanzhengcode);
        map.put("msg_id", mYanzhengmaid);


        DoctorNetService.requestUpdateMobile("http://203.0.113.37:801/doctorOnlineApp/Api/DoctorAppServlet?act=updateMobileByUserId&data=", map, new NetWorkRequestInterface() {

            @Override
            public void onError(Throwable mThrowable) {
                hideWaitDialog();
                LogUtil.e(mThrowable.getMessage());
            }

            @Override
            public void onNext(Object mData) {
                hideWaitDialog();
                YeWuSetting_Bean bean = (YeWuSetting_Bean) mData;
                // Only code "1" counts as success; any other code shows the failure toast and
                // keeps the screen open.
                if (bean.getCode().equals("1")) {
                    Toast.makeText(mContext, "修改成功！", Toast.LENGTH_SHORT).show();

                    // Keeps the locally cached number under "MOBILE" in step with the server
                    // before the screen closes.
                    DoctorBaseAppliction.spUtil.putString("MOBILE", mobile);

                    //更改手机号
                    RecordUtil.requestRecord(5, "修改手机号", "");

                    finish();

                } else {
                    Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * 注册验证码获取
     */
    private void getMessageCode() {
        showWaitDialog();
        String mobile = mMobile_ed.getText().toString().trim();

        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);

        DoctorNetService.requestRegisterYanZhengCode("http://203.0.113.37:801/doctorOnlineApp/Api/DoctorAppServlet?act=registerSendSMSCode&data=", map, new NetWorkRequestInterface() {

            @Override
            public void onError(Throwable mThrowable) {
                hideWaitDialog();
                LogUtil.e(mThrowable.getMessage());
            }

            @Override
            public void onNext(Object mData) {
                hideWaitDialog();
                ForGetPassWordMessageCode_Bean bean = (ForGetPassWordMessageCode_Bean) mData;
                // Code "1" starts the countdown and keeps the msg_id for the update, "-1" reports
                // the number as already registered, and any other code only hides the dialog.
                if (bean.getCode().equals("1")) {
                    Toast.makeText(mContext, "获取验证码成功！", Toast.LENGTH_SHORT).show();
                    startRockOn();
                    mYanzhengmaid = bean.getResult().getMsg_id();
                    LogUtil.e(mYanzhengmaid);
                } else if (bean.getCode().equals("-1")) {
                    Toast.makeText(mContext, "该手机号已经注册", Toast.LENGTH_SHORT).show();
                }

            }


        });
    }


    /**
     * 获取验证码的点击实现
     */

    private void getVerifyMessage() {
        //防止获取验证码过频繁 设置按钮不可点击
        mGetduanxin_btn.setEnabled(false);

    }

    /**
     * 60秒的倒计时
     */

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Once the 60 seconds run out the button is relabelled for another request and made
            // tappable again.
            mGetduanxin_btn.setText("重新获取");
            mGetduanxin_btn.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Taps are blocked on each tick while counting; the integer division truncates, so 59
            // 999 ms left shows as 59 seconds.
            mGetduanxin_btn.setClickable(false);
            mGetduanxin_btn.setText("剩余" + millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * 60s倒计时
     */
    private void startRockOn() {
        time.start();//开始计时
    }
}
