/*
 * Runs the second step of a withdrawal: the user asks for an SMS code, types it in, and submits
 * the withdrawal request. The mobile number is read from shared preferences under "MOBILE", and
 * only its last four digits are shown. A successful SMS request stores the returned msg_id in
 * mYanzhengmaid and starts the 60-second TimeCount that locks the SMS button. The submit button
 * sends that msg_id with the typed code, the amount from the "tixianprice" extra and the doctor
 * id. The reply code then goes through ifCode, which turns each known code into a toast and closes
 * the screen only on success.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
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
import com.wd.yiyangyun.view.MyEdtext;

import java.util.HashMap;

public class TiXianVerification_Activity extends BaseActivity {
    private Button mGetduanxin_btn, mLijitixian_btn;
    /**
     * One timer instance is reused for every SMS request, and start() restarts the 60-second
     * countdown from the top.
     */
    private TimeCount time;
    private TextView mMobile_tv;
    private MyEdtext mYanzhengma_ed;
    private String mMobile;
    /**
     * Amount in yuan as text, taken from the "tixianprice" extra and parsed with Double.valueOf on
     * submit.
     */
    private String mTixianprice;
    /**
     * msg_id from the last successful SMS request. It is null until one succeeds and is sent as it
     * stands with the withdrawal request.
     */
    private String mYanzhengmaid;
    private TextView mName;
    private ImageView mBack;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_ti_xian_verification_;

    }

    @Override
    protected void initViews() {
        super.initViews();
        mMobile_tv = (TextView) findViewById(R.id.mobile_tv);
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        mGetduanxin_btn = (Button) findViewById(R.id.getduanxin_btn);
        mYanzhengma_ed = (MyEdtext) findViewById(R.id.yanzhengma_ed);
        mLijitixian_btn = (Button) findViewById(R.id.lijitixian_btn);
        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("提现");
        mTixianprice = getIntent().getStringExtra("tixianprice");
        // 60 000 ms total in 1 000 ms steps, so onTick fires about once a second and the button
        // shows the whole seconds left until onFinish resets it.
        time = new TimeCount(60000, 1000);
        mMobile = DoctorBaseAppliction.spUtil.getString("MOBILE", "");
        // Takes the last four characters, e.g. an 11-digit number ending in 5678 gives "5678". The
        // stored value needs at least four characters: with the empty default the start index is
        // -4 and substring throws StringIndexOutOfBoundsException.
        String substring = mMobile.substring(mMobile.length() - 4, mMobile.length());
        mMobile_tv.setText("请获取来自后四位" + substring + "手机号的验证码");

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
                // The request body carries only the mobile number, and the reply reaches onNext as
                // a ForGetPassWordMessageCode_Bean.
                HashMap<String, Object> getMessageCode_body = new HashMap<>();
                getMessageCode_body.put("mobile", mMobile);
                DoctorNetService.requestForGetPassWordMessageCode("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=editPassWordSendSMSCode&data=", getMessageCode_body, new NetWorkRequestInterface() {

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e(throwable.getMessage());
                    }

                    @Override
                    public void onNext(Object info) {
                        ForGetPassWordMessageCode_Bean temp_info = (ForGetPassWordMessageCode_Bean) info;

                        // Code "1" is success, so the countdown starts and msg_id is kept for the
                        // withdrawal. Code "-1" means the number is not registered. Any other code
                        // is ignored without a message, and the SMS button stays clickable.
                        if (temp_info.getCode().equals("1")) {
                            Toast.makeText(mContext, "获取验证码成功！", Toast.LENGTH_SHORT).show();
                            startRockOn();
                            mYanzhengmaid = temp_info.getResult().getMsg_id();
                            LogUtil.e(mYanzhengmaid);
                        } else if (temp_info.getCode().equals("-1")) {
                            Toast.makeText(mContext, "该手机号未注册", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        mLijitixian_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Doctor id from shared preferences, or an empty string if none was stored.
                String doctor_id = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
                String yanzhengcode = mYanzhengma_ed.getText().toString().trim();
                Double tixianprice = Double.valueOf(mTixianprice);
                // The coin count is the yuan amount times 1000, e.g. "50" gives 50.0 and 50000.0.
                // This is the same ratio the amount screen uses when it divides the balance by
                // 1000.
                double haikaicount = tixianprice * 1000;

                // All five fields go in one body, and msg_id ties the typed code to the SMS
                // request that sent it.
                HashMap<String, Object> tixian_body = new HashMap<>();
                tixian_body.put("userID", doctor_id);
                tixian_body.put("totalFee", tixianprice);
                tixian_body.put("haikangNum", haikaicount);
                tixian_body.put("smsCode", yanzhengcode);
                tixian_body.put("msg_id", mYanzhengmaid);
                LogUtil.e("userid", "" + doctor_id);
                LogUtil.e("totalFee", "" + tixianprice);
                LogUtil.e("haikangNum", "" + haikaicount);
                LogUtil.e("msg_id", "" + mYanzhengmaid);
                DoctorNetService.requestTiXianWeChat("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=cashWithDrawalToWechat&data=", tixian_body, new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e(throwable.getMessage());
                    }

                    @Override
                    public void onNext(Object info) {
                        YeWuSetting_Bean tiXianZHuaiTai_bean = (YeWuSetting_Bean) info;
                        String tixian_code = tiXianZHuaiTai_bean.getCode();
                        LogUtil.e(tixian_code);
                        // The reply code alone decides which toast appears and whether the screen
                        // closes.
                        ifCode(tixian_code);
                    }
                });
            }
        });

    }

    /**
     * Maps the withdrawal reply code to a message by exact string match. "1" shows success and
     * finishes the screen. "-1" to "-18" show their error text and keep the screen open for
     * another try. Any other code shows nothing.
     */
    private void ifCode(String tixian_code) {
        if (tixian_code.equals("1")) {
            Toast.makeText(mContext, "提现成功！", Toast.LENGTH_SHORT).show();
            finish();
        } else if (tixian_code.equals("-1")) {
            Toast.makeText(mContext, "提现额度超过限制", Toast.LENGTH_SHORT).show();
        } else if (tixian_code.equals("-2")) {
            Toast.makeText(mContext, "超过一天最大提现次数", Toast.LENGTH_SHORT).show();
        } else if (tixian_code.equals("-3")) {
            Toast.makeText(mContext, "系统报错", Toast.LENGTH_SHORT).show();
        } else if (tixian_code.equals("-4")) {
            Toast.makeText(mContext, "参数为空", Toast.LENGTH_SHORT).show();
        } else if (tixian_code.equals("-5")) {
            Toast.makeText(mContext, "请先绑定微信，没有openid", Toast.LENGTH_SHORT).show();
        } else if (tixian_code.equals("-6")) {
            Toast.makeText(mContext, "用户未找到", Toast.LENGTH_SHORT).show();
        } else if (tixian_code.equals("-7")) {
            Toast.makeText(mContext, "海康币余额不足", Toast.LENGTH_SHORT).show();
        } else if (tixian_code.equals("-8")) {
            Toast.makeText(mContext, "服务器错误", Toast.LENGTH_SHORT).show();
        } else if (tixian_code.equals("-9")) {
            Toast.makeText(mContext, "1-10万之间金额超过限制", Toast.LENGTH_SHORT).show();
        } else if (tixian_code.equals("-10")) {
            Toast.makeText(mContext, "openid错误", Toast.LENGTH_SHORT).show();
        } else if (tixian_code.equals("-11")) {
            Toast.makeText(mContext, "公司账户余额不足", Toast.LENGTH_SHORT).show();
        } else if (tixian_code.equals("-12")) {
            Toast.makeText(mContext, "系统繁忙", Toast.LENGTH_SHORT).show();
        } else if (tixian_code.equals("-13")) {
            Toast.makeText(mContext, "今日已达到付款总额上线", Toast.LENGTH_SHORT).show();
        } else if (tixian_code.equals("-14")) {
            Toast.makeText(mContext, "用户微信未实名", Toast.LENGTH_SHORT).show();
        } else if (tixian_code.equals("-15")) {
            Toast.makeText(mContext, "用户今日付款次数达到上线", Toast.LENGTH_SHORT).show();
        } else if (tixian_code.equals("-16")) {
            Toast.makeText(mContext, "未知错误", Toast.LENGTH_SHORT).show();
        } else if (tixian_code.equals("-17")) {
            Toast.makeText(mContext, "验证码错误", Toast.LENGTH_SHORT).show();
        } else if (tixian_code.equals("-18")) {
            Toast.makeText(mContext, "海康币兑换比例不正确", Toast.LENGTH_SHORT).show();
        }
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
     * Countdown that stops repeat taps on the SMS button while it runs, then unlocks the button
     * with a retry label when it ends.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long l) {
            mGetduanxin_btn.setClickable(false);//防止重复点击
            // Integer division drops the fraction, e.g. 42 500 ms left shows 42 seconds.
            mGetduanxin_btn.setText("剩余" + l / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // The retry label and setClickable(true) let the user request a new code, which
            // restarts the same timer.
            mGetduanxin_btn.setText("重新获取");
            mGetduanxin_btn.setClickable(true);
        }

    }
}
