/*
 * Lets the user link the openid stored under WEIXINOPENID to a phone account in two steps. The SMS
 * button posts the typed mobile number to request a code; on result code "1" it starts a 60-second
 * countdown and keeps the returned msg_id in mYanzhengmaid. The bind button then posts mobile,
 * that openid, the msg_id, the typed code and userType 1. Because msg_id is set only by a
 * successful code request, binding before one sends a null msg_id. Separately, provideBindView
 * registers an idle handler that paints the system status bar background with a drawable.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.bean.ForGetPassWordMessageCode_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.view.MyEdtext;

import java.util.HashMap;
import java.util.Map;

public class WxBangDing_Activity extends BaseActivity {

    private ImageView title_back;
    private MyEdtext mMobile_ed;
    private Button mGetduanxin_btn;
    private MyEdtext mYanzhengma_ed;
    /**
     * Countdown shared by startRockOn and the SMS button; created once in initViews and reused by
     * every later start() call.
     */
    private TimeCount time;
    private Button mRight_btn;
    /**
     * msg_id from the last successful code request; null until then, and overwritten by each later
     * success.
     */
    private String mYanzhengmaid;

    @Override
    protected Activity provideBindView() {
        // Registered here so it runs on the main looper only after the activity's first pending
        // work is done, when the window's views exist.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // 消息队列首次空闲时执行一次，之后布局变化时重新设置状态栏背景
                if (WxBangDing_Activity.this.isStatusBar()) {
                    WxBangDing_Activity.this.initStatusBar();
                    getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            WxBangDing_Activity.this.initStatusBar();
                        }
                    });
                }
                // Returning false removes the idle handler, so the layout listener is added only
                // once instead of on every idle period.
                return false;
            }
        });
        return this;
    }


    /**
     * Cached status-bar background view; if the lookup finds nothing it stays null and
     * initStatusBar repeats the lookup on the next call.
     */
    private View statusBarView;
    private void initStatusBar() {
        if (statusBarView == null) {
            // The platform's status bar background view has no public R id, so its id is resolved
            // by name in the "android" package.
            int statusBarViewId = getResources().getIdentifier("statusBarBackground", "id", "android");
            statusBarView = getWindow().findViewById(statusBarViewId);
        }
        if (null != statusBarView) {
            //设置状态栏背景图
            statusBarView.setBackgroundResource(R.mipmap.home_nav_bg);
        }
    }
    /**
     * Gate read by the idle handler; returning false here would skip both the first paint and the
     * layout listener.
     */
    protected boolean isStatusBar() {
        return true;
    }


    @Override
    protected int provideLayoutId() {
        return R.layout.activity_wx_bang_ding_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mMobile_ed = findViewById(R.id.mobile_ed);
        mGetduanxin_btn = findViewById(R.id.getduanxin_btn);
        mYanzhengma_ed = findViewById(R.id.yanzhengma_ed);
        title_back = findViewById(R.id.title_back);
        mRight_btn = findViewById(R.id.right_btn);
        // 60000 ms total with 1000 ms ticks, so the button text counts down roughly once per
        // second until onFinish.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void initListener() {
        super.initListener();
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
//        获取手机验证码
        mGetduanxin_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is only trimmed, not checked, so an empty field is still sent to the
                // server.
                String trim = mMobile_ed.getText().toString().trim();
                HashMap<String, Object> map = new HashMap<>();
                map.put("mobile", trim);
                DoctorNetService.requestForGetPassWordMessageCode("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=editPassWordSendSMSCode&data=", map, new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable t) {
                        LogUtil.e(t.getMessage());
                    }

                    @Override
                    public void onNext(Object info) {
                        // The cast relies on this service call delivering a
                        // ForGetPassWordMessageCode_Bean.
                        ForGetPassWordMessageCode_Bean forGetPassWordMessageCode_bean = (ForGetPassWordMessageCode_Bean) info;
                        // Only "1" and "-1" are handled; any other code shows nothing and leaves
                        // the button usable.
                        if (forGetPassWordMessageCode_bean.getCode().equals("1")) {
                            Toast.makeText(mContext, "获取验证码成功！", Toast.LENGTH_SHORT).show();
                            // The countdown starts only after a successful request, so a failed
                            // request leaves the button clickable for an immediate retry.
                            startRockOn();
                            mYanzhengmaid = forGetPassWordMessageCode_bean.getResult().getMsg_id();
                            LogUtil.e(mYanzhengmaid);
                        } else if (forGetPassWordMessageCode_bean.getCode().equals("-1")) {
                            Toast.makeText(mContext, "该手机号未注册", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                });
            }
        });
//        绑定
        mRight_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are trimmed, so whitespace-only input counts as empty and is
                // rejected below.
                String mobile = mMobile_ed.getText().toString().trim();
                String yanzhengma = mYanzhengma_ed.getText().toString().trim();
                if (mobile.equals("") || mobile.isEmpty()) {
                    Toast.makeText(mContext, "请输入您需要绑定的账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (yanzhengma.isEmpty() || yanzhengma.equals("")) {
                    Toast.makeText(mContext, "请输入您获取的短信验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Read from shared preferences; if the key is absent the empty default is sent as
                // wxopenid.
                String wxopenId = DoctorBaseAppliction.spUtil.getString("WEIXINOPENID", "");
                LogUtil.e(wxopenId);
                LogUtil.e(mobile);
                Map<String, Object> map = new HashMap<>();
                map.put("mobile", mobile);
                map.put("wxopenid", wxopenId);
                map.put("msg_id", mYanzhengmaid);
                map.put("smsCode", yanzhengma);
                // userType goes in as the integer 1, while the other values are strings.
                map.put("userType", 1);
                DoctorNetService.requestWxLoginBangDingAdmin("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=bindingAccountNumber&data=", map, new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable t) {
                        LogUtil.e(t.getMessage());
                    }

                    @Override
                    public void onNext(Object info) {
                        CodeMsgBean codeMsgBean = (CodeMsgBean) info;
                        // Result codes: "1" shows success and closes the screen, "-1" bind failed,
                        // "-2" number does not exist, "-3" wrong SMS code; any other code is
                        // ignored silently.
                        if (codeMsgBean.getCode().equals("1")) {
                            Toast.makeText(mContext, "绑定成功！请再次登录", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (codeMsgBean.getCode().equals("-1")) {
                            Toast.makeText(mContext, "绑定失败！", Toast.LENGTH_SHORT).show();
                        }else if (codeMsgBean.getCode().equals("-2")){
                            Toast.makeText(mContext, "手机号不存在", Toast.LENGTH_SHORT).show();
                        }else if (codeMsgBean.getCode().equals("-3")){
                            Toast.makeText(mContext, "验证码输入有误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void getVerifyMessage() {
        mGetduanxin_btn.setEnabled(false);
    }

    private void startRockOn() {
        time.start();
    }


    /**
     * Inner, non-static class so its callbacks can change the outer activity's SMS button.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clicks are blocked on each tick rather than once at start; onFinish restores them.
            mGetduanxin_btn.setClickable(false);
            // Integer division drops the fraction, e.g. 45300 ms left shows "剩余45秒".
            mGetduanxin_btn.setText("剩余" + millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Relabels the button as "get again" and makes it clickable so a new code can be
            // requested.
            mGetduanxin_btn.setText("重新获取");
            mGetduanxin_btn.setClickable(true);
        }
    }

    @Override
    public Context context() {
        return null;
    }
}
