/*
 * Carries a list of Banner objects, kept by reference and returned unchanged from getBanners.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Banner;

import java.util.ArrayList;

public class GetHomeBannerEvent {
    private ArrayList<Banner> banners;

    public GetHomeBannerEvent(ArrayList<Banner> banners) {
        this.banners = banners;
    }

    public ArrayList<Banner> getBanners() {
        return banners;
    }
}
