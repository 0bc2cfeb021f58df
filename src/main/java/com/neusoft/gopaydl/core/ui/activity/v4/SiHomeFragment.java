package com.neusoft.gopaydl.core.ui.activity.v4;

import android.app.Fragment;

/**
 * Base of the home fragments: the subclass finds its views (initView), fills them (initData) and binds
 * their events (initEvent), sets isInit once they exist, and reloads in lazyLoad whenever it becomes
 * visible after that.
 */
public abstract class SiHomeFragment extends Fragment {

    protected boolean isInit = false;

    protected boolean isLoad = false;

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    protected abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isInit) {
            lazyLoad();
        }
    }
}
