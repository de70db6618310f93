/*
 * Creates CityProvider objects, a new one per getInstance_ call. init_ must run before any method,
 * because it supplies the application context that getPreferences needs and the DeviceService that
 * history needs. rebind repeats it for a new Context.
 */
package com.torlelio.customermobile.service.logic;

import android.content.Context;
import com.torlelio.customermobile.ApplicationContext_;

public final class CityProvider_
        extends CityProvider {
    private Context context_;

    private CityProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static CityProvider_ getInstance_(Context context) {
        return new CityProvider_(context);
    }

    private void init_() {
        applicationContext = ApplicationContext_.getInstance();
        deviceService = DeviceService_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
