/*
 * Shows a doctor's on/off status for six consultation services and lets the doctor switch each
 * one. Each time the screen resumes, requestYeWuSetting fetches the business list and restyles one
 * status label per service from fixed list positions. Tapping a status label builds an options
 * picker bound to that service's business id, and requestStatus fills and shows it. Choosing an
 * entry sends an open or close request, then reloads the list so the labels follow the server's
 * answer. Tapping a row opens that service's own settings screen, and two date pickers are also
 * built during view setup.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.wd.yiyangyun.bean.DoctorYeWuSetting_Bean;
import com.wd.yiyangyun.bean.YeWuSetting_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.okutils.RecordUtil;
import com.wd.yiyangyun.utils.DateUtils;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The consultation services are keyed by integer business ids 1, 2, 3, 4, 8 and 9. The listeners
 * pass these ids to the picker and the requests, and the status refresh matches them against fixed
 * list indexes.
 */
public class YeWu_Setting_Activity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;
    private TextView mTuwenwenzhen_isopen;
    private TextView mDianhuawenzhen_isopen;
    private TextView mMianfeiwenzhen_isopen;
    private TextView mYuanchengwenzhen_isopen;
    private RelativeLayout mTuwen_relative;
    private RelativeLayout mDianhua_relative;
    private RelativeLayout mMianfei_relative;
    private RelativeLayout mYuancheng_relative;
    private TextView siren_tv;
    private TextView mSiren_isopen;
    private RelativeLayout mSiren_relative;
    private RelativeLayout mMianfeidianhua_relative;
    private TextView mMianfeidianhua_isopen;

    private int statusType = 0;
    /**
     * Labels for the open/close picker. It is recreated in onResume, so it exists before any click
     * can reach requestStatus, and requestStatus refills it before every show.
     */
    private List<String> mCardItem;
    /**
     * Rebuilt on every status-label tap, so its select listener always carries the business id of
     * the label that was tapped last.
     */
    private OptionsPickerView pvOptions;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_ye_wu__setting;
    }

    @Override
    protected void initViews() {
        // Looks up every view that the listeners and the network callbacks write to; those later
        // steps assume these fields are already set.
        super.initViews();

        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);

        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);

        mName.setText("业务设置");

        //图文问诊
        mTuwenwenzhen_isopen = (TextView) findViewById(R.id.tuwenwenzhen_isopen);
        //电话问诊
        mDianhuawenzhen_isopen = (TextView) findViewById(R.id.dianhuawenzhen_isopen);
        //免费问诊
        mMianfeiwenzhen_isopen = (TextView) findViewById(R.id.mianfeiwenzhen_isopen);
        //远程问诊
        mYuanchengwenzhen_isopen = (TextView) findViewById(R.id.yuanchengwenzhen_isopen);
        //图文筛选框
        mTuwen_relative = (RelativeLayout) findViewById(R.id.tuwen_relative);
        //电话筛选框
        mDianhua_relative = (RelativeLayout) findViewById(R.id.dianhua_relative);
        //免费筛选框
        mMianfei_relative = (RelativeLayout) findViewById(R.id.mianfei_relative);
        //远程筛选框
        mYuancheng_relative = (RelativeLayout) findViewById(R.id.yuancheng_relative);

        siren_tv = (TextView) findViewById(R.id.siren_tv);
        mSiren_isopen = (TextView) findViewById(R.id.siren_isopen);
        mSiren_relative = (RelativeLayout) findViewById(R.id.siren_relative);
        //免费电话
        mMianfeidianhua_relative = (RelativeLayout) findViewById(R.id.mianfeidianhua_relative);
        mMianfeidianhua_isopen = (TextView) findViewById(R.id.mianfeidianhua_isopen);

        //初始化年月日
        initTimePicker();
        // Both date pickers are built here with the same range and format and differ only in where
        // onTimeSelect writes the result.
        initTimePickerTextView();
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void onResume() {
        // Reloads the statuses on every resume, not just on first creation. Returning from a
        // service's settings screen therefore shows fresh values.
        super.onResume();
        mCardItem = new ArrayList<>();
        // The wait dialog shown inside this request stays up until either callback hides it.
        requestYeWuSetting();
    }

    /**
     * Asks the server for the doctor's business list and restyles the six status labels from it.
     * The doctor id comes from shared preferences under "DoctorId" and falls back to an empty
     * string if none is stored.
     */
    private void requestYeWuSetting() {
        // Both onError and onNext hide this dialog, so it closes whether the request succeeds or
        // fails.
        showWaitDialog();
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");

        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorid);
        DoctorNetService.requestDoctorYeWuSetting("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getDoctorBusinessById&data=", map,
                new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        hideWaitDialog();
                        LogUtil.e(throwable.getMessage());
                    }

                    @Override
                    public void onNext(Object info) {
                        DoctorYeWuSetting_Bean bean = (DoctorYeWuSetting_Bean) info;
                        // Labels change only when the response code is the string "1". Any other
                        // code leaves them as they were, but the dialog is still hidden below.
                        if (bean.getCode().equals("1")) {
                            // The list is read by fixed position: index i is expected to hold
                            // business id i+1 (index 0 is id 1, index 7 is id 8, index 8 is id 9).
                            // A row whose id does not match is skipped, and get(8) needs the list
                            // to have at least nine entries.
                            if (bean.getResult().get(0).getId() == 1) {
                                // isOpen 0 gives the "not open" text, background and color, and 1
                                // gives the "open" style. Any other value leaves the label
                                // unchanged.
                                if (bean.getResult().get(0).getIsOpen() == 0) {
                                    mTuwenwenzhen_isopen.setText("   未开启   ");
                                    mTuwenwenzhen_isopen.setBackground(getResources().getDrawable(R.drawable.weirenzhen_bg));
                                    mTuwenwenzhen_isopen.setTextColor(getResources().getColor(R.color.weikaiqi));
                                } else if (bean.getResult().get(0).getIsOpen() == 1) {
                                    mTuwenwenzhen_isopen.setText("   已开启   ");
                                    mTuwenwenzhen_isopen.setBackground(getResources().getDrawable(R.drawable.yirenzhen_bg));
                                    mTuwenwenzhen_isopen.setTextColor(getResources().getColor(R.color.yikaiqi));
                                }
                            }
                            // Same pattern as above: index 1 is expected to hold business id 2 and
                            // drives the second label.
                            if (bean.getResult().get(1).getId() == 2) {
                                if (bean.getResult().get(1).getIsOpen() == 0) {
                                    mDianhuawenzhen_isopen.setText("   未开启   ");
                                    mDianhuawenzhen_isopen.setBackground(getResources().getDrawable(R.drawable.weirenzhen_bg));
                                    mDianhuawenzhen_isopen.setTextColor(getResources().getColor(R.color.weikaiqi));
                                } else if (bean.getResult().get(1).getIsOpen() == 1) {
                                    mDianhuawenzhen_isopen.setText("   已开启   ");
                                    mDianhuawenzhen_isopen.setBackground(getResources().getDrawable(R.drawable.yirenzhen_bg));
                                    mDianhuawenzhen_isopen.setTextColor(getResources().getColor(R.color.yikaiqi));
                                }
                            }
                            // Index 2 is expected to hold business id 3.
                            if (bean.getResult().get(2).getId() == 3) {
                                if (bean.getResult().get(2).getIsOpen() == 0) {
                                    mMianfeiwenzhen_isopen.setText("   未开启   ");
                                    mMianfeiwenzhen_isopen.setBackground(getResources().getDrawable(R.drawable.weirenzhen_bg));
                                    mMianfeiwenzhen_isopen.setTextColor(getResources().getColor(R.color.weikaiqi));
                                } else if (bean.getResult().get(2).getIsOpen() == 1) {
                                    mMianfeiwenzhen_isopen.setText("   已开启   ");
                                    mMianfeiwenzhen_isopen.setBackground(getResources().getDrawable(R.drawable.yirenzhen_bg));
                                    mMianfeiwenzhen_isopen.setTextColor(getResources().getColor(R.color.yikaiqi));
                                }
                            }
                            // Index 3 is expected to hold business id 4. Indexes 4 to 6 are never
                            // read here.
                            if (bean.getResult().get(3).getId() == 4) {
                                if (bean.getResult().get(3).getIsOpen() == 0) {
                                    mYuanchengwenzhen_isopen.setText("   未开启   ");
                                    mYuanchengwenzhen_isopen.setBackground(getResources().getDrawable(R.drawable.weirenzhen_bg));
                                    mYuanchengwenzhen_isopen.setTextColor(getResources().getColor(R.color.weikaiqi));
                                } else if (bean.getResult().get(3).getIsOpen() == 1) {
                                    mYuanchengwenzhen_isopen.setText("   已开启   ");
                                    mYuanchengwenzhen_isopen.setBackground(getResources().getDrawable(R.drawable.yirenzhen_bg));
                                    mYuanchengwenzhen_isopen.setTextColor(getResources().getColor(R.color.yikaiqi));
                                }
                            }
                            // Index 7 is expected to hold business id 8, which drives the label
                            // whose click handler passes 8.
                            if (bean.getResult().get(7).getId() == 8) {
                                if (bean.getResult().get(7).getIsOpen() == 0) {
                                    mMianfeidianhua_isopen.setText("   未开启   ");
                                    mMianfeidianhua_isopen.setBackground(getResources().getDrawable(R.drawable.weirenzhen_bg));
                                    mMianfeidianhua_isopen.setTextColor(getResources().getColor(R.color.weikaiqi));
                                } else if (bean.getResult().get(7).getIsOpen() == 1) {
                                    mMianfeidianhua_isopen.setText("   已开启   ");
                                    mMianfeidianhua_isopen.setBackground(getResources().getDrawable(R.drawable.yirenzhen_bg));
                                    mMianfeidianhua_isopen.setTextColor(getResources().getColor(R.color.yikaiqi));
                                }
                            }
                            // Index 8 is expected to hold business id 9, which drives the label
                            // whose click handler passes 9.
                            if (bean.getResult().get(8).getId() == 9) {
                                if (bean.getResult().get(8).getIsOpen() == 0) {
                                    mSiren_isopen.setText("   未开启   ");
                                    mSiren_isopen.setBackground(getResources().getDrawable(R.drawable.weirenzhen_bg));
                                    mSiren_isopen.setTextColor(getResources().getColor(R.color.weikaiqi));
                                } else if (bean.getResult().get(8).getIsOpen() == 1) {
                                    mSiren_isopen.setText("   已开启   ");
                                    mSiren_isopen.setBackground(getResources().getDrawable(R.drawable.yirenzhen_bg));
                                    mSiren_isopen.setTextColor(getResources().getColor(R.color.yikaiqi));
                                }
                            }
                        }
                        // Runs after the code check whatever the code was, so a non-"1" response
                        // still closes the dialog.
                        hideWaitDialog();
                    }
                });
    }

    //开启业务
    private void requestOpenYeWu(final int position) {
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");

        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorid);
        // The map value is the int itself, the same number the status refresh compares with
        // getId().
        map.put("businessId", position);
        DoctorNetService.requestDoctorOpenYeWu("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=openDoctorBusiness&data=", map,
                new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Failures are only logged: no toast is shown and no refresh happens, so
                        // the labels keep their previous state.
                        LogUtil.e(throwable.getMessage());
                    }

                    @Override
                    public void onNext(Object info) {
                        YeWuSetting_Bean bean = (YeWuSetting_Bean) info;
                        // Shows the server's own message text, so the user sees whatever the
                        // server reports, success or not.
                        Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        // Writes an operation record of type 5 before the refresh.
                        RecordUtil.requestRecord(5,"修改业务设置","");
                        // Re-fetches the whole list instead of restyling one label, so the screen
                        // shows the status the server holds after the change.
                        requestYeWuSetting();
                    }
                });
    }

    //关闭业务
    private void requestCloseYeWu(final int position) {
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");

        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorid);
        map.put("businessId", position);
        // Only the act value in the URL differs from the open request, so the two can only diverge
        // through that string.
        DoctorNetService.requestDoctorOpenYeWu("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=closeDoctorBusiness&data=", map,
                new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e(throwable.getMessage());
                    }

                    @Override
                    public void onNext(Object info) {
                        YeWuSetting_Bean bean = (YeWuSetting_Bean) info;
                        Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        RecordUtil.requestRecord(5,"修改业务设置","");
                        // Refresh after closing, for the same reason as after opening: the labels
                        // come from the server, not from the local choice.
                        requestYeWuSetting();
                    }
                });
    }

    protected TimePickerView pvTime;

    /**
     * Builds a year/month/day picker whose callback formats the chosen date as yyyy-MM-dd. It
     * writes the text into child index 1 of the view passed in, so that view must be a
     * LinearLayout whose second child is a TextView.
     */
    private void initTimePicker() {
        HcUtils.getYearTime(new Date(System.currentTimeMillis()));
        HcUtils.getMonthTime(new Date(System.currentTimeMillis()));
        HcUtils.getDayTime(new Date(System.currentTimeMillis()));

        // The picker opens on today's date. selectedDate is not clamped, so it is expected to fall
        // inside the range set below.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the 0 argument selects the first month of that year.
        startDate.set(2000, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 0, 1);
        pvTime = new TimePickerView.Builder(this,
                new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调

                        String found_date = DateUtils.dateToString(date, "yyyy-MM-dd");
                        // The cast assumes a LinearLayout whose second child is a TextView. Any
                        // other layout fails with a ClassCastException or a null child.
                        TextView tv = (TextView) ((LinearLayout) v).getChildAt(1);
                        tv.setText(found_date);
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(16)
                .setDate(selectedDate)
                .setCancelColor(getResources().getColor(R.color.liji_c_blue))
                .setSubmitColor(getResources().getColor(R.color.liji_c_blue))
                .setRangDate(startDate, endDate)
                .setBackgroundId(0x66000000)
                .setDecorView(null)
                .build();
    }

    private TimePickerView pvTimeTextView;

    /**
     * Same picker as initTimePicker, except that the callback writes the formatted date into the
     * view it receives. That view must itself be a TextView.
     */
    private void initTimePickerTextView() {
        HcUtils.getYearTime(new Date(System.currentTimeMillis()));
        HcUtils.getMonthTime(new Date(System.currentTimeMillis()));
        HcUtils.getDayTime(new Date(System.currentTimeMillis()));

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2000, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 0, 1);
        pvTimeTextView = new TimePickerView.Builder(this,
                new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调

                        String found_date = DateUtils.dateToString(date, "yyyy-MM-dd");
                        // The picker's target view is cast directly, unlike pvTime, which reaches
                        // into a child view.
                        TextView tv = (TextView) v;
                        tv.setText(found_date);
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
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
     * Builds a one-column picker whose listener maps the chosen label to an open or close request
     * for the given business id. The label is looked up in mCardItem at selection time, so
     * requestStatus must fill the list before the user picks.
     */
    private void initOptionPickerSex(final int position) {//条件选择器
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // options1 indexes mCardItem, where requestStatus puts "开启" at 0 and "关闭" at 1.
                // For example, choosing the second row with position 9 calls requestCloseYeWu(9).
                String s = mCardItem.get(options1);
                if (s.equals("开启")) {
                    // Only business ids 1, 2, 3, 4, 8 and 9 send a request. Any other position
                    // makes the selection do nothing.
                    if (position == 1) {
                        requestOpenYeWu(1);
                    } else if (position == 2) {
                        requestOpenYeWu(2);
                    } else if (position == 3) {
                        requestOpenYeWu(3);
                    } else if (position == 4) {
                        requestOpenYeWu(4);
                    } else if (position == 8) {
                        requestOpenYeWu(8);
                    } else if (position == 9) {
                        requestOpenYeWu(9);
                    }

                } else if (s.equals("关闭")) {
                    if (position == 1) {
                        requestCloseYeWu(1);
                    } else if (position == 2) {
                        requestCloseYeWu(2);
                    } else if (position == 3) {
                        requestCloseYeWu(3);
                    } else if (position == 4) {
                        requestCloseYeWu(4);
                    } else if (position == 8) {
                        requestCloseYeWu(8);
                    } else if (position == 9) {
                        requestCloseYeWu(9);
                    }
                }
            }
        })

                .setContentTextSize(20)
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setCancelColor(getResources().getColor(R.color.liji_c_blue))
                .setSubmitColor(getResources().getColor(R.color.liji_c_blue))
                .setLineSpacingMultiplier(2f)
                .setBackgroundId(0x66000000)
                .build();
    }

    /**
     * Must run after initOptionPickerSex, since it uses the pvOptions that method just built.
     * Clearing first keeps the list at exactly two entries across repeated taps, which keeps the
     * indexes in onOptionsSelect valid.
     */
    private void requestStatus() {
        mCardItem.clear();
        mCardItem.add("开启");
        mCardItem.add("关闭");
        pvOptions.setPicker(mCardItem);
        pvOptions.show();
    }


    @Override
    public Context context() {
        return null;
    }

    @Override
    protected void initListener() {
        super.initListener();
        //返回
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //图文筛选底部
        mTuwen_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YeWu_Setting_Activity.this, TuWenWenZhenSetting_Activity2.class);
                startActivity(intent);
            }
        });
        //图文问诊开启
        mTuwenwenzhen_isopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the picker appears. Building the picker first and
                // then filling and showing it is the order requestStatus depends on.
                HcUtils.hideKeyboard(YeWu_Setting_Activity.this);
                // Business id 1 matches list index 0, which drives this label's text.
                initOptionPickerSex(1);
                requestStatus();
            }
        });
        //电话筛选底部
        mDianhua_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YeWu_Setting_Activity.this, DianHuaWenZhenSetting_Activity.class);
                startActivity(intent);
            }
        });
        //电话问诊开启
        mDianhuawenzhen_isopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HcUtils.hideKeyboard(YeWu_Setting_Activity.this);
                // Business id 2 matches list index 1, which drives this label.
                initOptionPickerSex(2);
                requestStatus();
            }
        });
        //免费问诊底部
        mMianfei_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YeWu_Setting_Activity.this, MianFeiWenZhenSetting_Activity.class);
                startActivity(intent);
            }
        });
        //免费问诊开启
        mMianfeiwenzhen_isopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HcUtils.hideKeyboard(YeWu_Setting_Activity.this);
                // Business id 3 matches list index 2.
                initOptionPickerSex(3);
                requestStatus();
            }
        });
        //远程问诊底部
        mYuancheng_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YeWu_Setting_Activity.this, YuanChengWenZhenSetting_Activity.class);
                startActivity(intent);
            }
        });
        //远程问诊开启
        mYuanchengwenzhen_isopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HcUtils.hideKeyboard(YeWu_Setting_Activity.this);
                // Business id 4 matches list index 3.
                initOptionPickerSex(4);
                requestStatus();
            }
        });
        //私人问诊底部
        mSiren_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YeWu_Setting_Activity.this, SiRenWenZhenSetting_Activity.class);
                startActivity(intent);
            }
        });
        //私人问诊开启
        mSiren_isopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HcUtils.hideKeyboard(YeWu_Setting_Activity.this);
                // Business id 9 matches list index 8, which drives this label.
                initOptionPickerSex(9);
                requestStatus();
            }
        });
        //免费电话底部
        mMianfeidianhua_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YeWu_Setting_Activity.this, MianFeiDianHuaSeeting_Activity.class);
                startActivity(intent);
            }
        });
        //免费电话开启
        mMianfeidianhua_isopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HcUtils.hideKeyboard(YeWu_Setting_Activity.this);
                // Business id 8 matches list index 7, which drives this label.
                initOptionPickerSex(8);
                requestStatus();
            }
        });
    }


}
