/* Replacement for SmartRefreshLayout (com.scwang.smartrefresh.layout), which no registry serves:
 * a FrameLayout around one scrolling child; pulling down at its top refreshes, pulling up at its
 * end loads more. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int touchSlop;
    private OnRefreshLoadmoreListener listener;
    private float downY;
    private boolean busy;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 0 && !busy) {
            float dy = ev.getY() - downY;
            View child = getChildAt(0);
            return (dy > touchSlop && !child.canScrollVertically(-1)) || (dy < -touchSlop && !child.canScrollVertically(1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // No header or footer is drawn and the content does not move, unlike the library: a
        // release past the slop only calls the listener, and later pulls are ignored until
        // finishRefresh or finishLoadmore clears busy.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null && !busy) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop) {
                busy = true;
                listener.onRefresh(this);
            } else if (dy < -touchSlop) {
                busy = true;
                listener.onLoadmore(this);
            }
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        busy = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        busy = false;
        return this;
    }
}
