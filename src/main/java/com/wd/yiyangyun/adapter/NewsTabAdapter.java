/*
 * Backs a ViewPager where each page is a fragment and its tab title is the string at the same
 * index. It starts with empty lists, so the count is 0 until setList supplies both lists and calls
 * notifyDataSetChanged.
 */
package com.wd.yiyangyun.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类标签页：每个分类一个 Fragment，标签文字为分类名
 */
public class NewsTabAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();

    public NewsTabAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Both lists are kept by reference and must be the same length: the count comes from
     * fragments, and titles are read with the same position.
     */
    public void setList(List<Fragment> fragments, List<String> titles) {
        this.mFragments = fragments;
        this.mTitles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
