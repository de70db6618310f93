/*
 * Creates OrderServiceBean objects for a Context; init_ is empty because the bean has nothing to
 * fill, so rebind only replaces the stored Context.
 */
package com.torlelio.customermobile.service.logic;

import android.content.Context;

public final class OrderServiceBean_
        extends OrderServiceBean {
    private Context context_;

    private OrderServiceBean_(Context context) {
        context_ = context;
        init_();
    }

    public static OrderServiceBean_ getInstance_(Context context) {
        return new OrderServiceBean_(context);
    }

    private void init_() {

    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
