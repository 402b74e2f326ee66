/*
 * Lets the user edit an existing schedule entry whose id comes from the launching intent. Two
 * TimeSelector pickers write the chosen start and end date-times straight into their TextViews.
 * The submit button reads the location and both times back from the views and checks them. It then
 * splits the text into a date and time parts, derives a morning/afternoon flag from the start
 * hour, and sends the map through DoctorNetService. A reply code of "1" closes the screen; any
 * other code leaves it open. The listeners use view fields that are assigned in initViews.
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

/**
 * 修改日程界面
 */
public class UpdateRiCheng_Activity extends BaseActivity {
    private ImageView mBack;
    private TextView mName;
    private TimeSelector mTimeSelector;
    private TimeSelector mTimeSelector2;
    private TextView mStart_time;
    private TextView mEnd_time;
    private Button mTuichu_btn;
    private MyEdtext mZhiyedidian_ed;
    /**
     * Morning/afternoon flag sent as menzhenTime; each submit sets it to 1 or 2 from the start
     * hour before the map is built, so the initial 0 is never sent.
     */
    private int mShangWu_Or_XiaWu = 0;
    /**
     * Id read from the intent extra "id" and sent back as scheduleId to say which entry the server
     * should change.
     */
    private String mId;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_update_ri_cheng_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = findViewById(R.id.title_back);
        mName = findViewById(R.id.title_name);

        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("修改日程");


        mStart_time = findViewById(R.id.start_time);
        mEnd_time = findViewById(R.id.end_time);

        // Today's date becomes the lower bound of both pickers, so neither can offer a time
        // earlier than 00:01 today; the upper bound is fixed at the end of 2099.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        String format = df.format(new Date());

        // The picked text is only stored in the view; submit reads it back from mStart_time rather
        // than from a separate field.
        mTimeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                mStart_time.setText(time);
            }
        }, format+" 00:01", "2099-12-31 23:59");


        mTimeSelector2 = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                mEnd_time.setText(time);
            }
        }, format+" 00:01", "2099-12-31 23:59");

        mTuichu_btn = findViewById(R.id.tuichu_btn);

        mZhiyedidian_ed = findViewById(R.id.zhiyedidian_ed);

        mId = getIntent().getStringExtra("id");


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
        //提交修改
        mTuichu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input made only of spaces counts as empty and
                // stops the submit with a toast.
                String richeng = mZhiyedidian_ed.getText().toString().trim();
                if (richeng.isEmpty() || richeng.equals("")){
                    Toast.makeText(mContext, "请输入职业地点", Toast.LENGTH_SHORT).show();
                    return;
                }
                String starttime = mStart_time.getText().toString().trim();
                String endtime = mEnd_time.getText().toString().trim();
                // A time counts as not chosen only while its view text equals this exact prompt
                // string; any other text goes on to the substring parsing below.
                if (starttime.equals("请选择开始时间")){
                    Toast.makeText(mContext, "请选择开始时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (endtime.equals("请选择结束时间")){
                    Toast.makeText(mContext, "请选择结束时间", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Parsing expects "yyyy-MM-dd HH:mm": the first 10 characters are the date, and
                // substring(10) keeps the separating space, so a time of 14:30 yields " 14:30".
                String riqi = starttime.substring(0, 10);
                String start_time = starttime.substring(10);
                // 取小时部分判断上午或下午
                String shangorxia = starttime.substring(11,13);

                Integer shangxiawu = Integer.valueOf(shangorxia);
                String riqi2 = endtime.substring(0, 10);
                String end_time = endtime.substring(10);

                // Characters 11–13 are the hour. For example, 14 is greater than 12 and gives 2,
                // while 09 gives 1.
                if (shangxiawu>12){
                    mShangWu_Or_XiaWu = 2;
                }else {
                    mShangWu_Or_XiaWu = 1;
                }

                // The day sent comes from the start text alone; startTime and endTime carry only
                // the time parts, each with its leading space.
                Map<String,Object> map = new HashMap<>();
                map.put("scheduleId",mId);
                map.put("menzhenTime",mShangWu_Or_XiaWu);
                map.put("menzhenAddress",richeng);
                map.put("dayTime",riqi);
                map.put("startTime",start_time);
                map.put("endTime",end_time);

                // Failures are only logged, so the user gets no toast. A reply is cast to
                // YeWuSetting_Bean, and only code "1" shows success and finishes the activity.
                DoctorNetService.requestUpdateRiCheng("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=updateScheduleById&data=", map, new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e(throwable.getMessage());
                    }

                    @Override
                    public void onNext(Object info) {
                        YeWuSetting_Bean bean = (YeWuSetting_Bean)info;
                        if (bean.getCode().equals("1")){
                            Toast.makeText(mContext, "修改成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(mContext, "修改失败！", Toast.LENGTH_SHORT).show();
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
