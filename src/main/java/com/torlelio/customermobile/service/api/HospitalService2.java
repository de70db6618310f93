/*
 * Sends hospital lookups and comment-page queries and hands each raw JSON answer to the one
 * JsonCallback set through setCallback; nothing is parsed here. A callback stays in place for
 * later requests, so set a new one whenever the expected answer changes.
 */
package com.torlelio.customermobile.service.api;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import org.androidannotations.annotations.EBean;

/**
 * Hospital detail, status, comments and department tags. The service holds one callback: set it
 * before each request.
 */
@EBean
public class HospitalService2 extends BaseHttpService {

    public void setCallback(JsonCallback callback) {
        setResponseHandler(callback);
    }

    public void loadDepartmentTags() {
        get("/hospital?m=deptTags", null);
    }

    /**
     * One of three detail views of the same hospitalId, chosen by the m value: detail here,
     * institutionDetail and publicDetail below.
     */
    public void getHospitalDetail(int hospitalId) {
        get(String.format("/hospital?m=detail&hospitalId=%d", hospitalId), null);
    }

    public void getInstitutionDetail(int hospitalId) {
        get(String.format("/hospital?m=institutionDetail&hospitalId=%d", hospitalId), null);
    }

    public void loadPublicHospital(int hospitalId) {
        get(String.format("/hospital?m=publicDetail&hospitalId=%d", hospitalId), null);
    }

    /**
     * Status is a separate request from the detail, so a screen needing both sends two requests
     * through the same callback slot.
     */
    public void getHospitalStatus(int hospitalId) {
        get(String.format("/hospital?m=status&hospitalId=%d", hospitalId), null);
    }

    /**
     * All three comment methods call the same endpoint; they differ only in the filters they add,
     * from none here to type and tagName in getHospitalComments.
     */
    public void requestComments(int hospitalId, int pageNo, int pageSize) {
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        get("/comment?m=hospitalComments", params);
    }

    public void getHospitalCommentList(int hospitalId, int pageNo, int pageSize, int type) {
        // type is added without tagName, so only the type filter is sent.
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("type", type);
        get("/comment?m=hospitalComments", params);
    }

    /**
     * type and tagName narrow the comments to one tag; 0 and "" give all of them.
     */
    public void getHospitalComments(int hospitalId, int pageNo, int pageSize, int type, String tagName) {
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("type", type);
        params.put("tagName", tagName);
        get("/comment?m=hospitalComments", params);
    }

}
