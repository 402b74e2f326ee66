/*
 * Places the video call for a remote consultation. initData asks the server for channel
 * credentials for this doctor, patient and request id. It copies the reply into an AliRtcAuthInfo
 * and joins the channel, and the engine listener then writes the join outcome into the status
 * text. Back and the hang-up button both leave the channel and close the screen, and onDestroy
 * releases the engine.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alivc.rtc.AliRtcAuthInfo;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.Constants;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.YinShiPinToken_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 远程问诊的视频通话：extras patientId（患者）、id（问诊申请）。向服务器取频道和令牌，加入频道，挂断后离开。
 */
public class AliRtcChatActivity2 extends BaseActivity {

    private ImageView mBack;
    private TextView mName;
    private TextView mCall_status_tv;
    private Button mHangup_bt;
    /**
     * Obtained in initViews and given its listener there. It is destroyed in onDestroy.
     */
    private AliRtcEngine mEngine;
    private String mPatientId;
    private String mId;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_ali_rtc_chat2;
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = findViewById(R.id.title_back);
        mName = findViewById(R.id.title_name);
        mBack.setVisibility(View.VISIBLE);
        mName.setText("远程问诊");
        mCall_status_tv = findViewById(R.id.call_status_tv);
        mHangup_bt = findViewById(R.id.hangup_bt);
        mPatientId = getIntent().getStringExtra("patientId");
        mId = getIntent().getStringExtra("id");
        mEngine = AliRtcEngine.getInstance(this);
        mEngine.setRtcEngineEventListener(new AliRtcEngineEventListener() {
            @Override
            public void onJoinChannelResult(int result) {
                // A result of 0 means the join succeeded. Any other value is logged and shown as a
                // connection failure.
                if (result == 0) {
                    mCall_status_tv.setText("通话中，等待患者加入…");
                } else {
                    LogUtil.e("--------加入频道失败" + result);
                    mCall_status_tv.setText("连接失败，请稍后重试");
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        requestTokenAndChannel();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUp();
            }
        });
        mHangup_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUp();
            }
        });
    }

    /**
     * The status text starts at connecting. A network error or a code other than "1" replaces it
     * at once; otherwise it waits for the join callback.
     */
    private void requestTokenAndChannel() {
        mCall_status_tv.setText("正在连接…");
        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("patientId", mPatientId);
        map.put("id", mId);
        DoctorNetService.requestYinShiPinToken(Constants.YINSHIPINTOKEN, map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("----------------" + throwable);
                mCall_status_tv.setText("连接失败，请稍后重试");
            }

            @Override
            public void onNext(Object info) {
                YinShiPinToken_Bean bean = (YinShiPinToken_Bean) info;
                if (!bean.getCode().equals("1")) {
                    mCall_status_tv.setText(bean.getMsg());
                    return;
                }
                YinShiPinToken_Bean.ResultBean result = bean.getResult();
                AliRtcAuthInfo authInfo = new AliRtcAuthInfo();
                authInfo.setAppid(result.getAppId());
                authInfo.setConferenceId(result.getChannel());
                authInfo.setUserId(result.getUserId());
                authInfo.setNonce(result.getNonce());
                authInfo.setTimestamp(result.getTimestamp());
                authInfo.setToken(result.getToken());
                // The second argument is the display name, taken from the stored NAME and empty
                // when that is absent.
                mEngine.joinChannel(authInfo, DoctorBaseAppliction.spUtil.getString("NAME", ""));
            }
        });
    }

    /**
     * Leaves the channel before finishing, so the call ends even if the activity lingers. The
     * engine itself is released in onDestroy.
     */
    private void hangUp() {
        mEngine.leaveChannel();
        ToastUtils.showMessage(mContext, "通话已结束");
        finish();
    }

    @Override
    protected void onDestroy() {
        // Destroying the engine here pairs with the getInstance call in initViews.
        mEngine.destroy();
        super.onDestroy();
    }
}
