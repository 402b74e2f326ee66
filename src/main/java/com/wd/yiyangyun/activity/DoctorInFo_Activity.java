/*
 * Shows one doctor's profile page, for the doctor whose id arrives in the launching intent. It
 * fetches the profile and the evaluations over the network, fills the views, and lets the user
 * follow the doctor, open a chat, or open the full evaluation list. The profile response is stored
 * in fields (bean, mName, mLiaxiao, mTaidu) that the click handlers read later. Until that
 * response arrives, the chat button does nothing and the see-all page receives null extras. The
 * requests in initData read mDoctorid, so they rely on initViews having stored it first.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.PatientTouPiao_Adapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.DoctorAllPingJia_Bean;
import com.wd.yiyangyun.bean.DoctorInFo_Bean;
import com.wd.yiyangyun.bean.YeWuSetting_Bean;
import com.wd.yiyangyun.chat.activity.ChatActivity;
import com.wd.yiyangyun.chat.utils.ToastUtil;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 医生主页
 */
public class DoctorInFo_Activity extends BaseActivity {

    /**
     * Each view reference below is looked up in initViews and stays null until that runs.
     */
    private ImageView mBack;//标题返回
    private Button mGuanzhu_btn;//关注医生
    private ImageView mDoctor_iv;//医生头像
    private TextView mDoctor_name;//医生名字
    private TextView mHospital_name;//医院名字
    private TextView mDoctor_zhiwei;//医生职位
    private TextView mDoctor_keshi;//医生科室
    private TextView mDoctor_jianjie;//医生简介
    private TextView mDoctor_shanchang;//医生擅长
    private LinearLayout mSeeAllTouPiao_ll;//查看所有投票
    private TextView mHuo_pingfen_tv;//最新获得的评票
    private ProgressBar mLiaoxiao_progressBar;//疗效满意度值
    private TextView mLiaoxiao_manyi_tv;//疗效满意度
    private ProgressBar mTaidu_progressBar;//服务态度满意度值
    private TextView mTaidu_manyi_tv;//服务态度满意度
    private Button goutong_btn;//沟通
    private RecyclerView mRecy_id;//投票列表
    /**
     * Backing list for the evaluation RecyclerView; each successful evaluation response appends
     * only the first entry of its result.
     */
    private ArrayList<DoctorAllPingJia_Bean.ResultBean> mlist = new ArrayList<>();

    /**
     * Returns this activity as the bound view. The status bar work is deferred to an idle handler,
     * so it runs once the message queue has nothing pending, after the window is set up.
     */
    @Override
    protected Activity provideBindView() {
        // 等界面空闲后再设置状态栏背景，布局变化时重新设置
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (isStatusBar()) {
                    initStatusBar();
                    // The listener reapplies the background after every layout pass of the decor
                    // view, so the styling is not left to that single idle run.
                    getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            initStatusBar();
                        }
                    });
                }
                // Returning false unregisters the idle handler, so the setup and the listener
                // registration happen once instead of at every idle moment.
                return false;
            }
        });
        return this;
    }

    /**
     * Cached platform status bar background view, found lazily by initStatusBar.
     */
    private View statusBarView;

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_doctor_in_fo_;
    }


    /**
     * Paints the status bar area with the app's navigation background image.
     */
    private void initStatusBar() {
        if (statusBarView == null) {
            // The platform view id is resolved by name at runtime through getIdentifier. If the
            // view is not found, the field stays null and the lookup is tried again on the next
            // call.
            int id = getResources().getIdentifier("statusBarBackground", "id", "android");
            statusBarView = getWindow().findViewById(id);
        }
        if (statusBarView != null) {
            statusBarView.setBackgroundResource(R.mipmap.home_nav_bg);
        }

    }

    /**
     * 判断是否设置沉浸式状态栏
     */
    protected boolean isStatusBar() {
        return true;
    }

    /**
     * Id of the doctor shown on this page, taken from the "doctorid" extra; it is 0 when the extra
     * is missing.
     */
    private int mDoctorid;// 医生的id

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.patient_title_back);
        mGuanzhu_btn = (Button) findViewById(R.id.guanzhu_btn);
        mDoctor_iv = (ImageView) findViewById(R.id.doctor_iv);
        mDoctor_name = (TextView) findViewById(R.id.doctor_name);
        mHospital_name = (TextView) findViewById(R.id.Hospital_name);
        mDoctor_zhiwei = (TextView) findViewById(R.id.doctor_zhiwei);
        mDoctor_keshi = (TextView) findViewById(R.id.doctor_keshi);
        mDoctor_jianjie = (TextView) findViewById(R.id.doctor_jianjie);
        mDoctor_shanchang = (TextView) findViewById(R.id.doctor_shanchang);
        mSeeAllTouPiao_ll = (LinearLayout) findViewById(R.id.seeAllTouPiao_ll);
        mHuo_pingfen_tv = (TextView) findViewById(R.id.huo_pingfen_tv);
        mLiaoxiao_progressBar = (ProgressBar) findViewById(R.id.liaoxiao_progressBar);
        mLiaoxiao_manyi_tv = (TextView) findViewById(R.id.liaoxiao_manyi_tv);
        mTaidu_progressBar = (ProgressBar) findViewById(R.id.taidu_progressBar);
        mTaidu_manyi_tv = (TextView) findViewById(R.id.taidu_manyi_tv);
        mRecy_id = (RecyclerView) findViewById(R.id.recy_id);
        goutong_btn = (Button) findViewById(R.id.goutong_btn);

        Intent intent = getIntent();
        mDoctorid = intent.getIntExtra("doctorid", 0);
        // Chat is only possible after the profile has loaded, because the target chat id comes
        // from the profile response.
        goutong_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (bean != null) {
                        // Both ids are compared as strings; the viewed id is converted with
                        // String.valueOf. Equal ids mean the user is viewing their own profile, so
                        // chat is refused.
                        if (String.valueOf(mDoctorid).equals(DoctorBaseAppliction.spUtil.getString("DoctorId", ""))) {
                            ToastUtil.shortToast(DoctorInFo_Activity.this, "无法与自己聊天");
                        } else {
                            // getJiguang is the chat target id; without it no chat screen is
                            // opened.
                            if (bean.getResult().getJiguang() == null) {
                                ToastUtils.showMessage(DoctorInFo_Activity.this, "数据有误");
                                return;
                            }
                            // The chat screen gets the doctor's name as its title, the target id,
                            // and the doctor app key.
                            Intent intent = new Intent(DoctorInFo_Activity.this, ChatActivity.class);
                            intent.putExtra("conv_title", bean.getResult().getName());
                            intent.putExtra("targetId", bean.getResult().getJiguang());
                            intent.putExtra("targetAppKey", DoctorBaseAppliction.JMAppKey_DOCTOR);
                            startActivity(intent);
                        }
                    }



                } catch (Exception e) {
                    // Any failure in the handler, such as a profile with a null result, is only
                    // printed and the click is ignored.
                    e.printStackTrace();
                }


            }
        });

    }

    @Override
    protected void initData() {
        super.initData();

        // Both requests start back to back and complete independently, so their responses can
        // arrive in either order.
        requestDoctorInfo();//请求医生详情信息
        requestPatientTouPiao();//请求加载投票数据

    }

    /**
     * 请求投票详情信息
     */
    private void requestPatientTouPiao() {
        //网络请求
        Map<String, Object> map = new HashMap<>();
        // Only the first page of evaluations is requested.
        map.put("doctorId", mDoctorid);
        map.put("pageNo", 1);
        DoctorNetService.requestDoctorAllPingJia("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getDoctorEvaluateByDoctorIdOrPatientIdOrId&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                DoctorAllPingJia_Bean bean = (DoctorAllPingJia_Bean) info;
                // "1" is the success code. Other codes leave the list untouched.
                if (bean.getCode().equals("1")) {
                    mlist.add(bean.getResult().get(0));
                    // A new layout manager and a new adapter are installed on every successful
                    // response, wrapping the shared mlist.
                    mRecy_id.setLayoutManager(new LinearLayoutManager(DoctorInFo_Activity.this));
                    PatientTouPiao_Adapter adapter = new PatientTouPiao_Adapter(DoctorInFo_Activity.this, mlist);
                    mRecy_id.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private String mLiaxiao;//疗效满意度
    private String mTaidu;//服务态度满意度

    private DoctorInFo_Bean bean;

    /**
     * 请求医生详情信息
     */
    private void requestDoctorInfo() {
        // The wait dialog is hidden in both onError and onNext, so it closes whichever way the
        // request ends.
        showWaitDialog();
        Map<String, Object> doctorinfo = new HashMap<>();
        doctorinfo.put("doctorId", mDoctorid);
        // Sends the current user's own stored id alongside the viewed doctor's id, the same way
        // requestGuanZhu does. It is an empty string when none is stored.
        doctorinfo.put("fanDoctorId", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        DoctorNetService.requestDoctorInFo("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getDoctorInfo&data=", doctorinfo, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                // The response is kept in the field before its code is checked, so the chat button
                // sees it even when the code is not "1".
                bean = (DoctorInFo_Bean) info;
                // Only NumberFormatException is caught here, which covers the satisfaction parsing
                // below.
                try {
                    if (bean.getCode().equals("1")) {//成功时候
                        Toast.makeText(mContext, "医生信息查询成功！", Toast.LENGTH_SHORT).show();
                        RequestOptions myOptions1 = new RequestOptions()
                                .circleCrop()
                                .placeholder(R.mipmap.list_touxiang)
                                .error(R.mipmap.list_touxiang);
                        mName = bean.getResult().getName();
                        // A null photo list shows the placeholder avatar; otherwise the first URL
                        // in the list is loaded. Both cases are cropped to a circle.
                        if (bean.getResult().getPhotoUrl() == null) {
                            Glide.with(DoctorInFo_Activity.this).load(R.mipmap.list_touxiang).apply(myOptions1).into(mDoctor_iv);
                        } else {
                            Glide.with(DoctorInFo_Activity.this).load(bean.getResult().getPhotoUrl().get(0)).apply(myOptions1).into(mDoctor_iv);
                        }

                        mDoctor_name.setText(bean.getResult().getName());//名字
                        // Each text field falls back to a fixed message when the server value is
                        // empty.
                        if (bean.getResult().getHospital().isEmpty() || bean.getResult().getHospital().equals("")) {
                            mHospital_name.setText("医院暂未填写");
                        } else {
                            mHospital_name.setText(bean.getResult().getHospital());//医院
                        }

                        if (bean.getResult().getDuty().equals("") || bean.getResult().getDuty().isEmpty()) {
                            mDoctor_zhiwei.setText("职位暂未填写");
                        } else {
                            mDoctor_zhiwei.setText(bean.getResult().getDuty());//职位
                        }

                        if (!bean.getResult().getDepartment().isEmpty() && !bean.getResult().getDepartment().equals("")) {
                            mDoctor_keshi.setText(bean.getResult().getDepartment());//科室
                        } else {
                            mDoctor_keshi.setText("科室暂未填写");
                        }

                        // concernFlag 0 means not followed and 1 means followed; any other value
                        // leaves the button text as it was.
                        if (bean.getResult().getConcernFlag() == 0) {
                            mGuanzhu_btn.setText("关注医生");
                        } else if (bean.getResult().getConcernFlag() == 1) {
                            mGuanzhu_btn.setText("已关注");
                        }

                        String heat = "" + bean.getResult().getHeat();
                        if (heat.equals("") || heat.isEmpty()) {
                            mHuo_pingfen_tv.setText("未知");
                        } else {
                            mHuo_pingfen_tv.setText("" + heat);//最新获得的评票
                        }

                        if (bean.getResult().getIntroduce().isEmpty() || bean.getResult().getIntroduce().equals("")) {
                            mDoctor_jianjie.setText("医生暂无简介");
                        } else {
                            mDoctor_jianjie.setText(bean.getResult().getIntroduce());//医生简介
                        }

                        if (bean.getResult().getBeGoodAt().equals("") || bean.getResult().getBeGoodAt().isEmpty()) {
                            mDoctor_shanchang.setText("医生擅长暂无填写");
                        } else {
                            mDoctor_shanchang.setText(bean.getResult().getBeGoodAt());//医生擅长
                        }


                        // The effect value is turned into text and then parsed back as an int. For
                        // example, 85 becomes "85", the bar progress is 85, and the label reads
                        // "85%满意度". If the text is not a plain integer, parseInt throws, the catch
                        // below ends the handler, and the attitude views are not filled.
                        mLiaxiao = bean.getResult().getEffect() + "";
                        if (mLiaxiao.isEmpty() || mLiaxiao.equals("")) {
                            mLiaoxiao_progressBar.setProgress(0);
                            mLiaoxiao_manyi_tv.setText("暂无满意度");
                        } else {
                            int liaoxiaojindu = Integer.parseInt(mLiaxiao);
                            mLiaoxiao_progressBar.setProgress(liaoxiaojindu);//数字
                            mLiaoxiao_manyi_tv.setText(liaoxiaojindu + "%满意度");
                        }
                        // Same string-then-parse path as the effect value, using the attitude
                        // value.
                        mTaidu = bean.getResult().getAttitude() + "";
                        if (mTaidu.equals("") || mTaidu.isEmpty()) {
                            mTaidu_progressBar.setProgress(0);
                            mTaidu_manyi_tv.setText("暂无满意度");
                        } else {
                            int taidujindu = Integer.parseInt(mTaidu);
                            mTaidu_progressBar.setProgress(taidujindu);//数字
                            mTaidu_manyi_tv.setText(taidujindu + "%满意度");
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }


            }
        });
    }


    /**
     * Doctor name from the last profile response, passed on to the all-evaluations page; it is
     * null until the profile loads.
     */
    private String mName;

    @Override
    protected void initListener() {
        super.initListener();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each click sends a follow request whatever the button currently shows; the server's "-2"
        // code reports a repeated follow.
        mGuanzhu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestGuanZhu();
            }
        });

        /**
         * 查看全部投票
         */
        mSeeAllTouPiao_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The all-evaluations page gets the doctor id, both satisfaction strings, the
                // name, and the type "doctorinfo"; all but the id come from the profile response.
                Intent intent = new Intent(DoctorInFo_Activity.this, DoctorAllTouPiao_Activity.class);
                intent.putExtra("doctorid", mDoctorid);
                intent.putExtra("liaoxiao", mLiaxiao);
                intent.putExtra("taidu", mTaidu);
                intent.putExtra("doctorName", mName);
                intent.putExtra("type", "doctorinfo");
                startActivity(intent);
            }
        });
    }

    /**
     * 关注医生接口
     */
    private void requestGuanZhu() {
        // The follower is the current user, read from shared preferences; it is an empty string
        // when no id is stored.
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");//关注人的id（就是自己）

        Map<String, Object> map = new HashMap<>();
        map.put("fanDoctorId", doctorid);
        map.put("doctorId", mDoctorid);
        DoctorNetService.requestGuanZhuDoctor("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertConcern&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                YeWuSetting_Bean bean = (YeWuSetting_Bean) info;
                // "1" marks the button as followed. "-1" and "-2" only show a toast, and any other
                // code is ignored.
                if (bean.getCode().equals("1")) {
                    Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show();
                    mGuanzhu_btn.setText("已关注");
                } else if (bean.getCode().equals("-1")) {
                    Toast.makeText(mContext, "关注失败", Toast.LENGTH_SHORT).show();
                } else if (bean.getCode().equals("-2")) {
                    Toast.makeText(mContext, "已关注，无需重复关注", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns null, so callers get no Context from this activity through this method.
     */
    @Override
    public Context context() {
        return null;
    }
}
