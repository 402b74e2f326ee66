/*
 * Lays items out one full page at a time with a PagerSnapHelper and turns RecyclerView events into
 * OnViewPagerListener callbacks. Scroll deltas are kept in mDrift so the detach listener can tell
 * which way a page left. mSelectedPosition holds the settled page so that selection is reported
 * only when it changes, and mInitComplete makes the init callback fire once. The init callback
 * needs both a non-empty layout and a listener; if the listener is set later, the next completed
 * layout fires it.
 */
package com.wd.yiyangyun.douyinvideolist.wedgit.pagerlayoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 一页一个条目、像 ViewPager 一样翻页的 LayoutManager（抖音式竖向视频列表）：
 * 第一次排好版时回调 onInitComplete，翻到新的一页停下时回调 onPageSelected，
 * 条目移出屏幕时回调 onPageRelease。
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mOnViewPagerListener;
    private RecyclerView mRecyclerView;
    /** 最近一次的滑动距离，用来判断是向后翻还是向前翻 */
    private int mDrift;
    private int mSelectedPosition = RecyclerView.NO_POSITION;
    private boolean mInitComplete;

    private final RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if (mOnViewPagerListener != null) {
                // A drift of zero or more counts as moving toward later items; getPosition reads
                // the adapter position of the view that is leaving.
                mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view));
            }
        }
    };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        // SnapHelper.attachToRecyclerView throws when the RecyclerView already has a different
        // OnFlingListener, so the helper is attached only when none is set.
        if (view.getOnFlingListener() == null) {
            mPagerSnapHelper.attachToRecyclerView(view);
        }
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
        mRecyclerView = null;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (!mInitComplete && getChildCount() > 0 && mOnViewPagerListener != null) {
            mInitComplete = true;
            // Seeds the current page so that the first idle state on that same page does not also
            // report onPageSelected.
            mSelectedPosition = findSnapPosition();
            // 等这一轮排版结束（ViewHolder 都绑定好）再回调
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mOnViewPagerListener.onInitComplete();
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && mOnViewPagerListener != null) {
            int position = findSnapPosition();
            // A drag that settles back on the same page reports nothing.
            if (position != RecyclerView.NO_POSITION && position != mSelectedPosition) {
                mSelectedPosition = position;
                // The flag is true only on the last item: with 10 items, at position 9.
                mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Positive dy means scrolling toward later items; the requested delta is kept, not the
        // amount super actually consumes.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    /**
     * 当前停留的一页的位置，没有条目时为 RecyclerView.NO_POSITION
     */
    public int findSnapPosition() {
        View snapView = mPagerSnapHelper.findSnapView(this);
        return snapView == null ? RecyclerView.NO_POSITION : getPosition(snapView);
    }
}
