/*
 * Loads the departments and the city doctors of the Chinese medicine page over HTTP. Each parsed
 * answer is posted on the default EventBus instead of being returned. Both methods set the
 * response handler before calling get.
 */
package com.torlelio.customermobile.network.request;

import android.content.Context;

import com.torlelio.customermobile.event.DoctorListEvent;
import com.torlelio.customermobile.event.MedicineListEvent;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.SubDepartment;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * The Chinese medicine page: its departments (MedicineListEvent) and the first page of its
 * doctors in a city (DoctorListEvent).
 */
@EBean
public class MedicineRequest extends BaseHttpService {

    @RootContext
    Context context;

    public void loadData() {
        setResponseHandler(new JsonCallback(context, false, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // optJSONArray gives null when the answer has no "list" array, and that null is
                // handed to the parser unchanged.
                EventBus.getDefault().post(new MedicineListEvent(SubDepartment.parseDepartmentTagList(response.optJSONArray("list"))));
            }
        });
        get("/medicine?m=depts", null);
    }

    /**
     * cityId is formatted into the path, so cityId 7 requests "/medicine?m=doctors&cityId=7". No
     * page number is sent.
     */
    public void loadDataByCity(int cityId) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new DoctorListEvent(Doctor.fromWebJson(response.optJSONArray("list"))));
            }
        });
        get(String.format("/medicine?m=doctors&cityId=%d", cityId), null);
    }

}
