/*
 * Requests the city list on each loadCities call and posts the full list and the hot list together
 * in one CityListEvent, so subscribers get both at once.
 */
package com.torlelio.customermobile.manager;

import android.content.Context;

import com.torlelio.customermobile.event.CityListEvent;
import com.torlelio.customermobile.model.City;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * The cities the app serves and the hot ones among them, posted as CityListEvent.
 */
@EBean
public class CityManager extends BaseHttpService {

    @RootContext
    Context context;

    public void loadCities() {
        // The handler is set before get, and it keeps the root context this bean was built with.
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                // Either key may be missing, and optJSONArray then hands null to parseCityList
                // rather than throwing.
                EventBus.getDefault().post(new CityListEvent(City.parseCityList(response.optJSONArray("list")),
                        City.parseCityList(response.optJSONArray("hotList"))));
            }
        });
        get("/meta?m=city", null);
    }
}
