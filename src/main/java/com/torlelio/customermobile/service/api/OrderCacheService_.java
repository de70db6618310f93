/*
 * Builds OrderCacheService instances holding the given context; init_ has nothing to set.
 */
package com.torlelio.customermobile.service.api;

import android.content.Context;

public final class OrderCacheService_
        extends OrderCacheService {
    private Context context_;

    private OrderCacheService_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * A new instance on each call.
     */
    public static OrderCacheService_ getInstance_(Context context) {
        return new OrderCacheService_(context);
    }

    private void init_() {

    }

    /**
     * Only replaces the stored context, since init_ is empty.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
