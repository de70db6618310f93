/*
 * Sends consultant requests and passes the parsed results to the rest of the app as EventBus
 * events. Each method installs a fresh response handler on the shared ConsultantService just
 * before issuing its request, so the handler always matches the request that follows it. Success
 * posts a GetDoctorEvent, a GetConsultDoctorInfoEvent or a ScanConsultantQRCodeEvent built from
 * the response's "item" field, and errors show the server's failure text as a toast.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;
import android.widget.Toast;

import com.torlelio.customermobile.event.GetConsultDoctorInfoEvent;
import com.torlelio.customermobile.event.GetDoctorEvent;
import com.torlelio.customermobile.event.ScanConsultantQRCodeEvent;
import com.torlelio.customermobile.model.ConsultDoctorInfo;
import com.torlelio.customermobile.model.DoctorInfo;
import com.torlelio.customermobile.service.http.ConsultantService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * 医生服务
 */

@EBean
public class ConsultantTask {

    @RootContext
    Context context;
    @Bean
    ConsultantService consultantService;

    public void getConsultantInfo(int consultanId) {
        consultantService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject json) {
                // "item" is read as an object and converted with DoctorInfo.fromWebJson.
                EventBus.getDefault().post(new GetDoctorEvent(DoctorInfo.fromWebJson(json.optJSONObject("item"))));
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject json) {
                Toast.makeText(context, failDesc, Toast.LENGTH_SHORT).show();
            }
        });
        consultantService.getConsultantInfo(consultanId);
    }


    public void getConsultDoctorInfo(int consultanId) {
        consultantService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject json) {
                EventBus.getDefault().post(new GetConsultDoctorInfoEvent(ConsultDoctorInfo.parseConsultDoctorInfo(json.optJSONObject("item"))));
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject json) {
                Toast.makeText(context, failDesc, Toast.LENGTH_SHORT).show();
            }
        });
        consultantService.getConsultDoctorInfo(consultanId);
    }

    public void scanConsultantQRCode(String consultantNo) {
        consultantService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject json) {
                // Here "item" is read as an int, which optInt turns into 0 when it is missing.
                EventBus.getDefault().post(new ScanConsultantQRCodeEvent(json.optInt("item")));
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject json) {
                Toast.makeText(context, failDesc, Toast.LENGTH_SHORT).show();
            }
        });
        consultantService.scanConsultantQRCode(consultantNo);
    }
}
