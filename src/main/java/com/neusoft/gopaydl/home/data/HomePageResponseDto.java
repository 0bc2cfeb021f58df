/*
 * Serializable bean of the home-page response, passed whole to MainFragment.initMain.
 */
package com.neusoft.gopaydl.home.data;

import com.neusoft.gopaydl.function.main.ComBannerEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The home page's data: its banners.
 */
public class HomePageResponseDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list, so getBannerList returns null only after setBannerList(null).
     */
    private List<ComBannerEntity> bannerList = new ArrayList<ComBannerEntity>();

    public List<ComBannerEntity> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<ComBannerEntity> bannerList) {
        this.bannerList = bannerList;
    }
}
