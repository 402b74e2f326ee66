/*
 * Shows the news types in a TabLayout linked to a ViewPager: each type from
 * SynchniceUtil.requestNewsType adds its valueName as a tab title and a NewsFragment built from
 * its valueId as a page. Both lists are cleared and refilled, then passed to a NewsTabAdapter on
 * the child fragment manager. Any exception is printed and swallowed.
 */
package com.wd.yiyangyun.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.NewsTabAdapter;
import com.wd.yiyangyun.base.BaseFragment;
import com.wd.yiyangyun.bean.NewsTypeBean;
import com.wd.yiyangyun.utils.SynchniceUtil;

import java.util.ArrayList;
import java.util.List;

public class InformationFragment3 extends BaseFragment {
    /**
     * Titles and pages are filled in parallel, so entry i of each comes from the same type.
     */
    private List<String> titleList = new ArrayList<>();
    private List<Fragment> list = new ArrayList<>();
    private List<NewsTypeBean.ResultBean> resultBeanList;
    private NewsTypeBean videoTypeBean;
    private TabLayout suifang_manege_tab;
    private ViewPager suifang_manege_viewpager;

    @Override
    protected Object provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.information_fragment3;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        suifang_manege_tab = (TabLayout) view.findViewById(R.id.tab_layout);
        suifang_manege_viewpager = (ViewPager) view.findViewById(R.id.view_page);
        try {
            NewsTypeBean videoTypeBean = SynchniceUtil.requestNewsType();
            // The lists are cleared first so that a repeat call replaces their entries instead of
            // appending to them.
            titleList.clear();
            list.clear();
            // On a null bean the adapter still receives the two empty lists, so the pager has no
            // pages.
            if (videoTypeBean != null) {
                resultBeanList = videoTypeBean.getResult();
                if (resultBeanList.size() > 0) {
                    for (int i = 0; i < resultBeanList.size(); i++) {
                        titleList.add(resultBeanList.get(i).getValueName());
                        list.add(new NewsFragment(resultBeanList.get(i).getValueId() + ""));
                    }
                }
            }
            NewsTabAdapter suiFangManageAdapter = new NewsTabAdapter(getChildFragmentManager());
            suifang_manege_viewpager.setAdapter(suiFangManageAdapter);
            suiFangManageAdapter.setList(list, titleList);
            suifang_manege_tab.setupWithViewPager(suifang_manege_viewpager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }
}
