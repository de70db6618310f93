/*
 * Asks the server for the services of one PublicHospital and lists their names, one TextView per
 * name, inside a LinearLayout. setHospital only sends the request. The rows are built later in the
 * reply handler and replace any rows shown before.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.model.PublicHospital;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The services of a public hospital, loaded from the server.
 */
@EBean
public class ServiceListPresenter extends BaseHttpService {

    @RootContext
    Context context;

    @ViewById
    LinearLayout layoutServiceContainer;

    public void setHospital(PublicHospital hospital) {
        // The handler is set before get is called; layoutServiceContainer must be bound by the
        // time the reply arrives.
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                // optJSONArray gives null when the reply has no list, and the loop condition then
                // makes zero rows.
                JSONArray items = response.optJSONArray("list");
                List<String> names = new ArrayList<String>();
                for (int i = 0; items != null && i < items.length(); i++) {
                    names.add(items.optJSONObject(i).optString("name"));
                }
                // Old rows are cleared only after parsing; for example, a reply with two names
                // leaves exactly two rows, whatever was shown before.
                layoutServiceContainer.removeAllViews();
                for (String name : names) {
                    // Rows are made with the presenter's context, the one from creation or from
                    // the last rebind.
                    TextView row = new TextView(context);
                    row.setText(name);
                    layoutServiceContainer.addView(row);
                }
            }
        });
        RequestParams params = new RequestParams();
        // Only the hospital's id is sent; the rest of the PublicHospital is not used here.
        params.put("hospitalId", hospital.getId());
        get("/hospitalService?m=list", params);
    }
}
