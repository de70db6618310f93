/*
 * Supplies OrderNoticeService's injected application context and hands out new instances.
 */
package com.torlelio.customermobile.service.logic;

import android.content.Context;

import com.torlelio.customermobile.ApplicationContext_;

public final class OrderNoticeService_ extends OrderNoticeService {

    private Context context_;

    private OrderNoticeService_(Context context) {
        this.context_ = context;
        init_();
    }

    public static OrderNoticeService_ getInstance_(Context context) {
        // Returns a new instance per call; state lives only in the shared preferences file.
        return new OrderNoticeService_(context);
    }

    private void init_() {
        this.applicationContext = ApplicationContext_.getInstance();
    }

    public void rebind(Context context) {
        // Swaps the Context and re-reads the application instance.
        this.context_ = context;
        init_();
    }

}
