/*
 * Fetches a monitor's detail by id and builds a Doctor from it. The ids and title come from the
 * response, while the three names are the ones passed in, held by the handler until the answer
 * arrives. One DoctorSelectedEvent2 carries both the separate fields and the Doctor.
 */
package com.torlelio.customermobile.manager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.DoctorSelectedEvent2;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * Loads the doctor an existing grab monitor watches and posts it as DoctorSelectedEvent2, with the
 * names the screen already shows.
 */
@EBean
public class MonitorDetailManager extends BaseHttpService {

    @RootContext
    Context context;

    public void loadMonitorDetail(int monitorId, final String hospitalName, final String departmentName,
                                  final String doctorName) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                // optInt turns any missing id in the response into 0.
                Doctor doctor = new Doctor();
                doctor.setConsultantId(response.optInt("consultantId"));
                doctor.setName(doctorName);
                doctor.setHospitalId(response.optInt("hospitalId"));
                doctor.setHospitalName(hospitalName);
                doctor.setDepartmentId(response.optInt("deptId"));
                doctor.setDepartmentName(departmentName);
                doctor.setTitleName(response.optString("title"));
                // The ids are read back from the Doctor, so the event fields match it; for
                // example, hospitalId 12 in the response gives 12 in both.
                EventBus.getDefault().post(new DoctorSelectedEvent2(doctor.getHospitalId(), hospitalName,
                        doctor.getDepartmentId(), departmentName, doctor.getConsultantId(), doctorName, doctor));
            }
        });
        RequestParams params = new RequestParams();
        // Same path and id parameter as MonitorLoader, which reads other keys of the same answer.
        params.put("id", monitorId);
        get("/grab?m=detail", params);
    }
}
