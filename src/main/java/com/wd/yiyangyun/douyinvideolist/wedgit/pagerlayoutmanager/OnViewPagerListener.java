package com.wd.yiyangyun.douyinvideolist.wedgit.pagerlayoutmanager;

/**
 * 滚动监听
 */

public interface OnViewPagerListener {
    /**
     * 初始化完成
     */
    void onInitComplete();

    /**
     * 释放.
     * @param isNext 是否是上一个
     * @param position 位置
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 选中
     * @param position 位置
     * @param isBottom 是否是底部
     */
    void onPageSelected(int position, boolean isBottom);
}
