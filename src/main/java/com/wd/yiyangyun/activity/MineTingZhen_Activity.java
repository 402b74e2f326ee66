/*
 * Lets the doctor mark a stop-visit period for the current visit record. initData loads that
 * record into mVisit, and two time pickers fill the start and end fields. The save button checks
 * that a visit with an address exists and that both times are chosen, then requestTingZhen sends
 * the update. The update reuses the loaded record's id, address and type, converts both times with
 * MineChuZhen_Activity.dateToStamp and sets status to 1. On a reply code of "1" it records the
 * change through RecordUtil and closes the screen.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.DoctorChuZhenMessage_Bean;
import com.wd.yiyangyun.bean.YeWuSetting_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.okutils.RecordUtil;
import com.wd.yiyangyun.utils.LogUtil;

import org.feezu.liuli.timeselector.TimeSelector;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的停诊：在出诊地点选一段停诊时间，出诊状态记为未出诊
 */
public class MineTingZhen_Activity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;
    private TextView mRight_tv;
    private TextView mTingzhen_address;
    private RelativeLayout mTingzhen_startrelative;
    private TextView mTingzhen_starttime;
    private RelativeLayout mTingzhen_endrelative;
    private TextView mTingzhen_endtime;
    private TimeSelector mTimeSelector;
    private TimeSelector mTimeSelector2;
    /**
     * Visit record from the last successful load. It stays null until a reply with code "1"
     * arrives, and the save button checks it before building a request from it.
     */
    private DoctorChuZhenMessage_Bean.ResultBean mVisit;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_mine_ting_zhen_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = findViewById(R.id.title_back);
        mName = findViewById(R.id.title_name);
        mRight_tv = findViewById(R.id.title_right_tv);
        mTingzhen_address = findViewById(R.id.tingzhen_address);
        mTingzhen_startrelative = findViewById(R.id.tingzhen_startrelative);
        mTingzhen_starttime = findViewById(R.id.tingzhen_starttime);
        mTingzhen_endrelative = findViewById(R.id.tingzhen_endrelative);
        mTingzhen_endtime = findViewById(R.id.tingzhen_endtime);

        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mRight_tv.setVisibility(View.VISIBLE);
        mName.setText("我的停诊");
        mRight_tv.setText("保存");

        // Today's date in yyyy-MM-dd form, used as the lower bound of both pickers, so no time
        // before 00:01 today can be chosen.
        String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The picker range strings are given to the minute, and ":00" is appended to the chosen
        // text before it is shown and later converted to a stamp.
        mTimeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                mTingzhen_starttime.setText(time + ":00");
            }
        }, format + " 00:01", "2099-12-31 23:59");
        // Second picker for the end time, with the same range as the start picker; its result only
        // fills the end field.
        mTimeSelector2 = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                mTingzhen_endtime.setText(time + ":00");
            }
        }, format + " 00:01", "2099-12-31 23:59");
    }

    @Override
    protected void initData() {
        super.initData();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        DoctorNetService.requestDoctorChuZhenMessage("http://203.0.113.37:801/doctorOnlineApp/Api/DoctorAppServlet?act=getDocotrVisit&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                DoctorChuZhenMessage_Bean bean = (DoctorChuZhenMessage_Bean) info;
                // Any other code leaves mVisit as it was, so while it is still null saving keeps
                // showing the set-visit-first prompt.
                if (bean.getCode().equals("1")) {
                    mVisit = bean.getResult();
                    // An empty address means no visit has been set, so the prompt text is shown in
                    // place of an address.
                    mTingzhen_address.setText(mVisit.getAddress().isEmpty() ? "请先设置出诊信息" : mVisit.getAddress());
                }
            }
        });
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
        mTingzhen_startrelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimeSelector.show();
            }
        });
        mTingzhen_endrelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimeSelector2.show();
            }
        });
        mRight_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String starttime = mTingzhen_starttime.getText().toString().trim();
                String endtime = mTingzhen_endtime.getText().toString().trim();
                // Checks run in order: first a loaded visit with an address, then a start time,
                // then an end time. An empty field and the text "去选择" both count as not chosen.
                if (mVisit == null || mVisit.getAddress().isEmpty()) {
                    Toast.makeText(mContext, "请先设置出诊信息", Toast.LENGTH_SHORT).show();
                } else if (starttime.equals("") || starttime.equals("去选择")) {
                    Toast.makeText(mContext, "请选择您的停诊开始时间", Toast.LENGTH_SHORT).show();
                } else if (endtime.equals("") || endtime.equals("去选择")) {
                    Toast.makeText(mContext, "请选择您的停诊结束时间", Toast.LENGTH_SHORT).show();
                } else {
                    requestTingZhen(starttime, endtime);
                }
            }
        });
    }

    private void requestTingZhen(String starttime, String endtime) {
        Map<String, Object> map = new HashMap<>();
        // A time text that cannot be parsed stops the save here with only a log line, and no
        // request is sent.
        try {
            map.put("starttime", MineChuZhen_Activity.dateToStamp(starttime));
            map.put("endtime", MineChuZhen_Activity.dateToStamp(endtime));
        } catch (ParseException e) {
            LogUtil.e(e.getMessage());
            return;
        }
        // The loaded record's id, address and type are sent back unchanged alongside the new times
        // and the status value.
        map.put("id", mVisit.getId());
        map.put("address", mVisit.getAddress());
        map.put("typeCode", mVisit.getType());
        map.put("status", 1);
        DoctorNetService.requestUpdateDoctorChuZhenMessage("http://203.0.113.37:801/doctorOnlineApp/Api/DoctorAppServlet?act=updateDocotrVisit&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                YeWuSetting_Bean bean = (YeWuSetting_Bean) info;
                if (bean.getCode().equals("1")) {
                    Toast.makeText(mContext, "停诊成功", Toast.LENGTH_SHORT).show();
                    // The change is logged through RecordUtil with code 5 before the screen
                    // closes.
                    RecordUtil.requestRecord(5, "修改停诊信息", "");
                    finish();
                } else {
                    Toast.makeText(mContext, "停诊失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public Context context() {
        return null;
    }
}
