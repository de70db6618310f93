/*
 * Combines a doctor query with a filter bar driven by one stored options object. loadByDisease
 * remembers the disease id and asks for that disease's doctors. loadOptions reuses the stored id
 * to fetch the filter options into conditions, so it must come after loadByDisease. Taps on the
 * three tabs show the array stored under the matching key, and onItemSelected turns a pick into a
 * bus event. Changing a filter does not reload the doctors from here.
 */
package com.torlelio.customermobile.manager.api;

import android.content.Context;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.CityHospitalSelectedEvent;
import com.torlelio.customermobile.event.DoctorListEvent6;
import com.torlelio.customermobile.event.HospitalSelectedEvent2;
import com.torlelio.customermobile.event.KeywordEvent;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.manager.FilterBarService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;


/**
 * The doctors of a disease (posted as DoctorListEvent6) and the filter bar above them: loads the
 * city, hospital and keyword options once (loadOptions), then each tab shows its options; a pick is
 * posted as CityHospitalSelectedEvent, HospitalSelectedEvent2 or KeywordEvent.
 */
@EBean
public class DoctorListApi extends FilterBarService {

    @RootContext
    Context context;

    @ViewById
    TextView tvFilterCity;

    @ViewById
    TextView tvFilterHospital;

    @ViewById
    TextView tvFilterKeyword;

    /**
     * Set only by loadByDisease. Until then it is 0, the int default, and loadOptions sends it as
     * it is.
     */
    private int diseaseId;
    /**
     * The reply of loadOptions, with one array per key (city, hospital, keyword). It is null
     * before that reply arrives.
     */
    private JSONObject conditions;

    public void loadByDisease(int diseaseId) {
        // The id is stored before the request so that a later loadOptions asks for the options of
        // this same disease.
        this.diseaseId = diseaseId;
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new DoctorListEvent6(Doctor.parseDiseaseDoctorList(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("diseaseId", diseaseId);
        get("/disease?m=consultants", params);
    }

    public void loadOptions() {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                // The whole reply is kept and nothing is posted. The tabs read from it when
                // tapped.
                conditions = response;
            }
        });
        RequestParams params = new RequestParams();
        params.put("diseaseId", diseaseId);
        get("/disease?m=conditions", params);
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
    void tvFilterKeyword() {
        showMenu(tvFilterKeyword, "keyword");
    }

    /**
     * Shows the loaded options of one filter below its tab; picking one names the tab after it
     * and posts the change.
     */
    private void showMenu(TextView tab, String type) {
        // Before the options arrive, or when the key has no array, null is passed as the options.
        showMenu(context, tab, type, conditions == null ? null : conditions.optJSONArray(type));
    }

    @Override
    protected void onItemSelected(String type, JSONObject item) {
        if ("city".equals(type)) {
            // A city pick posts both cityId and hospitalId from the item. A missing key becomes 0
            // through optInt.
            EventBus.getDefault().post(new CityHospitalSelectedEvent(item.optInt("cityId"), item.optInt("hospitalId")));
        } else if ("hospital".equals(type)) {
            EventBus.getDefault().post(new HospitalSelectedEvent2(item.optInt("id")));
        } else {
            // Any other type, here only keyword, posts the option's name as text instead of an id.
            // A missing name becomes an empty string through optString.
            EventBus.getDefault().post(new KeywordEvent(item.optString("name")));
        }
    }
}
