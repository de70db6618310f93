/*
 * Keeps consultantId and code from init and uses them in submit, so init must be called first;
 * otherwise submit asks with consultantId 0 and an empty code. handleOrderResult and
 * handlePayResult are separate entry points that the page calls with results it already has. Both
 * post OrderRefreshEvent2 on success, and only handlePayResult reports failure, with a toast.
 */
package com.torlelio.customermobile.service.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.event.OrderRefreshEvent2;
import com.torlelio.customermobile.event.OrderTokenEvent;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * The confirm-order pages: submit asks the server for the order token of the doctor and posts it
 * as OrderTokenEvent, with which the page creates the order. A finished order or payment posts
 * OrderRefreshEvent2.
 */
@EBean
public class ConfirmOrderPresenter extends BaseHttpService {

    @RootContext
    Context context;

    private int consultantId;
    private String code;

    /**
     * code is the verification code or token the page already holds; it may be null.
     */
    public void init(int consultantId, String code) {
        this.consultantId = consultantId;
        this.code = code;
    }

    public void submit() {
        // Example: after init(12, null) the request path is
        // "/order?m=orderToken&consultantId=12&code=". A null code becomes empty, never the text
        // "null".
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new OrderTokenEvent(response.optString("item")));
            }
        });
        get(String.format("/order?m=orderToken&consultantId=%d&code=%s", consultantId, code == null ? "" : code), null);
    }

    /**
     * Result of a screen the order was handed to: RESULT_OK means the order is done.
     */
    public void handleOrderResult(int resultCode, Intent data) {
        // RESULT_CANCELED or any other code posts nothing and shows nothing.
        if (resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(new OrderRefreshEvent2());
        }
    }

    /**
     * "9000" is a paid result.
     */
    public void handlePayResult(String result) {
        // Only the exact string "9000" counts. null or any other status shows the failure tip and
        // posts no event.
        if (TextUtils.equals(result, "9000")) {
            EventBus.getDefault().post(new OrderRefreshEvent2());
        } else {
            Toast.makeText(context, context.getString(R.string.tip_pay_status_failure), Toast.LENGTH_SHORT).show();
        }
    }

}
