/*
 * Backs the personal page with three independent GET requests: activity switches, order counts,
 * and a doctor lookup by ticket. Each builds its own service and handler and parses a success into
 * the bean its view method takes. A server error or a network failure becomes view.showError. The
 * view field is the only shared state, and once detachView nulls it every pending response is a
 * no-op. The calls can be made in any order and may complete in any order.
 */
package com.torlelio.customermobile.ui.personal.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.ActivitySwitchInfoListBean;
import com.torlelio.customermobile.bean.DefaultIntBean;
import com.torlelio.customermobile.bean.OrderCountListBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.personal.contract.PersonalContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed beans to the view; a failed
 * request shows the view's error state.
 */
public class PersonalPresenter implements PersonalContract.Presenter {

    private final Context context;
    private PersonalContract.PersonalView view;

    @Inject
    public PersonalPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(PersonalContract.PersonalView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadActivitySwitchInfo() {
        // A new service per request, with the handler set before get, so the three loads never
        // answer through each other's handler.
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // A new Gson maps the whole response object onto ActivitySwitchInfoListBean.
                    view.showActivitySwitchInfo(new Gson().fromJson(response.toString(), ActivitySwitchInfoListBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base onError runs first. All three loads then show the same error state, so
                // the view cannot tell which one failed.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showError();
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.showError();
                }
            }
        });
        // The request sends no parameters, because the URL alone names it.
        httpService.get("/meta?m=activitySwitches", null);
    }

    @Override
    public void loadOrderCounts() {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // The answer is parsed into OrderCountListBean and passed on unchanged.
                    view.showOrderCounts(new Gson().fromJson(response.toString(), OrderCountListBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showError();
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.showError();
                }
            }
        });
        // This request has no parameters, like the activity switch load.
        httpService.get("/order?m=counts", null);
    }

    @Override
    public void queryDoctorByTicket(String ticket) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // The answer is read as a DefaultIntBean, and showDoctorInfo takes it as it
                    // is.
                    view.showDoctorInfo(new Gson().fromJson(response.toString(), DefaultIntBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showError();
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.showError();
                }
            }
        });
        // The ticket is put into the query by %s exactly as given, so ticket abc requests
        // /doctor?m=byTicket&ticket=abc.
        httpService.get(String.format("/doctor?m=byTicket&ticket=%s", ticket), null);
    }
}
