/*
 * Builds a doctor's home dashboard: it binds the layout's views, fills several labels from
 * separate asynchronous requests, and wires each tile to open a screen. Every request takes the
 * doctor ID stored in DoctorBaseAppliction.spUtil under "DoctorId" and writes its answer into a
 * view field from its callback, so initViews must assign those fields before any callback or
 * listener uses them. Patient counts and the once-a-day reminder run from initViews, and the
 * practice place loads from initData. Today's schedule and the achievement figures reload on every
 * resume and each time the fragment is shown again.
 */
package com.wd.yiyangyun.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.activity.Check_Activity;
import com.wd.yiyangyun.activity.DaZhuanPan_Web;
import com.wd.yiyangyun.activity.DianHuaWenZhen_Activity;
import com.wd.yiyangyun.activity.Ducg_Web;
import com.wd.yiyangyun.activity.ForumActivity;
import com.wd.yiyangyun.activity.MessageList_Activity;
import com.wd.yiyangyun.activity.MianFenWenZhenActivity;
import com.wd.yiyangyun.activity.MineSchedule_Activity;
import com.wd.yiyangyun.activity.VideoListActivity;
import com.wd.yiyangyun.activity.YeWu_Setting_Activity;
import com.wd.yiyangyun.activity.ZhiYeAddress_Activity;
import com.wd.yiyangyun.activity.ZhiYeChengJiu_Activity;
import com.wd.yiyangyun.activity.ZhuanZhen_Activity;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseFragment;
import com.wd.yiyangyun.bean.AllRiCheng_Bean;
import com.wd.yiyangyun.bean.DoctorChengJiu_Bean;
import com.wd.yiyangyun.bean.PatientNumBean;
import com.wd.yiyangyun.bean.ZhiYeAdressBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HomeFragment extends BaseFragment{

    /**
     * View references are assigned only in initViews; request callbacks and click listeners read
     * them later, so a view missing from the layout shows up as a null field at that later point.
     */
    private LinearLayout yuancheng_ll;
    private TextView daiwenzhen_tv;
    private TextView daichuli_tv;
    private TextView new_patient_tv;
    private ImageView xiaoxi_img;
    private TextView mRicheng;
    private LinearLayout mLluntan_ll;
    private TextView mFuwusetting_tv;
    private LinearLayout mBaiban_ll;
    private RelativeLayout mChengjiu_relative;
    private LinearLayout mTuwenwenzhen_ll;
    private LinearLayout mDianhua_ll;
    private LinearLayout mMianfei_relative;
    private RelativeLayout mZhiyedidian_relative;
    private TextView mCheck_tv;
    private LinearLayout mZhuanzhen_ll;
    private RelativeLayout mRicheng_relative;
    private LinearLayout shipin_ll;
    private LinearLayout ducg_ll;
    private TextView mZhiyedidian_tv;
    private ImageView mDazhuanpan_img;

    /**
     * These four achievement labels are written only by requestZhiYeData, with real figures on
     * success or "0" on a network error.
     */
    private TextView mTuijianredu_tv;
    private TextView mToupiaoshuliang_tv;
    private TextView mZuorifangwen_tv;
    private TextView mZonghuanzheshuliang_tv;

    @Override
    protected Object provideBindView() {
        // Hands the fragment itself to the base class as the object to bind views to.
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mRicheng_relative = view.findViewById(R.id.richeng_relative);
        mZhuanzhen_ll = view.findViewById(R.id.zhuanzhen_ll);
        mCheck_tv = view.findViewById(R.id.check_tv);
        mZhiyedidian_relative = view.findViewById(R.id.zhiyedidian_relative);
        mMianfei_relative = view.findViewById(R.id.mianfeiwenzhen_ll);
        mDianhua_ll = view.findViewById(R.id.dianhuawenzhen_ll);
        mTuwenwenzhen_ll = view.findViewById(R.id.tuwenwenzhen_ll);
        mChengjiu_relative = view.findViewById(R.id.chengjiu_relative);
        mBaiban_ll = view.findViewById(R.id.baiban_ll);
        mFuwusetting_tv = view.findViewById(R.id.fuwusetting_tv);
        mLluntan_ll = view.findViewById(R.id.luntan_ll);
        mRicheng = view.findViewById(R.id.jinriricheng_tv);
        xiaoxi_img = view.findViewById(R.id.xiaoxi_img);
        new_patient_tv = view.findViewById(R.id.new_patient_tv);
        daiwenzhen_tv = view.findViewById(R.id.daiwenzhen_tv);
        daichuli_tv = view.findViewById(R.id.daichuli_tv);
        yuancheng_ll = view.findViewById(R.id.yuancheng_ll);
        shipin_ll = view.findViewById(R.id.shipin_ll);
        ducg_ll = view.findViewById(R.id.ducg_ll);
        mZhiyedidian_tv = view.findViewById(R.id.zhiyedidian_tv);
        mDazhuanpan_img = view.findViewById(R.id.dazhuanpan_img);

        mTuijianredu_tv = view.findViewById(R.id.tuijianredu_tv);
        mToupiaoshuliang_tv = view.findViewById(R.id.toupiaoshuliang_tv);
        mZuorifangwen_tv = view.findViewById(R.id.zuorifangwen_tv);
        mZonghuanzheshuliang_tv = view.findViewById(R.id.zonghuanzheshuliang_tv);

        // Each call sends its own request, and the status passed in is captured by that request's
        // callback to choose which of the three labels to update, so the three answers may arrive
        // in any order.
        requestPatientNum(3);   //新患者
        requestPatientNum(1);   //待问诊
        requestPatientNum(0);   //待处理

        // The reminder is keyed to the calendar day: today's date is formatted as yyyy-MM-dd and
        // compared as text with the last stored day, so it shows at most once per day per stored
        // preferences.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String creatTime = formatter.format(curDate);
        // An empty default means no day has been stored yet, which is the first-ever branch below.
        String creatTimeSP = DoctorBaseAppliction.spUtil.getString("DoctorIdcreatTime","");
        if(creatTimeSP.equals("")) { //初次登陆
            // The new day is saved before the dialog opens, so building this view again later the
            // same day finds equal strings and shows nothing.
            DoctorBaseAppliction.spUtil.putString("DoctorIdcreatTime", creatTime);
            showAffirmDialog2("治疗信息确认","不要忘记去确认治疗信息哦，我的->信息确认", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }else{
            // Example: a stored value from an earlier day differs from today's string, so it is
            // overwritten and the dialog shows; an equal value skips both steps.
            if(!creatTimeSP.equals(creatTime)){  //之前登陆过，但是今天是第一次登陆
                DoctorBaseAppliction.spUtil.putString("DoctorIdcreatTime", creatTime);
                showAffirmDialog2("治疗信息确认","不要忘记去确认治疗信息哦，我的->信息确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here lets values changed in a screen opened from this dashboard appear when
        // the user comes back.
        requestFirstRiChengData();
        requestZhiYeData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding a fragment through a transaction does not call onResume, so the same
        // two reloads run here whenever the fragment becomes visible.
        if(!hidden){
            requestFirstRiChengData();
            requestZhiYeData();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The practice place loads only here and not on resume, so a change made in the
        // practice-place screen is not shown until initData runs again.
        requestZhiYeAdress();
    }

    /**
     * Fetches one patient count for the given status; the callback handles only 3, 1 and 0, and
     * any other status is requested but updates no label.
     */
    private void requestPatientNum(final int status){
        String doctor_id = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String,Object> map = new HashMap<>();
        map.put("userID",doctor_id);
        map.put("status",status);
        DoctorNetService.requestPatientNum("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getNewPatient&data=",map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                // A failed count is only logged, so that label keeps whatever text it had before.
                LogUtil.e(throwable.getMessage());
            }
            @Override
            public void onNext(Object info) {
                PatientNumBean bean = (PatientNumBean) info;
                // Example: status 1 with a result of 5 gives the to-be-consulted label the text
                // 待问诊(5).
                if(status == 3){
                    new_patient_tv.setText("新患者"+"("+bean.getResult()+")");
                }
                if(status == 1){
                    daiwenzhen_tv.setText("待问诊"+"("+bean.getResult()+")");
                }
                if(status == 0) {
                    daichuli_tv.setText("待处理" + "(" + bean.getResult() + ")");
                }

            }
        });
    }

    /**
     * Shows only the first schedule entry returned for this doctor in the schedule text view.
     */
    private void requestFirstRiChengData() {
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String ,Object> map = new HashMap<>();
        map.put("doctorId",doctorid);
        DoctorNetService.requestAllRiCheng("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getScheduleListByDoctorId&data=",map,new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                // On a network error the label falls back to the no-schedule text.
                mRicheng.setText("暂无日程");
                LogUtil.e(throwable.getMessage());
            }
            @Override
            public void onNext(Object info) {
                AllRiCheng_Bean bean = (AllRiCheng_Bean) info;
                // Code "1" with a non-empty list is required; any other answer leaves the label's
                // previous text untouched rather than clearing it.
                if(bean.getCode().equals("1") && !bean.getResult().isEmpty()){  //成功
                    // The label is built from the first entry as day, period word, start-end, 在,
                    // address, 坐诊; menzhenTime 1 gives the morning word, 2 the afternoon word, and
                    // any other value leaves the label unchanged.
                    int menzhenTime = bean.getResult().get(0).getMenzhenTime();  //上下午
                    if(menzhenTime == 1){
                        mRicheng.setText(bean.getResult().get(0).getDayTime()+"上午"+bean.getResult().get(0).getStartTime()+"-"+
                                bean.getResult().get(0).getEndTime()+"在"+bean.getResult().get(0).getMenzhenAddress()+"坐诊");
                    }else if(menzhenTime == 2){
                        mRicheng.setText(bean.getResult().get(0).getDayTime()+"下午"+bean.getResult().get(0).getStartTime()+"-"+
                                bean.getResult().get(0).getEndTime()+"在"+bean.getResult().get(0).getMenzhenAddress()+"坐诊");
                    }
                }
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();

        // Each tile only starts an activity from the host activity. Three tiles open
        // DianHuaWenZhen_Activity and differ only in the "type" extra they put.
        ducg_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Ducg_Web.class);
                startActivity(intent);
            }
        });
        shipin_ll.setOnClickListener(new View.OnClickListener() {  //视频学习
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), VideoListActivity.class);
                startActivity(intent);
            }
        });
        yuancheng_ll.setOnClickListener(new View.OnClickListener() {  //远程
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DianHuaWenZhen_Activity.class);
                // Type 4 is the value this tile uses; the phone tile uses 2 and the image-and-text
                // tile uses 1.
                intent.putExtra("type",4);
                startActivity(intent);
            }
        });

        mLluntan_ll.setOnClickListener(new View.OnClickListener() {  //论坛
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ForumActivity.class);
                startActivity(intent);
            }
        });
        mRicheng_relative.setOnClickListener(new View.OnClickListener() {   //日程
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MineSchedule_Activity.class);
                startActivity(intent);
            }
        });
        mZhuanzhen_ll.setOnClickListener(new View.OnClickListener() {   //转诊
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ZhuanZhen_Activity.class);
                startActivity(intent);
            }
        });
        mCheck_tv.setOnClickListener(new View.OnClickListener() {   //审核
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Check_Activity.class);
                startActivity(intent);
            }
        });
        mZhiyedidian_relative.setOnClickListener(new View.OnClickListener() {   //执业地点
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ZhiYeAddress_Activity.class);
                startActivity(intent);
            }
        });
        mMianfei_relative.setOnClickListener(new View.OnClickListener() {   //免费问诊
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MianFenWenZhenActivity.class);
                startActivity(intent);
            }
        });
        mDianhua_ll.setOnClickListener(new View.OnClickListener() {  //电话问诊
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DianHuaWenZhen_Activity.class);
                intent.putExtra("type",2);
                startActivity(intent);
            }
        });
        mTuwenwenzhen_ll.setOnClickListener(new View.OnClickListener() {  //图文问诊
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DianHuaWenZhen_Activity.class);
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });
        mChengjiu_relative.setOnClickListener(new View.OnClickListener() {  //从业成就
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ZhiYeChengJiu_Activity.class);
                startActivity(intent);
            }
        });
        mBaiban_ll.setOnClickListener(new View.OnClickListener() {  //白板
            @Override
            public void onClick(View v) {
            }
        });
        mFuwusetting_tv.setOnClickListener(new View.OnClickListener() {  //业务设置
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), YeWu_Setting_Activity.class);
                startActivity(intent);
            }
        });
        xiaoxi_img.setOnClickListener(new View.OnClickListener() {  //消息
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageList_Activity.class);
                startActivity(intent);
            }
        });
        mDazhuanpan_img.setOnClickListener(new View.OnClickListener() {  //大转盘
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DaZhuanPan_Web.class);
                startActivity(intent);

            }
        });
    }


    private void requestZhiYeAdress() {
        // The wait dialog opened here is closed by both callbacks, so it is dismissed whether the
        // request succeeds or fails.
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        DoctorNetService.requestZhiYeAdress("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getPracPlaceListByDoctorId&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                // A failed request shows the same no-practice-place text as an empty list.
                mZhiyedidian_tv.setText("暂无设置出诊地点");
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                ZhiYeAdressBean bingZhengListBean = (ZhiYeAdressBean) info;
                // An empty list shows the placeholder. Otherwise only the first entry's hospital
                // name is shown, even when several places exist.
                if (bingZhengListBean.getResult().size() <= 0) {
                    mZhiyedidian_tv.setText("暂无设置出诊地点");
                } else {
                    mZhiyedidian_tv.setText(bingZhengListBean.getResult().get(0).getHospitalName());
                }
            }
        });
    }

    /**
     * Loads the four achievement figures; unlike the other requests it does not check for an empty
     * result, only for code "1".
     */
    private void requestZhiYeData(){
        Map<String,Object> map = new HashMap<>();
        map.put("doctorId",DoctorBaseAppliction.spUtil.getString("DoctorId",""));
        DoctorNetService.requestDoctorChengJiu("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getDoctorAchievement&data=",map,new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
                mTuijianredu_tv.setText("0");
                mToupiaoshuliang_tv.setText("0");
                mZuorifangwen_tv.setText("0");
                // All four figures are reset to "0" together so a failed reload never leaves older
                // numbers on screen.
                mZonghuanzheshuliang_tv.setText("0");
            }
            @Override
            public void onNext(Object info) {
                DoctorChengJiu_Bean bean = (DoctorChengJiu_Bean) info;
                if(bean.getCode().equals("1")){   //成功
                    DoctorChengJiu_Bean.ResultBean result = bean.getResult();
                    String recommend = result.getRecommend();
                    // The recommendation value is parsed as an integer and shown as a float, so
                    // "85" becomes 85.0 on screen.
                    Integer integer = Integer.valueOf(recommend);
                    float v = integer.floatValue();
                    mTuijianredu_tv.setText(""+v);
                    // The other counts are joined to an empty string to turn them into text; when
                    // the code is not "1" none of the four labels change.
                    mToupiaoshuliang_tv.setText(""+result.getPraiseCount());
                    mZuorifangwen_tv.setText(""+result.getEvaluateCount());
                    mZonghuanzheshuliang_tv.setText(""+result.getServiceCount());

                }
            }
        });
    }
}
