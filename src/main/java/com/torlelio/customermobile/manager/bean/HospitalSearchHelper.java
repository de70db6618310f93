/*
 * Drives the menu tab of a filter bar. A click on tvFilterMenu requests the filter options of type
 * "menu" and hands the returned list to the inherited four-argument showMenu. The picked item
 * becomes a MenuSelectedEvent carrying its id. HospitalSearchHelper_ fills context at construction
 * and binds tvFilterMenu before any click can reach this class.
 */
package com.torlelio.customermobile.manager.bean;

import android.content.Context;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.MenuSelectedEvent;
import com.torlelio.customermobile.manager.FilterBarService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * The menu tab of the hospital service list: opens the service menus and posts the picked one as
 * MenuSelectedEvent.
 */
@EBean
public class HospitalSearchHelper extends FilterBarService {

    @RootContext
    Context context;

    @ViewById
    TextView tvFilterMenu;




    @Click
    void tvFilterMenu() {
        showMenu(tvFilterMenu, "menu");
    }

    /**
     * Loads the options of one filter and shows them below its tab; picking one names the tab
     * after it and posts the change.
     */
    private void showMenu(final TextView tab, final String type) {
        // The handler is set before get is called. On success the reply's "list" array, or null
        // when that key is missing, goes to the inherited showMenu with the same tab and type.
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                showMenu(context, tab, type, response.optJSONArray("list"));
            }
        });
        RequestParams params = new RequestParams();
        params.put("type", type);
        get("/hospitalService?m=filter", params);
    }

    @Override
    protected void onItemSelected(String type, JSONObject item) {
        // The type argument is not used. optInt yields 0 when the item has no "id", so {"id":7}
        // posts MenuSelectedEvent(7) and {} posts MenuSelectedEvent(0).
        EventBus.getDefault().post(new MenuSelectedEvent(item.optInt("id")));
    }
}
