/*
 * Shows the doctor's referrals under two tabs, one for referrals the doctor started and one for
 * those received. Each tab is backed by a fragment, and both fragments are stacked in one
 * container and switched with show/hide rather than replace. Tapping the title opens a popup of
 * status filters; each choice relabels the title and posts a map over EventBus for subscribers to
 * pick up. The add link opens the new-referral screen. After the tabs are built, the tab strip's
 * children are given equal widths and fixed margins via reflection.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.PopupWindowCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.fragment.OutZhuanZhen_Fragment;
import com.wd.yiyangyun.fragment.ShouDaoZhuanZhen_Fragment;
import com.wd.yiyangyun.view.TestPopupWindow;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ZhuanZhen_Activity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;
    private TextView mAdd_zhuanzhen;
    private TabLayout mTab_id;
    private FrameLayout mFragid;
    private FragmentManager mManager;
    /**
     * Both fragments stay attached for the life of the activity; tab changes only toggle which one
     * is visible.
     */
    private OutZhuanZhen_Fragment mOutZhuanZhen_fragment;
    private ShouDaoZhuanZhen_Fragment mShouDaoZhuanZhen_fragment;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_zhuan_zhen_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        mAdd_zhuanzhen = (TextView) findViewById(R.id.add_zhuanzhen);
        mTab_id = (TabLayout) findViewById(R.id.tab_id);
        // Tab positions 0 and 1 are what onTabSelected maps to the outgoing and incoming
        // fragments, so the order of these two calls must stay in step with it.
        mTab_id.addTab(mTab_id.newTab().setText("我发起的转诊"));
        mTab_id.addTab(mTab_id.newTab().setText("我收到的转诊"));
        //调整tab的宽度
        mTab_id.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTab_id, 30, 30);
            }
        });


        mFragid = (FrameLayout) findViewById(R.id.fragid);
        // initfragment has to run first because ShowFirstFragment uses both fragment fields it
        // sets.
        initfragment();
        ShowFirstFragment();
    }

    private void initfragment() {
        mManager = getSupportFragmentManager();
        // After recreation the FragmentManager restores fragments it had added; finding them by
        // tag reuses that pair instead of adding a second pair into fragid.
        mOutZhuanZhen_fragment = (OutZhuanZhen_Fragment) mManager.findFragmentByTag("outzhuanzhen");
        if (mOutZhuanZhen_fragment != null) {
            mShouDaoZhuanZhen_fragment = (ShouDaoZhuanZhen_Fragment) mManager.findFragmentByTag("shoudaozhuanzhen");
            return;
        }
        mOutZhuanZhen_fragment = new OutZhuanZhen_Fragment();
        mShouDaoZhuanZhen_fragment = new ShouDaoZhuanZhen_Fragment();

        FragmentTransaction ft = mManager.beginTransaction();
        // Both go into the same container, and the tags must match the ones used in the lookups
        // above.
        ft.add(R.id.fragid, mOutZhuanZhen_fragment, "outzhuanzhen");
        ft.add(R.id.fragid, mShouDaoZhuanZhen_fragment, "shoudaozhuanzhen");

        ft.commit();
    }

    private void ShowFirstFragment() {
        FragmentTransaction ft = mManager.beginTransaction();
        // Starts on the outgoing tab, which matches tab 0, the one TabLayout selects when the
        // first tab is added.
        ft.show(mOutZhuanZhen_fragment).hide(mShouDaoZhuanZhen_fragment);
        ft.commit();
    }

    @Override
    protected void initListener() {
        super.initListener();
        //点击标题获取popwidow
        mName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new popup is built on every title tap, and its four filter views are read from
                // public fields of TestPopupWindow after it is shown.
                final TestPopupWindow mWindow = new TestPopupWindow(ZhuanZhen_Activity.this);
                // Anchored below the title, offset 45 px to the left and 20 px down, aligned to
                // the start edge.
                PopupWindowCompat.showAsDropDown(mWindow, mName, -45, 20, Gravity.START);
                final TextView all_tv = mWindow.mAll_tv;
                TextView daijieshou_tv = mWindow.daijieshou_tv;
                TextView yijieshou_tv = mWindow.yijieshou_tv;
                TextView yijujue_tv = mWindow.yijujue_tv;

                all_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mName.setText("全部");
                        //传值给fragment
                        Map<String, Object> map = new HashMap<>();
                        // The second put on the same "type" key replaces the first, so subscribers
                        // get a map whose only entry is type "-1" for the all filter.
                        map.put("type", ZHUANZHENG_TYPR);
                        map.put("type", "-1");
                        EventBus.getDefault().post(map);
                        Toast.makeText(ZhuanZhen_Activity.this, "全部", Toast.LENGTH_SHORT).show();
                        // Each choice dismisses the popup after posting, so the next title tap
                        // builds a fresh one.
                        mWindow.dismiss();
                    }
                });
                daijieshou_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mName.setText("待接收");
                        //传值给fragment
                        Map<String, Object> map = new HashMap<>();
                        // Same pattern as the all filter: the map ends up holding type "0" for
                        // pending.
                        map.put("type", ZHUANZHENG_TYPR);
                        map.put("type", "0");
                        EventBus.getDefault().post(map);
                        Toast.makeText(ZhuanZhen_Activity.this, "待接收", Toast.LENGTH_SHORT).show();
                        mWindow.dismiss();
                    }
                });
                yijieshou_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mName.setText("已接收");
                        //传值给fragment
                        Map<String, Object> map = new HashMap<>();
                        // The map ends up holding type "1" for accepted.
                        map.put("type", ZHUANZHENG_TYPR);
                        map.put("type", "1");
                        EventBus.getDefault().post(map);
                        Toast.makeText(ZhuanZhen_Activity.this, "已接收", Toast.LENGTH_SHORT).show();
                        mWindow.dismiss();
                    }
                });
                yijujue_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mName.setText("已拒绝");
                        //传值给fragment
                        Map<String, Object> map = new HashMap<>();
                        // The map ends up holding type "2" for refused.
                        map.put("type", ZHUANZHENG_TYPR);
                        map.put("type", "2");
                        EventBus.getDefault().post(map);
                        // Only this filter also posts the bare string "2", so subscribers to
                        // String events receive it as well as the map.
                        EventBus.getDefault().post("2");
                        Toast.makeText(ZhuanZhen_Activity.this, "已拒绝", Toast.LENGTH_SHORT).show();
                        mWindow.dismiss();
                    }
                });
            }
        });

        mAdd_zhuanzhen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the new-referral form; this screen stays underneath it in the back stack.
                Intent intent = new Intent(ZhuanZhen_Activity.this, AddZhuanZhen_Activity.class);
                startActivity(intent);
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTab_id.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions follow the addTab order above, and any other position is ignored.
                int i = tab.getPosition();
                if (i == 0) {
                    FragmentTransaction ft = mManager.beginTransaction();
                    ft.show(mOutZhuanZhen_fragment).hide(mShouDaoZhuanZhen_fragment);
                    ft.commit();
                } else if (i == 1) {
                    FragmentTransaction ft = mManager.beginTransaction();
                    ft.show(mShouDaoZhuanZhen_fragment).hide(mOutZhuanZhen_fragment);
                    ft.commit();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {


            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 通过反射拿到要操作的TabLayout中的变量
     *
     * @param tabs      需要调整的Tablayout
     * @param leftDip   调整的左margin 单位dp
     * @param rightDip  调整的右margin  单位dp
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Reads the TabLayout's private "slidingTabIndicator" field by reflection; that field
        // holds the LinearLayout with one child view per tab.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");//support 28 的名字（旧版为 mTabStrip）
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            // The field's value on this instance is the strip whose children get resized below.
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dp to pixels with the system display metrics, then truncates with the int cast;
        // for example, 30 dp at density 2.0 becomes 60 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip's leftover width equally among the tabs, and
            // padding is zeroed first so only these margins space them. For example, a 720 px
            // strip with two tabs and 60 px margins on each side leaves 720 - 240 = 480 px, so
            // each tab is 240 px wide.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            // setLayoutParams already requests a new layout; invalidate additionally asks for a
            // redraw.
            child.invalidate();
        }
    }

    /**
     * Public and static so other classes can read it; in each filter map it is only the value of
     * the first put under "type".
     */
    public static String ZHUANZHENG_TYPR = "zhuanzhen_type";
    @Override
    public Context context() {
        return null;
    }
}
