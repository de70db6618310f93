/*
 * Loads the city filter and pages of quick register hospitals for the attached view. loadHospitals
 * sends page 1 to showHospitals and later pages to showMoreHospitals, so the view can handle a
 * fresh search and paging differently. Its parameters are final so the anonymous handler can still
 * read pageIndex when the reply arrives. Any error or network failure in either call ends in
 * showError.
 */
package com.torlelio.customermobile.ui.quick.register.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.DefaultFilterListBean;
import com.torlelio.customermobile.bean.QuickRegisterHospitalListBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.quick.register.contract.QuickRegisterHospitalContract;
import java.util.List;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed beans to the view; a failed
 * request shows the view's error state.
 */
public class QuickRegisterHospitalPresenter implements QuickRegisterHospitalContract.Presenter {

    private final Context context;
    /**
     * Read by every callback when the reply arrives; while it is null, replies are dropped.
     */
    private QuickRegisterHospitalContract.QuickRegisterHospitalView view;

    @Inject
    public QuickRegisterHospitalPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(QuickRegisterHospitalContract.QuickRegisterHospitalView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadHospitals(final int cityId, final String searchKeyword, final int pageIndex, final int pageSize) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    QuickRegisterHospitalListBean bean = new Gson().fromJson(response.toString(), QuickRegisterHospitalListBean.class);
                    // Only exactly 1 counts as a first page. Any other value, including 0, is
                    // treated as a further page.
                    if (pageIndex == 1) {
                        view.showHospitals(bean);
                    } else {
                        view.showMoreHospitals(bean);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // Base error handling runs first. The view gets only the error state, not the
                // body.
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
        // Example: cityId 3, keyword abc, page 2 and pageSize 10 give
        // /quickRegister?m=hospitals&cityId=3&keyword=abc&page=2&pageSize=10. String.format writes
        // a null keyword as the text null.
        httpService.get(String.format("/quickRegister?m=hospitals&cityId=%d&keyword=%s&page=%d&pageSize=%d", cityId, searchKeyword, pageIndex, pageSize), null);
    }

    @Override
    public void loadCities() {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // Only the bean's list reaches the view; the rest of the reply is dropped.
                    view.showCities(new Gson().fromJson(response.toString(), DefaultFilterListBean.class).getList());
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
        // Cities take no parameters, so the path is fixed.
        httpService.get("/quickRegister?m=cities", null);
    }
}
