/*
 * Runs a daily sign-in screen. When its views are set up it asks the server for a count, colours
 * five day slots from that count, and then fetches a list of records to see whether any of them
 * falls on today. The result sets the button and label text. Pressing the button sends a sign-in
 * request unless its text already reads 今日已签到, and a success reply runs the whole fetch chain
 * again. Hospital and doctor ids are read from DoctorBaseAppliction.spUtil, defaulting to empty
 * strings. Status bar tinting waits until the main looper first goes idle and is then repeated on
 * every decor layout change.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.Check_Bean;
import com.wd.yiyangyun.bean.JinRiShiFouQianDao_Bean;
import com.wd.yiyangyun.bean.LianXuQianDao_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Check_Activity extends BaseActivity {


    private TextView mCheck_tv;
    private TextView mContinuous_tv;
    private TextView mShuliang_tv;
    private ImageView mDuihao_img;
    private TextView mDiertianshuliang_tv;
    private ImageView mDiertianduihao_img;
    private TextView mDisantianshuliang_tv;
    private ImageView mDisantianduihao_img;
    private TextView mDisitianshuliang_tv;
    private ImageView mDisitian_img;
    private TextView mDiwutianshuliang_tv;
    private ImageView mDiwutian_img;
    private Button mLiji_qiandao;
    private ImageView mTitle_back;
    /**
     * Count from the last reply to the first request. It stays 0 until that reply arrives, so the
     * changeStyle call in initViews paints every slot grey at first.
     */
    private int mBeanResult;
    /**
     * Cached system status bar background view; initStatusBar retries the lookup on each call
     * while this is still null.
     */
    private View statusBarView;

    /**
     * Instead of tinting at once, this registers an idle handler, so the status bar work runs only
     * when the main message queue next has nothing to do.
     */
    @Override
    protected Activity provideBindView() {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // isStatusBar returns true here, so the first tint and the layout listener are
                // always installed.
                if (isStatusBar()) {
                    // 初始化状态栏背景
                    initStatusBar();
                    // 在每次 DecorView 发生改变时（切换屏幕方向或显示/隐藏输入法等等状态），都重新着色状态栏
                    getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                                   int oldRight, int oldBottom) {
                            // Each decor layout change reapplies the background, covering cases
                            // such as rotation or the keyboard showing, where the bar may be
                            // redrawn.
                            initStatusBar();
                        }
                    });
                }
                // Returning false removes the idle handler after its first run; the layout
                // listener added above stays registered.
                return false;
            }
        });
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_check_;
    }

    /**
     * Finds the framework's status bar background view by its resource name in the android package
     * and sets the home_nav_bg image on it. If the lookup yields null, nothing is painted and the
     * next call tries again.
     */
    private void initStatusBar() {
        if (statusBarView == null) {
            int identifier = getResources().getIdentifier("statusBarBackground", "id", "android");
            statusBarView = getWindow().findViewById(identifier);
        }
        if (statusBarView != null) {
            statusBarView.setBackgroundResource(R.mipmap.home_nav_bg);
        }
    }

    /**
     * Hook that gates status bar tinting; it returns true in this class.
     */
    protected boolean isStatusBar() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mCheck_tv = (TextView) findViewById(R.id.check_tv);
        mContinuous_tv = (TextView) findViewById(R.id.continuous_tv);
        mShuliang_tv = (TextView) findViewById(R.id.shuliang_tv);
        mDuihao_img = (ImageView) findViewById(R.id.duihao_img);
        mDiertianshuliang_tv = (TextView) findViewById(R.id.diertianshuliang_tv);
        mDiertianduihao_img = (ImageView) findViewById(R.id.diertianduihao_img);
        mDisantianshuliang_tv = (TextView) findViewById(R.id.disantianshuliang_tv);
        mDisantianduihao_img = (ImageView) findViewById(R.id.disantianduihao_img);
        mDisitianshuliang_tv = (TextView) findViewById(R.id.disitianshuliang_tv);
        mDisitian_img = (ImageView) findViewById(R.id.disitianduihao_img);
        mDiwutianshuliang_tv = (TextView) findViewById(R.id.diwutianshuliang_tv);
        mDiwutian_img = (ImageView) findViewById(R.id.diwutianduihao_img);
        mLiji_qiandao = (Button) findViewById(R.id.liji_qiandao);
        mTitle_back = (ImageView) findViewById(R.id.title_back);

        // This request is asynchronous, so the changeStyle call below runs before any reply and
        // uses the initial 0; the reply repaints the slots later.
        requestLianXuQianDao();
        changeStyle(mBeanResult);
    }

    /**
     * Shows the wait dialog and sends hospitalID, userID and userType as the string "1" to the
     * getUserbills act. Both callbacks hide the dialog, and the reply is cast to
     * LianXuQianDao_Bean.
     */
    private void requestLianXuQianDao() {
        showWaitDialog();
        String hospital_id = DoctorBaseAppliction.spUtil.getString("Hospital_Id", "");
        String userid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String, Object> map = new HashMap<>();
        map.put("hospitalID", hospital_id);
        map.put("userID", userid);
        map.put("userType", "1");
        DoctorNetService.requestLianXuQianDao("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getUserbills&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object interest) {
                hideWaitDialog();
                LianXuQianDao_Bean bean = (LianXuQianDao_Bean) interest;
                LogUtil.e("111111111111111111");
                // Stored before the code check, so a reply with a code other than "1" still
                // updates the count, although nothing is repainted for it.
                mBeanResult = bean.getResult();
                // Only a code of "1" updates the label and slots and chains the today check. After
                // a failing reply the button text is left as it was.
                if (bean.getCode().equals("1")) {
                    mContinuous_tv.setText("已签到" + bean.getResult() + "天");
                    changeStyle(bean.getResult());
                    //当前是否签到
                    requestJinRiShiFouQianDao();
                }
            }
        });
    }

    /**
     * Paints the five day slots from the count. The first min(result, 5) slots get the blue
     * background, blue tick and checkblue text, and the rest get the white background, grey tick
     * and zitihui text. For example, result 3 turns slots one to three blue and leaves four and
     * five grey. A negative count matches no branch and leaves every slot unchanged.
     */
    private void changeStyle(int result) {
        if (result == 0) {
            mShuliang_tv.setBackgroundResource(R.drawable.select_bai_bg);
            mDuihao_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_huiyuanduihao));
            mShuliang_tv.setTextColor(getResources().getColor(R.color.zitihui));

            mDiertianshuliang_tv.setBackgroundResource(R.drawable.select_bai_bg);
            mDiertianduihao_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_huiyuanduihao));
            mDiertianshuliang_tv.setTextColor(getResources().getColor(R.color.zitihui));

            mDisantianshuliang_tv.setBackgroundResource(R.drawable.select_bai_bg);
            mDisantianduihao_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_huiyuanduihao));
            mDisantianshuliang_tv.setTextColor(getResources().getColor(R.color.zitihui));

            mDisitianshuliang_tv.setBackgroundResource(R.drawable.select_bai_bg);
            mDisitian_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_huiyuanduihao));
            mDisitianshuliang_tv.setTextColor(getResources().getColor(R.color.zitihui));

            mDiwutianshuliang_tv.setBackgroundResource(R.drawable.select_bai_bg);
            mDiwutian_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_huiyuanduihao));
            mDiwutianshuliang_tv.setTextColor(getResources().getColor(R.color.zitihui));
        } else if (result == 1) {
            mShuliang_tv.setBackgroundResource(R.drawable.select_qianlan_bg);
            mDuihao_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_blueyuanduihao));
            mShuliang_tv.setTextColor(getResources().getColor(R.color.checkblue));

            mDiertianshuliang_tv.setBackgroundResource(R.drawable.select_bai_bg);
            mDiertianduihao_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_huiyuanduihao));
            mDiertianshuliang_tv.setTextColor(getResources().getColor(R.color.zitihui));

            mDisantianshuliang_tv.setBackgroundResource(R.drawable.select_bai_bg);
            mDisantianduihao_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_huiyuanduihao));
            mDisantianshuliang_tv.setTextColor(getResources().getColor(R.color.zitihui));

            mDisitianshuliang_tv.setBackgroundResource(R.drawable.select_bai_bg);
            mDisitian_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_huiyuanduihao));
            mDisitianshuliang_tv.setTextColor(getResources().getColor(R.color.zitihui));
            mDiwutianshuliang_tv.setBackgroundResource(R.drawable.select_bai_bg);
            mDiwutian_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_huiyuanduihao));
            mDiwutianshuliang_tv.setTextColor(getResources().getColor(R.color.zitihui));
        } else if (result == 2) {
            mShuliang_tv.setBackgroundResource(R.drawable.select_qianlan_bg);
            mDuihao_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_blueyuanduihao));
            mShuliang_tv.setTextColor(getResources().getColor(R.color.checkblue));

            mDiertianshuliang_tv.setBackgroundResource(R.drawable.select_qianlan_bg);
            mDiertianduihao_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_blueyuanduihao));
            mDiertianshuliang_tv.setTextColor(getResources().getColor(R.color.checkblue));

            mDisantianshuliang_tv.setBackgroundResource(R.drawable.select_bai_bg);
            mDisantianduihao_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_huiyuanduihao));
            mDisantianshuliang_tv.setTextColor(getResources().getColor(R.color.zitihui));
            mDisitianshuliang_tv.setBackgroundResource(R.drawable.select_bai_bg);
            mDisitian_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_huiyuanduihao));
            mDisitianshuliang_tv.setTextColor(getResources().getColor(R.color.zitihui));

            mDiwutianshuliang_tv.setBackgroundResource(R.drawable.select_bai_bg);
            mDiwutian_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_huiyuanduihao));
            mDiwutianshuliang_tv.setTextColor(getResources().getColor(R.color.zitihui));
        } else if (result == 3) {
            mShuliang_tv.setBackgroundResource(R.drawable.select_qianlan_bg);
            mDuihao_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_blueyuanduihao));
            mShuliang_tv.setTextColor(getResources().getColor(R.color.checkblue));

            mDiertianshuliang_tv.setBackgroundResource(R.drawable.select_qianlan_bg);
            mDiertianduihao_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_blueyuanduihao));
            mDiertianshuliang_tv.setTextColor(getResources().getColor(R.color.checkblue));

            mDisantianshuliang_tv.setBackgroundResource(R.drawable.select_qianlan_bg);
            mDisantianduihao_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_blueyuanduihao));
            mDisantianshuliang_tv.setTextColor(getResources().getColor(R.color.checkblue));
            mDisitianshuliang_tv.setBackgroundResource(R.drawable.select_bai_bg);
            mDisitian_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_huiyuanduihao));
            mDisitianshuliang_tv.setTextColor(getResources().getColor(R.color.zitihui));
            mDiwutianshuliang_tv.setBackgroundResource(R.drawable.select_bai_bg);
            mDiwutian_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_huiyuanduihao));
            mDiwutianshuliang_tv.setTextColor(getResources().getColor(R.color.zitihui));
        } else if (result == 4) {
            mShuliang_tv.setBackgroundResource(R.drawable.select_qianlan_bg);
            mDuihao_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_blueyuanduihao));
            mShuliang_tv.setTextColor(getResources().getColor(R.color.checkblue));

            mDiertianshuliang_tv.setBackgroundResource(R.drawable.select_qianlan_bg);
            mDiertianduihao_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_blueyuanduihao));
            mDiertianshuliang_tv.setTextColor(getResources().getColor(R.color.checkblue));

            mDisantianshuliang_tv.setBackgroundResource(R.drawable.select_qianlan_bg);
            mDisantianduihao_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_blueyuanduihao));
            mDisantianshuliang_tv.setTextColor(getResources().getColor(R.color.checkblue));
            mDisitianshuliang_tv.setBackgroundResource(R.drawable.select_qianlan_bg);
            mDisitian_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_blueyuanduihao));
            mDisitianshuliang_tv.setTextColor(getResources().getColor(R.color.checkblue));
            mDiwutianshuliang_tv.setBackgroundResource(R.drawable.select_bai_bg);
            mDiwutian_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_huiyuanduihao));
            mDiwutianshuliang_tv.setTextColor(getResources().getColor(R.color.zitihui));
        } else if (result >= 5) {
            mShuliang_tv.setBackgroundResource(R.drawable.select_qianlan_bg);
            mDuihao_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_blueyuanduihao));
            mShuliang_tv.setTextColor(getResources().getColor(R.color.checkblue));

            mDiertianshuliang_tv.setBackgroundResource(R.drawable.select_qianlan_bg);
            mDiertianduihao_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_blueyuanduihao));
            mDiertianshuliang_tv.setTextColor(getResources().getColor(R.color.checkblue));

            mDisantianshuliang_tv.setBackgroundResource(R.drawable.select_qianlan_bg);
            mDisantianduihao_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_blueyuanduihao));
            mDisantianshuliang_tv.setTextColor(getResources().getColor(R.color.checkblue));
            mDisitianshuliang_tv.setBackgroundResource(R.drawable.select_qianlan_bg);
            mDisitian_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_blueyuanduihao));
            mDisitianshuliang_tv.setTextColor(getResources().getColor(R.color.checkblue));
            mDiwutianshuliang_tv.setBackgroundResource(R.drawable.select_qianlan_bg);
            mDiwutian_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_blueyuanduihao));
            mDiwutianshuliang_tv.setTextColor(getResources().getColor(R.color.checkblue));
        }
    }

    /**
     * Sends hospitalID, userType and userID to the getUserSignList act with no wait dialog. Here
     * userType is the integer 1, not the string "1" used by the count request. The reply is cast
     * to JinRiShiFouQianDao_Bean.
     */
    private void requestJinRiShiFouQianDao() {
        String hospital_id = DoctorBaseAppliction.spUtil.getString("Hospital_Id", "");
        String userid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String, Object> map = new HashMap<>();
        map.put("hospitalID", hospital_id);
        map.put("userType", 1);
        map.put("userID", userid);
        // Captured when the request is built. A record counts as today when HcUtils.getData
        // formats its createTime to this same string.
        String nowdata = HcUtils.getData(System.currentTimeMillis());
        DoctorNetService.requestJINRISHIFOUQIANDAO("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getUserSignList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object interest) {
                LogUtil.e("2222222222222");
                JinRiShiFouQianDao_Bean bean = (JinRiShiFouQianDao_Bean) interest;
                List<JinRiShiFouQianDao_Bean.ResultBean> result = bean.getResult();
                // Each record that does not match resets the text to 立即签到 and 未签到, and the first
                // match sets 今日已签到 and stops. So the final text shows whether any record matched,
                // in whatever order they come. An empty list changes nothing and leaves the
                // layout's own text.
                for (int i = 0; i < result.size(); i++) {
                    long createTime = result.get(i).getCreateTime();
                    String data = HcUtils.getData(createTime);
                    if (nowdata.equals(data)) {
                        Toast.makeText(mContext, "今日已签到", Toast.LENGTH_SHORT).show();
                        // This exact string is what the button's click handler compares against,
                        // so it acts as the only sign-in state on the screen.
                        mLiji_qiandao.setText("今日已签到");
                        mCheck_tv.setText("已签到");
                        break;
                    } else {
                        mLiji_qiandao.setText("立即签到");
                        mCheck_tv.setText("未签到");
                    }

                }
            }
        });
    }


    /**
     * Back finishes the screen. The sign-in button's action depends on its current text.
     */
    @Override
    protected void initListener() {
        super.initListener();
        mTitle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLiji_qiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the today check never replied, the text is still the layout's default, so a
                // press sends the sign-in request.
                if (mLiji_qiandao.getText().toString().equals("今日已签到")) {
                    Toast.makeText(mContext, "今日已签到，明天再来吧！", Toast.LENGTH_SHORT).show();
                } else {
                    requestQianDao();
                }
            }
        });
    }

    /**
     * Shows the wait dialog and sends hospitalID, userType 1, userID, typeFlag 2 and haikangID to
     * the rewardHaikang act. haikangID is read from the spUtil key "haikangid" and defaults to an
     * empty string.
     */
    private void requestQianDao() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        String hospital_id = DoctorBaseAppliction.spUtil.getString("Hospital_Id", "");
        String userid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        String haikangid = DoctorBaseAppliction.spUtil.getString("haikangid", "");
        map.put("hospitalID", hospital_id);
        map.put("userType", 1);
        map.put("userID", userid);
        map.put("typeFlag", 2);
        map.put("haikangID", haikangid);
        LogUtil.e("医院id：" + hospital_id);
        LogUtil.e("哪一端：" + 1);
        LogUtil.e("用户id：" + userid);
        LogUtil.e("渠道：" + 1);
        LogUtil.e("账户id：" + haikangid);
        DoctorNetService.requestQIANDAO("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=rewardHaikang&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object interest) {
                hideWaitDialog();
                Check_Bean bean = (Check_Bean) interest;
                // A success code of "1" shows a toast and reruns the count request, which in turn
                // reruns the today check, refreshing both the slots and the button text. Any other
                // code only hides the dialog.
                if (bean.getCode().equals("1")) {
                    Toast.makeText(mContext, "签到成功", Toast.LENGTH_SHORT).show();
                    requestLianXuQianDao();
                    LogUtil.e("333333333");
                }
            }
        });

    }

    @Override
    public Context context() {
        return null;
    }

}
