/*
 * Creates a BannerTask from a Context. init_ is called by the constructor and by rebind; it
 * fetches the BannerService for that context and sets the inherited context field.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;

import com.torlelio.customermobile.service.http.BannerService_;

public final class BannerTask_
    extends BannerTask
{

    private Context context_;

    private BannerTask_(Context context) {
        context_ = context;
        init_();
    }

    public static BannerTask_ getInstance_(Context context) {
        return new BannerTask_(context);
    }

    private void init_() {
        bannerService = BannerService_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
