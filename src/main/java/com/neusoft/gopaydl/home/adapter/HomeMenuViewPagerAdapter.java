/*
 * Pages a fixed list of ready-made views. Each page adds its view to the pager when created and
 * removes it when destroyed, and the view itself serves as the page key.
 */
package com.neusoft.gopaydl.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of views, one view a page.
 */
public class HomeMenuViewPagerAdapter extends PagerAdapter {

    private final List<? extends View> views;

    public HomeMenuViewPagerAdapter(List<? extends View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view, so the identity check matches page to view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view that still has a parent makes addView throw, so each view may back only one live
        // page.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
