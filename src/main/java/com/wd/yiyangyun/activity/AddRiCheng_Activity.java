/*
 * Screen for adding a schedule entry. The user picks a start time and an end time with two
 * TimeSelector pickers and types a location. The submit button checks these inputs, builds a
 * parameter map and sends it through DoctorNetService. A reply code of "1" closes the screen; any
 * other code shows a failure toast. initListener dereferences the views and selectors created in
 * initViews, so initViews must run first.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.YeWuSetting_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.view.MyEdtext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.feezu.liuli.timeselector.TimeSelector;

public class AddRiCheng_Activity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;
    private TextView mStart_time;
    private TextView mEnd_time;
    private Button mTuichu_btn;
    private MyEdtext mZhiyedidian_ed;

    /**
     * Holds 1 or 2, based on the start hour. It is reassigned on every submit before the map is
     * built, so its initial 0 is never sent.
     */
    private int mShangWu_Or_XiaWu = 0;
    /**
     * Each selector writes its result only into its own TextView: this one fills the start field,
     * the second fills the end field.
     */
    private TimeSelector mTimeSelector;
    private TimeSelector mTimeSelector2;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_add_ri_cheng_;
    }

    @Override
    protected void initViews() {
        super.initViews();

        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);

        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("添加日程");

        mStart_time = (TextView) findViewById(R.id.start_time);
        mEnd_time = (TextView) findViewById(R.id.end_time);

        // Only today's date is kept, so both pickers are bounded from 00:01 today up to the fixed
        // upper limit.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        String format = df.format(new Date());

        // The submit handler later slices the chosen string by fixed character positions, which
        // assumes the same "yyyy-MM-dd HH:mm" layout as the bounds.
        mTimeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                mStart_time.setText(time);
            }
        }, format + " 00:01", "2099-12-31 23:59");

        mTimeSelector2 = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                mEnd_time.setText(time);
            }
        }, format + " 00:01", "2099-12-31 23:59");

        mTuichu_btn = (Button) findViewById(R.id.tuichu_btn);

        mZhiyedidian_ed = (MyEdtext) findViewById(R.id.zhiyedidian_ed);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddRiCheng_Activity.this.finish();
            }
        });
        mStart_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimeSelector.show();
            }
        });
        mEnd_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimeSelector2.show();
            }
        });
        mTuichu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location is trimmed first, so input made only of whitespace counts as empty
                // and is rejected.
                String richeng = mZhiyedidian_ed.getText().toString().trim(); //职业地点
                if (richeng.isEmpty() || richeng.equals("")) {
                    Toast.makeText(mContext, "请输入职业地点", Toast.LENGTH_SHORT).show();
                    return;
                }
                String starttime = mStart_time.getText().toString().trim();
                String endtime = mEnd_time.getText().toString().trim();
                // If a time field still equals its prompt string, no time has been chosen, and
                // submission stops.
                if (starttime.equals("请选择开始时间")) {
                    Toast.makeText(mContext, "请选择开始时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (endtime.equals("请选择结束时间")) {
                    Toast.makeText(mContext, "请选择结束时间", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Characters 0–9 give the date and everything from index 10 onward gives the time
                // part. For the start time, characters 11–12 are parsed as the hour. For example,
                // "14:30" gives 14, which is greater than 12, so the value is 2; "12:45" gives 12,
                // so the value is 1. Integer.valueOf throws NumberFormatException if those two
                // characters are not digits.
                String start_riqi = starttime.substring(0, 10);
                String start_time = starttime.substring(10);
                String shangorxia = starttime.substring(11, 13);
                Integer shangxiawu = Integer.valueOf(shangorxia);
                String end_riqi = endtime.substring(0, 10);
                String end_time = endtime.substring(10);
                if (shangxiawu > 12) {
                    mShangWu_Or_XiaWu = 2;
                } else {
                    mShangWu_Or_XiaWu = 1;
                }

                // The doctor id comes from shared preferences. If no id was stored, an empty
                // string is sent.
                String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
                Map<String, Object> map = new HashMap<>();
                map.put("doctorId", doctorid);
                map.put("menzhenTime", mShangWu_Or_XiaWu);
                map.put("menzhenAddress", richeng);
                // dayTime is taken only from the start date; startTime and endTime carry the time
                // parts of each picker.
                map.put("dayTime", start_riqi);
                map.put("startTime", start_time);
                map.put("endTime", end_time);
                DoctorNetService.requestDoctorAddRiCheng("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertSchedule&data=", map, new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        // A failed request is only logged. The screen stays open, so the user can
                        // press submit again.
                        LogUtil.e(throwable.getMessage());
                    }

                    @Override
                    public void onNext(Object info) {
                        // The reply is cast to YeWuSetting_Bean. Only the code "1" finishes the
                        // activity; any other code leaves the form filled in.
                        YeWuSetting_Bean bean = (YeWuSetting_Bean) info;
                        if (bean.getCode().equals("1")) {
                            Toast.makeText(mContext, "添加成功！", Toast.LENGTH_SHORT).show();
                            AddRiCheng_Activity.this.finish();
                        } else {
                            Toast.makeText(mContext, "添加失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public Context context() {
        return null;
    }
}
