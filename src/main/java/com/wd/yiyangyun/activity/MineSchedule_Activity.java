/*
 * Shows the logged-in doctor's schedule entries for one day and lets the doctor add, edit or
 * delete them. The day is picked on a week strip. initViews builds the list around mlist, which
 * the adapter shares, and loads today's entries. onResume asks for today again and moves the strip
 * back to today, so entries changed on the add or edit screens show up on return. Each load sends
 * the date as yyyy-MM-dd plus the DoctorId from shared preferences, and a reply with code "1"
 * refills mlist in place before the adapter is notified.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.DoctorRiChengList_Adapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.DateEntity;
import com.wd.yiyangyun.bean.DoctorRiCheng_Bean;
import com.wd.yiyangyun.bean.YeWuSetting_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.view.DataView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class  MineSchedule_Activity extends BaseActivity {


    private RecyclerView mRecy_id;
    private TextView mName;
    private ImageView mBack;
    private ImageView mAddimg;
    private DoctorRiChengList_Adapter mAdapter;
    private List<DoctorRiCheng_Bean.ResultBean> mlist;//列表集合，展示数据用
    private TextView info;
    private DataView dataView;
    /**
     * Date string of the day last picked on the week strip, as the strip reports it; it is also
     * the dayTime sent for that pick.
     */
    private String dataname;

    /**
     * Runs each time the screen comes to the foreground, so entries added in AddRiCheng_Activity
     * or changed in UpdateRiCheng_Activity appear without a manual refresh; it asks for today's
     * date, not for dataname, and requestData also puts the strip back on today.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        String format = df.format(new Date());
        requestData(format);

    }


    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_mine_schedule_;
    }


    /**
     * The title views are set up before super.initViews(). The list, adapter and week strip are
     * assigned here, and initListener registers callbacks on mAdapter and dataView, so this must
     * have run before it.
     */
    @Override
    protected void initViews() {
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        mAddimg = (ImageView) findViewById(R.id.image_add_right);//添加日程
        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mAddimg.setVisibility(View.VISIBLE);
        mName.setText("我的日程");

        mRecy_id = (RecyclerView) findViewById(R.id.recy_id);

        super.initViews();
        // Formats today's date as yyyy-MM-dd to mark today on the week strip; adding 0 days leaves
        // the date unchanged.
        Date date =new Date();
        Calendar calendar= new GregorianCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.DATE,0);
        date=calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(date);

        info = (TextView) findViewById(R.id.info);
        dataView = (DataView) findViewById(R.id.week);
        dataView.getData(dateString);
        // The adapter keeps this same list instance, so later loads clear and refill it rather
        // than assigning a new list.
        mlist = new ArrayList<>();
        mRecy_id.setLayoutManager(new LinearLayoutManager(this));//设置线性布局管理器，如不设置，列表数据无法显示
        mAdapter = new DoctorRiChengList_Adapter(this, mlist);
        mRecy_id.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();//数据发生了改变，刷新适配器

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        String format = df.format(new Date());


        // Initial load of today's entries, using the same yyyy-MM-dd string that was given to the
        // strip.
        requestDataList(format);


    }

    /**
     * Fetches the schedule for one day and shows it; a missing DoctorId is sent as an empty
     * string. Only a reply whose code is "1" changes the list; any other code, or an error, leaves
     * the entries already shown in place and just notifies the adapter.
     */
    private void requestDataList(String dataname) {
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String, Object> map = new HashMap<>();
        map.put("dayTime", dataname);
        map.put("doctorId", doctorid);//获取医生id

        DoctorNetService.requestDoctorRiChengList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getScheduleListByDoctorIdAndTime&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
                mAdapter.notifyDataSetChanged();


            }

            @Override
            public void onNext(Object info) {

                // The network layer hands the parsed reply back as Object, and this cast assumes
                // it is a DoctorRiCheng_Bean.
                DoctorRiCheng_Bean bean = (DoctorRiCheng_Bean) info;
                if (bean.getCode().equals("1")) {
                    // Clearing and then calling addAll keeps the list object the adapter holds, so
                    // a single notify redraws it.
                    mlist.clear();
                    bean.getResult();
                    mlist.addAll(bean.getResult());
                    mAdapter.notifyDataSetChanged();

                }

            }
        });

    }


    //获取指定时间数据
    private void requestData(String dataname) {


        // Same request as requestDataList, but a successful reply also resets the week strip to
        // today, so the strip and the list show the same day after onResume.
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String, Object> map = new HashMap<>();
        map.put("dayTime", dataname);
        map.put("doctorId", doctorid);//获取医生id

        DoctorNetService.requestDoctorRiChengList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getScheduleListByDoctorIdAndTime&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
                mAdapter.notifyDataSetChanged();


            }

            @Override
            public void onNext(Object info) {

                DoctorRiCheng_Bean bean = (DoctorRiCheng_Bean) info;
                if (bean.getCode().equals("1")) {
                    mlist.clear();
                    bean.getResult();
                    mlist.addAll(bean.getResult());
                    mAdapter.notifyDataSetChanged();

                    // Rebuilds today's yyyy-MM-dd string and hands it to the strip, matching the
                    // day just loaded.
                    Date date =new Date();
                    Calendar calendar= new GregorianCalendar();
                    calendar.setTime(date);
                    calendar.add(Calendar.DATE,0);
                    date=calendar.getTime();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    String dateString = formatter.format(date);
                    dataView.getData(dateString);

                    }
            }
        });


    }


    //点击事件
    @Override
    protected void initListener() {
        super.initListener();

        mAddimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineSchedule_Activity.this, AddRiCheng_Activity.class);
                startActivity(intent);
            }
        });

        // Picking a day stores its date in dataname and loads that day; the info text shows the
        // picked entry's date, weekday, today flag and timestamp.
        dataView.setOnSelectListener(new DataView.OnSelectListener() {
            @Override
            public void onSelected(DateEntity date) {
                info.setText("btn_riqi：" + date.date + "\n周几：" + date.weekName + "\n今日：" + date.isToday + "\n时间戳：" + date.million + "\n");
                Log.e("zhangsan--------------", date.toString());
                dataname = date.date;
                LogUtil.e(dataname);

                requestDataList(dataname);
            }
        });

        //删除状态
        mAdapter.setOnClickItem(new DoctorRiChengList_Adapter.onClickItem() {
            @Override
            public void onClick(int position, int type) {
                // Only type 1 from the adapter means delete; other types are ignored here.
                if (type == 1) {
                    deleteRiCheng(position);
                }
            }
        });

        //跳转修改状态
        mAdapter.setOnClickItem2(new DoctorRiChengList_Adapter.onClickItem2() {
            @Override
            public void onClick2(int position) {
                LogUtil.e("sadasdassdasd");
                Intent intent=new Intent(MineSchedule_Activity.this,UpdateRiCheng_Activity.class);
                // The edit screen receives only the entry's id, under the key "id", taken from
                // mlist at the clicked position.
                intent.putExtra("id",mlist.get(position).getId());
                startActivity(intent);

            }
        });



        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //删除状态
    private void deleteRiCheng(int position) {
        // Deletes the entry at position on the server by its id, and hides the wait dialog on both
        // error and reply. On code "1" the row is removed from mlist locally rather than the day
        // being reloaded; any other code shows a failure toast and leaves the list unchanged.
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("scheduleId", mlist.get(position).getId());//排班id

        DoctorNetService.requestDoctorDeleteRiCheng("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=delScheduleById&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();

                YeWuSetting_Bean bean = (YeWuSetting_Bean) info;
                if (bean.getCode().equals("1")) {

                    Toast.makeText(MineSchedule_Activity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                    mlist.remove(position);
                    mAdapter.notifyDataSetChanged();


                } else {
                    Toast.makeText(MineSchedule_Activity.this, "删除失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public Context context() {
        return null;
    }
}
