/*
 * Concrete YZJTask subclass that creates instances and wires their dependencies by hand:
 * getInstance_ builds a fresh object per call, and init_ fills the inherited fields from the
 * stored context.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;

import com.torlelio.customermobile.service.http.YZJService_;
import com.torlelio.customermobile.service.logic.DeviceService_;

public final class YZJTask_
extends YZJTask
{

    private Context context_;

    private YZJTask_(Context context) {
        context_ = context;
        init_();
    }

    public static YZJTask_ getInstance_(Context context) {
        return new YZJTask_(context);
    }

    private void init_() {
        deviceService = DeviceService_.getInstance_(context_);
        yzjService = YZJService_.getInstance_(context_);
        context = context_;
    }

    /**
     * Swaps in a new context and rebuilds both services from it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
