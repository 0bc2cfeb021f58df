/*
 * Stand-in for the image slider library's SliderLayout (com.daimajia.slider), not served here: shows one
 * slide at a time with its indicator dots, and moves to the next slide on each cycle while cycling.
 */
package com.daimajia.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one slide at a time with no pager, so slides cannot be swiped; show(position) rebuilds the
 * children on every add, removal and cycle tick, keeping only the indicator, and wraps the
 * position by modulo.
 */
public class SliderLayout extends FrameLayout {

    public enum PresetIndicators {
        Center_Bottom(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM),
        Right_Bottom(Gravity.RIGHT | Gravity.BOTTOM),
        Left_Bottom(Gravity.LEFT | Gravity.BOTTOM);

        final int gravity;

        PresetIndicators(int gravity) {
            this.gravity = gravity;
        }
    }

    private final List<BaseSliderView> slides = new ArrayList<BaseSliderView>();
    private PagerIndicator indicator;
    private int current;
    private long duration = 4000;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show(current + 1);
            postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPresetIndicator(PresetIndicators preset) {
        setCustomIndicator(new PagerIndicator(getContext()));
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, preset.gravity));
    }

    public void setCustomIndicator(PagerIndicator indicator) {
        if (null != this.indicator && this.indicator.getParent() == this) {
            removeView(this.indicator);
        }
        this.indicator = indicator;
        show(current);
    }

    /** The time each slide stays while cycling. */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * autoRecover is ignored here, unlike the library, where it resumes cycling after the user
     * touches the slider.
     */
    public void startAutoCycle(long delay, long duration, boolean autoRecover) {
        this.duration = duration;
        removeCallbacks(next);
        postDelayed(next, delay);
    }

    public void stopAutoCycle() {
        removeCallbacks(next);
    }

    public void addSlider(BaseSliderView slide) {
        slides.add(slide);
        show(current);
    }

    public void removeAllSliders() {
        slides.clear();
        show(0);
    }

    private void show(int position) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != indicator) {
                removeViewAt(i);
            }
        }
        current = slides.isEmpty() ? 0 : position % slides.size();
        if (!slides.isEmpty()) {
            View view = slides.get(current).getView();
            if (null != view.getParent()) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (null != indicator) {
            indicator.show(slides.size(), current);
        }
    }
}
