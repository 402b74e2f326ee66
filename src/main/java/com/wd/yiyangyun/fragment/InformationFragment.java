/*
 * Shows one of two child fragments, video or picture-text, in a shared container and switches
 * between them from a radio group, exchanging Map events over the default EventBus. initViews
 * registers with the bus, binds the views, then creates or restores both children and shows the
 * video one. Each tab change swaps visibility and button colours, then posts a map carrying the
 * tab's news type and the search name last stored for it. Incoming maps typed CLICK_TYPE store
 * search names by news type, so later tab posts carry them. The register in initViews is paired
 * with the unregister in onDestroyView.
 */
package com.wd.yiyangyun.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.activity.AllKeShiActivity;
import com.wd.yiyangyun.base.BaseFragment;
import com.wd.yiyangyun.okutils.RecordUtil;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InformationFragment extends BaseFragment {
    private LinearLayout mNeike_line;
    private LinearLayout mWaike_line;
    private LinearLayout mZhongyixue_line;
    private LinearLayout mYingyangxue_line;
    private LinearLayout mPifuke_line;
    private ImageView mBack;
    private RadioGroup mGroup_id;
    private FrameLayout mFrag_id;
    private RadioButton mShipin_rb;
    private RadioButton mJiankang_radiobtn;
    private FragmentManager mManager;
    private HealthVideo_Fragment mHealthVideo_fragment;
    private HealthTuWen_Fragment mHealthTuWen_fragment;
    /**
     * Type tag that onEventMainThread accepts; maps whose type differs are ignored.
     */
    public static String CLICK_TYPE = "click_type";
    /**
     * Type tag on the maps this fragment posts on tab change; because it differs from CLICK_TYPE,
     * this fragment's own subscriber, which also receives them, ignores them.
     */
    public static String CLICK_TYPE1 = "click_type1";
    public static String COMMENT_NUM = "comment_num";
    /**
     * Last news type read from an incoming CLICK_TYPE map; 0, 1 or 2 chooses which search name
     * below is replaced.
     */
    private int newsType;
    /**
     * Search text per news type, filled only by incoming events; searchName0 and searchName1 are
     * echoed in the maps posted when the matching button is checked.
     */
    private String searchName0;
    private String searchName1;
    private String searchName2;

    @Override
    protected Object provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.information_fragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // The isRegistered check keeps a repeat initViews call on the same instance from
        // registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mNeike_line = view.findViewById(R.id.neike_line);
        mWaike_line = view.findViewById(R.id.waike_line);
        mZhongyixue_line = view.findViewById(R.id.zhongyixue_line);
        mYingyangxue_line = view.findViewById(R.id.yingyangxue_line);
        mPifuke_line = view.findViewById(R.id.pifuke_line);
        mGroup_id = view.findViewById(R.id.group_id);
        mShipin_rb = view.findViewById(R.id.shipin_radiobtn);
        mJiankang_radiobtn = view.findViewById(R.id.jiankang_radiobtn);
        mFrag_id = view.findViewById(R.id.frag_id);
        // initFragment must run before showFirstFragment, because it assigns mManager and both
        // children that the show transaction uses.
        initFragment();
        showFirstFragment();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void showFirstFragment() {
        FragmentTransaction fragmentTransaction = mManager.beginTransaction();

        fragmentTransaction.show(mHealthVideo_fragment).hide(mHealthTuWen_fragment).commit();

    }

    private void initFragment() {
        // Uses this fragment's child manager, so the two fragments follow this fragment's view and
        // are found again by tag when the view is recreated.
        mManager = getChildFragmentManager();
        // After recreation the child manager may still hold both fragments under these tags;
        // reusing them keeps a second pair from being added to the same container.
        mHealthVideo_fragment = (HealthVideo_Fragment) mManager.findFragmentByTag("video");
        mHealthTuWen_fragment = (HealthTuWen_Fragment) mManager.findFragmentByTag("tuwen");
        // The early return is taken only when both tags are found; if either is missing, new
        // instances of both are made and added.
        if (mHealthVideo_fragment != null && mHealthTuWen_fragment != null) {
            return;
        }
        mHealthVideo_fragment = new HealthVideo_Fragment(null);
        mHealthTuWen_fragment = new HealthTuWen_Fragment();
        FragmentTransaction fragmentTransaction = mManager.beginTransaction();
        // Both children share one container, and show/hide rather than replace decides which is
        // seen, so each keeps its own state across tab switches.
        fragmentTransaction.add(R.id.frag_id, mHealthVideo_fragment, "video");
        fragmentTransaction.add(R.id.frag_id, mHealthTuWen_fragment, "tuwen");
        fragmentTransaction.commit();

    }


    @Override
    protected void initListener() {
        super.initListener();
        mGroup_id.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case shows one child, hides the other and makes the checked button's text
                // white, then posts a map with type CLICK_TYPE1, newsType 0 or 1, and the stored
                // search name under searchName0 or searchName1, which may still be null.
                switch (checkedId) {
                    case R.id.shipin_radiobtn:
                        FragmentTransaction fragmentTransaction1 = mManager.beginTransaction();
                        fragmentTransaction1.show(mHealthVideo_fragment).hide(mHealthTuWen_fragment).commit();
                        mJiankang_radiobtn.setTextColor(getResources().getColor(R.color.black));
                        mShipin_rb.setTextColor(getResources().getColor(R.color.white));
                        Map<String, Object> map = new HashMap<>();
                        map.put("type", CLICK_TYPE1);
                        map.put("newsType", 0);
                        map.put("searchName0", searchName0);
                        EventBus.getDefault().post(map);
                        break;
                    case R.id.jiankang_radiobtn:
                        // Only the picture-text case calls RecordUtil, passing 7 and the label
                        // text; switching to video records nothing.
                        RecordUtil.requestRecord(7, "图文资讯浏览", "");
                        FragmentTransaction fragmentTransaction0 = mManager.beginTransaction();
                        fragmentTransaction0.show(mHealthTuWen_fragment).hide(mHealthVideo_fragment).commit();
                        mJiankang_radiobtn.setTextColor(getResources().getColor(R.color.white));
                        mShipin_rb.setTextColor(getResources().getColor(R.color.black));
                        Map<String, Object> map1 = new HashMap<>();
                        map1.put("type", CLICK_TYPE1);
                        map1.put("newsType", 1);
                        map1.put("searchName1", searchName1);
                        EventBus.getDefault().post(map1);
                        break;
                }
            }
        });


        mNeike_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        /*皮肤科*/
        mPifuke_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AllKeShiActivity with no extras.
                Intent intent = new Intent(getActivity(), AllKeShiActivity.class);
                startActivity(intent);
            }
        });

    }

    @Subscribe
    public void onEventMainThread(Map<String, Object> map) {
        // Every posted Map reaches this method, and type and newsType are cast, so type must be a
        // non-null String and newsType an Integer. For example {type: CLICK_TYPE, newsType: 1,
        // searchName1: "x"} sets searchName1 to "x", and the next check of the picture-text button
        // posts "x" back.
        String type = (String) map.get("type");
        if (type.equals(CLICK_TYPE)) {
            newsType = (int) map.get("newsType");
            if (newsType == 0) {
                searchName0 = (String) map.get("searchName0");
                LogUtil.e("-----------" + searchName0);
            }
            if (newsType == 1) {
                searchName1 = (String) map.get("searchName1");
                LogUtil.e("-----------" + searchName1);
            }
            if (newsType == 2) {
                searchName2 = (String) map.get("searchName2");
                LogUtil.e("-----------" + searchName2);
            }
        }

    }


}
