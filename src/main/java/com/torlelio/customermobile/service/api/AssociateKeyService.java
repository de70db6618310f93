/*
 * Requests doctor lists and one consultation doctor's details from the server, then passes each
 * parsed answer to subscribers as an event on the default EventBus. Every public method takes the
 * same two steps. It first installs a new JsonCallback with setResponseHandler, and only then
 * sends the GET through the inherited get, so the parser for that answer is in place before the
 * request goes out. The "list" array or the "item" object of the JSON answer becomes model
 * objects, and the event type tells subscribers which request the answer belongs to.
 */
package com.torlelio.customermobile.service.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.ConsultantDoctorsEvent;
import com.torlelio.customermobile.event.DoctorInfoEvent;
import com.torlelio.customermobile.event.DoctorListLoadedEvent;
import com.torlelio.customermobile.event.DoctorsLoadedEvent;
import com.torlelio.customermobile.event.FreeConsultantGroupsEvent;
import com.torlelio.customermobile.model.ChineseMedicineDoctor;
import com.torlelio.customermobile.model.ConsultDoctorInfo;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.FreeConsultantGroup;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * Doctor searches and lists of the Chinese medicine and free consultation pages, and the doctor
 * of a consultation order. Each answer is posted on the EventBus.
 */
@EBean
public class AssociateKeyService extends BaseHttpService {

    /**
     * Root context of the bean, injected by AndroidAnnotations; every JsonCallback here is built
     * with it.
     */
    @RootContext
    Context context;

    /**
     * One page of the Chinese medicine doctors whose name or speciality matches the keyword; posts
     * DoctorsLoadedEvent.
     */
    public void searchDoctors(String keyword, int pageNo) {
        // The handler is installed before get is called, so this request's answer reaches the
        // parser below.
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // optJSONArray yields null when "list" is absent or is not an array, and that null
                // is passed to Doctor.fromWebJson as it is.
                EventBus.getDefault().post(new DoctorsLoadedEvent(Doctor.fromWebJson(response.optJSONArray("list"))));
            }
        });
        // The keyword goes through RequestParams, which URL-encodes it into the query, unlike the
        // int-only paths that load and loadDoctorInfo build with String.format.
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("pageNo", pageNo);
        get("/medicine?m=searchDoctors", params);
    }

    /**
     * Chinese medicine doctors of a city, or of one hospital when hospitalId is not 0; posts
     * DoctorListLoadedEvent.
     */
    public void load(int pageNo, int cityId, int hospitalId, int sortOrder) {
        // Every value is an int and is formatted straight into the path; for example pageNo 2,
        // cityId 1, hospitalId 0 and sortOrder 1 give
        // /medicine?m=doctors&pageNo=2&cityId=1&hospitalId=0&sort=1.
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new DoctorListLoadedEvent(ChineseMedicineDoctor.parseChineseMedicineDoctorList(response.optJSONArray("list"))));
            }
        });
        get(String.format("/medicine?m=doctors&pageNo=%d&cityId=%d&hospitalId=%d&sort=%d", pageNo, cityId, hospitalId, sortOrder), null);
    }

    /**
     * Loads the doctor of a consultation order by consultantId, which is formatted into the path,
     * and posts DoctorInfoEvent with the object parsed from "item".
     */
    public void loadDoctorInfo(int consultantId) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // optJSONObject yields null when "item" is absent or is not an object, and
                // parseConsultDoctorInfo receives that null.
                EventBus.getDefault().post(new DoctorInfoEvent(ConsultDoctorInfo.parseConsultDoctorInfo(response.optJSONObject("item"))));
            }
        });
        get(String.format("/order?m=getConsultantInfoForCustomer&consultantId=%d", consultantId), null);
    }

    /**
     * Free consultations grouped by date; posts FreeConsultantGroupsEvent.
     */
    public void loadFreeConsultantGroups(String keyword, int pageNo, int cityId) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new FreeConsultantGroupsEvent(FreeConsultantGroup.parseFreeConsultantGroup(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("pageNo", pageNo);
        // Same keyword and page parameters as searchDoctors, plus the city.
        params.put("cityId", cityId);
        get("/consult?m=freeConsultantGroups", params);
    }

    /**
     * Doctors giving free consultations; posts ConsultantDoctorsEvent.
     */
    public void loadFreeConsultants(int pageNo, int cityId, int sortOrder, String keyword) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // load uses the same parser for its list, but this answer is posted as
                // ConsultantDoctorsEvent rather than DoctorListLoadedEvent.
                EventBus.getDefault().post(new ConsultantDoctorsEvent(ChineseMedicineDoctor.parseChineseMedicineDoctorList(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("pageNo", pageNo);
        params.put("cityId", cityId);
        // The sort order is sent as "sort", the same name load puts in its path.
        params.put("sort", sortOrder);
        params.put("keyword", keyword);
        get("/consult?m=freeConsultants", params);
    }

}
