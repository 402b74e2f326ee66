/*
 * Shows and edits a doctor's visit settings: address, start and end time, visit status and visit
 * type. On start it fetches the current record for the doctor id stored in shared preferences,
 * fills the text views and keeps the record id. Picker callbacks and the address-selection screen
 * write the user's choices into those text views, which hold the screen's state. Save reads the
 * views back, validates them, turns the times into epoch milliseconds, posts an update carrying
 * the fetched id, and fetches the record again on success. The status picker needs the list that
 * initData creates, so initData must run before the status row is tapped.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.DoctorChuZhenMessage_Bean;
import com.wd.yiyangyun.bean.YeWuSetting_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.okutils.RecordUtil;
import com.wd.yiyangyun.utils.DateUtils;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.feezu.liuli.timeselector.TimeSelector;

/**
 * Besides the visit fields, it builds two date-only pickers, pvTime and pvTimeTextView, that write
 * into views their callbacks receive.
 */
public class MineChuZhen_Activity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;
    private TextView mRight_tv;
    private RelativeLayout mMinechuzhen_relative;
    private TextView mChuzhen_address;
    private RelativeLayout mChuzhen_address_relative;
    private TextView mChuzhenleixing_tv;
    private RelativeLayout mChuzhentime_startrelative;
    private TextView mChuzhen_starttime;
    private RelativeLayout mChuzhentime_endrelative;
    private TextView mChuzhen_endtime;
    private RelativeLayout mChuzhen_zhuangtai;
    private TextView mZhuangtai_tv;
    private TimeSelector mTimeSelector;
    private TimeSelector mTimeSelector2;
    protected TimePickerView pvTime;
    private TimePickerView pvTimeTextView;
    private List<String> mCardItem;
    private OptionsPickerView pvOptions;
    private int statusType=1;//出诊状态：0已出诊，１未出诊
    /**
     * Record id from the last getDocotrVisit response; it stays null until that response arrives,
     * and every update sends it.
     */
    private String id;
    /**
     * Start and end of the visit in epoch milliseconds, set on save. They keep their earlier
     * values (0 at first) if parsing fails.
     */
    private long mStart;
    private long mEnd;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_mine_chu_zhen_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = findViewById(R.id.title_back);
        mName = findViewById(R.id.title_name);
        mRight_tv = findViewById(R.id.title_right_tv);
        mMinechuzhen_relative = findViewById(R.id.minechuzhen_relative);
        mChuzhen_address = findViewById(R.id.chuzhen_address);
        mChuzhen_address_relative = findViewById(R.id.chuzhen_address_relative);
        mChuzhenleixing_tv = findViewById(R.id.chuzhenleixing_tv);
        mChuzhentime_startrelative = findViewById(R.id.chuzhentime_startrelative);
        mChuzhen_starttime = findViewById(R.id.chuzhen_starttime);
        mChuzhentime_endrelative = findViewById(R.id.chuzhentime_endrelative);
        mChuzhen_endtime = findViewById(R.id.chuzhen_endtime);
        mChuzhen_zhuangtai = findViewById(R.id.chuzhen_zhuangtai);
        mZhuangtai_tv = findViewById(R.id.zhuangtai_tv);

        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mRight_tv.setVisibility(View.VISIBLE);
        mName.setText("我的出诊");
        mRight_tv.setText("保存");

        // Today's date in yyyy-MM-dd; it fixes the earliest time both selectors allow to one
        // minute past today's midnight.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        String format = df.format(new Date());// new Date()为获取当前系统时间，也可使用当前时间戳
        // The selector's result gets ":00" appended, so the start view ends with seconds, the same
        // shape the fetch writes with yyyy-MM-dd HH:mm:ss.
        mTimeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                mChuzhen_starttime.setText(time + ":00");
            }
        }, format + " 00:01", "2099-12-31 23:59");

        // Same bounds as the start selector, but the result goes to the end-time view. Nothing
        // here checks that the end comes after the start.
        mTimeSelector2 = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                mChuzhen_endtime.setText(time + ":00");
            }
        }, format + " 00:01", "2099-12-31 23:59");

        //初始化日期选择器
        initTimePicker();
        initTimePickerTextView();

        // Set up alignment on the three value views that fetched or picked text fills later.
        HcUtils.alignRightTextView(mChuzhen_address);
        HcUtils.alignRightTextView(mChuzhen_starttime);
        HcUtils.alignRightTextView(mChuzhen_endtime);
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

        // Opens the address list with request code 1; the chosen name comes back through
        // onActivityResult.
        mChuzhen_address_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineChuZhen_Activity.this, SelectChuZhenAddress_Activity.class);
                startActivityForResult(intent, 1);
            }
        });

        mChuzhentime_startrelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimeSelector.show();
            }
        });

        mChuzhentime_endrelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimeSelector2.show();
            }
        });

        // The options picker is rebuilt on every tap before requestStatus fills and shows it.
        // requestStatus needs pvOptions to be non-null, so this order must stay.
        mChuzhen_zhuangtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HcUtils.hideKeyboard(MineChuZhen_Activity.this);
                initOptionPickerSex();
                requestStatus();
            }
        });

        mRight_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text views are the only store for the chosen values, so save reads
                // everything back from them.
                String address = mChuzhen_address.getText().toString().trim();
                String starttime = mChuzhen_starttime.getText().toString().trim();
                String endtime = mChuzhen_endtime.getText().toString().trim();
                String zhuangtai = mZhuangtai_tv.getText().toString().trim();
                String chuzhenleixing=mChuzhenleixing_tv.getText().toString().trim();

                // Empty text or a placeholder counts as nothing chosen. The fetch writes "去选择"
                // into the time views when the server time is 0, so a record with no times cannot
                // be saved until both are picked.
                if (address.equals("") || address.equals("选择出诊地点")) {
                    Toast.makeText(MineChuZhen_Activity.this.mContext, "请选择您的出诊地点", Toast.LENGTH_SHORT).show();
                } else if (starttime.equals("") || starttime.equals("去选择")) {
                    Toast.makeText(MineChuZhen_Activity.this.mContext, "请选择您的出诊开始时间", Toast.LENGTH_SHORT).show();
                } else if (endtime.equals("") || endtime.equals("去选择")) {
                    Toast.makeText(MineChuZhen_Activity.this.mContext, "请选择您的出诊结束时间", Toast.LENGTH_SHORT).show();
                } else {
                    // Status is taken from the label again. Any other text leaves statusType as
                    // the picker or its default last set it.
                    if (zhuangtai.equals("未出诊")) {
                        statusType = 1;
                    } else if (zhuangtai.equals("已出诊")) {
                        statusType = 0;
                    }
                    // The views already end in seconds, so another ":00" is appended.
                    // SimpleDateFormat.parse reads only the leading part that matches the pattern,
                    // so "HH:mm:00:00" parses as HH:mm:00. A parse error is only printed, and the
                    // request still goes out with the previous mStart/mEnd.
                    try {
                        String Start = dateToStamp(starttime + ":00");
                        String End = dateToStamp(endtime + ":00");
                        LogUtil.e("String：start：" + Start);
                        LogUtil.e("String：end：" + End);
                        // dateToStamp returns the millisecond count as a decimal string;
                        // Long.valueOf turns it back into the long the request map needs.
                        mStart = Long.valueOf(Start);
                        mEnd = Long.valueOf(End);
                        LogUtil.e("Long：start：" + mStart);
                        LogUtil.e("Long：end：" + mEnd);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Map<String, Object> map = new HashMap<>();
                    map.put("id", id);
                    map.put("address", address);
                    // typeCode sends the visit-type label as shown ("普通" or "专家"), which the fetch
                    // derives from the stored title.
                    map.put("typeCode",chuzhenleixing);
                    map.put("starttime", mStart);
                    map.put("endtime", mEnd);
                    map.put("status", statusType);

                    String doctorChuZhenMessagehUrl = "http://203.0.113.37:801/doctorOnlineApp/Api/DoctorAppServlet?act=updateDocotrVisit&data=";
                    // Only codes "1", "-1" and "-2" show a message; any other code is ignored with
                    // no feedback.
                    DoctorNetService.requestUpdateDoctorChuZhenMessage(doctorChuZhenMessagehUrl, map, new NetWorkRequestInterface() {
                        @Override
                        public void onError(Throwable throwable) {
                            LogUtil.e(throwable.getMessage());
                        }

                        @Override
                        public void onNext(Object info) {
                            YeWuSetting_Bean bean = (YeWuSetting_Bean) info;
                            if (bean.getCode().equals("1")) {
                                Toast.makeText(MineChuZhen_Activity.this.mContext, "修改成功", Toast.LENGTH_SHORT).show();
                                // On success it records the action, then fetches again so the
                                // views show what the server stored.
                                RecordUtil.requestRecord(5,"修改出诊信息","");
                                requestChuZhenData();
                            } else if (bean.getCode().equals("-1")) {
                                Toast.makeText(MineChuZhen_Activity.this.mContext, "数据不存在", Toast.LENGTH_SHORT).show();
                            } else if (bean.getCode().equals("-2")) {
                                Toast.makeText(MineChuZhen_Activity.this.mContext, "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * Two fixed entries: index 0 is "未出诊" and index 1 is "已出诊". The select callback looks options1
     * up in this same list, so order and labels must match the checks there. Clearing first stops
     * repeated taps from adding duplicates.
     */
    private void requestStatus() {
        mCardItem.clear();
        mCardItem.add("未出诊");
        mCardItem.add("已出诊");
        pvOptions.setPicker(mCardItem);
        pvOptions.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result code 2 counts as a chosen address. Other results, such as
        // backing out, leave the current address.
        if (requestCode == 1 && resultCode == 2) {
            String hospitalName = data.getStringExtra("hospitalName");
            mChuzhen_address.setText(hospitalName);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        requestChuZhenData();
        // The list is created after the fetch is started. The fetch callback never touches it, so
        // only the status picker depends on it.
        mCardItem=new ArrayList<>();
    }

    /**
     * Sends the doctor id (empty string if none is stored) and fills every view from the result.
     * It runs at start and again after each successful save.
     */
    private void requestChuZhenData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));

        String doctorChuZhenMessagehUrl = "http://203.0.113.37:801/doctorOnlineApp/Api/DoctorAppServlet?act=getDocotrVisit&data=";
        DoctorNetService.requestDoctorChuZhenMessage(doctorChuZhenMessagehUrl,map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                DoctorChuZhenMessage_Bean bean = (DoctorChuZhenMessage_Bean) info;
                id = bean.getResult().getId();
                // An empty address shows only a hint and leaves the text empty, so save's empty
                // check catches it.
                if (bean.getResult().getAddress().equals("") || bean.getResult().getAddress().isEmpty()) {
                    mChuzhen_address.setHint("请选择出诊地点");
                } else {
                    mChuzhen_address.setText(bean.getResult().getAddress());
                }
                // Only 0 means visited; any other server value shows "未出诊".
                mZhuangtai_tv.setText(bean.getResult().getStatus() == 0 ? "已出诊" : "未出诊");
                // The visit type comes from the locally stored title, not from the server: an
                // empty title or "医师" gives "普通", and any other title gives "专家".
                String zhiwei=DoctorBaseAppliction.spUtil.getString("ZHIWEI","");
                if(zhiwei.equals("")||zhiwei.isEmpty()){
                    mChuzhenleixing_tv.setText("普通");
                }else {
                    if (zhiwei.equals("医师")) {
                        mChuzhenleixing_tv.setText("普通");
                    } else {
                        mChuzhenleixing_tv.setText("专家");
                    }
                }

                // 0 from the server means no time set. The placeholder written here is the same
                // string save rejects.
                if (bean.getResult().getBeginTime()==0) {
                    mChuzhen_starttime.setText("去选择");
                } else {
                    String startTime = HcUtils.getData(bean.getResult().getBeginTime(), "yyyy-MM-dd HH:mm:ss");
                    mChuzhen_starttime.setText(startTime);
                }
                if (bean.getResult().getEndTime()==0) {
                    mChuzhen_endtime.setText("去选择");
                } else {
                    String endTime = HcUtils.getData(bean.getResult().getEndTime(), "yyyy-MM-dd HH:mm:ss");
                    mChuzhen_endtime.setText(endTime);
                }
            }
        });
    }

    /**
     * Year-month-day picker limited to the fixed start and end years, opening at today. Its
     * callback expects the view passed to it to be a LinearLayout and writes the date into that
     * layout's child at index 1.
     */
    private void initTimePicker() {

        HcUtils.getYearTime(new Date(System.currentTimeMillis()));
        HcUtils.getMonthTime(new Date(System.currentTimeMillis()));
        HcUtils.getDayTime(new Date(System.currentTimeMillis()));

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1988, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 0, 1);

        // The callback formats the chosen date as yyyy-MM-dd before writing it.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String found_date = DateUtils.dateToString(date, "yyyy-MM-dd");

                LinearLayout linearLayout = (LinearLayout) v;
                TextView textView = (TextView) linearLayout.getChildAt(1);
                textView.setText(found_date);

            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "").isCenterLabel(false)
                .setDividerColor(0xFF444444)
                .setContentSize(16)
                .setDate(selectedDate)
                .setCancelColor(getResources().getColor(R.color.liji_c_blue))
                .setSubmitColor(getResources().getColor(R.color.liji_c_blue))
                .setRangDate(startDate, endDate)
                .setBackgroundId(0x66000000)
                .setDecorView(null)
                .build();
    }

    /**
     * Same picker as initTimePicker, except the callback treats the view it gets as the TextView
     * itself and writes into it directly.
     */
    private void initTimePickerTextView() {

        HcUtils.getYearTime(new Date(System.currentTimeMillis()));
        HcUtils.getMonthTime(new Date(System.currentTimeMillis()));
        HcUtils.getDayTime(new Date(System.currentTimeMillis()));

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1988, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 0, 1);

        pvTimeTextView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String found_date = DateUtils.dateToString(date, "yyyy-MM-dd");

                TextView textView = (TextView) v;
                textView.setText(found_date);

            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "").isCenterLabel(false)
                .setDividerColor(0xFF444444)
                .setContentSize(16)
                .setDate(selectedDate)
                .setCancelColor(getResources().getColor(R.color.liji_c_blue))
                .setSubmitColor(getResources().getColor(R.color.liji_c_blue))
                .setRangDate(startDate, endDate)
                .setBackgroundId(0x66000000)
                .setDecorView(null)
                .build();
    }

    @Override
    public Context context() {
        return null;
    }

    /**
     * Preselects index 0 ("未出诊"). The callback maps the chosen label to statusType and the label,
     * falling back to not visited for any unexpected entry.
     */
    private void initOptionPickerSex() {
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // options1 indexes mCardItem, so the list must not change between
                    // requestStatus and this callback.
                    String s = mCardItem.get(options1);
                    if (s.equals("未出诊")) {
                        statusType = 1;
                        mZhuangtai_tv.setText("未出诊");
                    } else if (s.equals("已出诊")) {
                        statusType = 0;
                        mZhuangtai_tv.setText("已出诊");
                    } else {
                        statusType = 1;
                        mZhuangtai_tv.setText("未出诊");
                    }
                }
            })
                .setContentTextSize(20)
                .setSelectOptions(0, 1)
                .setBgColor(0xFFFFFFFF)
                .setCancelColor(getResources().getColor(R.color.liji_c_blue))
                .setSubmitColor(getResources().getColor(R.color.liji_c_blue))
                .setLineSpacingMultiplier(2)
                .setBackgroundId(0x66000000)
                .build();
    }

    /**
     * Parses with the device's default time zone and returns epoch milliseconds as a string. For
     * example, if the default zone is UTC, "1970-01-01 00:00:00" gives "0". Text that does not
     * start with the full yyyy-MM-dd HH:mm:ss pattern throws ParseException.
     */
    public static String dateToStamp(String s) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        String res = String.valueOf(ts);
        return res;
    }
}
