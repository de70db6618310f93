/*
 * Posts the application form once and reports back. Success hands the view the parsed
 * DefaultV1Bean, while a server error or a network failure calls showError. Unlike the green
 * channel form, no type field is sent.
 */
package com.torlelio.customermobile.ui.vip.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.DefaultV1Bean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.base.BaseContract;
import com.torlelio.customermobile.ui.vip.contract.mother.MotherView;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Mother and baby service application through BaseHttpService; a failed request shows the view's error state.
 */
public class MotherPresenter implements BaseContract.BasePresenter<MotherView> {

    private final Context context;
    /**
     * Null outside attachView/detachView, so responses that arrive after detach are dropped.
     */
    private MotherView view;

    @Inject
    public MotherPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(MotherView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public void apply(String name, String mobile, String validCode) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // Gson maps the JSON string form onto DefaultV1Bean.
                    view.onApplySuccess(new Gson().fromJson(response.toString(), DefaultV1Bean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // super.onError runs first; the view gets no error detail.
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
        // name, mobile and validCode are sent unchanged, and the code is not checked here.
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("validCode", validCode);
        httpService.post("/vip?m=applyMother", params);
    }
}
