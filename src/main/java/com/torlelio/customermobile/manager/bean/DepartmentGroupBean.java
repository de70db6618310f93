/*
 * Each method sets a response handler, fills RequestParams and calls get on a /search path whose m
 * query names the kind of search. Replies are read with opt getters, so a missing list reaches the
 * model parsers as null and a missing count reads as 0. The parsed result is posted on the default
 * EventBus for the screen waiting for that event type. The two suggestion searches share
 * AssociateKeysHandler, and all hospital lists share loadHospitalPage and HospitalListHandler.
 * Requests that differ only in path or city form therefore post the same event type.
 */
package com.torlelio.customermobile.manager.bean;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.AssociateKeysEvent;
import com.torlelio.customermobile.event.DoctorPageEvent;
import com.torlelio.customermobile.event.FeedListLoadedEvent;
import com.torlelio.customermobile.event.HospitalListEvent4;
import com.torlelio.customermobile.event.SearchResultEvent;
import com.torlelio.customermobile.model.AssociateKey;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.FeedInfo;
import com.torlelio.customermobile.model.Hospital;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * Search and list calls for doctors, hospitals and feeds: search suggestions, the grouped search
 * result, doctor pages by hospital and department, and hospital lists. Each answer is posted on
 * the EventBus.
 */
@EBean
public class DepartmentGroupBean extends BaseHttpService {

    /**
     * Filled through RootContext injection; every handler below is built with it.
     */
    @RootContext
    Context context;

    /**
     * Search suggestions for a keyword in a city (by id).
     */
    public void search(int cityId, String keyword, int page, int pageSize, String departmentId) {
        // departmentId is passed as a string here, while loadDoctors takes an int for the same
        // deptId key.
        setResponseHandler(new AssociateKeysHandler(context));
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("deptId", departmentId);
        get("/search?m=associateKey", params);
    }

    /**
     * Search suggestions for a keyword in a city (by name).
     */
    public void search(String cityName, String keyword, int page, int pageSize, String departmentId) {
        // Differs from the other search only in sending cityName instead of cityId. Both post
        // AssociateKeysEvent, so a listener cannot tell which one answered.
        setResponseHandler(new AssociateKeysHandler(context));
        RequestParams params = new RequestParams();
        params.put("cityName", cityName);
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("deptId", departmentId);
        get("/search?m=associateKey", params);
    }

    /**
     * Doctors and hospitals found for a keyword, grouped.
     */
    public void searchGroup(String cityName, String keyword, String category, int page, int pageSize,
                            double latitude, double longitude) {
        // A reply without consultants or hospitals passes null to the parsers. Missing counts read
        // as 0, consultantFirst as false, and keyword and groupTitle as empty strings.
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new SearchResultEvent(
                        Doctor.parseDiseaseDoctorList(response.optJSONArray("consultants")),
                        response.optInt("consultantCount"),
                        Hospital.parseHospitalList(response.optJSONArray("hospitals")),
                        response.optInt("hospitalCount"),
                        response.optString("keyword"),
                        response.optBoolean("consultantFirst"),
                        response.optString("groupTitle")));
            }
        });
        RequestParams params = new RequestParams();
        params.put("cityName", cityName);
        params.put("keyword", keyword);
        params.put("category", category);
        params.put("page", page);
        params.put("pageSize", pageSize);
        // Coordinates are sent as text via String.valueOf, so 31.23 goes out as "31.23".
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        get("/search?m=group", params);
    }

    public void searchFeeds(int type, String keyword, int page, int pageSize) {
        // Only the list key is read. type, keyword and the paging values are sent as they come.
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new FeedListLoadedEvent(FeedInfo.parseFeedInfoList(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("pageSize", pageSize);
        get("/search?m=feed", params);
    }

    /**
     * One page of doctors, narrowed by hospital, department and title where given.
     */
    public void loadDoctors(String keyword, int cityId, int hospitalId, int departmentId, String title, int page,
                            int pageSize) {
        // Only the list key is read, so DoctorPageEvent carries the parsed doctors and nothing
        // else from the reply.
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new DoctorPageEvent(Doctor.parseDiseaseDoctorList(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("cityId", cityId);
        params.put("hospitalId", hospitalId);
        params.put("deptId", departmentId);
        params.put("title", title);
        params.put("page", page);
        params.put("pageSize", pageSize);
        get("/search?m=consultant", params);
    }

    public void loadHospitals(String keyword, int cityId, int page, int pageSize, String keyType) {
        // Same as searchHospitals with keywordType null, so this request carries no keywordType.
        searchHospitals(keyword, cityId, page, pageSize, keyType, null);
    }

    public void loadHotHospitals(String keyword, int cityId, int page, int pageSize, String keyType, String keywordType) {
        // Differs from searchHospitals only in the path, and both answers arrive as
        // HospitalListEvent4.
        loadHospitalPage("/search?m=hotHospital", keyword, cityId, page, pageSize, keyType, keywordType);
    }

    public void searchHospitals(String keyword, int cityId, int page, int pageSize, String keyType, String keywordType) {
        loadHospitalPage("/search?m=hospital", keyword, cityId, page, pageSize, keyType, keywordType);
    }

    /**
     * keywordType goes with the request only when given.
     */
    private void loadHospitalPage(String url, String keyword, int cityId, int page, int pageSize, String keyType,
                                  String keywordType) {
        // One handler type serves every hospital page, so all three public hospital methods end in
        // HospitalListEvent4.
        setResponseHandler(new HospitalListHandler(context));
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("cityId", cityId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("keyType", keyType);
        params.put("keywordType", keywordType);
        get(url, params);
    }

    private static class AssociateKeysHandler extends JsonHttpResponseHandler {

        AssociateKeysHandler(Context context) {
            // Built with both flags false, unlike HospitalListHandler, which uses the one-argument
            // constructor.
            super(context, false, false);
        }

        @Override
        public void onSuccess(JSONObject response) {
            // A reply without list hands null to AssociateKey.parseAssociateKeyList.
            EventBus.getDefault().post(new AssociateKeysEvent(AssociateKey.parseAssociateKeyList(response.optJSONArray("list"))));
        }
    }

    private static class HospitalListHandler extends JsonHttpResponseHandler {

        HospitalListHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(JSONObject response) {
            // A reply without list hands null to Hospital.parseHospitalList.
            EventBus.getDefault().post(new HospitalListEvent4(Hospital.parseHospitalList(response.optJSONArray("list"))));
        }
    }
}
