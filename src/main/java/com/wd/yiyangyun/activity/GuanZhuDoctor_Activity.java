/*
 * Switches between two doctor-list fragments with a two-tab TabLayout. Both fragments sit in the
 * same container and are shown or hidden rather than replaced, so each keeps its state while the
 * other tab is visible. Tab 0 shows the followed doctors, and tab 1 shows all doctors.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.fragment.AllDoctorList_Fragment;
import com.wd.yiyangyun.fragment.MineGuanZhuDoctorList_Fragment;

/**
 * 关注的医生（我的）：两个标签，我关注的医生和全部医生
 */
public class GuanZhuDoctor_Activity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;
    private TabLayout mTab_id;
    private FragmentManager mManager;
    private MineGuanZhuDoctorList_Fragment mGuanZhuDoctor_fragment;
    private AllDoctorList_Fragment mAllDoctor_fragment;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_guan_zhu_doctor_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        mTab_id = (TabLayout) findViewById(R.id.tab_id);
        mBack.setVisibility(View.VISIBLE);
        mName.setText("关注的医生");
        mTab_id.addTab(mTab_id.newTab().setText("我关注的医生"));
        mTab_id.addTab(mTab_id.newTab().setText("全部医生"));

        mManager = getSupportFragmentManager();
        // Looks the fragments up by tag first. After the activity is recreated, the manager's
        // existing instances are reused instead of being added a second time.
        mGuanZhuDoctor_fragment = (MineGuanZhuDoctorList_Fragment) mManager.findFragmentByTag("guanzhu_doctor");
        mAllDoctor_fragment = (AllDoctorList_Fragment) mManager.findFragmentByTag("all_doctor");
        FragmentTransaction ft = mManager.beginTransaction();
        if (mGuanZhuDoctor_fragment == null) {
            mGuanZhuDoctor_fragment = new MineGuanZhuDoctorList_Fragment();
            ft.add(R.id.fragid, mGuanZhuDoctor_fragment, "guanzhu_doctor");
        }
        if (mAllDoctor_fragment == null) {
            mAllDoctor_fragment = new AllDoctorList_Fragment();
            ft.add(R.id.fragid, mAllDoctor_fragment, "all_doctor");
        }
        // The first fragment is shown at start, which matches the TabLayout selecting its first
        // added tab.
        ft.show(mGuanZhuDoctor_fragment).hide(mAllDoctor_fragment);
        ft.commit();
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
        mTab_id.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each new selection commits its own show/hide transaction. Reselecting the
                // current tab does nothing.
                FragmentTransaction ft = mManager.beginTransaction();
                if (tab.getPosition() == 0) {
                    ft.show(mGuanZhuDoctor_fragment).hide(mAllDoctor_fragment);
                } else {
                    ft.show(mAllDoctor_fragment).hide(mGuanZhuDoctor_fragment);
                }
                ft.commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public Context context() {
        return this;
    }
}
