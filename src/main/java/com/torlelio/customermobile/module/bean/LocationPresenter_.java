/*
 * Creates a LocationPresenter and gives it the Context used for its permission check; it binds no
 * views.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;

public final class LocationPresenter_
    extends LocationPresenter
{
    private Context context_;

    private LocationPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static LocationPresenter_ getInstance_(Context context) {
        return new LocationPresenter_(context);
    }

    private void init_() {
        context = context_;
    }

    /**
     * Replaces the Context, so later permission checks use the new one.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
