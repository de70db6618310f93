/*
 * Backs the home tab. Each load method builds a URL and optional parameters. The private request
 * helper sends them, parses the JSON answer into the given bean class and passes it to a small
 * callback, which calls the matching view method. Requests run independently and may finish in any
 * order, and none waits for another. The view field is checked once in request, so callbacks call
 * it directly, and after detachView every later response is a no-op. share and hasPermissions run
 * at once and never touch the view.
 */
package com.torlelio.customermobile.ui.home.presenter;

import android.Manifest;
import android.content.Context;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.bean.BannerListBean;
import com.torlelio.customermobile.bean.CityInfoBean;
import com.torlelio.customermobile.bean.DeptListBean;
import com.torlelio.customermobile.bean.HospitalBannerListBean;
import com.torlelio.customermobile.bean.HospitalBaseBean;
import com.torlelio.customermobile.bean.HospitalListItemBean;
import com.torlelio.customermobile.bean.LivePullUrlBean;
import com.torlelio.customermobile.bean.ShareInfoBean;
import com.torlelio.customermobile.bean.TipsArticleListBean;
import com.torlelio.customermobile.bean.VideoBean;
import com.torlelio.customermobile.bean.VideoHomeBannerBean;
import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.home.contract.HomeContract;
import com.torlelio.customermobile.util.PermissionHelper;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the home sections through BaseHttpService; each answer is read into its bean with Gson and
 * handed to the view. A failed or unsuccessful answer hands null, so the view hides the section.
 */
public class HomePresenter implements HomeContract.Presenter {

    private final Context context;
    /**
     * This one instance is reused for every bean except HospitalBannerListBean, which is read by
     * hospitalBannerGson.
     */
    private final Gson gson = new Gson();
    /**
     * HospitalBannerBean declares its own hospitalName over the one of HospitalBaseBean, which
     * plain Gson rejects; the hot hospitals are read with the base field left out.
     */
    private final Gson hospitalBannerGson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // The field is dropped only when both tests match. A hospitalName declared on any
            // other class is still read, and so is every other field.
            return f.getDeclaringClass() == HospitalBaseBean.class && "hospitalName".equals(f.getName());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // No class is skipped as a whole, so this parser differs from the plain gson in that
            // single field only.
            return false;
        }
    }).create();
    /**
     * This is null while detached. request checks it before any callback runs.
     */
    private HomeContract.HomeView view;

    @Inject
    public HomePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(HomeContract.HomeView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * Each request gets its own service, because a service holds one response handler.
     */
    private <T> void request(String url, RequestParams params, final Class<T> beanClass, final Callback<T> callback) {
        // The handler is set on this fresh service before get is called, so it answers only this
        // request.
        BaseHttpService service = BaseHttpService_.getInstance_(context);
        service.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // The parser is chosen by the target class: HospitalBannerListBean uses
                    // hospitalBannerGson, and every other class uses gson.
                    callback.onResult((beanClass == HospitalBannerListBean.class ? hospitalBannerGson : gson).fromJson(response.toString(), beanClass));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base handler's error handling still runs. The callback then gets null, the
                // same value as on a network failure, so each load method sees a single failure
                // value.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    callback.onResult(null);
                }
            }
        });
        // params may be null, and most loads here pass null because their query is already in the
        // URL.
        service.get(url, params);
    }

    /**
     * Receives the parsed bean, or null on an error or a network failure. It is invoked only while
     * a view is attached, so implementations call the view without checking it.
     */
    private interface Callback<T> {
        void onResult(T bean);
    }

    @Override
    public void loadBanners(int cityId) {
        // cityId is formatted into the query string. For example, cityId 12 requests
        // /meta?m=homeBanners&cityId=12.
        request(String.format("/meta?m=homeBanners&cityId=%d", cityId), null, BannerListBean.class, new Callback<BannerListBean>() {
            @Override
            public void onResult(BannerListBean bean) {
                view.showBanners(bean);
            }
        });
    }

    @Override
    public void loadTipsArticles() {
        request("/article?m=tips", null, TipsArticleListBean.class, new Callback<TipsArticleListBean>() {
            @Override
            public void onResult(TipsArticleListBean bean) {
                view.showTipsArticles(bean);
            }
        });
    }

    @Override
    public void loadDepartments() {
        // Unlike the other sections, a failed load here gives the view an empty DeptListBean and
        // never null.
        request("/meta?m=homeDepts", null, DeptListBean.class, new Callback<DeptListBean>() {
            @Override
            public void onResult(DeptListBean bean) {
                // showDepartments reads the list without a null check.
                view.showDepartments(bean == null ? new DeptListBean() : bean);
            }
        });
    }

    @Override
    public void loadHotHospitals(int cityId) {
        // The answer is parsed with hospitalBannerGson, because request picks that parser for
        // HospitalBannerListBean.
        request(String.format("/hospital?m=hot&cityId=%d", cityId), null, HospitalBannerListBean.class, new Callback<HospitalBannerListBean>() {
            @Override
            public void onResult(HospitalBannerListBean bean) {
                view.showHotHospitals(bean);
            }
        });
    }

    @Override
    public void loadHospitals(final int pageIndex, double longitude, double latitude, int cityId) {
        RequestParams params = new RequestParams();
        // The page index is sent as given, and the callback also uses it to choose between
        // replacing and appending.
        params.put("page", pageIndex);
        // Coordinates are sent as their decimal strings, so 116.4 becomes "116.4".
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));
        params.put("cityId", cityId);
        request("/hospital?m=nearby", params, HospitalListItemBean.class, new Callback<HospitalListItemBean>() {
            @Override
            public void onResult(HospitalListItemBean bean) {
                // pageIndex is final so the callback can read it. A failed first page shows null,
                // and a failed later page appends null.
                if (pageIndex == 1) {
                    view.showHospitals(bean);
                } else {
                    view.appendHospitals(bean);
                }
            }
        });
    }

    @Override
    public void loadVideoBanner() {
        request("/live?m=homeBanner", null, VideoHomeBannerBean.class, new Callback<VideoHomeBannerBean>() {
            @Override
            public void onResult(VideoHomeBannerBean bean) {
                view.showVideoBanner(bean);
            }
        });
    }

    @Override
    public void loadCityInfo(String cityName) {
        RequestParams params = new RequestParams();
        params.put("cityName", cityName);
        // cityName is sent as a request parameter rather than formatted into the URL as cityId is
        // in the loads above.
        request("/meta?m=cityInfo", params, CityInfoBean.class, new Callback<CityInfoBean>() {
            @Override
            public void onResult(CityInfoBean bean) {
                view.showCityChangeDialog(bean);
            }
        });
    }

    @Override
    public void loadShareInfo() {
        request("/meta?m=shareInfo", null, ShareInfoBean.class, new Callback<ShareInfoBean>() {
            @Override
            public void onResult(ShareInfoBean bean) {
                view.showShareDialog(bean);
            }
        });
    }

    /**
     * scene 0 shares to a WeChat friend, 1 to the moments.
     */
    @Override
    public void share(Context context, String url, int scene, String title, String desc, String icon) {
        // Wraps url in a webpage object, then in a media message that carries title and desc.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The request is tagged with "webpage" followed by the current time in milliseconds.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // The request goes out through the static ApplicationContext.wxApi, which must be set up
        // before share is called. Nothing about the outcome is reported to the view.
        ApplicationContext.wxApi.sendReq(req);
    }

    @Override
    public boolean hasPermissions(Context context) {
        // Uses the context passed in, not the presenter's field, and asks about both permissions
        // in one call.
        return new PermissionHelper(context).hasPermissions(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void loadVideo(int liveId, final Live live) {
        RequestParams params = new RequestParams();
        // Only liveId is sent. The Live object stays in the closure and is handed back with the
        // result.
        params.put("liveId", liveId);
        request("/live?m=videoInfo", params, VideoBean.class, new Callback<VideoBean>() {
            @Override
            public void onResult(VideoBean bean) {
                // On failure nothing is called, so the view gets neither a video nor an error from
                // this load.
                if (bean != null) {
                    view.playVideo(bean, live);
                }
            }
        });
    }

    @Override
    public void loadLivePullUrl(int liveId, final Live live) {
        RequestParams params = new RequestParams();
        params.put("liveId", liveId);
        request("/live?m=pullUrl", params, LivePullUrlBean.class, new Callback<LivePullUrlBean>() {
            @Override
            public void onResult(LivePullUrlBean bean) {
                // Unlike loadVideo, a failed lookup still calls playLive, with null as the URL
                // bean and the same Live.
                view.playLive(bean, live);
            }
        });
    }
}
