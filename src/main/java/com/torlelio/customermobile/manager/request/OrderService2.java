/*
 * Every method follows the same pattern. It installs a response handler that parses the answer and
 * posts a typed EventBus event, then builds the parameters and sends a GET or POST. Results reach
 * callers only through those events, never as return values. The visit flow goes from hospitals
 * (by city and position) to the departments of a hospital, and then either a visit request or the
 * visit times of a department. It ends with the settings of one date and segment. Times and
 * settings are looked up by department name, while departments and visit requests use numeric ids.
 */
package com.torlelio.customermobile.manager.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.DateSelectedEvent;
import com.torlelio.customermobile.event.DepartmentListEvent2;
import com.torlelio.customermobile.event.DepartmentVisitEvent;
import com.torlelio.customermobile.event.HospitalListEvent4;
import com.torlelio.customermobile.event.VisitTimeListEvent;
import com.torlelio.customermobile.model.AccessVisitDate;
import com.torlelio.customermobile.model.Hospital;
import com.torlelio.customermobile.model.HospitalVisitSetting;
import com.torlelio.customermobile.model.SubDepartment;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * Visits at public hospitals: the hospitals and departments that take them, the visit times of a
 * department and the settings (price, type) of one time. Each answer is posted on the EventBus.
 */
@EBean
public class OrderService2 extends BaseHttpService {

    @RootContext
    Context context;

    public void loadHospitals(int cityId, double longitude, double latitude) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                // The hospital list is parsed from the "list" array of the answer.
                EventBus.getDefault().post(new HospitalListEvent4(Hospital.parseHospitalList(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        // Coordinates go out as String.valueOf text. For example, 121.47 becomes "121.47", but
        // very small values use exponent form, so 0.00001 becomes "1.0E-5".
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));
        get("/hospitalVisit?m=hospitals", params);
    }

    public void loadDepartments(int hospitalId) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                // Departments are parsed as SubDepartment tags from "list".
                EventBus.getDefault().post(new DepartmentListEvent2(SubDepartment.parseDepartmentTagList(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        get("/hospitalVisit?m=depts", params);
    }

    /**
     * Asks for a visit in a department; the answer's message is shown to the user.
     */
    public void requestDepartmentVisit(int hospitalId, int departmentId, String title) {
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // Only the server's message text is passed on; a missing message becomes an empty
                // string.
                EventBus.getDefault().post(new DepartmentVisitEvent(response.optString("message")));
            }
        });
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        // The department id is sent under the key deptId.
        params.put("deptId", departmentId);
        params.put("title", title);
        post("/hospitalVisit?m=deptVisit", params);
    }

    /**
     * The department is identified by name here, not by the id used in loadDepartments.
     */
    public void loadVisitTimes(int hospitalId, String deptName) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new VisitTimeListEvent(AccessVisitDate.parseAccessVisitDates(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        // The name is sent as given, so it must match the server's department name.
        params.put("deptName", deptName);
        get("/hospitalVisit?m=visitTimes", params);
    }

    public void loadVisitSettings(int hospitalId, String deptName, String date, int segment) {
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // The settings list travels in a DateSelectedEvent.
                EventBus.getDefault().post(new DateSelectedEvent(HospitalVisitSetting.parseHospitalVisitSettingList(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        params.put("deptName", deptName);
        // date and segment are passed through unchanged; no format is checked here.
        params.put("date", date);
        params.put("segment", segment);
        get("/hospitalVisit?m=visitSettings", params);
    }
}
