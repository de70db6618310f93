/*
 * Lets the user pick a city: a click on tvFilterCity asks the server for the city options, hands
 * the reply's list to the four-argument showMenu of FilterBarService below the tab, and the pick
 * comes back through onItemSelected, which posts it on the default EventBus.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.CityChangedEvent;
import com.torlelio.customermobile.manager.FilterBarService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * The city tab of a hospital list: opens the list of cities and posts the picked one as
 * CityChangedEvent.
 */
@EBean
public class FilterMenu extends FilterBarService {

    @RootContext
    Context context;

    @ViewById
    TextView tvFilterCity;




    @Click
    void tvFilterCity() {
        // The type string city is sent as the request parameter and also passed on to showMenu
        // together with the list.
        showMenu(tvFilterCity, "city");
    }

    /**
     * Loads the options of one filter and shows them below its tab; picking one names the tab
     * after it and posts the change.
     */
    private void showMenu(final TextView tab, final String type) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                showMenu(context, tab, type, response.optJSONArray("list"));
            }
        });
        RequestParams params = new RequestParams();
        params.put("type", type);
        get("/hospital?m=filter", params);
    }

    @Override
    protected void onItemSelected(String type, JSONObject item) {
        // A pick lacking id or name posts 0 or an empty name, since optInt and optString fall back
        // to those.
        EventBus.getDefault().post(new CityChangedEvent(item.optInt("id"), item.optString("name")));
    }
}
