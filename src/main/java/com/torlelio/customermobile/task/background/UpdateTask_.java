/*
 * Creates an UpdateTask for a context, supplying DeviceService, UpdateService and the context
 * through init_. rebind repeats the lookups with a new context. Both services are set in init_, so
 * the date check and the version request in checkUpdateInfo have what they need.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;

import com.torlelio.customermobile.service.http.UpdateService_;
import com.torlelio.customermobile.service.logic.DeviceService_;

public final class UpdateTask_
        extends UpdateTask {

    private Context context_;

    private UpdateTask_(Context context) {
        context_ = context;
        init_();
    }

    public static UpdateTask_ getInstance_(Context context) {
        return new UpdateTask_(context);
    }

    private void init_() {
        deviceService = DeviceService_.getInstance_(context_);
        updateService = UpdateService_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
