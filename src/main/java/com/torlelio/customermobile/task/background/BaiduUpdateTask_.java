/*
 * Creates a BaiduUpdateTask for a given Context. init_ runs from both the constructor and rebind;
 * it fetches the DeviceService for that context and sets the inherited context field, so rebind
 * points both at a new context.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;

import com.torlelio.customermobile.service.logic.DeviceService_;

public final class BaiduUpdateTask_
    extends BaiduUpdateTask
{

    private Context context_;

    private BaiduUpdateTask_(Context context) {
        context_ = context;
        init_();
    }

    public static BaiduUpdateTask_ getInstance_(Context context) {
        return new BaiduUpdateTask_(context);
    }

    private void init_() {
        deviceService = DeviceService_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
