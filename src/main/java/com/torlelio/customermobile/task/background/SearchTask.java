/*
 * Sends doctor searches through SearchService and reports the parsed doctor lists on the default
 * EventBus. Each method sets a new response handler on the shared service and then issues the
 * request, and neither handler overrides onError. Results are split by event type: keyword results
 * go out as GetSearchDoctorListByKeyEvent and unfiltered listings as GetSearchDoctorListEvent,
 * each tagged with the key that produced them.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;
import android.text.TextUtils;

import com.torlelio.customermobile.event.GetSearchDoctorListByKeyEvent;
import com.torlelio.customermobile.event.GetSearchDoctorListEvent;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.http.SearchService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

@EBean
public class SearchTask {
    @Bean
    SearchService searchService;
    @RootContext
    Context context;

    /** Search doctors by keyword */
    public void search(final String key, int cityId, boolean isSearchExpert, boolean isSearchVisit) {
        // key is final so the success callback can put it in the event, letting receivers match
        // results to the keyword they came from.
        searchService.setResponseHandler(
                new JsonHttpResponseHandler(context, false, true) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // Doctors are built from the "list" array with Doctor.fromWebJson.
                        EventBus.getDefault().post(new GetSearchDoctorListByKeyEvent(key,
                                Doctor.fromWebJson(json.optJSONArray("list"))));
                    }
                });
        searchService.search(key, cityId, isSearchExpert, isSearchVisit);
    }

    /** get doctor */
    public void searchDoctor(String scope, int cityId, int hospitalId, int departmentId, String sortField, final String searchKey, int page) {
        searchService.setResponseHandler(
                new JsonHttpResponseHandler(context, false, true) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // Picks the event by whether a key was given. With searchKey null or "",
                        // the result is a plain listing and goes out as GetSearchDoctorListEvent.
                        // With searchKey "cardio", it goes out as GetSearchDoctorListByKeyEvent,
                        // the same type search() posts.
                        if (TextUtils.isEmpty(searchKey)) {
                            EventBus.getDefault().post(new GetSearchDoctorListEvent(searchKey,
                                    Doctor.fromWebJson(json.optJSONArray("list"))));
                        } else {
                            EventBus.getDefault().post(new GetSearchDoctorListByKeyEvent(searchKey,
                                    Doctor.fromWebJson(json.optJSONArray("list"))));
                        }
                    }
                });
        searchService.searchDoctor(scope, cityId, hospitalId, departmentId, sortField, searchKey, page);
    }
}
