/*
 * Extends FilterBarService with three tab views and one cached JSON object. load sends a GET
 * request for the filter conditions and caches the reply. Each tab click passes the matching array
 * from that cache to the inherited showMenu. The inherited pick callback then routes the chosen
 * item to one of three EventBus events according to its type key. Until load's reply arrives, tab
 * clicks pass a null option array.
 */
package com.torlelio.customermobile.event;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.manager.FilterBarService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;


/**
 * The filter bar of a doctor list by city and hospital: loads the city, hospital and sort options
 * once (load), then each tab shows its options; a pick is posted as CityHospitalSelectedEvent,
 * HospitalSelectedEvent2 or SortOrderChangedEvent.
 */
@EBean
public class HospitalInfoLoader extends FilterBarService {

    @RootContext
    Context context;

    @ViewById
    TextView tvFilterCity;

    @ViewById
    TextView tvFilterHospital;

    @ViewById
    TextView tvFilterSort;

    /**
     * Null until the first successful reply; each later success replaces it whole, and a failed
     * request leaves the previous value in place.
     */
    private JSONObject conditions;

    public void load(int cityId, int type, int hospitalId, String hospitalName) {
        // TextUtils.isEmpty is true for both null and "", so either leaves the hospital tab's
        // current text untouched.
        if (!TextUtils.isEmpty(hospitalName)) {
            tvFilterHospital.setText(hospitalName);
        }
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                conditions = response;
            }
        });
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        params.put("type", type);
        params.put("hospitalId", hospitalId);
        get("/doctor?m=conditions", params);
    }

    @Click
    void tvFilterCity() {
        showMenu(tvFilterCity, "city");
    }

    @Click
    void tvFilterHospital() {
        showMenu(tvFilterHospital, "hospital");
    }

    @Click
    void tvFilterSort() {
        showMenu(tvFilterSort, "sort");
    }

    /**
     * Shows the loaded options of one filter below its tab; picking one names the tab after it
     * and posts the change.
     */
    private void showMenu(TextView tab, String type) {
        // optJSONArray yields null when the key is absent or is not an array; for example, a reply
        // with no "sort" key gives null for the sort tab.
        showMenu(context, tab, type, conditions == null ? null : conditions.optJSONArray(type));
    }

    /**
     * Any type other than "city" or "hospital" is treated as sort. optInt gives 0 for a missing
     * key, so picking an item without "id" posts id 0.
     */
    @Override
    protected void onItemSelected(String type, JSONObject item) {
        if ("city".equals(type)) {
            EventBus.getDefault().post(new CityHospitalSelectedEvent(item.optInt("cityId"), item.optInt("hospitalId")));
        } else if ("hospital".equals(type)) {
            EventBus.getDefault().post(new HospitalSelectedEvent2(item.optInt("id")));
        } else {
            EventBus.getDefault().post(new SortOrderChangedEvent(item.optInt("id")));
        }
    }
}
