/*
 * Shows a patient's details, read from the launching Intent's extras, and sends the doctor on to
 * the record list, the follow-up list or a chat with the patient. The chat button opens the chat
 * directly when the jiguang id already has three underscore-separated parts. Otherwise it first
 * asks the server for the user behind that id, and the chat opens in the success callback. A
 * separate chain fetches an access token, stores it under TOKEN, signs it with a random nonce and
 * a timestamp, and passes the digest to requestWenzhen. That call reads the nonce from the shared
 * randomStr field.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.JianQuanBean;
import com.wd.yiyangyun.bean.UserByJiGuangBean;
import com.wd.yiyangyun.chat.activity.ChatActivity;
import com.wd.yiyangyun.chat.utils.ToastUtil;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.SHA1;
import com.wd.yiyangyun.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 诊疗信息
 */
public class PatientInfo_Activity extends BaseActivity {
    private ImageView mBack;
    private TextView mName;
    private TextView mRight_tv;
    private Button add_suifang_bt;
    private TextView patient_name;
    private TextView patient_sex;
    private TextView patient_birthday;
    private TextView patient_mobile;
    private TextView patient_city;
    private TextView patient_fenzu;
    private RelativeLayout chakan_rl;
    private Button liji_qiandao;
    /**
     * Read from the "jiguang" extra; the chat button checks its shape before deciding whether a
     * server lookup is needed.
     */
    private String jiguang;//极光id

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_patient_info_;
    }


    /**
     * Falls back to 0 when the extra is missing; sent on as "patientId" to the record list and as
     * "patientID" to the follow-up list, so the key differs per target screen.
     */
    private int patientId;
    private String patientName;
    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        mRight_tv = (TextView) findViewById(R.id.title_right_tv);
        add_suifang_bt = (Button) findViewById(R.id.add_suifang_bt);
        patient_name = (TextView) findViewById(R.id.patient_name);
        patient_sex = (TextView) findViewById(R.id.patient_sex);
        patient_birthday = (TextView) findViewById(R.id.patient_birthday);
        patient_mobile = (TextView) findViewById(R.id.patient_mobile);
        patient_city = (TextView) findViewById(R.id.patient_city);
        patient_fenzu = (TextView) findViewById(R.id.patient_fenzu);
        chakan_rl = (RelativeLayout) findViewById(R.id.chakan_rl);
        liji_qiandao = (Button) findViewById(R.id.liji_qiandao);
        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mRight_tv.setVisibility(View.VISIBLE);
        mName.setText("诊疗信息");
        // Any exception while reading extras or filling views is only printed, so the screen still
        // opens. A missing string extra does not throw here: concatenation shows the literal text
        // null after the label.
        try {
            patientId = getIntent().getIntExtra("patientId", 0);
            patientName = getIntent().getStringExtra("patientName");
            String sex = getIntent().getStringExtra("sex");
            String mobile = getIntent().getStringExtra("mobile");
            String provinceId = getIntent().getStringExtra("provinceId");
            String cityId = getIntent().getStringExtra("cityId");
            String address = getIntent().getStringExtra("address");
            String mGroupName = getIntent().getStringExtra("mGroupName");
            jiguang = getIntent().getStringExtra("jiguang");

            patient_name.setText(patientName);
            patient_sex.setText("性别："+sex);
            patient_mobile.setText("联系电话："+mobile);
            // Province, city and address are joined with no separator between them.
            patient_city.setText("省份/城市："+provinceId+cityId+address);
            patient_fenzu.setText("所在分组："+mGroupName);

        }catch (Exception e){
            e.printStackTrace();
        }


        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        chakan_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatientInfo_Activity.this, BingLiListActivity.class);
                intent.putExtra("patientId",patientId);
                startActivity(intent);
            }
        });

        liji_qiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before split, which would throw on a null id.
                if (jiguang == null){
                    ToastUtils.showMessage(PatientInfo_Activity.this,"数据有误");
                    return;
                }
                // split drops trailing empty strings, so "a_b_c" gives 3 parts and opens the chat
                // at once. "abc" gives 1 part and "a_b_" gives 2, and both go through
                // requestUserId.
                if (jiguang.split("_").length ==3) {
                    //极光id已经存在才可以跳转
                    Intent intent = new Intent(PatientInfo_Activity.this, ChatActivity.class);
                    intent.putExtra("conv_title", patientName);
                    intent.putExtra("targetId", jiguang);
                    intent.putExtra("targetAppKey", DoctorBaseAppliction.JMAppKey_PATIENT);
                    startActivity(intent);
                }else {
                    //需要通过极光id获得用户id
                    requestUserId(jiguang);
                }
            }
        });
        //随访
        add_suifang_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatientInfo_Activity.this, SuiFangListActivity.class);
                intent.putExtra("patientID", patientId);
                intent.putExtra("name", patientName);
                startActivity(intent);
            }
        });

    }

    /**
     * Sends the id under the key "name" and waits for the reply; no chat opens until onNext runs.
     * A failed request only shows a toast.
     */
    private void requestUserId(final String targetId) {
        //在从对话中查询信息，这里的id和个人信息的id是不一样的，需要进行一次变换
        Map<String,Object> map = new HashMap<>();
        map.put("name",targetId);
        DoctorNetService.requestUserIdByJiGuang("http://203.0.113.37:801/doctorOnlineApp/Api/DoctorAppServlet?act=getUserByJiguang&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                ToastUtil.shortToast(PatientInfo_Activity.this,"获取用户信息失败");
            }

            @Override
            public void onNext(Object info) {
                // The cast relies on this request delivering a UserByJiGuangBean. The result id is
                // appended to "" so ChatActivity receives it as a String extra, not as the int
                // used by the other screens.
                UserByJiGuangBean user = (UserByJiGuangBean) info;
                final Intent intent = new Intent();
                intent.putExtra("conv_title", patientName);
                intent.putExtra("targetId",targetId);
                intent.putExtra("targetAppKey", DoctorBaseAppliction.JMAppKey_PATIENT);
                intent.putExtra("patientId", user.getResult().getId()+"");

                //             3.根据获取到的信息调转到聊天界面
                intent.setClass(PatientInfo_Activity.this, ChatActivity.class);
                PatientInfo_Activity.this.startActivity(intent);
            }
        });

    }

    /**
     * Holds the nonce between requestJianQuan and requestWenzhen; it is set before requestWenzhen
     * is called, so the nonce in the inquiry URL is the same one that was signed.
     */
    private String randomStr;
    /**
     * 获取访问令牌，签名后发起问诊
     */
    public void requestJianQuan(){
        // On success the token is saved in shared preferences and then read back for signing, so
        // later calls such as requestQueryDucg can reuse it. Errors are only logged and the chain
        // stops there.
        DoctorNetService.requestQuanJian("https://www.ducg-api.example/m/ducg/d/yyy/oauth/token?grant_type=client_credentials&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET",null, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                LogUtil.e(e.getMessage());
            }

            @Override
            public void onNext(Object info) {
                JianQuanBean bean = (JianQuanBean) info;
                DoctorBaseAppliction.spUtil.putString("TOKEN",bean.getData().getAccessToken());


                // 1.noncestr 先获取一个随机字符串
                String ALLCHAR = "abcdefghijklmnopqrstuvwxyz0123456789";
                Random random = new Random();
                StringBuffer sb = new StringBuffer();
                // Builds a 16-character nonce, each character drawn from the 36 lowercase letters
                // and digits.
                for (int i = 0; i < 16; i++) {
                    int number = random.nextInt(ALLCHAR.length());
                    sb.append(ALLCHAR.charAt(number));
                }

                // 2.获取时间戳 秒的
                long timestamp = System.currentTimeMillis() / 1000;
                randomStr = sb.toString();
                // 3. 对数据进行签名
                String signString = "accessToken=" + DoctorBaseAppliction.spUtil.getString("TOKEN","") + "&noncestr="+randomStr+"&timestamp="+timestamp;

                // SHA1 is applied to the bytes of the sign string in the platform default charset.
                String digest = SHA1.getDigestOfString(signString.getBytes());
                //参数都有 问诊
                requestWenzhen(digest);

            }
        });
    }
    /**
     * Builds the inquiry URL from the doctor id stored as "DoctorId" (empty when absent), a
     * timestamp taken at call time, the shared nonce and the digest passed in.
     */
    private void requestWenzhen(String digest) {
        String  url ="https://www.ducg-api.example/m/ducg/d/yyy/open/inquiry?organizationCode=demoorg&diagnosisSerialNumber=123456&doctorCode="+DoctorBaseAppliction.spUtil.getString("DoctorId","")+"&patientID=000000000000000000&doctorName=demo&mobilePhone=10000000000&clientId=YOUR_CLIENT_ID&timestamp="+(System.currentTimeMillis()/1000)+"&noncestr="+randomStr+"&signature="+digest;
        // The reply is ignored; only errors are logged.
        DoctorNetService.requestDucg(url, null, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                LogUtil.e(e.getMessage());
            }

            @Override
            public void onNext(Object info) {

            }
        });
    }

    /**
     * Sends the token saved by requestJianQuan; before that call has succeeded, the token string
     * is empty.
     */
    public void requestQueryDucg(){
        String url ="https://www.ducg-api.example/m/ducg/d/yyy/open/api/medicalRecord?organizationCode=demoorg&diagnosisSerialNumber=123456&patientID=000000000000000000";
        DoctorNetService.requestQuanJian2(url, DoctorBaseAppliction.spUtil.getString("TOKEN",""), new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                LogUtil.e(e.getMessage());
            }

            @Override
            public void onNext(Object info) {

            }
        });
    }

    /**
     * Returns null, so anything asking this screen for a Context through this method gets none.
     */
    @Override
    public Context context() {
        return null;
    }
}
