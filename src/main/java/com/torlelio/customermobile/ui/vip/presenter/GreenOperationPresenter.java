/*
 * One presenter serves two screens with different view types, so the view is held as BaseView and
 * cast inside each method. sendValidCode picks its callback with instanceof. apply assumes the
 * greenoperation package's GreenOperationView, and submit assumes
 * GreenOperationContract.GreenOperationView. apply and submit post the same keys to the same
 * endpoint and differ only in that cast. Failures of all three requests go to the shared
 * showError, which needs no cast.
 */
package com.torlelio.customermobile.ui.vip.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.DefaultSuccessBean;
import com.torlelio.customermobile.bean.DefaultV1Bean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.base.BaseContract;
import com.torlelio.customermobile.ui.vip.contract.GreenOperationContract;
import com.torlelio.customermobile.ui.vip.contract.greenoperation.GreenOperationView;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Green channel applications of GreenOperationActivity (apply) and GreenHospitalActivity (submit) through BaseHttpService; a failed request shows the view's error state.
 */
public class GreenOperationPresenter implements BaseContract.BasePresenter<BaseContract.BaseView> {

    private final Context context;
    /**
     * Typed as BaseView so either screen can attach; the concrete type decides which casts below
     * succeed.
     */
    private BaseContract.BaseView view;

    @Inject
    public GreenOperationPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(BaseContract.BaseView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    /**
     * Not declared by any interface, so callers need the concrete presenter type.
     */
    public void sendValidCode(String mobile) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    DefaultSuccessBean bean = new Gson().fromJson(response.toString(), DefaultSuccessBean.class);
                    // The package-level GreenOperationView gets showValidCodeSent. Any other view
                    // is cast to GreenOperationContract.GreenOperationView and gets
                    // onValidCodeSent, so a view of neither type throws ClassCastException here.
                    if (view instanceof GreenOperationView) {
                        ((GreenOperationView) view).showValidCodeSent(bean);
                    } else {
                        ((GreenOperationContract.GreenOperationView) view).onValidCodeSent(bean);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // super.onError runs first, and the view learns only that the request failed.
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
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        httpService.post("/customer?m=sendValidCode", params);
    }

    /**
     * Only for a view of the greenoperation GreenOperationView type.
     */
    public void apply(String name, String mobile, String validCode, int type) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                // The success path casts to GreenOperationView, so a GreenOperationContract view
                // throws ClassCastException here. Its error paths still work through BaseView.
                if (view != null) {
                    ((GreenOperationView) view).onApplySuccess(new Gson().fromJson(response.toString(), DefaultV1Bean.class));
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
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("validCode", validCode);
        // type is an int chosen by the caller and sent unchanged.
        params.put("type", type);
        httpService.post("/vip?m=applyGreenChannel", params);
    }

    /**
     * Builds the same request as apply; only the success callback differs, going to the
     * GreenOperationContract view.
     */
    public void submit(String name, String mobile, String validCode, int type) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                // The cast to GreenOperationContract.GreenOperationView fails for the other
                // screen's view type.
                if (view != null) {
                    ((GreenOperationContract.GreenOperationView) view).onApplySuccess(new Gson().fromJson(response.toString(), DefaultV1Bean.class));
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
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("validCode", validCode);
        params.put("type", type);
        // Same endpoint and keys as apply, so the request does not show which screen sent it.
        httpService.post("/vip?m=applyGreenChannel", params);
    }
}
