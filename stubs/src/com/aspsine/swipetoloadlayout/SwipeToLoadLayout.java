/*
 * Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), not served here: a vertical layout of
 * a refresh header (first child, shown only while refreshing) over the scrolling target (second child).
 * Pulling down while the target is at its top, or setRefreshing(true), shows the header and runs the
 * refresh listener; setRefreshing(false) hides it.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class SwipeToLoadLayout extends LinearLayout {

    private OnRefreshListener onRefreshListener;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private float downY;
    private final int touchSlop;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) {
            getChildAt(0).setVisibility(View.GONE);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    /** This stand-in has no load-more footer: nothing to enable. */
    public void setLoadMoreEnabled(boolean enabled) {
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing && (!refreshEnabled || this.refreshing)) {
            return;
        }
        this.refreshing = refreshing;
        if (getChildCount() > 1) {
            getChildAt(0).setVisibility(refreshing ? View.VISIBLE : View.GONE);
        }
        if (refreshing && null != onRefreshListener) {
            onRefreshListener.onRefresh();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        View target = getChildCount() > 1 ? getChildAt(1) : null;
        return ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop
                && null != target && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && ev.getY() - downY > getHeight() / 6f) {
            setRefreshing(true);
        }
        return true;
    }
}
