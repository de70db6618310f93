/*
 * Loads the order history one page at a time with a single GET. The query carries the state
 * filter, the page number and the page size. The success handler parses an OrderListBean and
 * routes it by pageNo: page 1 replaces the list, and any other page is added to it. Errors and
 * network failures go to showError on every page alike.
 */
package com.torlelio.customermobile.ui.personal.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.torlelio.customermobile.bean.OrderListBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.personal.contract.OrderListContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed beans to the view; a failed
 * request shows the view's error state.
 */
public class OrderListPresenter implements OrderListContract.Presenter {

    private final Context context;
    private OrderListContract.OrderListView view;

    @Inject
    public OrderListPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(OrderListContract.OrderListView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    /**
     * The orders of every type in the distinctType state (0 all, 1 to visit, 4 to comment, 5 to
     * pay, 6 registration applied for), as the order history asks for them.
     */
    @Override
    public void loadOrderList(int distinctType, final int pageNo, int pageSize) {
        // A new service per call, with the handler set before get, so overlapping page loads each
        // answer through their own handler.
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // Parsing happens only while a view is attached, so a response after detach
                    // does no work.
                    OrderListBean bean = new Gson().fromJson(response.toString(), OrderListBean.class);
                    // pageNo is captured from the call. pageNo 1 calls onListLoaded, and pageNo 2
                    // or any other value calls onMoreLoaded.
                    if (pageNo == 1) {
                        view.onListLoaded(bean);
                    } else {
                        view.onMoreLoaded(bean);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    // A failed later page also calls showError, and the view is not told which
                    // page failed.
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
        // All three ints go into the query. For example, distinctType 1, pageNo 2 and pageSize 10
        // give ...&distinctType=1&pageNo=2&pageSize=10.
        httpService.get(String.format("/order?m=list&type=&distinctType=%d&pageNo=%d&pageSize=%d", distinctType, pageNo, pageSize), null);
    }
}
