/*
 * Sends a POST that marks a hospital as a favorite, and shows a short toast when onSuccess is
 * reached.
 */
package com.torlelio.customermobile.manager.beans;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.model.HighLevelHospital;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * Adds a hospital to the user's favorites.
 */
@EBean
public class FavoriteService extends BaseHttpService {

    @RootContext
    Context context;

    public void addFavorite(HighLevelHospital hospital) {
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // The toast text is fixed and nothing from the reply is read; no failure callback
                // is overridden here.
                Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
            }
        });
        RequestParams params = new RequestParams();
        // hospital must be non-null, since getId() runs before the request is sent.
        params.put("hospitalId", hospital.getId());
        post("/customer?m=addFavorite", params);
    }
}
