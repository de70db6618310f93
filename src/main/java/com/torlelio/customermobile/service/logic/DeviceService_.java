/*
 * Supplies DeviceService's injected application context and hands out new instances.
 */
package com.torlelio.customermobile.service.logic;

import android.content.Context;

import com.torlelio.customermobile.ApplicationContext_;

public final class DeviceService_ extends DeviceService {

    private Context context_;

    private DeviceService_(Context context) {
        this.context_ = context;
        init_();
    }

    public static DeviceService_ getInstance_(Context context) {
        // Each call builds a new instance; all of them read and write the same preferences file.
        return new DeviceService_(context);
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
