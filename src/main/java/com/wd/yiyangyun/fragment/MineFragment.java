/*
 * Shows the doctor's personal page. It binds the layout's rows and header views and fills the
 * header with the photo, name and duty read from DoctorBaseAppliction.spUtil. Each row is wired to
 * open another screen. On the first data load and each time the fragment is shown again, it
 * fetches the coin balance into the wallet text; on re-showing it also fetches the user record and
 * writes its fields back into the same storage. Header changes posted later through EventBus as a
 * HashMap are drawn by the subscriber, which falls back to stored values for empty entries;
 * registration in initViews is paired with unregistration in onDestroy.
 */
package com.wd.yiyangyun.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.activity.AboutUs_Activity;
import com.wd.yiyangyun.activity.BangZhuZhongXin_Activity;
import com.wd.yiyangyun.activity.CanLianWebActivity;
import com.wd.yiyangyun.activity.DataSeeting_Activity;
import com.wd.yiyangyun.activity.DiagnosisMessage;
import com.wd.yiyangyun.activity.Ducg_Web;
import com.wd.yiyangyun.activity.GuanZhuDoctor_Activity;
import com.wd.yiyangyun.activity.LiangBiaoList_Activity;
import com.wd.yiyangyun.activity.Login_Activity;
import com.wd.yiyangyun.activity.MallRuZhangActivity;
import com.wd.yiyangyun.activity.MessageList_Activity;
import com.wd.yiyangyun.activity.MineChuZhen_Activity;
import com.wd.yiyangyun.activity.MineCollectActivity;
import com.wd.yiyangyun.activity.MineForumActivity2;
import com.wd.yiyangyun.activity.MineShangChuanActivity;
import com.wd.yiyangyun.activity.Setting_Activity;
import com.wd.yiyangyun.activity.ShiMingRenZheng_Activity;
import com.wd.yiyangyun.activity.SuiManagerActivity;
import com.wd.yiyangyun.activity.SuifangZhongxinActivity;
import com.wd.yiyangyun.activity.UpdatePassWord;
import com.wd.yiyangyun.activity.WallActivity;
import com.wd.yiyangyun.activity.YaoQing_Activity;
import com.wd.yiyangyun.activity.YeWu_Setting_Activity;
import com.wd.yiyangyun.activity.YiJianFanKui_Activity;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseFragment;
import com.wd.yiyangyun.bean.HuoQuHaiKangBi_Bean;
import com.wd.yiyangyun.bean.Login_Bean;
import com.wd.yiyangyun.chat.activity.MainActivity;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {
    /**
     * Logout button: its click wipes all stored preferences and returns to the login screen.
     */
    private Button mTuichu_btn;
    private LinearLayout mWodesuifang_ll;
    private TextView mZiliaoshezhi_tv;
    private TextView mUpdate_tv;
    private TextView mShimingrenzheng,mYewushezhi;
    private LinearLayout mGuanzhudoctor_ll,mChutingzhen_ll,mShezhi_ll,mYijianfankui_ll,mBangzhuzhongxin_ll,
            mGuanyuwomen_ll;
    /**
     * Receives the balance text from requestHaiKangBiYuE; it keeps the layout's text until a reply
     * with code "1" arrives.
     */
    private TextView mHaikangbicount_tv;
    private RelativeLayout mQianbao_relative;
    private LinearLayout wodeshoucang_ll,luntan_ll,liangbap_ll,mWodeyouhuiquan_ll,xinxiqueren_ll;
    private ImageView mXiaoxi_iv;
    /**
     * Header views are filled from storage in initViews and later by onEventMainThread.
     */
    private ImageView mDoctor_iv;
    private TextView mDoctor_name;
    private TextView mDoctor_zhiwei;
    private LinearLayout mYaoqingyouli_ll;
    /**
     * Rows bound only to launch screens; none of them holds state beyond its click listener.
     */
    private LinearLayout mine_shangchuan_ll ;
    private LinearLayout canlian_ll;
    private LinearLayout shangcheng_ruzhang;
    private LinearLayout ducg_ll;
    @Override
    protected int provideLayoutId() {
        return R.layout.mine_fragment;
    }

    @Override
    protected Object provideBindView() {
        return this;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mZiliaoshezhi_tv = (TextView) view.findViewById(R.id.ziliaoshezhi_tv);
        mUpdate_tv = (TextView) view.findViewById(R.id.update_tv);
        mShimingrenzheng = (TextView) view.findViewById(R.id.shimingrenzheng);
        mYewushezhi = (TextView) view.findViewById(R.id.yewushezhe);
        mYaoqingyouli_ll = (LinearLayout) view.findViewById(R.id.yaoqingyouli_ll);
        mDoctor_iv = (ImageView) view.findViewById(R.id.doctor_iv);
        mDoctor_name = (TextView) view.findViewById(R.id.doctor_name);
        mDoctor_zhiwei = (TextView) view.findViewById(R.id.doctor_zhiwei);
        mWodesuifang_ll = (LinearLayout) view.findViewById(R.id.wodesuifang_ll);
        mTuichu_btn = (Button) view.findViewById(R.id.tuichu_btn);
        mGuanzhudoctor_ll = (LinearLayout) view.findViewById(R.id.guanzhudoctor_ll);
        mChutingzhen_ll = (LinearLayout) view.findViewById(R.id.chutingzhenxinxi_ll);
        mShezhi_ll = (LinearLayout) view.findViewById(R.id.shezhi_ll);
        mYijianfankui_ll = (LinearLayout) view.findViewById(R.id.yijianfankui_ll);
        mBangzhuzhongxin_ll = (LinearLayout) view.findViewById(R.id.bangzhuzhongxin_ll);
        mGuanyuwomen_ll = (LinearLayout) view.findViewById(R.id.guanyuwomen_ll);
        mHaikangbicount_tv = (TextView) view.findViewById(R.id.haikangbicount_tv);
        mQianbao_relative = (RelativeLayout) view.findViewById(R.id.qianbao_relative);
        wodeshoucang_ll = (LinearLayout) view.findViewById(R.id.wodeshoucang_ll);
        luntan_ll = (LinearLayout) view.findViewById(R.id.luntan_ll);
        liangbap_ll = (LinearLayout) view.findViewById(R.id.liangbap_ll);
        mXiaoxi_iv = (ImageView) view.findViewById(R.id.xiaoxi_iv);
        mWodeyouhuiquan_ll = (LinearLayout) view.findViewById(R.id.wodeyouhuiquan_ll);
        xinxiqueren_ll= (LinearLayout) view.findViewById(R.id.xinxiqueren_ll);
        mine_shangchuan_ll= (LinearLayout) view.findViewById(R.id.mine_shangchuan_ll);
        canlian_ll = (LinearLayout) view.findViewById(R.id.canlian_ll);
        shangcheng_ruzhang= (LinearLayout) view.findViewById(R.id.shangcheng_ruzhang);
        ducg_ll= (LinearLayout) view.findViewById(R.id.ducg_ll);
        // Registers this fragment as a subscriber so onEventMainThread can receive header updates;
        // the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // Missing keys come back as the empty string default, so the three values below are never
        // null here.
        String photourl = DoctorBaseAppliction.spUtil.getString("photoUrl", "");
        String name = DoctorBaseAppliction.spUtil.getString("NAME", "");
        String zhiwei = DoctorBaseAppliction.spUtil.getString("ZHIWEI", "");
        // An empty stored photo URL falls back to the bundled placeholder image; either way the
        // picture is cropped to a circle.
        if (photourl.isEmpty()||photourl.equals("")){
            Glide.with(getActivity()).load(R.mipmap.list_touxiang).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mDoctor_iv);
        }else {
            Glide.with(getActivity()).load(photourl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mDoctor_iv);
        }
        // The labels are prefixed even when the stored value is empty, so an empty name shows only
        // the prefix.
        mDoctor_name.setText("用户名："+name);
        mDoctor_zhiwei.setText("职位："+zhiwei);
    }

    @Override
    protected void initData() {
        // The balance request runs once here; onHiddenChanged repeats it whenever the fragment
        // becomes visible again.
        super.initData();
        //请求数据
        requestHaiKangBiYuE();
    }

    /**
     * Sends the stored DoctorId as "userID" and writes the returned balance into the wallet text.
     * The wait dialog shown first is hidden in both callbacks, so an error does not leave it on
     * screen.
     */
    private void requestHaiKangBiYuE() {
        showWaitDialog();
        // With no stored DoctorId the request still goes out, carrying an empty userID.
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String, Object> map = new HashMap<>();
        map.put("userID",doctorid);
        DoctorNetService.requestHuoQuHaiKangBi("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getHaikangNum&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                // On failure only the message is logged; the balance text keeps whatever it showed
                // before.
                hideWaitDialog();
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                // The reply is cast straight to the balance bean, so this callback expects
                // DoctorNetService.requestHuoQuHaiKangBi to deliver that type.
                HuoQuHaiKangBi_Bean mHuoQuHaiKangBi_Bean = (HuoQuHaiKangBi_Bean) info;
                // Only code "1" updates the view; any other code leaves the old text. For example,
                // an account number of 25 becomes "25个  海康币".
                if (mHuoQuHaiKangBi_Bean.getCode().equals("1")) {
                    mHaikangbicount_tv.setText(mHuoQuHaiKangBi_Bean.getResult().getAccountNum()+"个  海康币");
                }
            }
        });
    }

    /**
     * Opens a bottom sheet that asks which kind of disability-certificate lookup to run, then
     * starts CanLianWebActivity with a matching "type" extra.
     */
    private void showSelect(){
        ActionSheet.createBuilder(this.getActivity(), this.getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("未持证残疾人", "持证残疾人")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    // Dismissing or cancelling the sheet does nothing.
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // The index follows the order given to setOtherButtonTitles: 0 sends type
                        // 0, and every other index sends type 1.
                        if (index==0){
                            Intent intent = new Intent(getActivity(), CanLianWebActivity.class);
                            intent.putExtra("type",0);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(getActivity(), CanLianWebActivity.class);
                            intent.putExtra("type",1);
                            startActivity(intent);
                        }
                    }
                }).show();
    }
    @Override
    protected void initListener() {
        // Every listener below starts one activity from the host activity, except the certificate
        // row, which goes through the sheet first, and the logout button.
        super.initListener();
        // Opens Ducg_Web with no extras.
        ducg_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Ducg_Web.class);
                startActivity(intent);
            }
        });
        //点击残联证书查询
        canlian_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelect();
            }
        });
        //点击上传资料事件
        mine_shangchuan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MineShangChuanActivity.class);
                startActivity(intent);
            }
        });
        //点击信息认证事件
        xinxiqueren_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DiagnosisMessage.class);
                startActivity(intent);
            }
        });
        //点击商城入驻事件
        shangcheng_ruzhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MallRuZhangActivity.class);
                startActivity(intent);
            }
        });
        //点击我的优惠券事件
        mWodeyouhuiquan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row opens the chat package's MainActivity.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
            }
        });
        //点击论坛
        luntan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MineForumActivity2.class);
                startActivity(intent);
            }
        });
        //点击我的收藏
        wodeshoucang_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MineCollectActivity.class);
                startActivity(intent);
            }
        });
        //点击量表
        liangbap_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LiangBiaoList_Activity.class);
                startActivity(intent);
            }
        });
        //点击我的随访
        mWodesuifang_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SuiManagerActivity.class);
                startActivity(intent);
            }
        });
        //点击资料设置
        mZiliaoshezhi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DataSeeting_Activity.class);
                startActivity(intent);
            }
        });
        //点击修改密码
        mUpdate_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UpdatePassWord.class);
                startActivity(intent);
            }
        });
        //点击实名认证
        mShimingrenzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShiMingRenZheng_Activity.class);
                startActivity(intent);
            }
        });
        //长按实名认证进入随访中心
        mShimingrenzheng.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(getActivity(), SuifangZhongxinActivity.class);
                startActivity(intent);
                // Returning false leaves the long press unconsumed, so on release the view may
                // still deliver its click and open the real-name screen as well.
                return false;
            }
        });
        //点击业务设置
        mYewushezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), YeWu_Setting_Activity.class);
                startActivity(intent);
            }
        });
        //点击退出按钮
        mTuichu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除数据点击退出
                DoctorBaseAppliction.spUtil.clear();
                Intent intentExit = new Intent(getActivity(), Login_Activity.class);
                startActivity(intentExit);
                getActivity().finish();
            }
        });
        //点击关注的医生
        mGuanzhudoctor_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GuanZhuDoctor_Activity.class);
                startActivity(intent);
            }
        });
        //点击出诊信息
        mChutingzhen_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MineChuZhen_Activity.class);
                startActivity(intent);
            }
        });
        //点击设置
        mShezhi_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Setting_Activity.class);
                startActivity(intent);
            }
        });
        //点击意见反馈
        mYijianfankui_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), YiJianFanKui_Activity.class);
                startActivity(intent);
            }
        });
        //点击帮助中心
        mBangzhuzhongxin_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BangZhuZhongXin_Activity.class);
                startActivity(intent);
            }
        });
        //点击关于我们
        mGuanyuwomen_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutUs_Activity.class);
                startActivity(intent);
            }
        });
        //点击钱包
        mQianbao_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WallActivity.class);
                startActivity(intent);
            }
        });
        //点击消息
        mXiaoxi_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageList_Activity.class);
                startActivity(intent);
            }
        });
        //点击邀请有礼
        mYaoqingyouli_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), YaoQing_Activity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //重新请求数据
            requestHaiKangBiYuE();
            // requestUserInfo only rewrites storage; the header views here are not redrawn by it
            // until initViews runs again or an event arrives.
            requestUserInfo();
        }

    }

    /**
     * Fetches the user record for the stored DoctorId and, on code "1", copies its result into
     * storage through saveData. There is no wait dialog here, and failures are only logged.
     */
    private void requestUserInfo() {
        Map<String, Object> map = new HashMap<>();
        String doctorID = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        map.put("userID",doctorID);
        DoctorNetService.requestUserInfo("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getUserByID&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                // The reply is cast to Login_Bean, so this callback expects
                // DoctorNetService.requestUserInfo to deliver that type.
                Login_Bean bean = (Login_Bean) info;
                if (bean.getCode().equals("1")){
                    saveData(bean.getResult());
                }
            }
        });
    }

    /**
     * Delivered on the main thread, so the views can be touched directly. EventBus matches on the
     * raw HashMap class, so any posted HashMap, whatever its contents, reaches this method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HashMap<String,Object> map) {
        // Each entry is cast to String; a missing key gives null.
        String photo = (String) map.get("photo");
        String name = (String) map.get("name");
        String zhiwei = (String) map.get("zhiwei");
        // A null entry makes the first equals or isEmpty call on it throw. The catch then skips
        // the remaining updates and logging, so the header is left partly updated.
        try {
            // An empty photo falls back to the stored URL. For example, {"photo":"", "name":"A",
            // "zhiwei":"B"} reloads the stored picture but shows name A and duty B.
            if (photo .equals("")||photo.isEmpty()){
                // If the stored URL is also empty, Glide is given an empty string here rather than
                // the placeholder used in initViews.
                Glide.with(getActivity()).load(DoctorBaseAppliction.spUtil.getString("photoUrl","")).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mDoctor_iv);
            }else {
                Glide.with(getActivity()).load(photo).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mDoctor_iv);
            }
            if (name.isEmpty()||name.equals("")){
                // An empty name falls back to the stored NAME, which saveData may have refreshed
                // since initViews.
                mDoctor_name.setText("用户名："+DoctorBaseAppliction.spUtil.getString("NAME",""));
            }else {
                mDoctor_name.setText("用户名："+name);
            }
            if (zhiwei.equals("")||zhiwei.isEmpty()){
                // An empty duty falls back to the stored ZHIWEI.
                mDoctor_zhiwei.setText("职位："+DoctorBaseAppliction.spUtil.getString("ZHIWEI",""));
            }else {
                mDoctor_zhiwei.setText("职位："+zhiwei);
            }
            LogUtil.e(photo);
            LogUtil.e(name);
            LogUtil.e(zhiwei);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //保存数据
    private void saveData(Login_Bean.ResultBean result) {
        // Rewriting DoctorId means the next balance and user-info requests use the id returned by
        // the server.
        DoctorBaseAppliction.spUtil.putString("DoctorId",result.getId()+"");
        DoctorBaseAppliction.spUtil.putString("Hospital_Id",result.getHospitalId()+"");
        DoctorBaseAppliction.spUtil.putString("departmentId",result.getDepartmentId()+"");
        // Values written without "" are stored as they are, so a null here reaches the storage
        // helper unchanged.
        DoctorBaseAppliction.spUtil.putString("NAME",result.getName());
        DoctorBaseAppliction.spUtil.putString("LoginName",result.getLoginName()+"");
        DoctorBaseAppliction.spUtil.putString("SEX",result.getSex());
        DoctorBaseAppliction.spUtil.putString("AGE",result.getAge()+"");
        DoctorBaseAppliction.spUtil.putString("national",result.getNational());
        DoctorBaseAppliction.spUtil.putString("brithday",result.getBrithday()+"");
        DoctorBaseAppliction.spUtil.putString("MOBILE",result.getMobile()+"");
        DoctorBaseAppliction.spUtil.putString("degree",result.getDegree()+"");
        DoctorBaseAppliction.spUtil.putString("IDCARD",result.getIdCard()+"");
        DoctorBaseAppliction.spUtil.putString("photoUrl",result.getPhotoUrl());
        DoctorBaseAppliction.spUtil.putString("provinceId",result.getProvinceId()+"");
        DoctorBaseAppliction.spUtil.putString("cityId",result.getCityId()+"");
        DoctorBaseAppliction.spUtil.putString("regionId",result.getRegionId());
        DoctorBaseAppliction.spUtil.putString("ADDRESS",result.getAddress());
        DoctorBaseAppliction.spUtil.putString("createTime",result.getCreateTime()+"");
        DoctorBaseAppliction.spUtil.putString("JIGUANG",result.getJiguang()+"");
        DoctorBaseAppliction.spUtil.putString("ISFROM",result.getIsFrom()+"");
        DoctorBaseAppliction.spUtil.putString("remark",result.getRemark());
        DoctorBaseAppliction.spUtil.putString("WEIXINOPENID",result.getWxOpenid()+"");
        DoctorBaseAppliction.spUtil.putString("QQOPENID",result.getQqOpenid()+"");
        DoctorBaseAppliction.spUtil.putString("YAOQING_CODE",result.getInvitation_code()+"");
        // Only the first entry's id is kept. A null or empty list skips the write and leaves any
        // earlier haikangid in place.
        if (result.getMyHaikang() != null && !result.getMyHaikang().isEmpty()) {
            DoctorBaseAppliction.spUtil.putString("haikangid",result.getMyHaikang().get(0).getId());
        }
        //简介
        DoctorBaseAppliction.spUtil.putString("JIANJIE",result.getIntroduce());
        //医院名字
        DoctorBaseAppliction.spUtil.putString("HOSPITALNAME",result.getHospital());
        //科室名字
        DoctorBaseAppliction.spUtil.putString("KESHINAME",result.getDepartmentPname());
        //科室ID
        DoctorBaseAppliction.spUtil.putString("KESHIID",result.getDepartmentPid() + "");
        //科室名字2
        DoctorBaseAppliction.spUtil.putString("KESHINAME2",result.getDepartmentName());
        //科室ID2
        DoctorBaseAppliction.spUtil.putString("KESHIID2",result.getDepartmentId() + "");
        //擅长
        DoctorBaseAppliction.spUtil.putString("SHANCHANG",result.getBeGoodAt());
        // ZHIWEI is the duty that initViews and the event fallback show after the "职位：" prefix.
        DoctorBaseAppliction.spUtil.putString("ZHIWEI",result.getDuty());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
