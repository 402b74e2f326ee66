/*
 * Shows one patient application to a doctor, loads its details from the server and offers actions
 * that depend on the status and service type passed in the launching Intent. initViews reads the
 * extras, starts requestWenZhenList and wires buttons by status. When the details arrive, the
 * serial number and id card are kept in fields, and requestJianQuan fetches a token whose success
 * loads a medical record into ducg_tv. Accepting and refusing go through two CreateUserDialog
 * instances whose save buttons post status updates. Phone services ask for CALL_PHONE with request
 * code 17, get a relay number from the server and dial it, while chat services post status 4 and
 * then open ChatActivity.
 */
package com.wd.yiyangyun.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.ShowImageRecycAdapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.bean.DucgResultBean;
import com.wd.yiyangyun.bean.JianQuanBean;
import com.wd.yiyangyun.bean.PhoneNum_Bean;
import com.wd.yiyangyun.bean.ShenQingInfoBean;
import com.wd.yiyangyun.bean.UserByJiGuangBean;
import com.wd.yiyangyun.chat.activity.ChatActivity;
import com.wd.yiyangyun.chat.utils.ToastUtil;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.SHA1;
import com.wd.yiyangyun.utils.ToastUtils;
import com.wd.yiyangyun.view.CreateUserDialog;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.feezu.liuli.timeselector.TimeSelector;
import org.greenrobot.eventbus.EventBus;

/**
 * Implements the BaseActivity hooks: the layout id, the bound activity, view setup in initViews
 * and click wiring in initListener.
 */
public class DianHuaShenQingInfo_Activity extends BaseActivity {

    /**
     * Holds the activity so the anonymous listeners and callbacks below can pass a Context,
     * because inside them this refers to the listener.
     */
    private Context mContext = this;
    /**
     * Posted as the value under key "type" in a map on the default EventBus after each successful
     * status change, so subscribers can tell this event apart.
     */
    public static String WENZHEN_HUIDIAO = "WENZHEN_HUIDIAO";
    private ImageView mBack;
    private TextView mName, mShenqingName, mShenqingSex, mShenqingAge, mBingqingMiaoshu, mBingqingTime, mBingqingJingli, mBingqingGuominshi, mBingqingJiwangbingshi, mZhengzhuangTv;
    private TimeSelector mTimeSelector;
    /**
     * Dialog for accepting an application, built with true and onUpdateClickListener, whose
     * select_time field is filled by mTimeSelector.
     */
    private CreateUserDialog updateDialog;
    /**
     * Stays null until requestWenZhenList succeeds; the title click handlers check it before
     * reading the patient's ids.
     */
    private ShenQingInfoBean shenQingInfoBean;
    private RecyclerView mRecyId;
    private Button refuse_bt, agree_bt;
    /**
     * id is the application id and userId the patient, as the extras' comments say; shenqingfuwu
     * is the service type and zhuangTaiType the status, and both choose the wiring below.
     */
    private String id, userId, shenqingfuwu, zhuangTaiType;
    private TextView title_right_tv;
    /**
     * Nonce shared between the token callbacks and requestWenzhen; each token response overwrites
     * it before it is read.
     */
    private String randomStr;
    private TextView wenzhen_type;
    /**
     * Filled by requestWenZhenList from the loaded details and used in both remote record URLs, so
     * it is null until that load finishes.
     */
    private String ducgZhenliaoID;
    private String idCard;
    private TextView chakan_ducg_tv;
    private TextView ducg_tv;
    /**
     * Dialog for refusing an application, built with false and onUpdateClickListener2; its save
     * button leads to requestApp2.
     */
    private CreateUserDialog updateDialog2;

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("申请详情");
        updateDialog = new CreateUserDialog(this, true, onUpdateClickListener);
        updateDialog2 = new CreateUserDialog(this, false, onUpdateClickListener2);
        // Today's date is formatted as yyyy-MM-dd so the selector cannot go earlier than one
        // minute past midnight today.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        final String format = df.format(new Date());
        // The chosen time is written into the accept dialog's select_time; requestApp later
        // appends ":00", so a pick ending in "14:30" is sent ending in "14:30:00".
        mTimeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                updateDialog.select_time.setText(time);
            }
        }, format + " 00:01", "2099-12-31 23:59");
        mShenqingName = (TextView) findViewById(R.id.shenqing_name);
        mShenqingSex = (TextView) findViewById(R.id.shenqing_sex);
        mShenqingAge = (TextView) findViewById(R.id.shenqing_age);
        mBingqingMiaoshu = (TextView) findViewById(R.id.bingqing_miaoshu);
        mBingqingTime = (TextView) findViewById(R.id.bingqing_time);
        mBingqingJingli = (TextView) findViewById(R.id.bingqing_jingli);
        mBingqingGuominshi = (TextView) findViewById(R.id.bingqing_guominshi);
        mBingqingJiwangbingshi = (TextView) findViewById(R.id.bingqing_jiwangbingshi);
        mZhengzhuangTv = (TextView) findViewById(R.id.zhengzhuang_tv);
        mRecyId = (RecyclerView) findViewById(R.id.recy_id);
        refuse_bt = (Button) findViewById(R.id.refuse_bt);
        agree_bt = (Button) findViewById(R.id.agree_bt);
        wenzhen_type = (TextView) findViewById(R.id.wenzhen_type);
        chakan_ducg_tv = (TextView) findViewById(R.id.chakan_ducg_tv);
        ducg_tv = (TextView) findViewById(R.id.ducg_tv);
        // If an extra is missing, such as zhuangTaiType, a call to equals throws and the catch
        // skips all remaining wiring, including the chakan_ducg_tv listener.
        try {
            id = getIntent().getStringExtra("id");//申请id
            userId = getIntent().getStringExtra("userid");//患者
            shenqingfuwu = getIntent().getStringExtra("shenqingfuwu");
            wenzhen_type.setText(shenqingfuwu);
            zhuangTaiType = getIntent().getStringExtra("zhuangTaiType");
            LogUtil.e("-----------------" + userId + "------" + id);
            // Asynchronous; the status wiring below runs before the details arrive, which is why
            // the click handlers re-check shenQingInfoBean.
            requestWenZhenList();
            // Only a pending application lets refuse_bt open the refuse dialog; agree_bt is wired
            // in initListener for every status, and the other statuses hide it instead.
            if (zhuangTaiType.equals("待通过")) {
                refuse_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateDialog2.show();
                    }
                });
            }
            // A completed application turns refuse_bt into a label with a click that does nothing
            // and hides agree_bt.
            if (zhuangTaiType.equals("已完成")) {
                refuse_bt.setText("已完成");
                agree_bt.setVisibility(View.INVISIBLE);
                refuse_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }

            // Only this status shows the title action; its click depends on shenqingfuwu, and a
            // service string matching none of the five below leaves it without a listener.
            if (zhuangTaiType.equals("待问诊")) {
                refuse_bt.setText("待问诊");
                title_right_tv.setText("问诊");
                title_right_tv.setVisibility(View.VISIBLE);
                refuse_bt.setFocusable(false);
                refuse_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                agree_bt.setVisibility(View.INVISIBLE);
                // Remote consultation opens AliRtcChatActivity2 with the loaded patientID and the
                // application id.
                if (shenqingfuwu.equals("远程问诊")) {
                    title_right_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (shenQingInfoBean == null || shenQingInfoBean.getResult() == null) {
                                ToastUtils.showMessage(mContext, "数据有误");
                                return;
                            }
                            Intent intent = new Intent(mContext, AliRtcChatActivity2.class);
                            intent.putExtra("patientId", shenQingInfoBean.getResult().getPatientID());
                            intent.putExtra("id", id);
                            startActivity(intent);
                        }
                    });
                }
                // Free chat needs getPatientJiGuang non-null because requestWanCheng later splits
                // it on "_".
                if (shenqingfuwu.equals("免费图文")) {
                    title_right_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (shenQingInfoBean == null || shenQingInfoBean.getResult() == null || shenQingInfoBean.getResult().getPatientJiGuang() == null) {
                                ToastUtils.showMessage(mContext, "数据有误");
                                return;
                            }
                            requestWanCheng();
                        }
                    });
                }
                // Free phone requests CALL_PHONE with code 17; dialing continues in
                // onRequestPermissionsResult, not here.
                if (shenqingfuwu.equals("免费电话")) {
                    title_right_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (userId != null && id != null) {
                                //动态权限
                                ActivityCompat.requestPermissions(DianHuaShenQingInfo_Activity.this, new String[]{Manifest.permission.CALL_PHONE}, 17);
                            } else {
                                ToastUtils.showMessage(mContext, "数据有误");
                                return;
                            }

                        }
                    });
                }
                // Same path as the free chat branch: mark the application complete, then open the
                // chat.
                if (shenqingfuwu.equals("图文问诊")) {
                    title_right_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (shenQingInfoBean == null || shenQingInfoBean.getResult() == null || shenQingInfoBean.getResult().getPatientJiGuang() == null) {
                                ToastUtils.showMessage(mContext, "数据有误");
                                return;
                            }
                            requestWanCheng();

                        }
                    });
                }
                // Same path as the free phone branch, sharing request code 17 and the same result
                // handler.
                if (shenqingfuwu.equals("电话问诊")) {
                    title_right_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (userId != null && id != null) {
                                //动态权限
                                ActivityCompat.requestPermissions(DianHuaShenQingInfo_Activity.this, new String[]{Manifest.permission.CALL_PHONE}, 17);
                            } else {
                                ToastUtils.showMessage(mContext, "数据有误");
                                return;
                            }
                        }
                    });
                }
            }
            // A refused application shows refuse_bt as a label with a click that does nothing and
            // hides agree_bt.
            if (zhuangTaiType.equals("已拒绝")) {
                refuse_bt.setText("已拒绝");
                refuse_bt.setFocusable(false);
                refuse_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                agree_bt.setVisibility(View.INVISIBLE);
            }
            // Viewing the record gets a fresh token through requestJianQuan2, which ends by
            // opening the record page in Ducg_Web.
            chakan_ducg_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestJianQuan2();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only after the details load; gets a client-credentials token, stores it, builds the
     * signing inputs and then calls requestDucgResultBean.
     */
    public void requestJianQuan() {
        final String url = "https://ducg.example/m/ducg/d/yyy/oauth/token?grant_type=client_credentials&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET";
        DoctorNetService.requestQuanJian(url, null, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                JianQuanBean bean = (JianQuanBean) info;
                // The token is saved before the next request because requestDucgResultBean and the
                // signing string below read it back from spUtil under "TOKEN".
                DoctorBaseAppliction.spUtil.putString("TOKEN", bean.getData().getAccessToken());
                // 字符数据源
                String base = "abcdefghijklmnopqrstuvwxyz0123456789";
                Random random = new SecureRandom();
                StringBuffer sb = new StringBuffer();
                // Sixteen rounds, each picking one of the 36 characters in base with SecureRandom,
                // give a 16-character lowercase alphanumeric nonce.
                for (int i = 0; i < 16; i++) {
                    int number = random.nextInt(base.length());
                    sb.append(base.charAt(number));
                }
//  签名时间戳
                long timestamp = System.currentTimeMillis() / 1000;
                randomStr = sb.toString();
                // 签名字符串
                String inFormationStr = "accessToken=" + DoctorBaseAppliction.spUtil.getString("TOKEN", "") + "&noncestr=" + randomStr + "&timestamp=" + timestamp;
// 签名值
                String digestOfString = SHA1.getDigestOfString(inFormationStr.getBytes());
                requestDucgResultBean();
            }
        });
    }
    /**
     * Same token and signing steps as requestJianQuan, but the signature and the nonce in
     * randomStr go to requestWenzhen to build the record page URL.
     */
    public void requestJianQuan2() {
        final String url = "https://ducg.example/m/ducg/d/yyy/oauth/token?grant_type=client_credentials&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET";
        DoctorNetService.requestQuanJian(url, null, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                JianQuanBean bean = (JianQuanBean) info;
                DoctorBaseAppliction.spUtil.putString("TOKEN", bean.getData().getAccessToken());
                // 字符数据源
                String base = "abcdefghijklmnopqrstuvwxyz0123456789";
                Random random = new SecureRandom();
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < 16; i++) {
                    int number = random.nextInt(base.length());
                    sb.append(base.charAt(number));
                }
//  签名时间戳
                long timestamp = System.currentTimeMillis() / 1000;
                randomStr = sb.toString();
                // 签名字符串
                String inFormationStr = "accessToken=" + DoctorBaseAppliction.spUtil.getString("TOKEN", "") + "&noncestr=" + randomStr + "&timestamp=" + timestamp;
// 签名值
                String digestOfString = SHA1.getDigestOfString(inFormationStr.getBytes());
                // randomStr has already been set in this callback, so requestWenzhen puts the same
                // nonce in the URL that was signed.
                requestWenzhen(digestOfString);
            }
        });
    }

    /**
     * Queries the record by ducgZhenliaoID and idCard, sending the stored token; success shows
     * getMedicalRecord in ducg_tv.
     */
    public void requestDucgResultBean() {
        String url = "https://ducg.example/m/ducg/d/yyy/open/api/medicalRecord?organizationCode=haitian&diagnosisSerialNumber=" + ducgZhenliaoID + "&patientID=" + idCard;
        DoctorNetService.requestDucgResultBean(url, DoctorBaseAppliction.spUtil.getString("TOKEN", ""), new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                // A null data object or a response of another type throws here and is only
                // printed, leaving ducg_tv unchanged.
                try {
                    DucgResultBean ducgResultBean = (DucgResultBean) info;
                    ducg_tv.setText(ducgResultBean.getData().getMedicalRecord());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The serial number, patient id card, doctor id, name and mobile from spUtil, plus a
     * timestamp, nonce and signature, form the page URL for Ducg_Web.
     */
    private void requestWenzhen(String digestOfString) {
        // The timestamp here is computed again in seconds when the URL is built.
        String url = "https://ducg.example/m/ducg/d/yyy/open/inquiry?organizationCode=haitian" +
                "&diagnosisSerialNumber=" + ducgZhenliaoID + "&doctorCode=" + DoctorBaseAppliction.spUtil.getString("DoctorId", "")
                + "&patientID=" + idCard + "&doctorName=" + DoctorBaseAppliction.spUtil.getString("NAME", "") +
                "&mobilePhone=" + DoctorBaseAppliction.spUtil.getString("MOBILE", "") + "&clientId=YOUR_CLIENT_ID&timestamp=" + System.currentTimeMillis() / 1000 + "&noncestr=" + randomStr + "&signature=" + digestOfString;
        // Passes the finished URL to Ducg_Web under the extra "ducgUrl".
        Intent intent = new Intent(this, Ducg_Web.class);
        intent.putExtra("ducgUrl", url);
        startActivity(intent);
    }

    /**
     * Loads the application by id and fills the screen; the wait dialog is hidden on both the
     * error and success paths.
     */
    private void requestWenZhenList() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        final String url = "http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getPatientApplicationById&data=";
        DoctorNetService.requestShenQingInfo(url, map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e("----------------" + throwable);

            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                shenQingInfoBean = (ShenQingInfoBean) info;
                try {
                    // A null response returns early, while a null getResult throws on the next
                    // field and is caught below, leaving the screen empty.
                    if (shenQingInfoBean == null) {
                        return;
                    }
                    ShenQingInfoBean.ResultBean resultBean = shenQingInfoBean.getResult();
                    // These two values are kept in fields for requestDucgResultBean and
                    // requestWenzhen.
                    ducgZhenliaoID = resultBean.getDucgZhenliaoID();
                    idCard = resultBean.getIdCard();
                    mShenqingName.setText(resultBean.getPatientName());
                    mShenqingSex.setText(resultBean.getPatientSex());
                    // Appending "" turns the age into a String so setText uses the text overload
                    // rather than a resource id.
                    mShenqingAge.setText(resultBean.getPatientAge() + "");
                    mBingqingMiaoshu.setText(resultBean.getConditions());
                    mBingqingTime.setText(resultBean.getIllnessTime());
                    mBingqingJingli.setText(resultBean.getVisiting());
                    mBingqingGuominshi.setText(resultBean.getAllergy());
                    mBingqingJiwangbingshi.setText(resultBean.getPastMedical());

                    // Case images, when present, go in a three-column grid and the empty-state
                    // text is hidden; a null or empty list shows that text instead.
                    if (resultBean.getCaseUrl() != null && resultBean.getCaseUrl().size() > 0) {
                        mZhengzhuangTv.setVisibility(View.GONE);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
                        mRecyId.setLayoutManager(gridLayoutManager);
                        ShowImageRecycAdapter imageShowAdapter = new ShowImageRecycAdapter(mContext, resultBean.getCaseUrl());
                        mRecyId.setAdapter(imageShowAdapter);
                    } else {
                        mZhengzhuangTv.setVisibility(View.VISIBLE);
                    }
                    // The token chain starts only here, after ducgZhenliaoID and idCard have been
                    // set, so the record query has both ids.
                    requestJianQuan();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Back closes the screen, and agree_bt always opens the accept dialog; the non-pending
     * statuses hide it in initViews.
     */
    @Override
    protected void initListener() {
        super.initListener();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        agree_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDialog.show();
            }
        });
    }

    /**
     * Handles clicks from inside the accept dialog: cancel closes it, save sends status 3 with the
     * chosen time, and the time field opens mTimeSelector.
     */
    private View.OnClickListener onUpdateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.quxiao_btn:
                    updateDialog.dismiss();
                    break;
                case R.id.btn_save_pop:
                    requestApp(3);
                    break;
                case R.id.select_time:
                    mTimeSelector.show();
                    break;
            }
        }
    };

    /**
     * Handles clicks from the refuse dialog: cancel closes it and save calls requestApp2, which
     * sends status 2.
     */
    private View.OnClickListener onUpdateClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.quxiao_btn:
                    updateDialog2.dismiss();
                    break;
                case R.id.btn_save_pop:
                    requestApp2();
                    break;
            }
        }
    };

    /**
     * Code 17 is used by both phone branches; grantResults can be empty when the request is
     * interrupted, so its length is checked before index 0.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 17) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestBoDaDianHua();
            } else {
                Toast.makeText(mContext, "开启电话权限后才能进行电话问诊服务", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks the server to bind doctor and patient for this order and return a relay number to dial.
     */
    private void requestBoDaDianHua() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("patientId", userId);
        map.put("orderId", id);
        String url = "http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=sendPhone&data=";
        DoctorNetService.requestPhoneNum(url, map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e(throwable.getMessage());
                Toast.makeText(mContext, "拨通失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                PhoneNum_Bean phoneNum_bean = (PhoneNum_Bean) info;
                // Code "1" dials the returned relay number; "-1" and "-2" each show a message, and
                // any other code does nothing.
                if (phoneNum_bean.getCode().equals("1")) {
                    callPhone(phoneNum_bean.getData().getRelationNum());
                } else if (phoneNum_bean.getCode().equals("-1")) {
                    Toast.makeText(mContext, "存在绑定关系，正在通话中", Toast.LENGTH_SHORT).show();
                } else if (phoneNum_bean.getCode().equals("-2")) {
                    Toast.makeText(mContext, "双方通话号码不能相同", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 医生已拒绝
     */
    private void requestApp2() {
        // Sends status 2 with an empty interrogationTime and the dialog's text as remark; on error
        // or success the screen is closed.
        try {
            String toString1 = updateDialog2.text_info.getText().toString();
            Map<String, Object> map = new HashMap<>();
            map.put("id", id);
            map.put("status", 2);
            map.put("interrogationTime", "");
            map.put("remark", toString1);
            final String url = "http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=updatePatientApplication&data=";
            DoctorNetService.requestCodeMsg(url, map, new NetWorkRequestInterface() {
                @Override
                public void onError(Throwable throwable) {
                    hideWaitDialog();
                    LogUtil.e("----------------" + throwable);
                    ToastUtil.shortToast(mContext, "请求失败，请稍后重试");
                    DianHuaShenQingInfo_Activity.this.finish();
                }

                @Override
                public void onNext(Object info) {
                    // On success the server's message is shown, the dialog is closed and the event
                    // is posted before finish so subscribers hear of the change.
                    CodeMsgBean tuWenListBean = (CodeMsgBean) info;
                    ToastUtils.showMessage(mContext, tuWenListBean.getMsg());
                    updateDialog2.dismiss();
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", WENZHEN_HUIDIAO);
                    EventBus.getDefault().post(map);
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 同意申请
     */
    private void requestApp(int status) {
        // Sends the given status with the selected time plus ":00" and the dialog's remark; the
        // only caller passes 3.
        try {
            String toString1 = updateDialog.text_info.getText().toString();
            Map<String, Object> map = new HashMap<>();
            map.put("id", id);
            map.put("status", status);
            map.put("interrogationTime", updateDialog.select_time.getText().toString() + ":00");
            map.put("remark", toString1);
            final String url = "http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=updatePatientApplication&data=";
            DoctorNetService.requestCodeMsg(url, map, new NetWorkRequestInterface() {
                @Override
                public void onError(Throwable throwable) {
                    // On error the screen stays open with the dialog, so the doctor can save
                    // again.
                    hideWaitDialog();
                    LogUtil.e("----------------" + throwable);
                    ToastUtil.shortToast(mContext, "请求失败，请稍后重试");
                }

                @Override
                public void onNext(Object info) {
                    // Posts the WENZHEN_HUIDIAO event and closes the screen after showing the
                    // server's message.
                    CodeMsgBean tuWenListBean = (CodeMsgBean) info;
                    ToastUtils.showMessage(mContext, tuWenListBean.getMsg());
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", WENZHEN_HUIDIAO);
                    EventBus.getDefault().post(map);
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends status 4 with empty time and remark, then opens the chat with the patient's JiGuang
     * id.
     */
    private void requestWanCheng() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("status", 4);
        map.put("interrogationTime", "");
        map.put("remark", "");
        final String url = "http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=updatePatientApplication&data=";
        DoctorNetService.requestCodeMsg(url, map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("----------------" + throwable);
                ToastUtil.shortToast(mContext, "请求失败，请稍后重试");
            }

            @Override
            public void onNext(Object info) {
                CodeMsgBean codeMsgBean = (CodeMsgBean) info;
                // The handlers check that this id is non-null before calling, and splitting it on
                // "_" decides where the patient id comes from.
                String targetId = shenQingInfoBean.getResult().getPatientJiGuang();
                String[] result_1 = targetId.split("_");
                // Three parts use the middle part as the patient id, so "a_42_b" gives "42"; two
                // parts need a server lookup; any other count opens nothing.
                if (result_1.length == 3) {
                    // finish only schedules closing, so startActivity below still runs from this
                    // activity.
                    finish();
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("conv_title", shenQingInfoBean.getResult().getPatientName());
                    intent.putExtra("targetId", targetId);
                    intent.putExtra("patientId", "" + result_1[1]);
                    intent.putExtra("targetAppKey", DoctorBaseAppliction.JMAppKey_PATIENT);
                    startActivity(intent);
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", WENZHEN_HUIDIAO);
                    EventBus.getDefault().post(map);
                } else if (result_1.length == 2) {
                    // A two-part id carries no patient number, so requestUserId asks the server
                    // for it.
                    requestUserId(targetId);
                }
            }
        });
    }

    /**
     * Looks up a user by JiGuang name and opens ChatActivity with the returned id as patientId,
     * then posts the WENZHEN_HUIDIAO event.
     */
    private void requestUserId(final String targetId) {
        Map<String, Object> map = new HashMap<>();

        map.put("name", targetId);
        final String url = "http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getUserByJiguang&data=";
        DoctorNetService.requestUserIdByJiGuang(url, map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                // On failure only a toast is shown and the screen stays open.
                ToastUtil.shortToast(DianHuaShenQingInfo_Activity.this, "获取用户信息失败");
            }

            @Override
            public void onNext(Object info) {
                UserByJiGuangBean bean = (UserByJiGuangBean) info;
                finish();
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("conv_title", shenQingInfoBean.getResult().getPatientName());
                intent.putExtra("targetId", targetId);
                // Appending to "" turns the returned id into a String extra, matching the
                // three-part path.
                intent.putExtra("patientId", "" + bean.getResult().getId());
                intent.putExtra("targetAppKey", DoctorBaseAppliction.JMAppKey_PATIENT);
                startActivity(intent);
                Map<String, Object> map = new HashMap<>();
                map.put("type", WENZHEN_HUIDIAO);
                EventBus.getDefault().post(map);
            }
        });
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_dian_hua_shen_qing_info_;
    }

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    public Context context() {
        return null;
    }

    /**
     * Dials the given number directly with ACTION_CALL, the path used after the relay number is
     * returned.
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        // ACTION_CALL needs CALL_PHONE at the moment it starts, so the grant is checked again here
        // and a missing one shows a toast instead of dialing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showMessage(mContext, "缺少电话权限");
            return;
        }
        startActivity(intent);
    }
}
