/*
 * Concrete subclass that wires OrderTask's fields: getInstance_ builds a new instance on each
 * call, and init_ obtains both services from their own factories and copies the context.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;

import com.torlelio.customermobile.service.http.OrderService_;
import com.torlelio.customermobile.service.logic.DeviceService_;

public final class OrderTask_
    extends OrderTask
{

    private Context context_;

    private OrderTask_(Context context) {
        context_ = context;
        init_();
    }

    public static OrderTask_ getInstance_(Context context) {
        return new OrderTask_(context);
    }

    private void init_() {
        deviceService = DeviceService_.getInstance_(context_);
        orderService = OrderService_.getInstance_(context_);
        context = context_;
    }

    /**
     * Replaces the context and reruns init_, so both services are fetched again for the new
     * context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
