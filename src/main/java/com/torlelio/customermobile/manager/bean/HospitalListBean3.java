/*
 * Sends each hospital request through BaseHttpService, turns the JSON answer into a model list or
 * object and posts it on the EventBus; callers get no return value and must listen for the
 * matching event. Each request installs its response handler with setResponseHandler, directly or
 * through a helper, and only then calls get or post, so the handler that parses the answer belongs
 * to that request. Calls that only report success go through the private post helper, which posts
 * a ready-made event object. Several methods share an endpoint or an event type, as noted at each.
 */
package com.torlelio.customermobile.manager.bean;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.AddHospitalSuccessEvent;
import com.torlelio.customermobile.event.CityListEvent;
import com.torlelio.customermobile.event.CommentDeletedEvent;
import com.torlelio.customermobile.event.CommentDetailEvent;
import com.torlelio.customermobile.event.CommentListEvent2;
import com.torlelio.customermobile.event.CommentListLoadedEvent;
import com.torlelio.customermobile.event.CommentOrderSuccessEvent;
import com.torlelio.customermobile.event.CommentSuccessEvent;
import com.torlelio.customermobile.event.CommentsLoadedEvent;
import com.torlelio.customermobile.event.DepartmentListEvent;
import com.torlelio.customermobile.event.DoctorListEvent3;
import com.torlelio.customermobile.event.FeedListEvent;
import com.torlelio.customermobile.event.HighLevelHospitalDetailEvent;
import com.torlelio.customermobile.event.HighLevelHospitalServiceEvent;
import com.torlelio.customermobile.event.HospitalDepartmentListEvent;
import com.torlelio.customermobile.event.HospitalListEvent2;
import com.torlelio.customermobile.event.HospitalListEvent3;
import com.torlelio.customermobile.event.HospitalListEvent5;
import com.torlelio.customermobile.event.HospitalListEvent6;
import com.torlelio.customermobile.event.HospitalMenuListEvent;
import com.torlelio.customermobile.event.HospitalServiceListEvent;
import com.torlelio.customermobile.event.OrderListEvent;
import com.torlelio.customermobile.event.PayResultEvent;
import com.torlelio.customermobile.event.PayStatusEvent;
import com.torlelio.customermobile.event.RecommendVideoListEvent;
import com.torlelio.customermobile.event.RefundEvent;
import com.torlelio.customermobile.event.ServiceOrderCreatedEvent;
import com.torlelio.customermobile.event.ServiceSelectEvent;
import com.torlelio.customermobile.model.City;
import com.torlelio.customermobile.model.Comment;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.FeedInfo;
import com.torlelio.customermobile.model.HighLevelHospital;
import com.torlelio.customermobile.model.HighLevelHospitalService;
import com.torlelio.customermobile.model.Hospital;
import com.torlelio.customermobile.model.HospitalMenu;
import com.torlelio.customermobile.model.HospitalService;
import com.torlelio.customermobile.model.HospitalServiceOrder;
import com.torlelio.customermobile.model.RecommendVideo;
import com.torlelio.customermobile.model.SubDepartment;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

import java.util.List;

/**
 * Hospital calls: lists, detail, departments, doctors, services and their orders, comments and
 * the joining of a hospital. Each answer is posted on the EventBus.
 */
@EBean
public class HospitalListBean3 extends BaseHttpService {

    /**
     * Root context supplied by AndroidAnnotations; it is handed to every JsonHttpResponseHandler
     * built here.
     */
    @RootContext
    Context context;

    /**
     * Hot hospitals of a city; mode 2 asks for the recommended ones.
     */
    public void loadHospitals(int cityId, int mode, int type, int priceLevel, int minPrice, int maxPrice,
                              int sortId, int regionId, int page, int pageSize) {
        // The handler is set before the request goes out; the answer's list array is parsed into
        // hospitals and posted as HospitalListEvent5.
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                // optJSONArray returns null when list is missing or not an array, and that null is
                // passed to the parser as is.
                EventBus.getDefault().post(new HospitalListEvent5(Hospital.parseHospitalList(response.optJSONArray("list"))));
            }
        });
        // All ten filters are sent even when zero, and paging is by page number and page size.
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        params.put("mode", mode);
        params.put("type", type);
        params.put("priceLevel", priceLevel);
        params.put("minPrice", minPrice);
        params.put("maxPrice", maxPrice);
        params.put("sortId", sortId);
        params.put("regionId", regionId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        get("/hospital?m=hotList", params);
    }

    /**
     * Hospitals that answer questions (FAQ).
     */
    public void loadHospitals() {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                // Answers go out as HospitalListEvent3, which keeps them apart from the hot list's
                // HospitalListEvent5.
                EventBus.getDefault().post(new HospitalListEvent3(Hospital.parseHospitalList(response.optJSONArray("list"))));
            }
        });
        get("/hospital?m=faqHospitals", null);
    }

    /**
     * Hot hospitals near a point; the answer comes through getMoreHot as HospitalListEvent6, the
     * same event requestHospitals yields, so a listener can't tell the two apart.
     */
    public void requestHotHospitals(int cityId, int sortId, int regionId, int gradeId, int minPrice, int maxPrice,
                                    double latitude, double longitude, int page, int pageSize) {
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        params.put("sortId", sortId);
        params.put("regionId", regionId);
        params.put("gradeId", gradeId);
        params.put("minPrice", minPrice);
        params.put("maxPrice", maxPrice);
        // Coordinates are sent as decimal text, e.g. 31.25 becomes "31.25".
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        params.put("page", page);
        params.put("pageSize", pageSize);
        getMoreHot(params);
    }

    /**
     * Same endpoint and event as requestHotHospitals, but it filters by level, category and a text
     * sortKey in place of the sort and region ids.
     */
    public void requestHospitals(int cityId, int levelId, int categoryId, int gradeId, String sortKey, int minPrice,
                                 int maxPrice, double latitude, double longitude, int page, int pageSize) {
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        params.put("levelId", levelId);
        params.put("categoryId", categoryId);
        params.put("gradeId", gradeId);
        params.put("sortKey", sortKey);
        params.put("minPrice", minPrice);
        params.put("maxPrice", maxPrice);
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        params.put("page", page);
        params.put("pageSize", pageSize);
        getMoreHot(params);
    }

    /**
     * Shared tail of both moreHot requests: installs the handler that posts HospitalListEvent6,
     * then sends the given params.
     */
    private void getMoreHot(RequestParams params) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new HospitalListEvent6(Hospital.parseHospitalList(response.optJSONArray("list"))));
            }
        });
        get("/hospital?m=moreHot", params);
    }

    /**
     * High-level hospitals of a city, one page at a time, posted as HospitalListEvent2.
     */
    public void listHighLevelHospitals(int cityId, int page, int pageSize) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new HospitalListEvent2(Hospital.parseHospitalList(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        get("/hospital?m=highLevelList", params);
    }

    /**
     * Loads one high-level hospital; the answer's hospital object is parsed and posted as
     * HighLevelHospitalDetailEvent.
     */
    public void getHospitalDetail(int hospitalId) {
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new HighLevelHospitalDetailEvent(HighLevelHospital.parseHighLevelHospital(response.optJSONObject("hospital"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        get("/hospital?m=highLevelDetail", params);
    }

    /**
     * Special departments of a hospital, parsed with parseHighHospitalDeptList and posted as
     * HospitalDepartmentListEvent.
     */
    public void getDepartmentList(int hospitalId) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new HospitalDepartmentListEvent(SubDepartment.parseHighHospitalDeptList(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        get("/hospital?m=specialDept", params);
    }

    /**
     * Department tags of a hospital, from a different endpoint and parser than getDepartmentList,
     * posted as DepartmentListEvent.
     */
    public void loadDepartments(int hospitalId) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new DepartmentListEvent(SubDepartment.parseDepartmentTagList(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        get("/hospital?m=dept", params);
    }

    /**
     * Consultants of a hospital filtered by department and keyword; departmentId is sent under the
     * name deptId.
     */
    public void loadDoctors(int hospitalId, int departmentId, String keyword, int page, int pageSize) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new DoctorListEvent3(Doctor.parseDiseaseDoctorList(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        params.put("deptId", departmentId);
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("pageSize", pageSize);
        get("/hospital?m=consultants", params);
    }

    /**
     * Videos of a hospital, posted as RecommendVideoListEvent.
     */
    public void loadHospitalVideos(int hospitalId) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new RecommendVideoListEvent(RecommendVideo.parseRecommendVideoList(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        get("/hospital?m=videos", params);
    }

    /**
     * FAQ feed items, one page at a time, posted as FeedListEvent.
     */
    public void loadFaqFeeds(int page, int pageSize) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new FeedListEvent(FeedInfo.parseFeedInfoList(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        get("/hospital?m=faqFeeds", params);
    }

    /**
     * Hospital menus; no parameters are sent.
     */
    public void loadHospitalMenus() {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new HospitalMenuListEvent(HospitalMenu.parseHospitalMenuList(response.optJSONArray("list"))));
            }
        });
        get("/hospital?m=menus", null);
    }

    public void loadCities() {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                // list is parsed into the cities and hotList into the hot cities; both travel
                // together in one CityListEvent.
                List<City> cities = City.parseCityList(response.optJSONArray("list"));
                List<City> hotCities = City.parseCityList(response.optJSONArray("hotList"));
                EventBus.getDefault().post(new CityListEvent(cities, hotCities));
            }
        });
        get("/hospital?m=city", null);
    }

    /**
     * Records that the user called the hospital; nothing is shown for the answer.
     */
    public void recordCall(int hospitalId) {
        // The empty onSuccess keeps a handler in place for this request without posting any event.
        setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
            }
        });
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        post("/hospital?m=call", params);
    }

    /**
     * Asks for a new hospital to be added; on success the private post helper posts
     * AddHospitalSuccessEvent.
     */
    public void addHospital(int cityId, String hospitalName, String address, String contactName, String contactPhone,
                            String introduction, String images) {
        post("/hospital?m=add", hospitalParams(cityId, hospitalName, address, contactName, contactPhone, introduction, images),
                new AddHospitalSuccessEvent());
    }

    /**
     * Sends the same form as addHospital plus hospitalId, to the auth endpoint; success also posts
     * AddHospitalSuccessEvent, so listeners see both outcomes as one event.
     */
    public void submitAuth(int cityId, int hospitalId, String hospitalName, String address, String contactName,
                           String contactPhone, String introduction, String images) {
        RequestParams params = hospitalParams(cityId, hospitalName, address, contactName, contactPhone, introduction, images);
        params.put("hospitalId", hospitalId);
        post("/hospital?m=auth", params, new AddHospitalSuccessEvent());
    }

    /** The hospital form that adding and claiming a hospital both send. */
    private RequestParams hospitalParams(int cityId, String hospitalName, String address, String contactName,
                                         String contactPhone, String introduction, String images) {
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        params.put("hospitalName", hospitalName);
        params.put("address", address);
        params.put("contactName", contactName);
        params.put("contactPhone", contactPhone);
        params.put("introduction", introduction);
        params.put("images", images);
        return params;
    }

    /**
     * Services of one hospital; the whole answer, not a list field, is handed to
     * parseHighLevelHospitalService.
     */
    public void getServiceList(int hospitalId) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new HighLevelHospitalServiceEvent(HighLevelHospitalService.parseHighLevelHospitalService(response)));
            }
        });
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        get("/hospitalService?m=hospitalServices", params);
    }

    /**
     * Services by category and menu, one page at a time, posted as HospitalServiceListEvent.
     */
    public void loadServices(int categoryId, int menuId, int page, int pageSize) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new HospitalServiceListEvent(HospitalService.parseHospitalServiceList(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("categoryId", categoryId);
        params.put("menuId", menuId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        get("/hospitalService?m=list", params);
    }

    /**
     * Creates the order of a hospital service. A selection (select true) goes on to the order
     * screen through ServiceSelectEvent, otherwise ServiceOrderCreatedEvent is posted; both carry
     * the new order's id.
     */
    public void createServiceOrder(int hospitalId, String hospitalName, int serviceId, String address, final boolean select) {
        // select is final so the handler can still read it when the answer arrives.
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // optInt yields 0 when orderId is missing or not a number, and that 0 is posted as
                // is.
                int orderId = response.optInt("orderId");
                if (select) {
                    EventBus.getDefault().post(new ServiceSelectEvent(orderId));
                } else {
                    EventBus.getDefault().post(new ServiceOrderCreatedEvent(orderId));
                }
            }
        });
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        params.put("hospitalName", hospitalName);
        params.put("serviceId", serviceId);
        params.put("address", address);
        post("/hospitalService?m=createOrder", params);
    }

    /**
     * Pays a service order. The answer names the third-party payment still to be made, if any.
     */
    public void payOrder(int orderId, int userId, final int payType, int price, int useBalance, String couponPrice, String cardPrice) {
        // payType is final so the result event can carry it back beside the payment fields.
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject payInfo = response.optJSONObject("payInfo");
                // Without payInfo an empty object stands in, so each optString below returns its
                // default instead of failing on null.
                if (payInfo == null) {
                    payInfo = new JSONObject();
                }
                EventBus.getDefault().post(new PayResultEvent(payType,
                        payInfo.optString("orderInfo"), payInfo.optString("appid"),
                        payInfo.optString("partnerid"), payInfo.optString("prepayid"),
                        payInfo.optString("noncestr"), payInfo.optString("timestamp"),
                        payInfo.optString("sign")));
            }
        });
        // couponPrice and cardPrice are sent as text, while price and useBalance are sent as ints.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("userId", userId);
        params.put("payType", payType);
        params.put("price", price);
        params.put("useBalance", useBalance);
        params.put("couponPrice", couponPrice);
        params.put("cardPrice", cardPrice);
        post("/hospitalService?m=pay", params);
    }

    /**
     * Asks whether an order is paid; optBoolean yields false when paid is missing, so a missing
     * flag reads as unpaid.
     */
    public void checkOrderStatus(int orderId) {
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new PayStatusEvent(response.optBoolean("paid")));
            }
        });
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        get("/hospitalService?m=payStatus", params);
    }

    /**
     * status is final and echoed into OrderListEvent, so the receiver knows which status list the
     * page is for.
     */
    public void loadOrders(final String status, int page, int pageSize) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new OrderListEvent(status, HospitalServiceOrder.parseServiceOrderList(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("status", status);
        params.put("page", page);
        params.put("pageSize", pageSize);
        get("/hospitalService?m=orderList", params);
    }

    /**
     * Requests a refund; success posts RefundEvent through the post helper.
     */
    public void applyRefund(int orderId) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        post("/hospitalService?m=refund", params, new RefundEvent());
    }

    /**
     * Comments on an order with a score and text; success posts CommentOrderSuccessEvent.
     */
    public void submitOrderComment(int orderId, int score, String content) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("score", score);
        params.put("content", content);
        post("/hospitalService?m=comment", params, new CommentOrderSuccessEvent());
    }

    /**
     * Comments of one hospital service.
     */
    public void requestComments(int serviceId, int page, int pageSize) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                // Posted as CommentListEvent2, which keeps it apart from the hospital comment
                // events below.
                EventBus.getDefault().post(new CommentListEvent2(Comment.parseCommentList(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("serviceId", serviceId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        get("/hospitalService?m=comments", params);
    }

    /**
     * Uses the same endpoint as loadCommentList but posts CommentsLoadedEvent, and it also reads
     * num from the answer, which optInt makes 0 when absent.
     */
    public void getCommentList(int hospitalId, int page, int pageSize) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new CommentsLoadedEvent(Comment.parseHospitalCommentList(response.optJSONArray("list")), response.optInt("num")));
            }
        });
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        get("/comment?m=hospitalComments", params);
    }

    /**
     * Hospital comments filtered by a tag type and tag name; the answer arrives through
     * loadCommentList as CommentListLoadedEvent.
     */
    public void loadHospitalComments(int hospitalId, int page, int pageSize, int tagType, String tagName) {
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("tagType", tagType);
        params.put("tagName", tagName);
        loadCommentList(params);
    }

    /**
     * Comments on one consultant of a hospital; doctorId is sent under the name consultantId.
     */
    public void loadComments(int hospitalId, int page, int pageSize, int doctorId) {
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("consultantId", doctorId);
        loadCommentList(params);
    }

    /**
     * Shared tail of the two filtered comment loads: installs the handler for
     * CommentListLoadedEvent, then sends the params.
     */
    private void loadCommentList(RequestParams params) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new CommentListLoadedEvent(Comment.parseHospitalCommentList(response.optJSONArray("list"))));
            }
        });
        get("/comment?m=hospitalComments", params);
    }

    /**
     * One comment with its detail, posted as CommentDetailEvent; deleteReply also calls this to
     * refresh a comment.
     */
    public void loadCommentDetail(int commentId) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new CommentDetailEvent(Comment.parseHospitalComment(response.optJSONObject("comment"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("commentId", commentId);
        get("/comment?m=detail", params);
    }

    /**
     * commentId is final so CommentDeletedEvent can name the removed comment; the answer body is
     * not read.
     */
    public void deleteComment(final int commentId) {
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new CommentDeletedEvent(commentId));
            }
        });
        RequestParams params = new RequestParams();
        params.put("commentId", commentId);
        post("/comment?m=delete", params);
    }

    /**
     * After the reply is deleted the comment is loaded again, so its reply list is refreshed.
     */
    public void deleteReply(final int commentId, int replyId) {
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // This installs a new handler and sends a second request, so the removed reply
                // shows up as a CommentDetailEvent and no delete event is posted.
                loadCommentDetail(commentId);
            }
        });
        RequestParams params = new RequestParams();
        params.put("commentId", commentId);
        params.put("replyId", replyId);
        post("/comment?m=deleteReply", params);
    }

    /**
     * Posts a comment with a score and images; success posts CommentSuccessEvent.
     */
    public void commentHospital(int hospitalId, String content, int score, String images) {
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        params.put("content", content);
        params.put("score", score);
        params.put("images", images);
        post("/comment?m=commentHospital", params, new CommentSuccessEvent());
    }

    /**
     * Sends a larger set of fields to the same endpoint as commentHospital; both post
     * CommentSuccessEvent on success, so listeners can't tell them apart.
     */
    public void submitComment(int hospitalId, String remark, String content, String primaryValue, String secondaryValue,
                              String images, int price, int type) {
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        params.put("remark", remark);
        params.put("content", content);
        params.put("primaryValue", primaryValue);
        params.put("secondaryValue", secondaryValue);
        params.put("images", images);
        params.put("price", price);
        params.put("type", type);
        post("/comment?m=commentHospital", params, new CommentSuccessEvent());
    }

    /**
     * Helper for requests that only report success: the caller builds the event object before
     * sending, and that same instance is posted when the answer arrives; the answer body is not
     * read.
     */
    private void post(String url, RequestParams params, final Object event) {
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(event);
            }
        });
        // With two arguments this calls BaseHttpService's post, not this helper.
        post(url, params);
    }
}
