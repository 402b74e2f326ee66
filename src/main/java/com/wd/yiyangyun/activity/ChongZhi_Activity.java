/*
 * Runs a screen for buying account credit: it loads a conversion ratio and the current balance
 * from the server, lets the user pick one of nine fixed amounts, then creates an order and hands a
 * payment request to the WeChat SDK. initData fetches the ratio into bili, onResume reloads the
 * balance, and a BtnSelected listener on each amount button records the choice in strBtnSelected
 * and restyles the buttons. Pressing the top-up button runs two requests in a chain:
 * requestDingdan creates the order, and on success its order id goes to requestYuZhiFuId, which
 * fetches signed payment fields, sends the PayReq and posts an EventBus map. The fields bili,
 * strBtnSelected and mPrice are shared between these steps, so a purchase needs the ratio loaded
 * and an amount picked first.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.ADDDingDan_Bean;
import com.wd.yiyangyun.bean.HuoQuHaiKangBi_Bean;
import com.wd.yiyangyun.bean.PayBean;
import com.wd.yiyangyun.bean.TiXianOrChongZhiCanShu_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChongZhi_Activity extends BaseActivity {


    private ImageView mBack;
    private TextView mName,mYue_tv;
    /**
     * Three radio groups that BtnSelected clears so that only one amount appears checked across
     * all of them at a time.
     */
    private RadioGroup mGroup1,mGroup2,mGroup3;
    /**
     * Nine amount buttons in display order, each bound in initViews to a BtnSelected whose id runs
     * from "1" to "9" in this order.
     */
    private RadioButton mWu_bt,mShi_bt,mErshi_bt,mWushi_bt,mYibai_bt,mErbai_bt,mWubai_bt,mYiqian_bt,mWuqian_bt;
    private Button mChongzhi_btn;
    /**
     * Id of the last amount button tapped, "1" to "9" as set by BtnSelected. It stays empty until
     * the first tap, and while empty a top-up click does nothing even when bili is loaded.
     */
    String strBtnSelected="";
    /**
     * Raw balance value from the last balance response whose code was "1", kept as the server sent
     * it and not parsed.
     */
    private String mAccountNum;
    /**
     * WeChat SDK handle created and registered in initViews; requestYuZhiFuId sends the payment
     * request through it, so it has to exist before any order can succeed.
     */
    private IWXAPI api;
    /**
     * Amount of the order being placed, saved by requestDingdan so the later payment callback can
     * report it as totalFee. A second order started before the first finishes overwrites it.
     */
    private int mPrice;
    /**
     * Value stored under the type key of the map posted on EventBus once a payment request has
     * been sent, so receivers can tell this event apart from other maps.
     */
    public static String PAYSUCCESS="pay_success";
    /**
     * Units credited per unit of money, loaded by requestXianZhi. Zero means it is not loaded yet
     * or the load failed, and the top-up click refuses to go on in that state.
     */
    private int bili=0;
    private TextView mBili_tv;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_chong_zhi_;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only the first, so the balance shown is
        // reloaded after the user comes back, such as after leaving for the payment app.
        requestHaiKangBiYuE();
    }

    @Override
    public Context context() {
        return null;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The handle is created without an app id and registered with one separately.
        // requestYuZhiFuId sets the same id string again on each PayReq, so the two strings must
        // match.
        api = WXAPIFactory.createWXAPI(ChongZhi_Activity.this,null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        mGroup1 = findViewById(R.id.group1);
        mGroup2 = findViewById(R.id.group2);
        mGroup3 = findViewById(R.id.group3);
        mWu_bt = findViewById(R.id.wu_bt);
        mShi_bt = findViewById(R.id.shi_bt);
        mErshi_bt = findViewById(R.id.ershi_bt);
        mWushi_bt = findViewById(R.id.wushi_bt);
        mYibai_bt = findViewById(R.id.yibai_bt);
        mErbai_bt = findViewById(R.id.erbai_bt);
        mWubai_bt = findViewById(R.id.wubai_bt);
        mYiqian_bt = findViewById(R.id.yiqian_bt);
        mWuqian_bt = findViewById(R.id.wuqian_bt);
        mChongzhi_btn = findViewById(R.id.chongzhi_btn);
        mBack = findViewById(R.id.title_back);
        mName = findViewById(R.id.title_name);
        mBili_tv = findViewById(R.id.bili_tv);

        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("充值");
        mYue_tv = findViewById(R.id.yue_tv);
        // Each amount button gets its own listener carrying an id. The top-up click maps the ids
        // to amounts: 1 is 5, 2 is 10, 3 is 20, 4 is 50, 5 is 100, 6 is 200, 7 is 500, 8 is 1000
        // and 9 is 5000.
        BtnSelected btn1 = new BtnSelected("1");
        BtnSelected btn2 = new BtnSelected("2");
        BtnSelected btn3 = new BtnSelected("3");
        BtnSelected btn4 = new BtnSelected("4");
        BtnSelected btn5 = new BtnSelected("5");
        BtnSelected btn6 = new BtnSelected("6");
        BtnSelected btn7 = new BtnSelected("7");
        BtnSelected btn8 = new BtnSelected("8");
        BtnSelected btn9 = new BtnSelected("9");
        mWu_bt.setOnClickListener(btn1);
        mShi_bt.setOnClickListener(btn2);
        mErshi_bt.setOnClickListener(btn3);
        mWushi_bt.setOnClickListener(btn4);
        mYibai_bt.setOnClickListener(btn5);
        mErbai_bt.setOnClickListener(btn6);
        mWubai_bt.setOnClickListener(btn7);
        mYiqian_bt.setOnClickListener(btn8);
        mWuqian_bt.setOnClickListener(btn9);
    }

    @Override
    protected void initData() {
        super.initData();
        // The ratio is fetched once per creation of the screen, unlike the balance, which onResume
        // reloads. If this request fails, bili stays zero for the life of the screen and every
        // top-up attempt shows the failure toast.
        requestXianZhi();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChongZhi_Activity.this.finish();
            }
        });
        mChongzhi_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guard on the ratio: with bili still zero the haikangNum sent would be zero, so
                // the click stops here and tells the user to reopen the screen.
                if (bili==0){
                    Toast.makeText(mContext,"比例获取失败！请重新进入充值",Toast.LENGTH_SHORT).show();
                }else {
                    // Each branch shows the amount and its converted value, then starts the order.
                    // Example: bili 10 and id "4" give a toast of 50 converted to 500, then
                    // requestDingdan(50). With no amount picked, strBtnSelected is empty, no
                    // branch matches and nothing happens.
                    if (strBtnSelected.equals("1")) {
                        Toast.makeText(mContext, "5元=" + 5 * bili + "海康币", Toast.LENGTH_SHORT).show();
                        requestDingdan(5);
                    } else if (strBtnSelected.equals("2")) {
                        Toast.makeText(mContext, "10元=" + 10 * bili + "海康币", Toast.LENGTH_SHORT).show();
                        requestDingdan(10);
                    } else if (strBtnSelected.equals("3")) {
                        Toast.makeText(mContext, "20元=" + 20 * bili + "海康币", Toast.LENGTH_SHORT).show();
                        requestDingdan(20);
                    } else if (strBtnSelected.equals("4")) {
                        Toast.makeText(mContext, "50元=" + 50 * bili + "海康币", Toast.LENGTH_SHORT).show();
                        requestDingdan(50);
                    } else if (strBtnSelected.equals("5")) {
                        Toast.makeText(mContext, "100元=" + 100 * bili + "海康币", Toast.LENGTH_SHORT).show();
                        requestDingdan(100);
                    } else if (strBtnSelected.equals("6")) {
                        Toast.makeText(mContext, "200元=" + 200 * bili + "海康币", Toast.LENGTH_SHORT).show();
                        requestDingdan(200);
                    } else if (strBtnSelected.equals("7")) {
                        Toast.makeText(mContext, "500元=" + 500 * bili + "海康币", Toast.LENGTH_SHORT).show();
                        requestDingdan(500);
                    } else if (strBtnSelected.equals("8")) {
                        Toast.makeText(mContext, "1000元=" + 1000 * bili + "海康币", Toast.LENGTH_SHORT).show();
                        requestDingdan(1000);
                    } else if (strBtnSelected.equals("9")) {
                        Toast.makeText(mContext, "5000元=" + 5000 * bili + "海康币", Toast.LENGTH_SHORT).show();
                        requestDingdan(5000);
                    }
                }
            }
        });
    }

    //创建充值订单
    private void requestDingdan(int i) {
        // Saved before the request so requestYuZhiFuId can report the amount in its EventBus event
        // after both network calls have finished.
        mPrice=i;
        Map<String,Object> params=new HashMap<>();
        // The user id is read from shared preferences under DoctorId. A missing entry yields an
        // empty string, which is still sent.
        params.put("userID",DoctorBaseAppliction.spUtil.getString("DoctorId",""));//用户ID
        params.put("price",i);//金额
        // Converted amount, computed from the same bili and amount as the toast: amount 20 with
        // bili 10 sends 200. The int product overflows only if bili is 429497 or more at the 5000
        // amount.
        params.put("haikangNum",bili*i);//海康币数量
        LogUtil.e("userID：",DoctorBaseAppliction.spUtil.getString("DoctorId",""));
        LogUtil.e("price：",""+i);//金额
        LogUtil.e("haikangNum：",""+bili*i);//海康币数量
        // The call is asynchronous and its callbacks run later. On error only a log line is
        // written, so the user sees no message and no wait dialog is involved in this step.
        DoctorNetService.requestAddDingDan("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertOrder&data=",params, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                // The cast assumes this service method delivers an ADDDingDan_Bean. Only code "1"
                // continues; any other code ends the flow without telling the user.
                ADDDingDan_Bean addDingDan_bean = (ADDDingDan_Bean) info;
                if (addDingDan_bean.getCode().equals("1")){
                    Toast.makeText(ChongZhi_Activity.this.mContext,"订单添加成功！",Toast.LENGTH_SHORT).show();
                    // The result field holds the new order id, which becomes the orderId of the
                    // payment lookup.
                    requestYuZhiFuId(addDingDan_bean.getResult());
                }
            }

        });
    }

    /**
     * Looks up payment parameters for an order and launches payment. result is the order id from
     * requestDingdan; it is final because the inner callback reuses it in the event it posts.
     */
    private void requestYuZhiFuId(final String result) {
        // The wait dialog covers the lookup, and both callbacks hide it, so it is dismissed on
        // success and on failure alike.
        showWaitDialog();
        Map<String,Object> params=new HashMap<>();
        params.put("orderId",result);
        params.put("userID",DoctorBaseAppliction.spUtil.getString("DoctorId",""));
        params.put("name","充值海康币");
        DoctorNetService.requestYuZhiFuId("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getPayModel&data=", params, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                // The cast assumes a PayBean. Unlike the order step, no code is checked here, so
                // getResult() has to be present for the fields below to be read.
                PayBean payBean = (PayBean) info;
                // All fields are copied from the server response except appId and packageValue,
                // which are fixed. sign was computed by the server over these values, so the
                // copied values must be passed on unchanged for the signature to match.
                PayReq payReq = new PayReq();
                payReq.appId = "YOUR_WECHAT_APP_ID";
                payReq.partnerId = payBean.getResult().getPartnerid();
                payReq.prepayId = payBean.getResult().getPrepay_id();
                payReq.nonceStr = payBean.getResult().getNonce_str();
                payReq.timeStamp = payBean.getResult().getTimestamp();
                payReq.packageValue = "Sign=WXPay";
                payReq.sign = payBean.getResult().getSign();
                // sendReq hands the request to the WeChat app and returns without waiting for the
                // payment to finish.
                api.sendReq(payReq);
                // A new map, separate from the request map above despite the same name. It is
                // posted right after sendReq returns, with no payment result read in this class;
                // orderId is the id passed in and totalFee is mPrice saved in requestDingdan.
                Map<String,Object> params=new HashMap<>();
                params.put("type",PAYSUCCESS);
                params.put("orderId",result);
                params.put("totalFee",mPrice);
                EventBus.getDefault().post(params);
            }
        });
    }

    /**
     * Loads bili and the ratio label. Here the id goes under the patientID key, not under userID
     * as in the other requests.
     */
    private void requestXianZhi() {
        showWaitDialog();
        Map<String,Object> params=new HashMap<>();
        params.put("patientID",DoctorBaseAppliction.spUtil.getString("DoctorId",""));
        DoctorNetService.requestTiXianOrChongZhiCanShu("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getCashWithDrawalParam&data=", params, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
                hideWaitDialog();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                TiXianOrChongZhiCanShu_Bean tiXianOrChongZhiCanShu_bean = (TiXianOrChongZhiCanShu_Bean) info;
                // This bean's code is compared as a number, while the order and balance beans
                // compare the string "1". On any other code bili keeps its value, which is zero on
                // first load, and the label is left unchanged.
                if (tiXianOrChongZhiCanShu_bean.getCode()==1){
                    bili=tiXianOrChongZhiCanShu_bean.getResult().getProportion();
                   // The label shows the ratio; a proportion of 10 reads as 1 to 10.
                   mBili_tv.setText("账户余额(1元="+tiXianOrChongZhiCanShu_bean.getResult().getProportion()+"海康币)");
                }
            }
        });
    }


    //获取海康币余额
    private void requestHaiKangBiYuE() {
        // Unlike the other requests, no wait dialog is shown here, so the balance text just
        // changes when the answer arrives.
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String,Object> parpms=new HashMap<>();
        parpms.put("userID",doctorid);
        DoctorNetService.requestHuoQuHaiKangBi("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getHaikangNum&data=",parpms, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                HuoQuHaiKangBi_Bean huoQuHaiKangBi_bean = (HuoQuHaiKangBi_Bean) info;
                // On code "1" the balance text gets the count with a suffix and mAccountNum keeps
                // the raw value. Any other code shows a failure text, while a network error only
                // logs and leaves the previous text in place.
                if (huoQuHaiKangBi_bean.getCode().equals("1")){
                    mYue_tv.setText(huoQuHaiKangBi_bean.getResult().getAccountNum()+"个");
                    mAccountNum= huoQuHaiKangBi_bean.getResult().getAccountNum();
                }else {
                    mYue_tv.setText("获取失败");
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Click listener shared by the nine amount buttons. Each instance holds the id it was built
     * with and, as an inner class, writes the activity's strBtnSelected directly.
     */
    public class BtnSelected implements View.OnClickListener {
        private String btnId="";

        public BtnSelected(String id) {
            this.btnId=id;
        }

        @Override
        public void onClick(View v) {
            // The id is recorded first, so the top-up click always uses the last amount tapped.
            strBtnSelected=btnId;
            LogUtil.e(strBtnSelected);
            LogUtil.e(btnId);
            // The clearing pattern treats ids 1 to 3, 4 to 6 and 7 to 9 as the buttons of groups
            // 1, 2 and 3. A RadioGroup only keeps one check within itself, so the other two groups
            // are cleared to leave a single checked amount overall.
            if (btnId.equals("1")||btnId.equals("2")||btnId.equals("3")){
                mGroup2.clearCheck();
               mGroup3.clearCheck();
            }else if (btnId.equals("4")||btnId.equals("5")||btnId.equals("6")){
               mGroup1.clearCheck();
               mGroup3.clearCheck();
            }else if (btnId.equals("7")||btnId.equals("8")||btnId.equals("9")){
                mGroup1.clearCheck();
                mGroup2.clearCheck();
            }else {
                mGroup1.clearCheck();
                mGroup2.clearCheck();
                mGroup3.clearCheck();
            }
            // Styling is done by hand: the chosen button gets liji_c_blue text and the
            // chongzhi_select_bg background, and every other button gets black text and
            // chongzhi_disselect_bg. A new amount button would need a line in every branch here.
            if (strBtnSelected.equals("1")){
                mGroup2.clearCheck();
                mGroup3.clearCheck();
                mWu_bt.setTextColor(getResources().getColor(R.color.liji_c_blue));
                // These are the single-argument Resources forms of getColor and getDrawable, which
                // resolve values without a theme.
                mWu_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_select_bg));

                mShi_bt.setTextColor(getResources().getColor(R.color.black));
                mShi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mErshi_bt.setTextColor(getResources().getColor(R.color.black));
                mErshi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mWushi_bt.setTextColor(getResources().getColor(R.color.black));
                mWushi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mYibai_bt.setTextColor(getResources().getColor(R.color.black));
                mYibai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mErbai_bt.setTextColor(getResources().getColor(R.color.black));
                mErbai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mWubai_bt.setTextColor(getResources().getColor(R.color.black));
                mWubai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mYiqian_bt.setTextColor(getResources().getColor(R.color.black));
                mYiqian_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mWuqian_bt.setTextColor(getResources().getColor(R.color.black));
                mWuqian_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
            }else if (strBtnSelected.equals("2")){
                mGroup2.clearCheck();
                mGroup3.clearCheck();
                mWu_bt.setTextColor(getResources().getColor(R.color.black));
                mWu_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mShi_bt.setTextColor(getResources().getColor(R.color.liji_c_blue));
                mShi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_select_bg));
                mErshi_bt.setTextColor(getResources().getColor(R.color.black));
                mErshi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mWushi_bt.setTextColor(getResources().getColor(R.color.black));
                mWushi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mYibai_bt.setTextColor(getResources().getColor(R.color.black));
                mYibai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mErbai_bt.setTextColor(getResources().getColor(R.color.black));
                mErbai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mWubai_bt.setTextColor(getResources().getColor(R.color.black));
                mWubai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mYiqian_bt.setTextColor(getResources().getColor(R.color.black));
                mYiqian_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mWuqian_bt.setTextColor(getResources().getColor(R.color.black));
                mWuqian_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
            }else if (strBtnSelected.equals("3")){
                mGroup2.clearCheck();
                mGroup3.clearCheck();
                mWu_bt.setTextColor(getResources().getColor(R.color.black));
                mWu_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mShi_bt.setTextColor(getResources().getColor(R.color.black));
                mShi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mErshi_bt.setTextColor(getResources().getColor(R.color.liji_c_blue));
                mErshi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_select_bg));

                mWushi_bt.setTextColor(getResources().getColor(R.color.black));
                mWushi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mYibai_bt.setTextColor(getResources().getColor(R.color.black));
                mYibai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mErbai_bt.setTextColor(getResources().getColor(R.color.black));
                mErbai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mWubai_bt.setTextColor(getResources().getColor(R.color.black));
                mWubai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mYiqian_bt.setTextColor(getResources().getColor(R.color.black));
                mYiqian_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mWuqian_bt.setTextColor(getResources().getColor(R.color.black));
                mWuqian_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
            }else if (strBtnSelected.equals("4")){
                mGroup1.clearCheck();
                mGroup3.clearCheck();
                mWu_bt.setTextColor(getResources().getColor(R.color.black));
                mWu_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mShi_bt.setTextColor(getResources().getColor(R.color.black));
                mShi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mErshi_bt.setTextColor(getResources().getColor(R.color.black));
                mErshi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mWushi_bt.setTextColor(getResources().getColor(R.color.liji_c_blue));
                mWushi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_select_bg));
                mYibai_bt.setTextColor(getResources().getColor(R.color.black));
                mYibai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mErbai_bt.setTextColor(getResources().getColor(R.color.black));
                mErbai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mWubai_bt.setTextColor(getResources().getColor(R.color.black));
                mWubai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mYiqian_bt.setTextColor(getResources().getColor(R.color.black));
                mYiqian_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mWuqian_bt.setTextColor(getResources().getColor(R.color.black));
                mWuqian_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
            }else if (strBtnSelected.equals("5")){
                mGroup1.clearCheck();
                mGroup3.clearCheck();
                mWu_bt.setTextColor(getResources().getColor(R.color.black));
                mWu_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mShi_bt.setTextColor(getResources().getColor(R.color.black));
                mShi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mErshi_bt.setTextColor(getResources().getColor(R.color.black));
                mErshi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mWushi_bt.setTextColor(getResources().getColor(R.color.black));
                mWushi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mYibai_bt.setTextColor(getResources().getColor(R.color.liji_c_blue));
                mYibai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_select_bg));

                mErbai_bt.setTextColor(getResources().getColor(R.color.black));
                mErbai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mWubai_bt.setTextColor(getResources().getColor(R.color.black));
                mWubai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mYiqian_bt.setTextColor(getResources().getColor(R.color.black));
                mYiqian_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mWuqian_bt.setTextColor(getResources().getColor(R.color.black));
                mWuqian_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
            }else if (strBtnSelected.equals("6")){
                mGroup1.clearCheck();
                mGroup3.clearCheck();
                mWu_bt.setTextColor(getResources().getColor(R.color.black));
                mWu_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mShi_bt.setTextColor(getResources().getColor(R.color.black));
                mShi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mErshi_bt.setTextColor(getResources().getColor(R.color.black));
                mErshi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mWushi_bt.setTextColor(getResources().getColor(R.color.black));
                mWushi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mYibai_bt.setTextColor(getResources().getColor(R.color.black));
                mYibai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mErbai_bt.setTextColor(getResources().getColor(R.color.liji_c_blue));
                mErbai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_select_bg));
                mWubai_bt.setTextColor(getResources().getColor(R.color.black));
                mWubai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mYiqian_bt.setTextColor(getResources().getColor(R.color.black));
                mYiqian_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mWuqian_bt.setTextColor(getResources().getColor(R.color.black));
                mWuqian_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
            }else if (strBtnSelected.equals("7")){
                mGroup2.clearCheck();
                mGroup3.clearCheck();
                mWu_bt.setTextColor(getResources().getColor(R.color.black));
                mWu_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mShi_bt.setTextColor(getResources().getColor(R.color.black));
                mShi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mErshi_bt.setTextColor(getResources().getColor(R.color.black));
                mErshi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mWushi_bt.setTextColor(getResources().getColor(R.color.black));
                mWushi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mYibai_bt.setTextColor(getResources().getColor(R.color.black));
                mYibai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mErbai_bt.setTextColor(getResources().getColor(R.color.black));
                mErbai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mWubai_bt.setTextColor(getResources().getColor(R.color.liji_c_blue));
                mWubai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_select_bg));

                mYiqian_bt.setTextColor(getResources().getColor(R.color.black));
                mYiqian_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mWuqian_bt.setTextColor(getResources().getColor(R.color.black));
                mWuqian_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
            }else if (strBtnSelected.equals("8")){
                mGroup2.clearCheck();
                mGroup3.clearCheck();
                mWu_bt.setTextColor(getResources().getColor(R.color.black));
                mWu_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mShi_bt.setTextColor(getResources().getColor(R.color.black));
                mShi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mErshi_bt.setTextColor(getResources().getColor(R.color.black));
                mErshi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mWushi_bt.setTextColor(getResources().getColor(R.color.black));
                mWushi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mYibai_bt.setTextColor(getResources().getColor(R.color.black));
                mYibai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mErbai_bt.setTextColor(getResources().getColor(R.color.black));
                mErbai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mWubai_bt.setTextColor(getResources().getColor(R.color.black));
                mWubai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mYiqian_bt.setTextColor(getResources().getColor(R.color.liji_c_blue));
                mYiqian_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_select_bg));
                mWuqian_bt.setTextColor(getResources().getColor(R.color.black));
                mWuqian_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
            }else if (strBtnSelected.equals("9")){
                mGroup2.clearCheck();
                mGroup3.clearCheck();
                mWu_bt.setTextColor(getResources().getColor(R.color.black));
                mWu_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mShi_bt.setTextColor(getResources().getColor(R.color.black));
                mShi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mErshi_bt.setTextColor(getResources().getColor(R.color.black));
                mErshi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mWushi_bt.setTextColor(getResources().getColor(R.color.black));
                mWushi_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mYibai_bt.setTextColor(getResources().getColor(R.color.black));
                mYibai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mErbai_bt.setTextColor(getResources().getColor(R.color.black));
                mErbai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mWubai_bt.setTextColor(getResources().getColor(R.color.black));
                mWubai_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));

                mYiqian_bt.setTextColor(getResources().getColor(R.color.black));
                mYiqian_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_disselect_bg));
                mWuqian_bt.setTextColor(getResources().getColor(R.color.liji_c_blue));
                mWuqian_bt.setBackground(getResources().getDrawable(R.drawable.chongzhi_select_bg));
            }
        }
    }
}
