/*
 * Runs the login screen, which offers password login, registration, password recovery and WeChat
 * login through the UMShareAPI library. A successful login on either path copies the returned
 * profile into the app's string store with saveData, opens MainActivity, records the event and
 * closes this screen. The WeChat path runs getPlatformInfo, then the auth listener extracts the
 * openid and passes it to wxLogin. If the server reports no matching user, a dialog offers
 * registration with that openid, or binding an account. Setting up the views also requests the
 * camera, storage and audio permissions and creates the app's folder on external storage.
 * Releasing the back key ends every task of the app.
 */
package com.wd.yiyangyun.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity2;
import com.wd.yiyangyun.bean.Login_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.okutils.RecordUtil;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.view.MyEdtext;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Login_Activity extends BaseActivity2 {

    private TextView mRegister_tv;
    private MyEdtext mMobile_ed;
    private MyEdtext mPassword_ed;
    private Button mLogin_btn;
    private TextView mForgetPassword_tv;
    private View statusBarView;
    private Button mWeixin_btn;
    /**
     * Holds the external storage folder path built in initViews.
     */
    private String dataDir;

    @Override
    protected Activity provideBindView() {

        //当消息队列空闲时回调，给状态栏的view设置背景
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // isStatusBar returns true in this class, so the status bar background is applied
                // unless a subclass overrides it.
                if (isStatusBar()) {
                    initStatusBar();
                    // Applies the background again after every layout of the decor view, so it
                    // stays in place when the window is laid out again.
                    getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            initStatusBar();
                        }
                    });
                }
                // Returning false removes this idle handler after its first run, so the layout
                // listener is added only once.
                return false;
            }
        });
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_login_;
    }

    private void initStatusBar() {
        // The status bar view is looked up by its framework id name only once and then cached in
        // statusBarView.
        if (statusBarView == null) {
            int identifier = getResources().getIdentifier("statusBarBackground", "id", "android");
            statusBarView = getWindow().findViewById(identifier);
        }
        // If the lookup found no view, no background is set.
        if (statusBarView != null) {
            statusBarView.setBackgroundResource(R.mipmap.home_nav_bg);
        }
    }

    protected boolean isStatusBar() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mRegister_tv = (TextView) findViewById(R.id.register_tv);
        mMobile_ed = (MyEdtext) findViewById(R.id.mobile_ed);
        mPassword_ed = (MyEdtext) findViewById(R.id.password_ed);
        mLogin_btn = (Button) findViewById(R.id.login_btn);
        mForgetPassword_tv = (TextView) findViewById(R.id.forgetPassword_tv);
        mWeixin_btn = (Button) findViewById(R.id.weixin_btn);
        /**动态申请权限**/
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Asks for all three permissions when any one of them is missing; the result comes
            // back with request code 100.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE

            }, 100);
        }
        //获取文件夹
        try {
            // For example, a process name of com.example.app gives the path <external
            // root>/Android/data/com.example.app/xxDoctor/.
            dataDir = Environment.getExternalStorageDirectory().getCanonicalPath()
                    + "/Android/data/" + HcUtils.getAppProcessName(this) + "/xxDoctor/";
        } catch (IOException e) {
            e.printStackTrace();
        }
        File file = new File(dataDir);
        // mkdirs also creates any missing parent folders.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        //注册
        mRegister_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login_Activity.this, Register_Activity.class);
                // An empty wxopenid marks a plain registration; the WeChat failure path passes the
                // real openid under the same key.
                intent.putExtra("wxopenid", "");
                startActivity(intent);
            }
        });

        //登录
        mLogin_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLogin();
            }
        });

        //忘记密码
        mForgetPassword_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login_Activity.this, ForGetPassWord_Activity.class);
                startActivity(intent);
            }
        });

        //微信登录 umeng
        mWeixin_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "微信登录", Toast.LENGTH_SHORT).show();
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                // The config is set before Ymlogin, so the getPlatformInfo call made there uses
                // it.
                UMShareAPI.get(Login_Activity.this).setShareConfig(config);
                Ymlogin(SHARE_MEDIA.WEIXIN);
            }
        });
    }

    private void requestLogin() {
        // Both fields are trimmed but not checked, so empty values are still sent to the server.
        String admin = mMobile_ed.getText().toString().trim();
        String password = mPassword_ed.getText().toString().trim();
        Map<String, Object> map = new HashMap<>();
        map.put("loginName", admin);
        map.put("password", password);
        DoctorNetService.requestAdminPassWordLogin("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=login&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
                Toast.makeText(mContext, "登录失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Object info) {
                Login_Bean bean = (Login_Bean) info;
                Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                // Only code "1" counts as success; any other code shows the server's message and
                // leaves the user on this screen.
                if (bean.getCode().equals("1")) {
                    Login_Bean.ResultBean resultBean = bean.getResult();
                    saveData(resultBean);
                    Intent intent = new Intent(Login_Activity.this, MainActivity.class);
                    startActivity(intent);
                    RecordUtil.requestRecord(2, "登录", "");
                    // Finishing removes the login screen, so pressing back in MainActivity does
                    // not return here.
                    finish();
                }
            }
        });
    }

    /**
     * The result is delivered asynchronously to umAuthListener, which goes on to wxLogin.
     */
    private void Ymlogin(SHARE_MEDIA double_wxdl) {
        UMShareAPI umShareAPI = UMShareAPI.get(Login_Activity.this);
        umShareAPI.getPlatformInfo(Login_Activity.this, double_wxdl, umAuthListener);
    }

    /**
     * requestValue is the WeChat openid, kept so the registration screen can be opened with it if
     * the server has no matching user.
     */
    private void wxLogin(HashMap<String, Object> map, String requestValue) {
        DoctorNetService.requestWECHATLOGIN("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=loginByWeChat&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
                // This runs for network failures and also for code "-1" from onNext, so both cases
                // show the toast and the register-or-bind dialog.
                Toast.makeText(mContext, "该用户不存在！请先完善您的个人信息", Toast.LENGTH_SHORT).show();
                LogUtil.e("1212121213212112");
                WxLoginDialog("快捷登录", "您需要先完善信息", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Login_Activity.this, Register_Activity.class);
                        intent.putExtra("wxopenid", requestValue);
                        startActivity(intent);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Login_Activity.this, WxBangDing_Activity.class);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onNext(Object info) {
                Login_Bean bean = (Login_Bean) info;
                if (bean.getCode().equals("1")) {
                    Toast.makeText(mContext, "登录成功！", Toast.LENGTH_SHORT).show();
                    Login_Bean.ResultBean resultBean = bean.getResult();
                    saveData(resultBean);
                    Intent intent = new Intent(Login_Activity.this, MainActivity.class);
                    startActivity(intent);
                    RecordUtil.requestRecord(2, "微信登录", "");
                    finish();
                } else if (bean.getCode().equals("-1")) {
                    // Reuses onError to show the same dialog; a code other than "1" or "-1" does
                    // nothing.
                    onError(new Throwable(bean.getMsg()));
                    LogUtil.e("121212121321211----------------------2");
                }
            }
        });
    }

    /**
     * Numeric or object fields are turned into strings by appending "", so 35 becomes "35" and a
     * null object becomes "null". Fields stored without it are passed to putString unchanged.
     */
    private void saveData(Login_Bean.ResultBean resultBean) {
        DoctorBaseAppliction.spUtil.putString("DoctorId", resultBean.getId() + "");
        DoctorBaseAppliction.spUtil.putString("Hospital_Id", resultBean.getHospitalId() + "");
        DoctorBaseAppliction.spUtil.putString("departmentId", resultBean.getDepartmentId() + "");
        DoctorBaseAppliction.spUtil.putString("NAME", resultBean.getName());
        DoctorBaseAppliction.spUtil.putString("LoginName", resultBean.getLoginName() + "");
        DoctorBaseAppliction.spUtil.putString("SEX", resultBean.getSex());
        DoctorBaseAppliction.spUtil.putString("AGE", resultBean.getAge() + "");
        DoctorBaseAppliction.spUtil.putString("national", resultBean.getNational());
        DoctorBaseAppliction.spUtil.putString("brithday", resultBean.getBrithday() + "");
        DoctorBaseAppliction.spUtil.putString("MOBILE", resultBean.getMobile() + "");
        DoctorBaseAppliction.spUtil.putString("degree", resultBean.getDegree() + "");
        DoctorBaseAppliction.spUtil.putString("IDCARD", resultBean.getIdCard() + "");
        DoctorBaseAppliction.spUtil.putString("photoUrl", resultBean.getPhotoUrl());
        DoctorBaseAppliction.spUtil.putString("provinceId", resultBean.getProvinceId() + "");
        DoctorBaseAppliction.spUtil.putString("cityId", resultBean.getCityId() + "");
        DoctorBaseAppliction.spUtil.putString("regionId", resultBean.getRegionId());
        DoctorBaseAppliction.spUtil.putString("ADDRESS", resultBean.getAddress());
        DoctorBaseAppliction.spUtil.putString("createTime", resultBean.getCreateTime() + "");
        DoctorBaseAppliction.spUtil.putString("JIGUANG", resultBean.getJiguang() + "");
        DoctorBaseAppliction.spUtil.putString("ISFROM", resultBean.getIsFrom() + "");
        DoctorBaseAppliction.spUtil.putString("remark", resultBean.getRemark());
        DoctorBaseAppliction.spUtil.putString("WEIXINOPENID", resultBean.getWxOpenid() + "");
        DoctorBaseAppliction.spUtil.putString("QQOPENID", resultBean.getQqOpenid() + "");
        DoctorBaseAppliction.spUtil.putString("YAOQING_CODE", resultBean.getInvitation_code() + "");
        // Only the first entry's id is stored, and only when the list is present and non-empty;
        // otherwise any earlier stored value is left in place.
        if (resultBean.getMyHaikang() != null && !resultBean.getMyHaikang().isEmpty()) {
            DoctorBaseAppliction.spUtil.putString("haikangid", resultBean.getMyHaikang().get(0).getId());
        }

        DoctorBaseAppliction.spUtil.putString("JIANJIE", resultBean.getIntroduce());
        DoctorBaseAppliction.spUtil.putString("HOSPITALNAME", resultBean.getHospital());
        DoctorBaseAppliction.spUtil.putString("KESHINAME", resultBean.getDepartmentPname());
        DoctorBaseAppliction.spUtil.putString("KESHIID", resultBean.getDepartmentPid() + "");
        DoctorBaseAppliction.spUtil.putString("KESHINAME2", resultBean.getDepartmentName());
        // The department id is stored under both "departmentId" and "KESHIID2".
        DoctorBaseAppliction.spUtil.putString("KESHIID2", resultBean.getDepartmentId() + "");
        DoctorBaseAppliction.spUtil.putString("SHANCHANG", resultBean.getBeGoodAt());
        DoctorBaseAppliction.spUtil.putString("ZHIWEI", resultBean.getDuty());

    }

    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
            // Logs every key the platform returned, as an aid to debugging.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                LogUtil.e("onComplete: key:  " + key);
            }

            String requestKey = "openid";
            String requestValue = null;

            // Scans for the "openid" key; if it is absent, requestValue stays null and null is
            // both stored and sent to the server.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (requestKey.equals(entry.getKey())) {
                    requestValue = entry.getValue();
                }
            }
            LogUtil.e("requestValue: " + requestValue);

            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put("wxopenid", requestValue);
            // The openid is saved before the server confirms the login, so it is stored even when
            // wxLogin fails.
            DoctorBaseAppliction.spUtil.putString("WEIXINOPENID", requestValue);
            wxLogin(dataMap, requestValue);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            Toast.makeText(mContext, "失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * getAppTasks needs API level 21, matching the TargetApi annotation.
     */
    @TargetApi(21)
    private void exitAPP() {
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        //获取当前应用的所有任务
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        for (ActivityManager.AppTask task : tasks) {
            //finishAndRemoveTask 结束任务并从最近任务中移除
            task.finishAndRemoveTask();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // KEYCODE_BACK is the only case, so no break is needed.
                exitAPP();
        }
        // Returning false reports every key release as not handled by this method.
        return false;
    }

    @Override
    public Context context() {
        return null;
    }
}
