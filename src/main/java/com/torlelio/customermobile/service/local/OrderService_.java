/*
 * Factory for OrderService objects. getInstance_ returns a new instance on every call that holds
 * the Context, and rebind replaces that Context and reruns the empty init_.
 */
package com.torlelio.customermobile.service.local;

import android.content.Context;

public final class OrderService_
        extends OrderService {
    private Context context_;

    private OrderService_(Context context) {
        context_ = context;
        init_();
    }

    public static OrderService_ getInstance_(Context context) {
        return new OrderService_(context);
    }

    private void init_() {

    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
