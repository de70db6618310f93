/*
 * Fetches the banner list for one numeric position through the inherited get, so position 2
 * queries position=2.
 */
package com.torlelio.customermobile.service.http;

import com.torlelio.customermobile.service.http.base.BaseHttpService;

import org.androidannotations.annotations.EBean;

@EBean
public class BannerService extends BaseHttpService {

    public void getBannerList(int position) {

        get(String.format("/meta?m=banners&position=%d", position), null);
    }
}
