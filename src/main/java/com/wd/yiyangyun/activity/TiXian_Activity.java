/*
 * Runs the first step of a withdrawal: it shows how much can be withdrawn, lets the user pick an
 * amount, and checks it before handing over to TiXianVerification_Activity. The "yue" extra is
 * divided by 1000 and floored to two decimals into mPrice, which is both displayed and compared on
 * submit. Tapping the amount field rebuilds the options picker, fills it with fixed choices and
 * writes the pick back into that field. Submit needs a picked amount of at least 50, no more than
 * mPrice, and a stored WeChat openid. Without an openid it starts WeChat authorization through
 * UMShareAPI, and umAuthListener posts the openid to the server and stores it only when the server
 * accepts it.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.YeWuSetting_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.DateUtils;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.LogUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class TiXian_Activity extends BaseActivity {
    private ImageView mTitle_back;
    private TextView mTitle_name;
    private RelativeLayout mAdd_bankcard;
    private TextView mTixianprice_tv;
    /**
     * Choices for the amount picker. requestSex fills it, and the picker callback reads it by
     * index.
     */
    private List<String> mCardItem;
    private OptionsPickerView pvOptions;
    private TextView mKeyongprice_tv;
    private String mYue;
    private TimePickerView pvTimeTextView;
    /**
     * Available amount as a US-format string with at most two decimals and no grouping, so
     * Double.parseDouble can read it back on submit.
     */
    private String mPrice;
    private Button mLijitixian_btn;


    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_ti_xian_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitle_back = (ImageView) findViewById(R.id.title_back);
        mTitle_name = (TextView) findViewById(R.id.title_name);
        mTitle_back.setVisibility(View.VISIBLE);
        mTitle_name.setVisibility(View.VISIBLE);
        mTitle_name.setText("提现");
        mAdd_bankcard = (RelativeLayout) findViewById(R.id.add_bankcard);
        mTixianprice_tv = (TextView) findViewById(R.id.tixianprice_tv);
        mKeyongprice_tv = (TextView) findViewById(R.id.keyongprice_tv);
        mLijitixian_btn = (Button) findViewById(R.id.lijitixian_btn);

        mYue = getIntent().getStringExtra("yue");
        // The balance extra is divided by 1000 to get yuan, and a missing extra counts as 0, e.g.
        // "123456" gives 123.456.
        double priceCount = Double.parseDouble(mYue == null ? "0" : mYue) / 1000;
        DecimalFormat formater = new DecimalFormat();
        // US symbols keep the decimal point as '.', grouping size 0 leaves out thousands
        // separators, and FLOOR never rounds up. So 123.456 becomes "123.45" and 1234.567 becomes
        // "1234.56", and the shown amount never exceeds the balance.
        formater.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
        formater.setMaximumFractionDigits(2);
        formater.setGroupingSize(0);
        formater.setRoundingMode(RoundingMode.FLOOR);

        mPrice = formater.format(priceCount);
        mKeyongprice_tv.setText(mPrice + "元");
        initTimePicker();
        initTimePickerTextView();
    }

    @Override
    protected void initData() {
        super.initData();
        // Created once here, then cleared and refilled by requestSex each time the picker opens.
        mCardItem = new ArrayList<>();

    }

    @Override
    protected void initListener() {
        super.initListener();
        mAdd_bankcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳到选择银行卡界面
                Intent intent = new Intent(TiXian_Activity.this, SelectBankCard_Activity.class);
                // Opens the card selection screen with startActivity, so no result comes back to
                // this screen.
                startActivity(intent);
            }
        });
        mTixianprice_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HcUtils.hideKeyboard(TiXian_Activity.this);
                // The picker is rebuilt for the tapped field before requestSex gives it its items
                // and shows it. Calling requestSex first would use a pvOptions that may not exist
                // yet.
                initOptionPickerSex(mTixianprice_tv);
                requestSex();
            }
        });
        mLijitixian_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String wxopenid = DoctorBaseAppliction.spUtil.getString("WEIXINOPENID", "");
                String tixianparice = mTixianprice_tv.getText().toString().trim();
                String keyongparice = mPrice;
                // An empty amount field stops here with a prompt, before any parsing.
                if(tixianparice.equals("")){
                    Toast.makeText(mContext, "请选择你的提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checks run in order: the minimum of 50, then the available amount, then the
                // WeChat binding. For example, with mPrice "80.5", picking 100 passes the minimum
                // but fails the balance check.
                double  money=  Double.parseDouble(tixianparice);
                double keyongmoney=Double.parseDouble(keyongparice);
                if(money<50){
                    Toast.makeText(mContext, "单次最少提现50元，约等于50000海康币", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(keyongmoney<money){
                    Toast.makeText(mContext, "账户余额不足", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With no stored openid the user goes into WeChat authorization instead of the
                // next screen. They must tap submit again once binding has stored the openid.
                if(wxopenid.equals("")||wxopenid.isEmpty()){
                    Toast.makeText(mContext, "您需要绑定您的微信", Toast.LENGTH_SHORT).show();
                    BangDingWx();
                }else {
                    Intent intent = new Intent(TiXian_Activity.this, TiXianVerification_Activity.class);
                    // Passed as the picked text, e.g. "50", which the verification screen parses
                    // with Double.valueOf.
                    intent.putExtra("tixianprice", tixianparice);
                    startActivity(intent);
                }
            }
        });
        mTitle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public Context context() {
        return null;
    }

    private void BangDingWx() {
        Ymlogin(SHARE_MEDIA.WEIXIN);
    }

    /**
     * Asks UMShareAPI for the WeChat user info, and the result arrives in umAuthListener.
     */
    private void Ymlogin(SHARE_MEDIA share_media) {
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        umShareAPI.getPlatformInfo(this, share_media, umAuthListener);
    }

    /**
     * Clearing first stops repeated openings from stacking duplicate entries. The list holds "50"
     * and "100", so the default first-column selection, index 0, is "50".
     */
    private void requestSex() {
        mCardItem.clear();
        mCardItem.add("50");
        mCardItem.add("100");

        pvOptions.setPicker(mCardItem);
        pvOptions.show();
    }

    /**
     * 微信授权回调，取得openid后绑定到当前用户
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        // Receives the authorization data map from UMShareAPI and binds its openid to the doctor
        // id stored under "DoctorId".
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // 验证信息的回调
            Set<Map.Entry<String, String>> entries = map.entrySet();
            // Logs each key the platform returned.
            for (Map.Entry<String, String> entry : entries) {
                String key = entry.getKey();
                LogUtil.e("key：" + key);
            }
            // If the map has no "openid" key, openID stays null and is still sent to the server.
            String openID = null;
            String openid_tag = "openid";
            for (Map.Entry<String, String> map_unicode : map.entrySet()) {

                if (openid_tag.equals(map_unicode.getKey())) {
                    openID = map_unicode.getValue();
                }
            }
            LogUtil.e("绑定wxOPENID：" + openID);
            String userid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
            HashMap<String, Object> bangdingwx_body = new HashMap<>();
            bangdingwx_body.put("userID", userid);
            bangdingwx_body.put("wxopenid", openID);
            // Copied into a final local because the anonymous callback below can only capture
            // effectively final variables, and openID is reassigned in the loop.
            String finalOpenID = openID;
            DoctorNetService.requestMobildeBingDingWeChat("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=bindingWeChat&data=", bangdingwx_body, new NetWorkRequestInterface() {
                @Override
                public void onError(Throwable throwable) {
                    LogUtil.e(throwable.getMessage());
                }

                @Override
                public void onNext(Object info) {
                    YeWuSetting_Bean temp_info = (YeWuSetting_Bean) info;
                    // Only code "1" stores the openid under "WEIXINOPENID", the key the submit
                    // check reads. "-1" shows a failure toast, and other codes are ignored.
                    if (temp_info.getCode().equals("1")) {
                        Toast.makeText(mContext, "微信绑定成功", Toast.LENGTH_SHORT).show();
                        DoctorBaseAppliction.spUtil.putString("WEIXINOPENID", finalOpenID);
                    } else if (temp_info.getCode().equals("-1")) {
                        Toast.makeText(mContext, "微信绑定失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(TiXian_Activity.this.mContext, "失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(TiXian_Activity.this.mContext, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Builds a year-month-day picker within the set start and end bounds; Calendar months count
     * from 0, so 0 is January. Its callback expects the clicked view to be a LinearLayout and
     * writes the yyyy-MM-dd date into that layout's second child.
     */
    private void initTimePicker() {
        //时间选择器
        HcUtils.getYearTime(new Date(System.currentTimeMillis()));
        HcUtils.getMonthTime(new Date(System.currentTimeMillis()));
        HcUtils.getDayTime(new Date(System.currentTimeMillis()));
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(2000, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 0, 1);
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {//选中事件回调
            @Override
            public void onTimeSelect(Date date, View v) {
                String found_date = DateUtils.dateToString(date, "yyyy-MM-dd");

                TextView tv = (TextView) ((LinearLayout) v).getChildAt(1);
                tv.setText(found_date);
            }

        })
                .setType(new boolean[]{true, true, true, false, false, false})//分别对应年月日时分秒，默认全部显示
                .setLabel("年", "月", "日", "", "", "")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的
                .setDividerColor(Color.DKGRAY)
                .setContentSize(16)//滚轮文字大小
                .setDate(selectedDate)
                .setCancelColor(getResources().getColor(R.color.liji_c_blue))
                .setSubmitColor(getResources().getColor(R.color.liji_c_blue))
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
    }

    /**
     * Uses the same picker settings as initTimePicker and keeps the result in pvTimeTextView. Its
     * callback writes the yyyy-MM-dd date straight into the clicked view, which must be a
     * TextView.
     */
    private void initTimePickerTextView() {
        //时间选择器
        HcUtils.getYearTime(new Date(System.currentTimeMillis()));
        HcUtils.getMonthTime(new Date(System.currentTimeMillis()));
        HcUtils.getDayTime(new Date(System.currentTimeMillis()));
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(2000, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 0, 1);
        pvTimeTextView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {//选中事件回调
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String found_date = DateUtils.dateToString(date, "yyyy-MM-dd");
                ((TextView) v).setText(found_date);
            }

        })
                .setType(new boolean[]{true, true, true, false, false, false})//分别对应年月日时分秒，默认全部显示
                .setLabel("年", "月", "日", "", "", "")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的
                .setDividerColor(Color.DKGRAY)
                .setContentSize(16)//滚轮文字大小
                .setDate(selectedDate)
                .setCancelColor(getResources().getColor(R.color.liji_c_blue))
                .setSubmitColor(getResources().getColor(R.color.liji_c_blue))
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
    }

    /**
     * Builds a fresh options picker for the given field. Its callback looks up the picked index in
     * mCardItem and writes the value into the field only when that field is mTixianprice_tv.
     */
    private void initOptionPickerSex(TextView view) {
        pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx;
                if (mTixianprice_tv == view) {
                    // options1 is the index in the first column, e.g. 1 picks "100".
                    tx = mCardItem.get(options1);
                    view.setText(tx);
                }

            }
        })
                .setContentTextSize(20)// 设置滚轮文字大小
                .setSelectOptions(0, 1)// 设置默认选中项
                .setBgColor(0XFFFFFFFF)//滚轮背景颜色
                .setCancelColor(getResources().getColor(R.color.liji_c_blue))
                .setSubmitColor(getResources().getColor(R.color.liji_c_blue))//确定按钮文字颜色
                .setLineSpacingMultiplier(2.0f)//设置两横线之间的间隔倍数
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();
    }

    /**
     * On the back key, removes the WeChat authorization held by UMShareAPI and reports through
     * authListener, then lets the default back handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK && keyCode == KeyEvent.KEYCODE_BACK) {
            UMShareAPI.get(mContext).deleteOauth(this, SHARE_MEDIA.WEIXIN, authListener);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Listener for removing the authorization. It only shows toasts on failure or cancellation and
     * does nothing on success.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // 验证信息的回调
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(TiXian_Activity.this.mContext, "失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(TiXian_Activity.this.mContext, "取消了", Toast.LENGTH_LONG).show();
        }
    };
}
