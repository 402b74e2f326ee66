/*
 * Runs the app's main screen: five fragments share one container, and a bottom radio group picks
 * which one shows while it reconfigures the shared toolbar (title, right-hand label, search box,
 * unread badge, add icon). Setup registers with EventBus, fetches the unread count and news
 * categories, opens the Home or Mine tab from an intent extra, records a first-launch download
 * event, and signs into JMessage, registering an account first if none is stored. The add icon and
 * the right-hand label lead to a category picker or action sheet for posting news or video, and
 * picked videos come back through onActivityResult. Search text goes out and comes back as
 * EventBus maps keyed by "type". Two back presses within two seconds end the process.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.baoyz.actionsheet.ActionSheet;
import com.bigkoo.pickerview.OptionsPickerView;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity2;
import com.wd.yiyangyun.bean.CardBean;
import com.wd.yiyangyun.bean.MessageBean;
import com.wd.yiyangyun.bean.NewsTypeBean;
import com.wd.yiyangyun.bean.RegisterJiGuang_Bean;
import com.wd.yiyangyun.bean.WeiDuMessageBean;
import com.wd.yiyangyun.chat.utils.SharePreferenceManager;
import com.wd.yiyangyun.chat.utils.ThreadUtil;
import com.wd.yiyangyun.fragment.HomeFragment;
import com.wd.yiyangyun.fragment.InformationFragment;
import com.wd.yiyangyun.fragment.InformationFragment3;
import com.wd.yiyangyun.fragment.MallFragment2;
import com.wd.yiyangyun.fragment.MineFragment;
import com.wd.yiyangyun.fragment.PatientFragment;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.okutils.RecordUtil;
import com.wd.yiyangyun.utils.BitMap;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.SynchniceUtil;
import com.wd.yiyangyun.utils.UrlUtils;
import com.wd.yiyangyun.view.MyEdtext;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity2 {
    /**
     * onActivityResult handles only results that carry this request code together with RESULT_OK,
     * and treats them as picked videos.
     */
    private static final int REQUEST_CODE_TAKE_PICTURE = 0x7d1;
    private FrameLayout mMain_fragid;
    private RadioGroup mMain_radiogroup;
    private RadioButton mRb_homepage;
    private RadioButton mRb_doctor;
    private RadioButton mRb_information;
    private RadioButton mRb_mine;
    private FragmentManager mManager;
    private HomeFragment mHomeFragment;
    private PatientFragment mPatientFragment;
    private InformationFragment3 mInformationFragment;
    private MineFragment mMineFragment;
    private MallFragment2 mallFragment;
    private TextView mTitle_name;
    private TextView mTitle_right_tv;
    private MyEdtext mSousuo_et;
    private LinearLayout mToolbar_ll;
    private LinearLayout mLl;
    private ImageView mBack;
    private TextView xiaoxi_count_tv;
    /**
     * Index of the active information sub-tab, 0 by default and updated from incoming events. It
     * picks which searchName key the search box writes to.
     */
    private int newsType = 0;
    /**
     * Filled in initViews and left null if the request throws. ShowFirstFragment only checks
     * whether it is null, to decide on the unread badge.
     */
    private WeiDuMessageBean weiDuMessageBean;
    private MessageBean messageBean;
    /**
     * Categories offered by the picker. showSelectDialog does nothing while this is null.
     */
    private NewsTypeBean videoTypeBean;
    /**
     * Set by the last picker choice and passed on with picked videos. It stays null until the user
     * picks a category.
     */
    private String cardItemId;

    @Override
    protected Activity provideBindView() {
        // From Lollipop on, content is laid out behind a transparent status bar. LAYOUT_STABLE
        // keeps the insets from jumping when system bars change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mMain_fragid = (FrameLayout) findViewById(R.id.main_fragid);
        mMain_radiogroup = (RadioGroup) findViewById(R.id.main_radiogroup);
        mRb_homepage = (RadioButton) findViewById(R.id.rb_homepage);
        mRb_doctor = (RadioButton) findViewById(R.id.rb_doctor);
        mRb_information = (RadioButton) findViewById(R.id.rb_information);
        mRb_mine = (RadioButton) findViewById(R.id.rb_mine);
        mLl = (LinearLayout) findViewById(R.id.ll);

        mTitle_name = (TextView) findViewById(R.id.title_name);
        mTitle_right_tv = (TextView) findViewById(R.id.title_right_tv);

        image_add_right = (ImageView) findViewById(R.id.image_add_right);
        mTitle_name.setVisibility(View.VISIBLE);
        mTitle_right_tv.setVisibility(View.VISIBLE);
        mSousuo_et = (MyEdtext) findViewById(R.id.sousuo_et);
        xiaoxi_count_tv = (TextView) findViewById(R.id.xiaoxi_count_tv);
        rb_shangcheng = (RadioButton) findViewById(R.id.rb_shangcheng);
        mToolbar_ll = (LinearLayout) findViewById(R.id.toolbar_ll);

        // Must run before ShowFirstFragment or ShowFiveFragment, which use mManager and the five
        // fragment fields.
        initfragment();

        // If the first call throws, the second never runs, so videoTypeBean also stays null. The
        // picker then shows nothing.
        try {
            weiDuMessageBean = SynchniceUtil.requestMessageCount();
            videoTypeBean = SynchniceUtil.requestNewsType();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 判断跳转到我的
        boolean isHomeShow = getIntent().getBooleanExtra("isHomeShow", false);
        // A true "isHomeShow" extra opens the Mine tab. An absent or false extra opens Home.
        if (!isHomeShow) {
            ShowFirstFragment();
        } else {
            ShowFiveFragment();
        }
        // 下载
        String isFirst = DoctorBaseAppliction.spUtil3.getString("true", "true");
        LogUtil.e(isFirst+"11111111111111111111111111111111111111111111111111111111111");
        if (isFirst.equals("true")) {
            RecordUtil.requestRecord(0, "下载", "");
            DoctorBaseAppliction.spUtil3.putString("true", "first");
        }

        // 登录极光
        initJiGuang();
        // One list reused by the picker: showSelectDialog clears and refills it each time, and the
        // select callback indexes into it.
        mCardItem = new ArrayList<CardBean>();
    }

    /**
     * Mirrors the rb_mine branch of the tab listener. It also sets the radio buttons by hand so
     * the bottom bar matches the fragment shown.
     */
    private void ShowFiveFragment() {
        FragmentTransaction transaction = mManager.beginTransaction();
        // All five fragments stay added in the same container, so each one except the target must
        // be hidden or they would overlap.
        transaction.show(mMineFragment).hide(mHomeFragment).hide(mInformationFragment).hide(mPatientFragment).hide(mallFragment);
        mToolbar_ll.setVisibility(View.GONE);
        mTitle_name.setText("我的");
        mTitle_right_tv.setVisibility(View.GONE);
        mSousuo_et.setVisibility(View.GONE);
        xiaoxi_count_tv.setVisibility(View.GONE);
        image_add_right.setVisibility(View.GONE);

        mRb_homepage.setChecked(false);
        mRb_doctor.setChecked(false);
        rb_shangcheng.setChecked(false);
        mRb_information.setChecked(false);
        mRb_mine.setChecked(true);
        transaction.commit();
    }

    /***
     * 登陆极光
     * */
    private void initJiGuang() {
        // The stored JMessage user name. Empty means no account yet, so it registers and then logs
        // in. Otherwise it logs in directly.
        String JIGUANG = DoctorBaseAppliction.spUtil.getString("JIGUANG", "");
        LogUtil.e(JIGUANG);
        if (JIGUANG.equals("") || JIGUANG.isEmpty()) {
            LogUtil.e("---------注册");
            // 注册并登录
            requestJiGuangAdmin();

        } else {
            LogUtil.e("---------登录");
            // 登录
            loginJiGuang();
        }
    }

    /**
     * Logs in with the stored user name. On success it uploads the avatar from the "photoUrl"
     * preference. On any non-zero response code it only logs.
     */
    private void loginJiGuang() {
        String password = "<JMESSAGE_PASSWORD>";
        String JIGUANGUSER = DoctorBaseAppliction.spUtil.getString("JIGUANG", "");
        JMessageClient.login(JIGUANGUSER, password, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                if (responseCode == 0) {
                    String userName = JMessageClient.getMyInfo().getUserName();
                    String appKey = JMessageClient.getMyInfo().getAppKey();
                    LogUtil.e("-----极光账号------" + userName + "--------" + appKey + JMessageClient.getMyInfo().getAvatar());
                    final String avatarPath = DoctorBaseAppliction.spUtil.getString("photoUrl", "");
                    // No stored photo URL means no avatar upload. The login itself still counts as
                    // done.
                    if (avatarPath == null || avatarPath.equals("")) {
                        LogUtil.e("-------------------**极光头像为空");
                    } else {
                        // The avatar is downloaded from a URL and saved to a file, which is
                        // network and disk work, so it runs off the UI thread before the upload.
                        ThreadUtil.runInThread(new Runnable() {
                            @Override
                            public void run() {
                                // 在子线程中下载头像并上传
                                Bitmap bitmap = BitMap.getInstance().returnBitMap(avatarPath);
                                File file = HcUtils.getFile(MainActivity.this, bitmap);

                                JMessageClient.updateUserAvatar(file, new BasicCallback() {
                                    @Override
                                    public void gotResult(int responseCode, String responseMessage) {
                                        if (responseCode == 0) {
                                            // Caches the source URL, not the local file, once
                                            // JMessage accepts the avatar.
                                            SharePreferenceManager.setCachedAvatarPath(avatarPath);
                                        } else {
                                            LogUtil.e("-------------------****极光头像为空" + responseMessage);
                                        }
                                    }
                                });
                            }
                        });
                    }
                } else {
                    LogUtil.e("--------极光暂停服务" + responseMessage);
                }
            }
        });

    }

    /**
     * 注册极光账号
     */
    private void requestJiGuangAdmin() {
        DoctorBaseAppliction.spUtil.getString("Hospital_Id", "");
        String doctor_id = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        String mobile = DoctorBaseAppliction.spUtil.getString("MOBILE", "");
        String name = DoctorBaseAppliction.spUtil.getString("NAME", "");
        // Registration body: userType 1, with uid, mobile and name read from preferences. Missing
        // values are sent as empty strings.
        Map<String, Object> map = new HashMap<>();
        map.put("userType", 1);
        map.put("uid", doctor_id);
        map.put("mobile", mobile);
        map.put("name", name);

        DoctorNetService.requestRegisterJiGuang("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=registerJMessageForPatient&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                LogUtil.e(e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                RegisterJiGuang_Bean bean = (RegisterJiGuang_Bean) o;
                // Status 1 stores the returned user name under "JIGUANG", so later launches go
                // straight to login, and then logs in now. Any other status, or onError, only
                // logs, and nothing retries.
                if (bean.getStatus() == 1) {
                    DoctorBaseAppliction.spUtil.putString("JIGUANG", bean.getUserName());
                    // 登录极光
                    loginJiGuang();
                }
            }
        });
    }

    /**
     * 默认首页
     */
    private void ShowFirstFragment() {
        // Unlike the rb_homepage branch, the badge is shown only when the unread count was loaded.
        // The title and add icon are left as they are.
        FragmentTransaction transaction = mManager.beginTransaction();
        transaction.show(mHomeFragment).hide(mPatientFragment).hide(mMineFragment).hide(mInformationFragment).hide(mallFragment);
        mToolbar_ll.setVisibility(View.GONE);
        mSousuo_et.setVisibility(View.GONE);
        if (weiDuMessageBean != null)
            xiaoxi_count_tv.setVisibility(View.VISIBLE);
        transaction.commit();
    }

    /**
     * 初始化5个fragment
     */
    private void initfragment() {
        // Each fragment is created and added once. Tabs then only toggle show and hide, so
        // fragment state survives switching, and nothing here removes or replaces a fragment.
        mManager = getSupportFragmentManager();
        mHomeFragment = new HomeFragment();
        mPatientFragment = new PatientFragment();
        mInformationFragment = new InformationFragment3();
        mallFragment = new MallFragment2();
        mMineFragment = new MineFragment();
        FragmentTransaction transaction = mManager.beginTransaction();
        transaction.add(R.id.main_fragid, mHomeFragment);
        transaction.add(R.id.main_fragid, mPatientFragment);
        transaction.add(R.id.main_fragid, mallFragment);
        transaction.add(R.id.main_fragid, mInformationFragment);
        transaction.add(R.id.main_fragid, mMineFragment);
        transaction.commit();
    }

    private ImageView image_add_right;
    private RadioButton rb_shangcheng;


    @Override
    protected void initListener() {
        super.initListener();
        // On the search key, posts a map with type CLICK_TYPE, the current newsType, and the
        // trimmed text under searchName0, 1 or 2. Example: newsType 1 and text " abc " give {type,
        // newsType:1, searchName1:"abc"}. Any other newsType sends no text. Returning true
        // consumes the action.
        mSousuo_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchName = mSousuo_et.getText().toString().trim();
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", InformationFragment.CLICK_TYPE);
                    map.put("newsType", newsType);
                    if (newsType == 0) {
                        map.put("searchName0", searchName);
                    }
                    if (newsType == 1) {
                        map.put("searchName1", searchName);
                    }
                    if (newsType == 2) {
                        map.put("searchName2", searchName);
                    }
                    EventBus.getDefault().post(map);
                    return true;
                }
                return false;
            }
        });
        mMain_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch shows one fragment, hides the other four, and sets every toolbar
                // piece, so nothing from the previous tab lingers. The search box is hidden in
                // every branch.
                switch (checkedId) {
                    case R.id.rb_homepage:
                        FragmentTransaction transaction1 = mManager.beginTransaction();
                        transaction1.show(mHomeFragment).hide(mPatientFragment).hide(mInformationFragment).hide(mMineFragment).hide(mallFragment);
                        mToolbar_ll.setVisibility(View.GONE);
                        mSousuo_et.setVisibility(View.GONE);
                        xiaoxi_count_tv.setVisibility(View.VISIBLE);
                        image_add_right.setVisibility(View.GONE);

                        transaction1.commit();
                        break;
                    case R.id.rb_doctor:
                        FragmentTransaction transaction2 = mManager.beginTransaction();
                        transaction2.show(mPatientFragment).hide(mHomeFragment).hide(mInformationFragment).hide(mMineFragment).hide(mallFragment);
                        mToolbar_ll.setVisibility(View.VISIBLE);

                        // The click handler for the right-hand label compares this exact text, so
                        // changing the string also changes what a tap does.
                        mTitle_name.setText("患者");
                        mTitle_right_tv.setText("随访中心");

                        mSousuo_et.setVisibility(View.GONE);
                        mTitle_right_tv.setVisibility(View.VISIBLE);
                        xiaoxi_count_tv.setVisibility(View.GONE);
                        image_add_right.setVisibility(View.GONE);
                        transaction2.commit();
                        break;
                    case R.id.rb_shangcheng:
                        FragmentTransaction transaction5 = mManager.beginTransaction();
                        transaction5.show(mallFragment).hide(mHomeFragment).hide(mPatientFragment).hide(mMineFragment)
                                .hide(mInformationFragment);
                        mToolbar_ll.setVisibility(View.VISIBLE);
                        mTitle_name.setText("可穿戴商城");
                        mSousuo_et.setVisibility(View.GONE);
                        mTitle_right_tv.setVisibility(View.GONE);
                        xiaoxi_count_tv.setVisibility(View.GONE);
                        image_add_right.setVisibility(View.GONE);

                        transaction5.commit();
                        break;
                    case R.id.rb_information:
                        FragmentTransaction transaction3 = mManager.beginTransaction();
                        transaction3.show(mInformationFragment).hide(mHomeFragment).hide(mPatientFragment).hide(mMineFragment).hide(mallFragment);
                        mToolbar_ll.setVisibility(View.VISIBLE);
                        mTitle_name.setText("资讯");
                        mSousuo_et.setVisibility(View.GONE);
                        mTitle_right_tv.setVisibility(View.GONE);
                        xiaoxi_count_tv.setVisibility(View.GONE);
                        // Only the information tab shows the add icon, which opens the category
                        // picker.
                        image_add_right.setVisibility(View.VISIBLE);
                        transaction3.commit();
                        break;
                    case R.id.rb_mine:
                        FragmentTransaction transaction4 = mManager.beginTransaction();
                        transaction4.show(mMineFragment).hide(mHomeFragment).hide(mInformationFragment).hide(mPatientFragment).hide(mallFragment);
                        mToolbar_ll.setVisibility(View.GONE);
                        mTitle_name.setText("我的");
                        mTitle_right_tv.setVisibility(View.GONE);
                        mSousuo_et.setVisibility(View.GONE);
                        xiaoxi_count_tv.setVisibility(View.GONE);
                        image_add_right.setVisibility(View.GONE);
                        transaction4.commit();
                        break;
                }
            }
        });
        // Dispatches on the label's current text: "上传资料" opens the action sheet and "随访中心" opens
        // the follow-up activity. Any other text does nothing.
        mTitle_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTitle_right_tv.getText().toString().trim().equals("上传资料")) {
                    showSelect();
                }
                if (mTitle_right_tv.getText().toString().trim().equals("随访中心")) {
                    Intent intent = new Intent(MainActivity.this, SuiManagerActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The picker is rebuilt before showSelectDialog because showSelectDialog calls setPicker
        // on pvOptions and would fail if it were never built.
        image_add_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HcUtils.hideKeyboard(MainActivity.this);
                // 初始化分类选择器
                initOptionAgePicker();
                // 点击弹出上传动态
                showSelectDialog();
            }
        });

    }

    /**
     * Index 0 ("视频") opens the category picker. Index 1 ("资讯") opens AddNewsActivity without
     * passing a category.
     */
    public void showSelect() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("视频", "资讯")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        if (index == 0) {
                            HcUtils.hideKeyboard(MainActivity.this);
                            // 初始化分类选择器
                            initOptionAgePicker();
                            // 点击弹出上传动态
                            showSelectDialog();
                        } else {
                            Intent intent = new Intent(mContext, AddNewsActivity.class);
                            startActivity(intent);
                        }
                    }
                }).show();
    }


    /**
     * 选择视频后的回调
     * ***/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each picked URI is turned into a file path. VideoMiaoShuActivity starts only if at least
        // one path came back, and it receives the paths with the last chosen cardItemId, which may
        // be null.
        if (requestCode == REQUEST_CODE_TAKE_PICTURE && resultCode == RESULT_OK) {

            List<Uri> mSelected = Matisse.obtainResult(data);
            // A fresh list each time, so a list already handed to an earlier Intent is not
            // changed.
            newVideo = new ArrayList<String>();

            for (int i = 0; i < mSelected.size(); i++) {

                String path = UrlUtils.getPath(this, mSelected.get(i));
                LogUtil.e("上传视频11111压缩之前: " + path);
                newVideo.add(path);
            }
            if (newVideo.size() > 0) {
                Intent intent = new Intent(mContext, com.wd.yiyangyun.activity.VideoMiaoShuActivity.class);
                intent.putExtra("cardItemId", cardItemId);
                intent.putExtra("newVideo", newVideo);
                startActivity(intent);

            }
        }
    }

    @Override
    public Context context() {
        return null;
    }

    private ArrayList<String> newVideo;
    private List<CardBean> mCardItem;
    private OptionsPickerView pvOptions;


    /**
     * Only the first picker column is used, and options1 indexes mCardItem. setSelectOptions(0, 1)
     * sets the initial selection, and the background colour 0x66000000 is a translucent black.
     */
    private void initOptionAgePicker() {//条件选择器初始化数据
        pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = mCardItem.get(options1).cardItemName;
                // Stored in the field as well as sent as "newsType", so a later video result also
                // carries this category.
                cardItemId = mCardItem.get(options1).cardItemId;
                LogUtil.e("------------------" + tx + cardItemId);
                Intent intent = new Intent(mContext, AddNewsActivity.class);
                intent.putExtra("newsType", cardItemId);
                startActivity(intent);
            }
        }).setContentTextSize(20).setSelectOptions(0, 1).
                setBgColor(Color.WHITE).setCancelColor(getResources().getColor(R.color.main_text))
                .setSubmitColor(getResources().getColor(R.color.main_text))
                .setLineSpacingMultiplier(2f).setBackgroundId(0x66000000).build();
    }

    private void showSelectDialog() {// 填充动态类型并弹出选择器
        // With no categories loaded, a tap shows nothing and gives no feedback.
        if (videoTypeBean == null) {
            return;
        }
        mCardItem.clear();
        List<NewsTypeBean.ResultBean> resultBean = videoTypeBean.getResult();
        for (int i = 0; i < resultBean.size(); i++) {
            // valueId is joined with "" to make a String id. Example: valueId 3 with name "A"
            // gives CardBean("3", "A").
            CardBean cardBean1 = new CardBean(resultBean.get(i).getValueId() + "", resultBean.get(i).getValueName());
            LogUtil.e("----------------" + resultBean.get(i).getValueName());
            mCardItem.add(cardBean1);
        }
        pvOptions.setPicker(mCardItem);
        pvOptions.show();
    }

    /**
     * Static, so it is shared by every instance of this activity. A TimerTask clears it again.
     */
    private static Boolean isExit = false;
    private long firstTime = 0;
    Timer timer = null;

    /**
     * The first press sets the flag, shows a hint, and clears the flag after 2000 ms on the
     * Timer's thread. A press while the flag is set finishes the activity and kills the process.
     * Example: presses at 0 ms and 1500 ms exit, but presses at 0 ms and 2500 ms both count as
     * first presses.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            // The snackbar is anchored on mLl. The action has empty text and an empty click
            // handler.
            Snackbar snackbar = Snackbar.make(mLl, "再按一次回退键退出", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).setActionTextColor(Color.parseColor("#009688"));
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(Color.BLACK);
            // snackbar_text is the design library's message view, restyled here as white text on a
            // black bar.
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every back key-up goes through the two-press exit. The method returns false in all
        // cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread. Every posted Map<String,
     * Object> reaches this method, including the maps this activity posts itself.
     */
    @Subscribe
    public void onEventMainThread(Map<String, Object> map) {
        // Every map must carry a String "type". Only maps whose type equals CLICK_TYPE1 are acted
        // on.
        String type = (String) map.get("type");
        if (type.equals(InformationFragment.CLICK_TYPE1)) {
            // The boxed Integer is unboxed into the field, so the next search writes to the key
            // for this sub-tab.
            newsType = (int) map.get("newsType");
            if (newsType == 0) {
                String searchName = (String) map.get("searchName0");
                LogUtil.e("-----------" + searchName);
                // A null or empty name clears the box, and any other name is shown. Only newsType
                // 0 and 1 restore text. Other values just update newsType and leave the box as it
                // is.
                if (searchName != null && !searchName.equals("")) {
                    mSousuo_et.setText(searchName);
                } else {
                    mSousuo_et.setText("");
                }
            }
            if (newsType == 1) {
                // Same restore rule as sub-tab 0, but it reads searchName1, the key the search
                // action writes when newsType is 1.
                String searchName = (String) map.get("searchName1");
                LogUtil.e("-----------" + searchName);
                if (searchName != null && !searchName.equals("")) {
                    mSousuo_et.setText(searchName);
                } else {
                    mSousuo_et.setText("");
                }
            }
        }

    }
}
