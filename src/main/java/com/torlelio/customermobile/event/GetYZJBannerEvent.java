/*
 * Wraps a list of banners passed in at construction and returns that same list from its only
 * getter.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Banner;

import java.util.ArrayList;

public class GetYZJBannerEvent {

	private ArrayList<Banner> banners;

	public GetYZJBannerEvent(ArrayList<Banner> banners) {
		this.banners = banners;
	}

	public ArrayList<Banner> getBanners() {
		return banners;
	}
	
}
