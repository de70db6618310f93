/*
 * Has the same shape as GetHomeBannerEvent, a single Banner list; only the distinct class tells
 * the two apart.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Banner;

import java.util.ArrayList;

public class GetHomeCenterBannerEvent {
    private ArrayList<Banner> banners;

    public GetHomeCenterBannerEvent(ArrayList<Banner> banners) {
        this.banners = banners;
    }

    public ArrayList<Banner> getBanners() {
        return banners;
    }
}
