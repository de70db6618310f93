/*
 * Fetches the list of visit departments with one GET that carries no parameters, and passes it to
 * the view. loadDepts installs a handler that uses Gson to parse the whole reply into
 * DeptListV2Bean for showDepts. It sends null instead on a server error or network failure, and
 * drops a reply that arrives with no view attached.
 */
package com.torlelio.customermobile.ui.visit.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.DeptListV2Bean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.visit.contract.VisitDeptContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the department list through BaseHttpService and hands it to the view; a failed request hands null.
 */
public class VisitDeptPresenter implements VisitDeptContract.Presenter {

    private final Context context;
    /**
     * Null before attachView and after detachView; callbacks skip the view while it is null.
     */
    private VisitDeptContract.VisitDeptView view;

    @Inject
    public VisitDeptPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(VisitDeptContract.VisitDeptView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // A later call to loadDepts still sends its request; only the callbacks stop reaching the
        // view.
        view = null;
    }

    @Override
    public void loadDepts() {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.showDepts(new Gson().fromJson(response.toString(), DeptListV2Bean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showDepts(null);
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.showDepts(null);
                }
            }
        });
        // The params object stays empty; the method name in the path is the only input.
        RequestParams params = new RequestParams();
        httpService.get("/meta?m=visitDepts", params);
    }
}
