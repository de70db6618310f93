/*
 * Posts one LocationEvent on the default EventBus for each startLocation call. The event carries a
 * City built from LocationUtils when coarse location is granted, and null otherwise.
 */
package com.torlelio.customermobile.module.bean;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.torlelio.customermobile.event.LocationEvent;
import com.torlelio.customermobile.model.City;
import com.torlelio.customermobile.util.LocationUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Posts the city of the last location fix as LocationEvent, or a null city when the app may not
 * use the location.
 */
@EBean
public class LocationPresenter {

    @RootContext
    Context context;

    public void startLocation() {
        // Without the coarse location grant, an event with a null city is still posted, so
        // listeners get exactly one answer per call either way.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post(new LocationEvent(null));
            return;
        }
        // The id and name are read from LocationUtils; this method only reads the values it holds.
        City city = new City();
        city.setId(LocationUtils.getCityId());
        city.setName(LocationUtils.getCity());
        EventBus.getDefault().post(new LocationEvent(city));
    }
}
