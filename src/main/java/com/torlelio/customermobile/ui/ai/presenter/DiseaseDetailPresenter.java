/*
 * Fetches one disease by id and location through BaseHttpService and hands the parsed
 * DiseaseDetailBean to the attached view, or shows the view's error state when the request fails.
 */
package com.torlelio.customermobile.ui.ai.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.DiseaseDetailBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.ai.contract.DiseaseDetailContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed beans to the view; a failed
 * request shows the view's error state.
 */
public class DiseaseDetailPresenter implements DiseaseDetailContract.Presenter {

    private final Context context;
    /**
     * Null when no page is attached; callbacks check it so late replies are dropped.
     */
    private DiseaseDetailContract.DiseaseDetailView view;

    @Inject
    public DiseaseDetailPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(DiseaseDetailContract.DiseaseDetailView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void getDiseaseDetail(final int diseaseId, final String location) {
        // The handler is set before the request is sent, so the reply reaches it.
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                // The whole response is parsed by Gson into the bean.
                if (view != null) {
                    view.showDetail(new Gson().fromJson(response.toString(), DiseaseDetailBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showError();
                }
            }

            // A network failure shows the error state without calling the base handler.
            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.showError();
                }
            }
        });
        // The id and location are put straight into the query; diseaseId 12 and location "x" give
        // "/disease?m=detail&diseaseId=12&location=x", and a null location becomes the text
        // "null".
        httpService.get(String.format("/disease?m=detail&diseaseId=%d&location=%s", diseaseId, location), null);
    }
}
