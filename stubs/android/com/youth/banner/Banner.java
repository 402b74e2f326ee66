/* Replacement for Banner (com.youth.banner), which no registry serves: shows one picture of a list at
 * a time through the ImageLoader, turns to the next every delay while shown, a swipe turns by hand,
 * a tap reports the shown position to the OnBannerListener; "n/total" marks the position. */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private final List<Object> images = new ArrayList<>();
    private final TextView indicator;
    private final GestureDetector gestures;
    private ImageLoader loader;
    private ImageView image;
    private OnBannerListener listener;
    private int delay = 2000;
    private int position;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            show(position + 1);
            postDelayed(this, delay);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setBackgroundColor(0x66000000);
        indicator.setPadding(12, 2, 12, 2);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                show(position + (vx < 0 ? 1 : -1));
                return true;
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !images.isEmpty()) {
                    listener.OnBannerClick(position);
                }
            }
        });
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.loader = imageLoader;
        return this;
    }

    /**
     * The transformer is accepted and ignored in this stub, so pictures change at once, while the
     * library animates page turns with it.
     */
    public Banner setBannerAnimation(int transformer) {
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delay = delayTime;
        return this;
    }

    /**
     * Ignored here, so the n/total label always stays at the bottom centre, while the library
     * places its indicator by this gravity.
     */
    public Banner setIndicatorGravity(int gravity) {
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner start() {
        if (image == null && loader != null) {
            image = loader.createImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        removeCallbacks(turn);
        show(0);
        if (images.size() > 1) {
            postDelayed(turn, delay);
        }
        return this;
    }

    private void show(int at) {
        if (images.isEmpty() || image == null) {
            indicator.setVisibility(GONE);
            return;
        }
        position = (at + images.size()) % images.size();
        loader.displayImage(getContext(), images.get(position), image);
        indicator.setVisibility(VISIBLE);
        indicator.setText((position + 1) + "/" + images.size());
    }

    /**
     * Touches do not pause or restart the timed turning here, and a fling jumps straight to the
     * next picture. The library holds autoplay while a finger is down and lets the page be
     * dragged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
