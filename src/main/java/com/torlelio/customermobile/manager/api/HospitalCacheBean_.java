/*
 * Hands out one shared HospitalCacheBean, created on the first getInstance_ call and returned on
 * every later one.
 */
package com.torlelio.customermobile.manager.api;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HospitalCacheBean_
    extends HospitalCacheBean
{
    private Context context_;

    private HospitalCacheBean_(Context context) {
        context_ = context;
    }

    private static HospitalCacheBean_ instance_;

    public static HospitalCacheBean_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is cleared while the instance is built and restored afterwards, so
            // building the shared bean does not register anything with the caller's views.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Keeps the application context, so the shared instance does not hold on to the
            // caller's activity.
            instance_ = new HospitalCacheBean_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
