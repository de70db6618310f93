/*
 * Sends doctor and visit-schedule queries whose raw JSON answers go to the single JsonCallback set
 * through setCallback. Each method only builds the URL or parameters and starts the request;
 * parsing is left to the callback, so the callback must match the request it was set for.
 */
package com.torlelio.customermobile.service.api;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import org.androidannotations.annotations.EBean;

/**
 * Doctor detail, comments, visit hospitals, visit dates and visit addresses. The service holds
 * one callback: set it before each request.
 */
@EBean
public class DoctorInfoService extends BaseHttpService {

    /**
     * Replaces the handler for all later requests from this instance.
     */
    public void setCallback(JsonCallback callback) {
        setResponseHandler(callback);
    }

    public void getDoctorInfo(int consultantId) {
        get(String.format("/consultant?m=info&consultantId=%d", consultantId), null);
    }

    /**
     * The same detail with the user's position, for the distance of the doctor's hospitals.
     */
    public void requestDoctorInfo(int consultantId, double longitude, double latitude) {
        get(String.format("/consultant?m=info&consultantId=%d&longitude=%s&latitude=%s", consultantId, longitude, latitude), null);
    }

    /**
     * type and tagName narrow the comments to one tag; 0 and "" give all of them.
     */
    public void getCommentList(int consultantId, int pageNo, int pageSize, int type, String tagName) {
        // RequestParams on a GET are appended to the URL as a query string, so these five fields
        // end up as query parameters like the hand-built ones elsewhere.
        RequestParams params = new RequestParams();
        params.put("consultantId", consultantId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("type", type);
        params.put("tagName", tagName);
        get("/comment?m=consultantComments", params);
    }

    public void commentDoctor(int consultantId, int score, String content) {
        // Unlike the lookups this is a POST, so the score and the free-text content travel in the
        // request body.
        RequestParams params = new RequestParams();
        params.put("consultantId", consultantId);
        params.put("score", score);
        params.put("content", content);
        post("/comment?m=commentConsultant", params);
    }

    /**
     * Same endpoint family as getHospitalAccessVisitDates, but with no hospital, price or
     * externalData filter.
     */
    public void getAccessVisitDates(int consultantId) {
        get(String.format("/visit?m=accessVisitDates&consultantId=%d", consultantId), null);
    }

    /**
     * externalData is sent as 1 or 0 because the query holds it as %d; price and originalPrice are
     * ints, so only whole amounts can be sent.
     */
    public void getHospitalAccessVisitDates(int consultantId, int hospitalId, int price, int originalPrice, boolean externalData) {
        get(String.format("/visit?m=hospitalAccessVisitDates&consultantId=%d&hospitalId=%d&price=%d&originalPrice=%d&externalData=%d",
                consultantId, hospitalId, price, originalPrice, externalData ? 1 : 0), null);
    }

    /**
     * Takes latitude before longitude, the reverse of requestDoctorInfo, and formats both with %s,
     * so latitude 39.9 appears as "39.9" in the query.
     */
    public void getDoctorHospitals(int consultantId, double latitude, double longitude) {
        get(String.format("/visit?m=doctorHospitals&consultantId=%d&latitude=%s&longitude=%s", consultantId, latitude, longitude), null);
    }

    public void getDoctorVisitHospitals(int consultantId, int hospitalId) {
        get(String.format("/visit?m=doctorVisitHospitals&consultantId=%d&hospitalId=%d", consultantId, hospitalId), null);
    }

    /**
     * The hospital address of a visit slot.
     */
    public void getOrderAddress(int consultantId, String date, int segment) {
        get(String.format("/visit?m=visitAddress&consultantId=%d&date=%s&segment=%d", consultantId, date, segment), null);
    }

    /**
     * The address of a slot booked through the hospital's register system; register is 1 for
     * those slots.
     */
    public void getRegisterAddress(int consultantId, String date, int segment, int register) {
        get(String.format("/visit?m=visitAddress&consultantId=%d&date=%s&segment=%d&register=%d", consultantId, date, segment, register), null);
    }

}
