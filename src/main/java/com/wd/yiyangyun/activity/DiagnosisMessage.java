/*
 * Shows diagnosis information as four tabs (pending, patient-recommended unconfirmed, confirmed,
 * disputed), each a fragment stacked in one container. Tabs are switched by showing one fragment
 * and hiding the rest, not by replacing them. initViews looks up the title bar and tab group,
 * initData creates or restores the fragments, and initListener wires the back button and tab
 * group. initListener uses mBack and mManager, so it needs initViews and initData to have run
 * first.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.fragment.DaiquerenFragment;
import com.wd.yiyangyun.fragment.PWeiQueRenFragment;
import com.wd.yiyangyun.fragment.YiquerenFragment;
import com.wd.yiyangyun.fragment.YouYiYiFragment;

/**
 * 确诊信息
 */
public class DiagnosisMessage extends BaseActivity {
    /**
     * Its checked button id decides which of the four fragments is visible.
     */
    private RadioGroup mGroup_id;
    private ImageView mBack;
    private TextView mName;
    /**
     * These four fields hold either fresh instances or ones restored from the fragment manager, so
     * tab switching works the same either way.
     */
    private DaiquerenFragment daiquerenFragment;
    private YiquerenFragment yiquerenFragment;
    private YouYiYiFragment youyiyiFragment;
    private FragmentManager mManager;
    private PWeiQueRenFragment pWeiQueRenFragment;//病人推荐的未确认

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_diagnosis_message;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The title bar views come from the shared title layout and are made visible here.
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        mGroup_id = (RadioGroup) findViewById(R.id.group_id);
        mBack.setVisibility(View.VISIBLE);
        mName.setText("确诊信息");
        mName.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        initFragment();
    }

    /**
     * When the activity is recreated, the manager still holds the tagged fragments. Adding new
     * ones then would stack eight fragments in frame_id.
     */
    private void initFragment() {
        mManager = getSupportFragmentManager();
        daiquerenFragment = (DaiquerenFragment) mManager.findFragmentByTag("daiqueren");
        // Only the "daiqueren" tag is checked. The other three are assumed present because all
        // four are added in one transaction below.
        if (daiquerenFragment != null) {
            // Each tag looked up here must match the tag used in the add calls below.
            yiquerenFragment = (YiquerenFragment) mManager.findFragmentByTag("yiqueren");
            youyiyiFragment = (YouYiYiFragment) mManager.findFragmentByTag("youyiyi");
            pWeiQueRenFragment = (PWeiQueRenFragment) mManager.findFragmentByTag("pweiqueren");
            return;
        }
        daiquerenFragment = new DaiquerenFragment();//待确认
        yiquerenFragment = new YiquerenFragment();//已确认
        youyiyiFragment = new YouYiYiFragment();//有异议
        pWeiQueRenFragment = new PWeiQueRenFragment();//病人推荐的未确认

        // First creation: all four go into the same container in one transaction, so they are
        // committed together.
        FragmentTransaction fragmentTransaction = mManager.beginTransaction();//开启事务
        fragmentTransaction.add(R.id.frame_id, daiquerenFragment, "daiqueren");
        fragmentTransaction.add(R.id.frame_id, yiquerenFragment, "yiqueren");
        fragmentTransaction.add(R.id.frame_id, youyiyiFragment, "youyiyi");
        fragmentTransaction.add(R.id.frame_id, pWeiQueRenFragment, "pweiqueren");
        // The pending tab starts visible and the other three start hidden.
        fragmentTransaction.show(daiquerenFragment)
                .hide(yiquerenFragment)
                .hide(youyiyiFragment)
                .hide(pWeiQueRenFragment);
        fragmentTransaction.commit();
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

        // Each case shows one fragment and hides the other three, so after each commit exactly one
        // is visible. A checked id outside these four cases changes nothing.
        mGroup_id.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // For example, checking daiqueren_rb again after yiqueren_rb shows the pending
                    // fragment and hides yiquerenFragment, restoring the starting state.
                    case R.id.daiqueren_rb:
                        //待确认
                        FragmentTransaction fragmentTransaction = mManager.beginTransaction();//开启事务
                        fragmentTransaction.show(daiquerenFragment)
                                .hide(yiquerenFragment)
                                .hide(youyiyiFragment)
                                .hide(pWeiQueRenFragment);
                        fragmentTransaction.commit();
                        break;
                    // This button shows pWeiQueRenFragment, the patient-recommended unconfirmed
                    // list.
                    case R.id.patient_daiqueren_rb:
                        //病人推荐的待确认
                        FragmentTransaction fragmentTransaction0 = mManager
                                .beginTransaction();
                        fragmentTransaction0
                                .show(pWeiQueRenFragment)
                                .hide(daiquerenFragment)
                                .hide(yiquerenFragment)
                                .hide(youyiyiFragment)
                                .commit();
                        break;
                    case R.id.yiqueren_rb:
                        //已确认
                        FragmentTransaction fragmentTransaction1 = mManager
                                .beginTransaction();
                        fragmentTransaction1
                                .show(yiquerenFragment)
                                .hide(daiquerenFragment)
                                .hide(youyiyiFragment)
                                .hide(pWeiQueRenFragment)
                                .commit();
                        break;
                    case R.id.youyiyi_rb:
                        //有异议
                        FragmentTransaction fragmentTransaction2 = mManager
                                .beginTransaction();
                        fragmentTransaction2
                                .show(youyiyiFragment)
                                .hide(daiquerenFragment)
                                .hide(yiquerenFragment)
                                .hide(pWeiQueRenFragment)
                                .commit();
                        break;
                }
            }
        });

    }

    @Override
    public Context context() {
        return null;
    }
}
