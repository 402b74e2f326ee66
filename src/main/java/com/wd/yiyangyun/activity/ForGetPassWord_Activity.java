/*
 * Lets a user reset a forgotten password in two network steps: a code request that sends the
 * mobile number, then a reset request that sends the number, the typed code, the new password and
 * the message id returned by the first step. The two steps share mYanzhengmaid, so a reset only
 * carries a message id after a code request has succeeded. A successful code request also starts a
 * 60-second countdown that locks the send button and shows the seconds left. Separately, after the
 * first idle moment the status bar background is painted with the navigation image and repainted
 * on each later layout change.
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
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.ForGetPassWordMessageCode_Bean;
import com.wd.yiyangyun.bean.YeWuSetting_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.view.MyEdtext;

import java.util.HashMap;
import java.util.Map;

public class ForGetPassWord_Activity extends BaseActivity
{

	private ImageView mBack;
	private Button mGetduanxin_btn;
	private MyEdtext mMobile_ed;
	private Button mRight_btn;
	private MyEdtext mYanzhengma_ed;
	private MyEdtext mPassword_ed;
	/**
	 * Created once in initViews and started again from startRockOn after each successful code
	 * request.
	 */
	private TimeCount time;
	/**
	 * Message id from the last successful code request; null until then, and sent as msg_id by the
	 * reset request.
	 */
	private String mYanzhengmaid;
	@Override
	protected Activity provideBindView()
	{
		// The idle handler runs after the message queue first drains, so the window's decor view
		// exists when the status bar view is looked up.
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler()
		{
			@Override
			public boolean queueIdle()
			{
				if (isStatusBar())
				{
					initStatusBar();
					// Reapplies the background on every later layout of the decor view, for as
					// long as the window lives.
					getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener()
					{
						@Override
						public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
						{
							initStatusBar();
						}
					});
				}
				// Returning false removes this idle handler, so the layout listener above is added
				// only once.
				return false;
			}
		});

		return this;

	}

	@Override
	protected int provideLayoutId()
	{
		return R.layout.activity_for_get_pass_word_;
	}

	@Override
	protected void initViews()
	{
		super.initViews();
		mBack = (ImageView) findViewById(R.id.patient_title_back);
		mGetduanxin_btn = (Button) findViewById(R.id.getduanxin_btn);
		mMobile_ed = (MyEdtext) findViewById(R.id.mobile_ed);
		mYanzhengma_ed = (MyEdtext) findViewById(R.id.yanzhengma_ed);
		mPassword_ed = (MyEdtext) findViewById(R.id.password_ed);
		mRight_btn = (Button) findViewById(R.id.right_btn);

		// 60000 ms total with a 1000 ms interval gives about sixty ticks.
		time = new TimeCount(60000, 1000);

	}

	@Override
	protected void initListener()
	{
		super.initListener();

		mBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ForGetPassWord_Activity.this.finish();
			}
		});

		mGetduanxin_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getMessageCode();
			}
		});

		mRight_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ChongZhiPassWord();
			}
		});
	}

	private void ChongZhiPassWord()
	{
		// The dialog is hidden in both callbacks, success or error.
		showWaitDialog();
		String mobile = mMobile_ed.getText().toString().trim();
		String yanzhengcode = mYanzhengma_ed.getText().toString().trim();
		// Values are trimmed and sent as they are, even when empty.
		String password = mPassword_ed.getText().toString().trim();

		Map<String, Object> map = new HashMap<>();
		map.put("mobile",mobile);
		map.put("msg_id",mYanzhengmaid);
		map.put("smsCode",yanzhengcode);
		map.put("password",password);

		LogUtil.e("手机号："+mobile);
		LogUtil.e("msg_id："+mYanzhengmaid);

		String ChongZhiPassWord_url = "http://203.0.113.37:801/doctorOnlineApp/Api/DoctorAppServlet?act=editPassWord&data=";
		DoctorNetService.requestFORGETPASSWORD(ChongZhiPassWord_url, map, new NetWorkRequestInterface()
		{
			@Override
			public void onError(Throwable throwable)
			{
				hideWaitDialog();
				LogUtil.e(throwable.getMessage());
			}

			@Override
			public void onNext(Object info)
			{
				hideWaitDialog();
				YeWuSetting_Bean  cangkuNumberListBean = (YeWuSetting_Bean ) info;

				// Only codes 1, -1 and -2 show a message, and only code 1 closes the screen; any
				// other code just hides the wait dialog.
				if (cangkuNumberListBean.getCode().equals("1")) {
					Toast.makeText(mContext,"修改成功！",Toast.LENGTH_SHORT).show();
					finish();
				}else if (cangkuNumberListBean.getCode().equals("-1")) {
					Toast.makeText(mContext,"验证码输入有误",Toast.LENGTH_SHORT).show();
				}else if (cangkuNumberListBean.getCode().equals("-2")) {
					Toast.makeText(mContext,"修改失败！",Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * 获取验证码
	 */
	private void getMessageCode()
	{
		showWaitDialog();
		String mobile = mMobile_ed.getText().toString().trim();
		Map<String, Object> map = new HashMap<>();
		map.put("mobile",mobile);

		String getMessageCodeUrl = "http://203.0.113.37:801/doctorOnlineApp/Api/DoctorAppServlet?act=editPassWordSendSMSCode&data=";

		DoctorNetService.requestForGetPassWordMessageCode(getMessageCodeUrl, map, new NetWorkRequestInterface()
		{
			@Override
			public void onError(Throwable throwable)
			{
				hideWaitDialog();
				LogUtil.e(throwable.getMessage());
			}

			@Override
			public void onNext(Object info)
			{
				hideWaitDialog();
				ForGetPassWordMessageCode_Bean cangkuNumberListBean = (ForGetPassWordMessageCode_Bean) info;

				// Code 1 starts the countdown and keeps the returned msg_id for the reset; -1
				// shows a not-registered message; any other code only hides the dialog, so the
				// button stays usable.
				if (cangkuNumberListBean.getCode().equals("1")) {

					Toast.makeText(mContext,"获取验证码成功！",Toast.LENGTH_SHORT).show();
					startRockOn();
					mYanzhengmaid = cangkuNumberListBean.getResult().getMsg_id();
					LogUtil.e(mYanzhengmaid);

				}else if (cangkuNumberListBean.getCode().equals("-1")) {
					Toast.makeText(mContext,"该手机号未注册",Toast.LENGTH_SHORT).show();
					return;
				}
			}
		});
	}

	private void getVerifyMessage()
	{
		mGetduanxin_btn.setEnabled(false);
	}
	class TimeCount extends CountDownTimer
	{
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onTick(long millisUntilFinished)
		{
			// Blocks taps while counting; with 42500 ms left the text shows 42, because integer
			// division drops the fraction.
			mGetduanxin_btn.setClickable(false);
			mGetduanxin_btn.setText("剩余" + millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish()
		{
			// Makes the button tappable again once the full 60 s have passed.
			mGetduanxin_btn.setText("重新获取");
			mGetduanxin_btn.setClickable(true);
		}
	}
	private void startRockOn()
	{
		time.start();
	}

	@Override
	public Context context() {
		return null;
	}


	private View statusBarView;
	/**
	 * Always true here, so the idle handler always installs the status bar styling.
	 */
	protected boolean isStatusBar()
	{
		return true;
	}

	private void initStatusBar()
	{
		// 用导航栏背景图填充系统状态栏
		if (statusBarView == null)
		{
			// Looks up the framework's own status bar background view by name; if no view is
			// found, statusBarView stays null and the lookup repeats on the next call.
			int identifier = getResources().getIdentifier("statusBarBackground", "id", "android");
			statusBarView = getWindow().findViewById(identifier);
		}
		if (statusBarView != null)
		{
			statusBarView.setBackgroundResource(R.mipmap.home_nav_bg);
		}
	}

}
