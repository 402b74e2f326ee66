/*
 * Builds a mall screen from a carousel and a category switcher. The carousel is filled by a
 * network callback, and the switcher is a row of radio buttons: one for all goods, plus one for
 * each category that SynchniceUtil.requestMallType returns. Every list fragment is added to the
 * same frame_id container, and one transaction shows the all-goods fragment and hides the rest.
 * After that, each checked-button change opens a fresh transaction on the child manager that shows
 * one fragment and hides the others. The size of resultBeanList decides which fragment fields are
 * set and which show/hide branch runs, both at setup and in the listener.
 */
package com.wd.yiyangyun.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bigkoo.pickerview.OptionsPickerView;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.activity.GoodsInfoActivity;
import com.wd.yiyangyun.base.BaseFragment;
import com.wd.yiyangyun.bean.CardBean;
import com.wd.yiyangyun.bean.MallBannerBean;
import com.wd.yiyangyun.bean.MallTypeBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.SynchniceUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallFragment extends BaseFragment {
    private List<CardBean> mCardItem;
    private String cardItemId;
    /**
     * Category list returned by requestMallType. Its size picks the show/hide branch both in
     * initViews and in the listener. It stays null if that call returns null.
     */
    private List<MallTypeBean.ResultBean> resultBeanList;
    private Banner home_bannerid;
    /**
     * Image URLs for the carousel. They are cleared and rebuilt on every banner response, so a
     * repeated response replaces the images instead of appending to them.
     */
    private ArrayList<String> mBannerList = new ArrayList<>();
    private OptionsPickerView pvOptions;
    private MallTypeBean videoTypeBean;
    /**
     * One fragment per slot. HealthVideo_Fragment00 pairs with the button of id 6, and
     * HealthVideo_Fragment0 to HealthVideo_Fragment4 pair with category indexes 0 to 4. A slot
     * stays null when the category list is shorter than its index, and categories past index 4
     * never get a fragment.
     */
    private MallListFragment00 HealthVideo_Fragment00; //所有的
    private MallListFragment HealthVideo_Fragment0;
    private MallListFragment1 HealthVideo_Fragment1;
    private MallListFragment2 HealthVideo_Fragment2;
    private MallListFragment3 HealthVideo_Fragment3;
    private MallListFragment4 HealthVideo_Fragment4;
    /**
     * Child fragment manager set during initViews. The listener reuses it to begin every switch
     * transaction, so it must be assigned before any button change fires.
     */
    private FragmentManager mManager;
    private RadioGroup group_id;

    @Override
    protected Object provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.mall_fragment;
    }

    /**
     * Setup runs in a fixed order: find the views, start the banner request, add the fixed button,
     * fetch the categories, add one button per category, add and show or hide the fragments, then
     * attach the listener. Only Resources.NotFoundException is caught here, for example from
     * getColor on a missing color.
     */
    @SuppressLint("ResourceType")
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        //根据商城类别填充布局
        group_id =  view.findViewById(R.id.group_id);
        // Looked up before requestBanner runs, because the banner callback writes to this view.
        home_bannerid = (Banner) view.findViewById(R.id.home_bannerid);
        mCardItem = new ArrayList<>();
        requestBanner();
        //初始化类别布局
        try {
            //加载首页全部
            RadioButton radioButton0 = new RadioButton(getActivity());
            radioButton0.setPadding(10, 0, 0, 0);
            radioButton0.setText("全部");
            radioButton0.setButtonDrawable(null);
            radioButton0.setTextColor(getResources().getColor(R.color.text_color));
            // Gives the all-goods button id 6. The category buttons below get ids 0 and up, and
            // the listener's switch reads these same numbers.
            radioButton0.setId(6); //设置ID
            // Checked before the listener is attached, so this raises no change callback. The
            // starting visibility comes from the transaction committed further down.
            radioButton0.setChecked(true);   //默认选中
            RadioGroup.LayoutParams radioButtonParams0 = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            radioButtonParams0.setMargins(10, 0, 0, 0);   //设置间距
            group_id.addView(radioButton0, radioButtonParams0);


            videoTypeBean = SynchniceUtil.requestMallType();
            // When no category data comes back, setup stops here. The screen keeps only the
            // all-goods button and the banner, with no fragments added and no listener attached.
            if (videoTypeBean == null) {
                return;
            }
            resultBeanList = videoTypeBean.getResult();
            for (int i = 0; i < resultBeanList.size(); i++) {  //动态加载RadioButton
                RadioButton radioButton = new RadioButton(getActivity());
                radioButton.setPadding(10, 0, 0, 0);
                radioButton.setText(resultBeanList.get(i).getName());
                radioButton.setButtonDrawable(null);
                radioButton.setTextColor(getResources().getColor(R.color.text_color));
                // The id equals the category's index, so checkedId in the listener maps straight
                // to a slot. For example, the third category gets id 2 and pairs with
                // HealthVideo_Fragment2.
                radioButton.setId(i); //设置ID
                RadioGroup.LayoutParams radioButtonParams = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                radioButtonParams.setMargins(10, 0, 0, 0);   //设置间距
                group_id.addView(radioButton, radioButtonParams);
            }
            // A single transaction gathers every remove, add, show and hide below, and it is
            // committed once in whichever size branch matches.
            mManager =  getChildFragmentManager();
            FragmentTransaction transaction = mManager.beginTransaction();
            // Removes any children the manager already holds before adding new ones. Otherwise a
            // repeated run, for example after the manager restores its children, would stack old
            // copies in frame_id under the new ones.
            if (mManager.getFragments() != null) {
                for (Fragment restored : mManager.getFragments()) {
                    if (restored != null) {
                        transaction.remove(restored);
                    }
                }
            }
            // Added no matter how many categories exist, so the all-goods fragment is the one slot
            // that is never null after this point.
            HealthVideo_Fragment00 = new MallListFragment00();
            transaction.add(R.id.frame_id, HealthVideo_Fragment00);

            if (resultBeanList.size() > 0) {
                // Fills the slots in list order from each category's id. Indexes past 4 match no
                // branch, so those categories get a radio button but no fragment, and no switch
                // case handles their ids.
                for (int i = 0; i < resultBeanList.size(); i++) {
                    if (i == 0) {
                        HealthVideo_Fragment0 = new MallListFragment(resultBeanList.get(0).getId());
                        transaction.add(R.id.frame_id, HealthVideo_Fragment0);
                    }
                    if (i == 1) {
                        HealthVideo_Fragment1 = new MallListFragment1(resultBeanList.get(1).getId());
                        transaction.add(R.id.frame_id, HealthVideo_Fragment1);
                    }
                    if (i == 2) {
                        HealthVideo_Fragment2 = new MallListFragment2(resultBeanList.get(2).getId());
                        transaction.add(R.id.frame_id, HealthVideo_Fragment2);
                    }
                    if (i == 3) {
                        HealthVideo_Fragment3 = new MallListFragment3(resultBeanList.get(3).getId());
                        transaction.add(R.id.frame_id, HealthVideo_Fragment3);
                    }
                    if (i == 4) {
                        HealthVideo_Fragment4 = new MallListFragment4(resultBeanList.get(4).getId());
                        transaction.add(R.id.frame_id, HealthVideo_Fragment4);
                    }
                }
            }
            LogUtil.e("---------------********" + resultBeanList.size());
            // The transaction is committed for any list size, the last branch covering 5 or more; each branch
            // hides exactly the fragments created above for that size, since hiding a field that
            // was never assigned would pass null.
            if (resultBeanList.size() == 0) {
                transaction.show(HealthVideo_Fragment00);
                transaction.commit();
            }
            if (resultBeanList.size() == 1) {
                transaction.show(HealthVideo_Fragment00).hide(HealthVideo_Fragment0);
                transaction.commit();
            }
            if (resultBeanList.size() == 2) {
                transaction.show(HealthVideo_Fragment00).hide(HealthVideo_Fragment0).hide(HealthVideo_Fragment1);
                transaction.commit();
            }
            if (resultBeanList.size() == 3) {
                transaction.show(HealthVideo_Fragment00).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment0).hide(HealthVideo_Fragment2);
                transaction.commit();
            }
            if (resultBeanList.size() == 4) {
                transaction.show(HealthVideo_Fragment00).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment2).hide(HealthVideo_Fragment0).hide(HealthVideo_Fragment3);
                transaction.commit();
            }
            if (resultBeanList.size() >= 5) {
                transaction.show(HealthVideo_Fragment00).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment2).hide(HealthVideo_Fragment3).hide(HealthVideo_Fragment0).hide(HealthVideo_Fragment4);
                transaction.commit();
            }
            // Each case finds the checked button's fragment, then picks the branch for the current
            // list size. That branch shows the chosen fragment and hides every other slot that
            // exists for that size. For example, with three categories, checking id 1 runs the
            // size-3 branch: it shows HealthVideo_Fragment1 and hides HealthVideo_Fragment00,
            // HealthVideo_Fragment0 and HealthVideo_Fragment2.
            group_id.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Any exception thrown while building or committing a switch transaction is
                    // caught and printed, so it does not leave this callback.
                    try {
                        switch (checkedId) {
                            // All-goods button. Each branch hides exactly the category slots that
                            // exist for that size. With more than five categories none of these
                            // branches match, and the visible fragment stays as it was.
                            case 6:
                                if (resultBeanList.size() == 0) {
                                    FragmentTransaction transaction = mManager.beginTransaction();
                                    transaction.show(HealthVideo_Fragment00).commit();

                                }
                                if (resultBeanList.size() == 1) {
                                    FragmentTransaction transaction = mManager.beginTransaction();
                                    transaction.show(HealthVideo_Fragment00).hide(HealthVideo_Fragment0).commit();
                                }
                                if (resultBeanList.size() == 2) {
                                    FragmentTransaction transaction = mManager.beginTransaction();
                                    transaction.show(HealthVideo_Fragment00).hide(HealthVideo_Fragment0).hide(HealthVideo_Fragment1).commit();
                                }
                                if (resultBeanList.size() == 3) {
                                    FragmentTransaction transaction = mManager.beginTransaction();
                                    transaction.show(HealthVideo_Fragment00).hide(HealthVideo_Fragment0).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment2).commit();
                                }
                                if (resultBeanList.size() == 4) {
                                    FragmentTransaction transaction = mManager.beginTransaction();
                                    transaction.show(HealthVideo_Fragment00).hide(HealthVideo_Fragment0).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment2).hide(HealthVideo_Fragment3).commit();
                                }
                                if (resultBeanList.size() == 5) {
                                    FragmentTransaction transaction = mManager.beginTransaction();
                                    transaction.show(HealthVideo_Fragment00).hide(HealthVideo_Fragment0).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment2).hide(HealthVideo_Fragment3).hide(HealthVideo_Fragment4).commit();
                                }

                                break;
                            // First category. Its branches start at size 1 because a button with
                            // id 0 exists only then; the size-0 branch just shows the all-goods
                            // fragment.
                            case 0:
                                if (resultBeanList.size() == 0) {
                                    LogUtil.e("-----------------");
                                    FragmentTransaction transaction = mManager.beginTransaction();
                                    transaction.show(HealthVideo_Fragment00).commit();
                                }
                                if (resultBeanList.size() == 1) {
                                    FragmentTransaction transaction = mManager.beginTransaction();
                                    transaction.show(HealthVideo_Fragment0).hide(HealthVideo_Fragment00).commit();
                                }
                                if (resultBeanList.size() == 2) {
                                    FragmentTransaction transaction = mManager.beginTransaction();
                                    transaction.show(HealthVideo_Fragment0).hide(HealthVideo_Fragment00).hide(HealthVideo_Fragment1).commit();
                                }
                                if (resultBeanList.size() == 3) {
                                    FragmentTransaction transaction = mManager.beginTransaction();
                                    transaction.show(HealthVideo_Fragment0).hide(HealthVideo_Fragment00).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment2).commit();
                                }
                                if (resultBeanList.size() == 4) {
                                    FragmentTransaction transaction = mManager.beginTransaction();
                                    transaction.show(HealthVideo_Fragment0).hide(HealthVideo_Fragment00).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment2).hide(HealthVideo_Fragment3).commit();
                                }
                                if (resultBeanList.size() == 5) {
                                    FragmentTransaction transaction = mManager.beginTransaction();
                                    transaction.show(HealthVideo_Fragment0).hide(HealthVideo_Fragment00).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment2).hide(HealthVideo_Fragment3).hide(HealthVideo_Fragment4).commit();
                                }
                                break;
                            // Second category. A button with id 1 exists only when there are at
                            // least two categories, so the branches start at size 2.
                            case 1:
                                if (resultBeanList.size() == 2) {
                                    FragmentTransaction transaction = mManager.beginTransaction();
                                    transaction.show(HealthVideo_Fragment1).hide(HealthVideo_Fragment00).hide(HealthVideo_Fragment0).commit();
                                }
                                if (resultBeanList.size() == 3) {
                                    FragmentTransaction transaction = mManager.beginTransaction();
                                    transaction.show(HealthVideo_Fragment1).hide(HealthVideo_Fragment00).hide(HealthVideo_Fragment0).hide(HealthVideo_Fragment2).commit();
                                }
                                if (resultBeanList.size() == 4) {
                                    FragmentTransaction transaction = mManager.beginTransaction();
                                    transaction.show(HealthVideo_Fragment1).hide(HealthVideo_Fragment00).hide(HealthVideo_Fragment0).hide(HealthVideo_Fragment2).hide(HealthVideo_Fragment3).commit();
                                }
                                if (resultBeanList.size() == 5) {
                                    FragmentTransaction transaction = mManager.beginTransaction();
                                    transaction.show(HealthVideo_Fragment1).hide(HealthVideo_Fragment00).hide(HealthVideo_Fragment0).hide(HealthVideo_Fragment2).hide(HealthVideo_Fragment3).hide(HealthVideo_Fragment4).commit();
                                }
                                break;
                            // Third category, with branches starting at size 3 for the same
                            // reason.
                            case 2:
                                if (resultBeanList.size() == 3) {
                                    FragmentTransaction transaction = mManager.beginTransaction();
                                    transaction.show(HealthVideo_Fragment2).hide(HealthVideo_Fragment00).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment0).commit();
                                }
                                if (resultBeanList.size() == 4) {
                                    FragmentTransaction transaction = mManager.beginTransaction();
                                    transaction.show(HealthVideo_Fragment2).hide(HealthVideo_Fragment00).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment0).hide(HealthVideo_Fragment3).commit();
                                }
                                if (resultBeanList.size() == 5) {
                                    FragmentTransaction transaction = mManager.beginTransaction();
                                    transaction.show(HealthVideo_Fragment2).hide(HealthVideo_Fragment00).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment0).hide(HealthVideo_Fragment3).hide(HealthVideo_Fragment4).commit();
                                }
                                break;
                            // Fourth category, with branches starting at size 4.
                            case 3:
                                if (resultBeanList.size() == 4) {
                                    FragmentTransaction transaction = mManager.beginTransaction();
                                    transaction.show(HealthVideo_Fragment3).hide(HealthVideo_Fragment00).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment2).hide(HealthVideo_Fragment0).commit();
                                }
                                if (resultBeanList.size() == 5) {
                                    FragmentTransaction transaction = mManager.beginTransaction();
                                    transaction.show(HealthVideo_Fragment3).hide(HealthVideo_Fragment00).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment2).hide(HealthVideo_Fragment0).hide(HealthVideo_Fragment4).commit();
                                }
                                break;
                            // Fifth category. Only a list of exactly five entries is handled.
                            case 4:
                                if (resultBeanList.size() == 5) {
                                    FragmentTransaction transaction = mManager.beginTransaction();
                                    transaction.show(HealthVideo_Fragment4).hide(HealthVideo_Fragment00).hide(HealthVideo_Fragment1).hide(HealthVideo_Fragment2).hide(HealthVideo_Fragment3).hide(HealthVideo_Fragment0).commit();
                                }
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            // Printed only; setup stops at the point where the exception was thrown.
            e.printStackTrace();
        }
    }

    /**
     * Adds nothing beyond the base class. The category and banner data are loaded in initViews.
     */
    @Override
    protected void initData() {
        super.initData();
    }
    //Banner请求
    private void requestBanner() {
        // Empty parameter map; every request value the banner needs is already in the address
        // string.
        Map<String, Object> map = new HashMap<>();
        // Results arrive through callbacks. An error is only logged and the banner is left
        // unchanged, while onNext fills and starts the carousel.
        DoctorNetService.requestMallBanner("http://203.0.113.37:801/doctorOnlineApp/Api/DoctorAppServlet?act=getGoodsRotationList&data=", map, new NetWorkRequestInterface() {

            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("---------" + throwable);
            }

            @Override
            public void onNext(Object info) {
                // The cast assumes the service delivers a MallBannerBean for this request; any
                // other type would throw ClassCastException here.
                MallBannerBean bean = (MallBannerBean) info;
                //轮播图获取图片的地址存入集合里面
                mBannerList.clear();
                // Takes only the first picture URL of each result. A result with an empty picUrl
                // list makes get(0) throw, and no image is added after that point.
                for (int i = 0; i < bean.getResult().size(); i++) {
                    mBannerList.add(bean.getResult().get(i).getPicUrl().get(0));
                }
                // The image list, animation, loader, delay and indicator are all set before
                // start(), so the carousel begins with these settings in place.
                home_bannerid.setImages(mBannerList);//把图片集合传过去
                //设置轮播效果
                home_bannerid.setBannerAnimation(Transformer.Default);//轮播效果
                //设置图片加载器
                home_bannerid.setImageLoader(new GoodsInfoActivity.MyImagerLoader());
                //设置轮播间隔
                home_bannerid.setDelayTime(2000);
                //轮播指示器所在位置
                home_bannerid.setIndicatorGravity(6);
                // Called on every successful response, restarting the carousel with the freshly
                // rebuilt mBannerList.
                home_bannerid.start();

            }
        });
    }

    /**
     * Adds nothing beyond the base class. The category listener is attached at the end of
     * initViews instead.
     */
    @Override
    protected void initListener() {
        super.initListener();
    }
}
