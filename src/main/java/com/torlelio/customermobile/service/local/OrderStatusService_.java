/*
 * Builds OrderStatusService objects. getInstance_ makes a new one per call, so each keeps its own
 * orderChanged flag, and rebind swaps the Context and reruns the empty init_.
 */
package com.torlelio.customermobile.service.local;

import android.content.Context;

public final class OrderStatusService_
        extends OrderStatusService {
    private Context context_;

    private OrderStatusService_(Context context) {
        context_ = context;
        init_();
    }

    public static OrderStatusService_ getInstance_(Context context) {
        return new OrderStatusService_(context);
    }

    private void init_() {

    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
