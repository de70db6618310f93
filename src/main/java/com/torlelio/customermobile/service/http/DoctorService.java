/*
 * Requests expert-doctor lists, duty calendars, per-doctor schedules and info, and recommendations
 * through the inherited get.
 */
package com.torlelio.customermobile.service.http;

import com.torlelio.customermobile.service.http.base.BaseHttpService;

import org.androidannotations.annotations.EBean;

@EBean
public class DoctorService extends BaseHttpService {

    public DoctorService() {

    }

    public void getExpertDoctorList(int page, int pageSize) {

    }

    /**
     * Pages by the last seen id, not by page number. "17" and 20 give paging_id=17&pageSize=20.
     */
    public void getExpertDoctorList(String lastId, int pageSize) {

        get(String.format("/customer?m=getYZJConsultant&paging_id=%s&pageSize=%d", lastId, pageSize), null);
    }

    public void getDutyCalendarList() {

        get("/customer?m=getYZJCalendar", null);
    }

    /**
     * date goes into the query string unchanged, so its format is whatever the caller supplies.
     */
    public void getDutyExpertList(String date) {

        get(String.format("/customer?m=getYZJConsultantByDay&date=%s", date), null);
    }

    public void getExpertCalendarList(int consultantId) {

        get(String.format("/customer?m=getYZJArrangement&consultantId=%d", consultantId), null);
    }

    public void getExpertInfo(int consultantId) {

        get(String.format("/customer?m=getYZJConsultantInfo&consultantId=%d", consultantId), null);
    }

    public void getRecommendDoctorList(int consultantId) {

        get(String.format("/search?m=recommend&consultantId=%d", consultantId), null);
    }
}
