/*
 * Subclass of VendorTask that fills its inherited fields by hand: each instance gets a vendor
 * service and the root context from the Context it was built or rebound with.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;

import com.torlelio.customermobile.service.http.VendorService_;

public final class VendorTask_
    extends VendorTask
{

    private Context context_;

    private VendorTask_(Context context) {
        context_ = context;
        init_();
    }

    public static VendorTask_ getInstance_(Context context) {
        return new VendorTask_(context);
    }

    private void init_() {
        vendorService = VendorService_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
