/*
 * Sends a vendor request through VendorService and posts an empty VendorEvent on success, so
 * subscribers learn only that the call succeeded. The handler is set on the service before the
 * call and ignores the response body. It is the only handler among these tasks built with false
 * for both boolean constructor arguments.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;

import com.torlelio.customermobile.event.VendorEvent;
import com.torlelio.customermobile.service.http.VendorService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

@EBean
public class VendorTask {
    @Bean
    VendorService vendorService;
    @RootContext
    Context context;

    public void vendor() {
        vendorService.setResponseHandler(
                new JsonHttpResponseHandler(context, false, false) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        EventBus.getDefault().post(new VendorEvent());
                    }
                });
        vendorService.vendor();
    }
}
