/*
 * Every public method follows one pattern. It installs a JsonHttpResponseHandler whose onSuccess
 * parses the reply and posts one event, then builds RequestParams and sends a GET or POST. Nothing
 * is returned, and no state is kept apart from the handler, so callers must subscribe on the
 * EventBus for the event type each method posts. Reads build the handler from the context alone,
 * while follow and unfollow pass two extra true flags.
 */
package com.torlelio.customermobile.manager.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.DiseaseChangedEvent;
import com.torlelio.customermobile.event.DiseaseArticlesEvent;
import com.torlelio.customermobile.event.DiseaseClassListEvent;
import com.torlelio.customermobile.event.DiseaseDetailEvent;
import com.torlelio.customermobile.event.DiseaseDetailEvent2;
import com.torlelio.customermobile.event.DiseaseListEvent;
import com.torlelio.customermobile.event.DiseaseSearchEvent;
import com.torlelio.customermobile.event.DoctorListEvent6;
import com.torlelio.customermobile.event.FollowChangedEvent;
import com.torlelio.customermobile.event.FollowedDiseasesEvent;
import com.torlelio.customermobile.event.HospitalListEvent4;
import com.torlelio.customermobile.event.QuestionListEvent2;
import com.torlelio.customermobile.event.QuestionsLoadedEvent;
import com.torlelio.customermobile.event.RecommendVideoListEvent;
import com.torlelio.customermobile.model.Article;
import com.torlelio.customermobile.model.Disease;
import com.torlelio.customermobile.model.DiseaseClass;
import com.torlelio.customermobile.model.DiseaseDetail;
import com.torlelio.customermobile.model.DiseaseQuestion;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.Hospital;
import com.torlelio.customermobile.model.RecommendVideo;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * Disease calls: classes, diseases, detail, follow, and the doctors, hospitals, videos and
 * questions of a disease. Each answer is posted on the EventBus.
 */
@EBean
public class DiseaseApi extends BaseHttpService {

    @RootContext
    Context context;

    /**
     * type is the only filter sent. The reply's list array becomes DiseaseClass objects, posted as
     * DiseaseClassListEvent.
     */
    public void loadDiseaseClasses(int type) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new DiseaseClassListEvent(DiseaseClass.parseDiseaseClassList(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("type", type);
        get("/disease?m=classList", params);
    }

    /**
     * Lists the diseases of one class by name alone. The two-argument form adds type, but both
     * post the same DiseaseListEvent, so a subscriber cannot tell which call answered.
     */
    public void loadDiseases(String className) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new DiseaseListEvent(Disease.parseDiseaseListV2(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("className", className);
        get("/disease?m=list", params);
    }

    /**
     * Same address and event as the one-argument form, with type sent alongside className.
     */
    public void loadDiseases(int type, String className) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new DiseaseListEvent(Disease.parseDiseaseListV2(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("className", className);
        get("/disease?m=list", params);
    }

    /**
     * Search results are posted as DiseaseSearchEvent rather than DiseaseListEvent, so list and
     * search subscribers receive them separately.
     */
    public void searchDisease(String keyword) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new DiseaseSearchEvent(Disease.parseDiseaseListV2(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        get("/disease?m=search", params);
    }

    /**
     * The introduction: the disease itself and the doctors who treat it.
     */
    public void loadDiseaseDetail(int diseaseId) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                // The reply holds the disease under the disease key and its doctors under
                // consultants. Both go into one DiseaseDetailEvent.
                Disease disease = Disease.parseDisease(response.optJSONObject("disease"));
                EventBus.getDefault().post(new DiseaseDetailEvent(disease, Doctor.parseDiseaseDoctorList(response.optJSONArray("consultants"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("diseaseId", diseaseId);
        get("/disease?m=info", params);
    }

    /**
     * The detail page with its related doctors, hospitals (nearest first), videos, articles and
     * questions.
     */
    public void loadDiseaseDetail(int diseaseId, double longitude, double latitude) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                // Only the detail object of the reply is parsed. It is posted as
                // DiseaseDetailEvent2, a different type from the one the single-argument form
                // posts.
                DiseaseDetail diseaseDetail = DiseaseDetail.parseDiseaseDetail(response.optJSONObject("detail"));
                EventBus.getDefault().post(new DiseaseDetailEvent2(diseaseDetail));
            }
        });
        RequestParams params = new RequestParams();
        params.put("diseaseId", diseaseId);
        // Coordinates are sent as strings from String.valueOf, so 116.4 becomes "116.4". In this
        // method the order is longitude, then latitude.
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));
        get("/disease?m=detail", params);
    }

    /**
     * The reply's list is parsed as articles and posted as DiseaseArticlesEvent. Only the disease
     * id is sent.
     */
    public void loadArticlesByDisease(int diseaseId) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new DiseaseArticlesEvent(Article.parseArticleList(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("diseaseId", diseaseId);
        get("/disease?m=articles", params);
    }

    /**
     * Follow sends the disease name along with its id. Success posts a FollowChangedEvent with no
     * data, so listeners must reload whatever they show.
     */
    public void followDisease(int diseaseId, String diseaseName) {
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new FollowChangedEvent());
            }
        });
        RequestParams params = new RequestParams();
        params.put("diseaseId", diseaseId);
        params.put("diseaseName", diseaseName);
        post("/disease?m=follow", params);
    }

    /**
     * On success unfollow posts DiseaseChangedEvent, not FollowChangedEvent. A screen that must
     * react to both follow and unfollow has to subscribe to both types.
     */
    public void unfollowDisease(int diseaseId, String diseaseName) {
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new DiseaseChangedEvent());
            }
        });
        RequestParams params = new RequestParams();
        params.put("diseaseId", diseaseId);
        params.put("diseaseName", diseaseName);
        post("/disease?m=unfollow", params);
    }

    /**
     * No parameters are sent. The reply's list is parsed as diseases and posted as
     * FollowedDiseasesEvent.
     */
    public void loadFollowedDiseases() {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new FollowedDiseasesEvent(Disease.parseDiseaseListV2(response.optJSONArray("list"))));
            }
        });
        get("/disease?m=followList", null);
    }

    /**
     * Questions across all diseases come from /question rather than /disease. page and pageSize
     * are sent unchanged, with no range check.
     */
    public void getQuestions(int page, int pageSize) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new QuestionsLoadedEvent(DiseaseQuestion.parseDiseaseQuestionList(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        get("/question?m=list", params);
    }

    /**
     * This per-disease variant posts QuestionListEvent2, a different type from the
     * QuestionsLoadedEvent that getQuestions posts.
     */
    public void getDiseaseQuestions(int diseaseId, int page, int pageSize) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new QuestionListEvent2(DiseaseQuestion.parseDiseaseQuestionList(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("diseaseId", diseaseId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        get("/disease?m=questions", params);
    }

    /**
     * cityId, hospitalId and keyword are always sent, so 0 goes out for an unchosen city or
     * hospital. The reply is posted as DoctorListEvent6, the same event
     * DoctorListApi.loadByDisease posts for this address.
     */
    public void loadDoctorsByDisease(int diseaseId, int cityId, int hospitalId, String keyword) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new DoctorListEvent6(Doctor.parseDiseaseDoctorList(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("diseaseId", diseaseId);
        params.put("cityId", cityId);
        params.put("hospitalId", hospitalId);
        params.put("keyword", keyword);
        get("/disease?m=consultants", params);
    }

    /**
     * Here the order is latitude, then longitude, the reverse of loadDiseaseDetail. Both are sent
     * as strings.
     */
    public void loadHospitalsByDisease(int diseaseId, double latitude, double longitude) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new HospitalListEvent4(Hospital.parseHospitalList(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("diseaseId", diseaseId);
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        get("/disease?m=hospitals", params);
    }

    /**
     * Only the disease id is sent. The reply's list is parsed into RecommendVideo objects and
     * posted as RecommendVideoListEvent.
     */
    public void loadVideosByDisease(int diseaseId) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new RecommendVideoListEvent(RecommendVideo.parseRecommendVideoList(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("diseaseId", diseaseId);
        get("/disease?m=videos", params);
    }
}
