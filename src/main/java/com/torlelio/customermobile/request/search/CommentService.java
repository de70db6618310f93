/*
 * Sends the doctor page requests over HTTP and turns each JSON answer into model objects for its
 * own event type. No method returns data; screens receive it by subscribing to those events. Every
 * request method calls setResponseHandler before get. Values go into the path through
 * String.format, except in three methods that pass RequestParams. Separately, start runs a
 * one-shot timer on countDownHandler that is not tied to any request.
 */
package com.torlelio.customermobile.request.search;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.CommentListLoadedEvent;
import com.torlelio.customermobile.event.DoctorHospitalListEvent;
import com.torlelio.customermobile.event.DoctorInfoEvent2;
import com.torlelio.customermobile.event.DoctorListEvent2;
import com.torlelio.customermobile.event.DoctorListEvent4;
import com.torlelio.customermobile.event.DoctorListEvent5;
import com.torlelio.customermobile.event.DoctorListEvent6;
import com.torlelio.customermobile.event.DoctorSelectedEvent3;
import com.torlelio.customermobile.event.HospitalListEvent;
import com.torlelio.customermobile.event.OperationItemListEvent;
import com.torlelio.customermobile.event.StartCountDownEvent;
import com.torlelio.customermobile.event.VisitDateUpdatedEvent;
import com.torlelio.customermobile.event.VisitDatesEvent;
import com.torlelio.customermobile.event.VisitTimeListEvent;
import com.torlelio.customermobile.model.AccessVisitDate;
import com.torlelio.customermobile.model.Comment;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.DoctorHospital;
import com.torlelio.customermobile.model.DoctorVisitHospital;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.model.OperationItem;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * Doctor pages: comments, doctor detail, visit hospitals, visit dates and addresses, and the
 * doctor lists of the recommend, special topic and operation pages. Each answer is posted on the
 * EventBus.
 */
@EBean
public class CommentService extends BaseHttpService {

    /**
     * Set by CommentService_.init_ to the Context given to getInstance_ or rebind, and passed to
     * every JsonCallback built here.
     */
    @RootContext
    Context context;

    /**
     * Built together with the object, so the countdown runnable runs on the thread that created
     * this service.
     */
    private Handler countDownHandler = new Handler();

    /**
     * type and tagName narrow the comments to one tag; posts CommentListLoadedEvent.
     */
    public void loadComments(int consultantId, int pageNo, int pageSize, int type, String tagName) {
        setResponseHandler(new JsonCallback(context, false, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // optJSONArray gives null when the answer has no "list" array, and that null goes
                // to the parser unchanged. The same holds for every parser call below.
                EventBus.getDefault().post(new CommentListLoadedEvent(Comment.parseDoctorCommentList(response.optJSONArray("list"))));
            }
        });
        // These filters go to get as RequestParams instead of being formatted into the path, as
        // loadDoctorList and loadDoctorsByItem show both styles.
        RequestParams params = new RequestParams();
        params.put("consultantId", consultantId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("type", type);
        params.put("tagName", tagName);
        get("/comment?m=consultantComments", params);
    }

    /**
     * Other doctors of the department for a doctor who takes no visits; posts DoctorListEvent5.
     */
    public void requestRecommendDoctors(int cityId, int departmentId, int hospitalId, int consultantId, int pageSize) {
        // departmentId is sent as deptId. For example, (1, 2, 3, 4, 10) gives
        // "/search?m=recommend&cityId=1&deptId=2&hospitalId=3&consultantId=4&pageSize=10".
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new DoctorListEvent5(Doctor.fromWebJson(response.optJSONArray("list"))));
            }
        });
        get(String.format("/search?m=recommend&cityId=%d&deptId=%d&hospitalId=%d&consultantId=%d&pageSize=%d",
                cityId, departmentId, hospitalId, consultantId, pageSize), null);
    }

    /**
     * Reads the "item" object rather than "list" and posts DoctorInfoEvent2. optJSONObject gives
     * null when item is missing.
     */
    public void loadDoctorInfo(int consultantId) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new DoctorInfoEvent2(Doctor.fromDoctorInfoWebJson(response.optJSONObject("item"))));
            }
        });
        get(String.format("/consultant?m=info&consultantId=%d", consultantId), null);
    }

    /**
     * The visit weeks of the doctor; posts VisitTimeListEvent.
     */
    public void requestVisitCalendar(int consultantId) {
        // Uses the same path as requestVisitDates but without cityId and provinceId, and posts
        // VisitTimeListEvent, so the two answers reach different subscribers.
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new VisitTimeListEvent(AccessVisitDate.parseAccessVisitDates(response.optJSONArray("list"))));
            }
        });
        get(String.format("/visit?m=accessVisitDates&consultantId=%d", consultantId), null);
    }

    /**
     * The visit weeks of the doctor at the public hospitals of a city; posts VisitDatesEvent.
     */
    public void requestVisitDates(int consultantId, int cityId, int provinceId) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new VisitDatesEvent(AccessVisitDate.parseAccessVisitDates(response.optJSONArray("list"))));
            }
        });
        get(String.format("/visit?m=accessVisitDates&consultantId=%d&cityId=%d&provinceId=%d", consultantId, cityId, provinceId), null);
    }

    /**
     * The hospital address of a visit slot; posts DoctorSelectedEvent3.
     */
    public void requestVisitAddress(int consultantId, String date, int segment) {
        // date goes into the path through %s exactly as given. segment 2 with consultantId 9 ends
        // the path in "consultantId=9&date=" followed by the date and then "&segment=2".
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new DoctorSelectedEvent3(HospitalAddress.parseAddress(response.optJSONObject("item"))));
            }
        });
        get(String.format("/visit?m=visitAddress&consultantId=%d&date=%s&segment=%d", consultantId, date, segment), null);
    }

    /**
     * The visit weeks at one hospital; posts VisitDateUpdatedEvent with the given index, the
     * position of that hospital on the screen.
     */
    public void loadVisitTimes(int consultantId, int hospitalId, final int index, int price, int originalPrice, boolean externalData) {
        // index is never sent to the server; it is final only so the callback can put it into the
        // event. externalData becomes 1 or 0 in the path, so true gives "externalData=1".
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new VisitDateUpdatedEvent(index, AccessVisitDate.parseAccessVisitDates(response.optJSONArray("list"))));
            }
        });
        get(String.format("/visit?m=hospitalAccessVisitDates&consultantId=%d&hospitalId=%d&price=%d&originalPrice=%d&externalData=%d",
                consultantId, hospitalId, price, originalPrice, externalData ? 1 : 0), null);
    }

    /**
     * The hospitals the doctor visits at; posts HospitalListEvent.
     */
    public void loadHospitals(int consultantId) {
        // This is the same request as loadVisitHospitals with hospitalId 0, so the path ends in
        // "hospitalId=0".
        loadVisitHospitals(consultantId, 0);
    }

    /**
     * The hospitals the doctor visits at, hospitalId first when it is one of them; posts
     * HospitalListEvent.
     */
    public void loadVisitHospitals(int consultantId, int hospitalId) {
        // Both loadHospitals and this method post HospitalListEvent, so a subscriber cannot tell
        // which of them answered.
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new HospitalListEvent(DoctorVisitHospital.parseDoctorVisitHospitalList(response.optJSONArray("list"))));
            }
        });
        get(String.format("/visit?m=doctorVisitHospitals&consultantId=%d&hospitalId=%d", consultantId, hospitalId), null);
    }

    /**
     * The public hospitals the doctor works at; posts DoctorHospitalListEvent.
     */
    public void requestDoctorHospitals(int consultantId) {
        // These hospitals come from "/visit?m=doctorHospitals" and are posted as
        // DoctorHospitalListEvent, apart from the visit hospitals that loadVisitHospitals posts as
        // HospitalListEvent.
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new DoctorHospitalListEvent(DoctorHospital.parseDoctorHospitalList(response.optJSONArray("list"))));
            }
        });
        get(String.format("/visit?m=doctorHospitals&consultantId=%d", consultantId), null);
    }

    /**
     * The doctors of a special topic page, read from the page's own url; posts DoctorListEvent6.
     */
    public void loadDoctorList(String url, String keyword, int filterId, int sortId, int rangeId) {
        // url is passed to get unchanged, with no path built here. The four filters travel as
        // RequestParams.
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new DoctorListEvent6(Doctor.fromWebJson(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("filterId", filterId);
        params.put("sortId", sortId);
        params.put("rangeId", rangeId);
        get(url, params);
    }

    /**
     * The doctors who perform an operation item; posts DoctorListEvent2.
     */
    public void loadDoctorsByItem(int itemId, int pageNo, int pageSize) {
        // Uses the same "/operation?m=doctors" path as getOperationDoctors but adds the item and
        // paging, and posts DoctorListEvent2 instead of DoctorListEvent4.
        setResponseHandler(new JsonCallback(context, false, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new DoctorListEvent2(Doctor.fromWebJson(response.optJSONArray("list"))));
            }
        });
        get(String.format("/operation?m=doctors&itemId=%d&pageNo=%d&pageSize=%d", itemId, pageNo, pageSize), null);
    }

    /**
     * Sends no item or paging values, and posts the answer as DoctorListEvent4.
     */
    public void getOperationDoctors() {
        setResponseHandler(new JsonCallback(context, false, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new DoctorListEvent4(Doctor.fromWebJson(response.optJSONArray("list"))));
            }
        });
        get("/operation?m=doctors", null);
    }

    /**
     * The answer's "list" is parsed with OperationItem.parseOperationItemList.
     */
    public void getOperationItems() {
        setResponseHandler(new JsonCallback(context, false, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new OperationItemListEvent(OperationItem.parseOperationItemList(response.optJSONArray("list"))));
            }
        });
        get("/operation?m=items", null);
    }

    /**
     * Counts down the given seconds, then posts StartCountDownEvent so the screen starts the next
     * round.
     */
    public void start(final int consultantId, final int seconds) {
        // Clears every pending callback on countDownHandler, so only the latest start fires, and a
        // start for another doctor cancels the earlier one.
        countDownHandler.removeCallbacksAndMessages(null);
        // The delay is computed as a long: seconds 30 gives 30000 ms, and large counts do not wrap
        // as an int product would.
        countDownHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // consultantId and seconds are handed back in the event unchanged.
                EventBus.getDefault().post(new StartCountDownEvent(consultantId, seconds));
            }
        }, seconds * 1000L);
    }

}
