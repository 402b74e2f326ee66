/*
 * Builds a mall screen with a rotating banner above a tab strip whose pages are goods lists.
 * initViews first fetches the goods types synchronously and creates one tab per type after a fixed
 * first tab. It then starts an asynchronous banner request. The banner response is kept in bean,
 * and the click listener reads that same list by banner position to open BannerClickActivity with
 * the entry's name and content.
 */
package com.wd.yiyangyun.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.activity.BannerClickActivity;
import com.wd.yiyangyun.activity.GoodsInfoActivity;
import com.wd.yiyangyun.adapter.NewsTabAdapter;
import com.wd.yiyangyun.base.BaseFragment;
import com.wd.yiyangyun.bean.MallBannerBean;
import com.wd.yiyangyun.bean.MallTypeBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.SynchniceUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallFragment2 extends BaseFragment {

    private Banner home_bannerid;
    /**
     * Holds picture URLs, one per banner entry and in the response's order, so a banner position
     * also indexes bean.getResult().
     */
    private ArrayList<String> mBannerList = new ArrayList<>();
    /**
     * Holds the latest banner response. requestBanner's callback writes it, and every banner click
     * reads it.
     */
    private MallBannerBean bean;
    private TabLayout suifang_manege_tab;
    private ViewPager suifang_manege_viewpager;
    private List<String> titleList = new ArrayList<>();
    private List<Fragment> list = new ArrayList<>();
    private List<MallTypeBean.ResultBean> resultBeanList;

    @Override
    protected Object provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.mall_fragment2;
    }

    @SuppressLint("ResourceType")
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        home_bannerid = view.findViewById(R.id.home_bannerid);
        suifang_manege_tab = view.findViewById(R.id.tab_layout);
        suifang_manege_viewpager = view.findViewById(R.id.view_page);
        // The try covers both the type request and the tab wiring. An exception in either leaves
        // the tabs unset, but requestBanner below still runs.
        try {

            MallTypeBean videoTypeBean = SynchniceUtil.requestMallType();
            // Both lists are cleared and refilled together so each title stays paired with its
            // page by index. Example: a response with 3 types yields 4 titles and 4 fragments,
            // with MallListFragment00 at index 0.
            titleList.clear();
            list.clear();
            titleList.add("全部");
            list.add(new MallListFragment00());
            if (videoTypeBean != null) {
                resultBeanList = videoTypeBean.getResult();
                if (resultBeanList.size() > 0) {
                    for (int i = 0; i < resultBeanList.size(); i++) {
                        titleList.add(resultBeanList.get(i).getName());
                        // The type id is turned into a String by concatenating it with "".
                        // MallListFragment then sends it as typeCode.
                        list.add(new MallListFragment(resultBeanList.get(i).getId() + ""));
                    }
                }
            }
            NewsTabAdapter suiFangManageAdapter = new NewsTabAdapter(getChildFragmentManager());
            suifang_manege_viewpager.setAdapter(suiFangManageAdapter);
            suiFangManageAdapter.setList(list, titleList);
            // The tabs are linked to the pager only after setList, once the adapter holds both the
            // titles and the pages.
            suifang_manege_tab.setupWithViewPager(suifang_manege_viewpager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestBanner();
        home_bannerid.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // This guard only handles an empty result. The banner position is used directly as
                // the result index, which lines up because mBannerList is built from the result in
                // the same order.
                if (bean.getResult().size() > 0) {
                    Intent intent = new Intent(getContext(), BannerClickActivity.class);
                    intent.putExtra("title", bean.getResult().get(position).getName());
                    intent.putExtra("content", bean.getResult().get(position).getContent());
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    protected void initData() {
        super.initData();
    }

    //请求首页banner
    private void requestBanner() {
        Map<String, Object> map = new HashMap<>();
        DoctorNetService.requestMallBanner("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getGoodsRotationList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                LogUtil.e("---------" + e);
            }

            @Override
            public void onNext(Object response) {
                bean = (MallBannerBean) response;
                mBannerList.clear();
                // Only the first picture URL of each entry goes into the banner.
                for (int i = 0; i < bean.getResult().size(); i++) {
                    mBannerList.add(bean.getResult().get(i).getPicUrl().get(0));
                }
                // The images and all banner settings are applied again, and start() is called
                // again, on every successful response.
                home_bannerid.setImages(mBannerList);
                //设置banner动画效果
                home_bannerid.setBannerAnimation(Transformer.Default);
                //设置图片加载器
                home_bannerid.setImageLoader(new GoodsInfoActivity.MyImagerLoader());
                //设置轮播时间
                home_bannerid.setDelayTime(2000);
                //设置指示器位置（当banner模式中有指示器时）
                home_bannerid.setIndicatorGravity(6);
                //开始轮播
                home_bannerid.start();
            }
        });
    }

    /**
     * This only calls the base class. The one listener this screen needs, the banner click, is
     * attached in initViews.
     */
    @Override
    protected void initListener() {
        super.initListener();
    }

}
