/*
 * Turns doctor, expert and schedule requests into bus events. Each public method installs a fresh
 * JsonHttpResponseHandler on the shared doctorService and then fires the matching service request.
 * On success the handler pulls the list array, or for expert info the item object, out of the JSON
 * reply, parses it with the model's static parser and posts the result on the default EventBus.
 * Callers get results by subscribing to those event types, not by return value, and no method here
 * overrides onError.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;

import com.torlelio.customermobile.event.GetDoctorListEvent;
import com.torlelio.customermobile.event.GetDutyCalendarListEvent;
import com.torlelio.customermobile.event.GetDutyExpertListEvent;
import com.torlelio.customermobile.event.GetExpertCalendarListEvent;
import com.torlelio.customermobile.event.GetExpertInfoEvent;
import com.torlelio.customermobile.event.GetRecommendDoctorListEvent;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.DutyCalendar;
import com.torlelio.customermobile.model.DutyExpert;
import com.torlelio.customermobile.model.ExpertCalendar;
import com.torlelio.customermobile.model.ExpertInfo;
import com.torlelio.customermobile.service.http.DoctorService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

@EBean
public class DoctorTask {
    /**
     * Injected host context, handed to every response handler built below.
     */
    @RootContext
    Context context;

    @Bean
    DoctorService doctorService;

    /**
     * 加载推荐专家列表
     * @param lastId 最后一个专家id
     * @param pageSize 请求加载的数据量
     */
    public void getExpertDoctorList(String lastId, int pageSize) {
        // The handler goes onto the shared doctorService first and the request follows; every
        // method here repeats this pair in that order, so the reply parsing is chosen anew for
        // each request.
        doctorService.setResponseHandler(
                new JsonHttpResponseHandler(context, true,true) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // optJSONArray gives null when list is missing or not an array, and that
                        // null is handed to the parser as is.
                        EventBus.getDefault().post(new GetDoctorListEvent(Doctor.parseExpertList(response.optJSONArray("list"))));
                    }
                }
        );
        // lastId and pageSize are passed through unchanged for paging.
        doctorService.getExpertDoctorList(lastId,pageSize);
    }

    /**
     * 获取可约日期列表
     */
    public void getDutyCalendarList() {
        doctorService.setResponseHandler(
                new JsonHttpResponseHandler(context,true,true) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        EventBus.getDefault().post(new GetDutyCalendarListEvent(DutyCalendar.parseDutyCalendarList(response.optJSONArray("list"))));
                    }
                }
        );
        doctorService.getDutyCalendarList();
    }

    /**
     * 获取排班列表
     * @param date 待查日期
     */
    public void getDutyExpertList(String date) {
        doctorService.setResponseHandler(
                new JsonHttpResponseHandler(context,true,true) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        EventBus.getDefault().post(new GetDutyExpertListEvent(DutyExpert.parseDutyExpertList(response.optJSONArray("list"))));
                    }
                }
        );
        doctorService.getDutyExpertList(date);
    }

    /**
     * 获取号源时间表
     * @param consultantId 专家的Id
     */
    public void getExpertCalendarList(int consultantId) {
        doctorService.setResponseHandler(
                new JsonHttpResponseHandler(context,true,true) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        EventBus.getDefault().post(new GetExpertCalendarListEvent(ExpertCalendar.parseExpertCalendarList(response.optJSONArray("list"))));
                    }
                }
        );
        doctorService.getExpertCalendarList(consultantId);
    }

    /**
     * 获取专家详情
     * @param consultantId 专家的ID
     */
    public void getExpertInfo(int consultantId){
        doctorService.setResponseHandler(
                new JsonHttpResponseHandler(context,true,true) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Unlike the list methods, this reads the object under item; optJSONObject
                        // likewise yields null when it is absent.
                        EventBus.getDefault().post(new GetExpertInfoEvent(ExpertInfo.parseExpertInfo(response.optJSONObject("item"))));
                    }
                }
        );
        doctorService.getExpertInfo(consultantId);
    }

    /**
     * Fetches the doctors recommended for the given consultant and posts them as
     * GetRecommendDoctorListEvent, parsed with Doctor.fromWebJson rather than the parseExpertList
     * used by getExpertDoctorList.
     */
    public void getRecommendDoctor(int consultantId){
        doctorService.setResponseHandler(
                new JsonHttpResponseHandler(context,true,true) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        EventBus.getDefault().post(new GetRecommendDoctorListEvent(Doctor.fromWebJson(response.optJSONArray("list"))));
                    }
                }
        );
        doctorService.getRecommendDoctorList(consultantId);
    }
}
