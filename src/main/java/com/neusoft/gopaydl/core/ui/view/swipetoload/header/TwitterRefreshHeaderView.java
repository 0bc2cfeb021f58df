package com.neusoft.gopaydl.core.ui.view.swipetoload.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The pull-to-refresh header: shown while the page refreshes, when it hides the title view above it.
 */
public class TwitterRefreshHeaderView extends TextView {

    private View titleView;

    public TwitterRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (null != titleView) {
            titleView.setVisibility(visibility == VISIBLE ? INVISIBLE : VISIBLE);
        }
    }
}
