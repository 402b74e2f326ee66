/* Replacement for SpringView (com.liaoinstan.springview), which no registry serves: a vertical
 * layout around one scrolling child; pulling down at its top calls onRefresh, pulling up at its end
 * calls onLoadmore, and the header or footer shows until onFinishFreshAndLoad. */
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Nothing moves while pulling in this stub: the header or footer only appears once the finger
 * lifts past the touch slop, whereas the library drags the content and its header or footer along
 * with the finger and springs them back.
 */
public class SpringView extends LinearLayout {

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private final int touchSlop;
    private OnFreshListener listener;
    private View header;
    private View footer;
    private View content;
    private float downY;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(View header) {
        content();
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        header.setVisibility(GONE);
        addView(header, 0);
    }

    public void setFooter(View footer) {
        content();
        if (this.footer != null) {
            removeView(this.footer);
        }
        this.footer = footer;
        footer.setVisibility(GONE);
        addView(footer);
    }

    /** the scrolling child: the layout's own child, which fills the space between header and footer */
    private View content() {
        if (content == null && getChildCount() > 0) {
            content = getChildAt(0);
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        return content;
    }

    public void onFinishFreshAndLoad() {
        if (header != null) {
            header.setVisibility(GONE);
        }
        if (footer != null) {
            footer.setVisibility(GONE);
        }
    }

    private boolean busy() {
        return (header != null && header.getVisibility() == VISIBLE) || (footer != null && footer.getVisibility() == VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && content() != null && !busy()) {
            float dy = ev.getY() - downY;
            return (dy > touchSlop && !content.canScrollVertically(-1)) || (dy < -touchSlop && !content.canScrollVertically(1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null && !busy()) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop) {
                if (header != null) {
                    header.setVisibility(VISIBLE);
                }
                listener.onRefresh();
            } else if (dy < -touchSlop) {
                if (footer != null) {
                    footer.setVisibility(VISIBLE);
                }
                listener.onLoadmore();
            }
        }
        return true;
    }
}
