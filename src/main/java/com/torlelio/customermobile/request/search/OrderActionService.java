/*
 * updateStatus drives the polling: it cancels the pending reload and queues one more after
 * INTERVAL only when the status is 15. reloadOrder posts the fetched detail and does not
 * reschedule itself, so each further round needs another updateStatus call. The handler and the
 * runnable are shared by all three paths.
 */
package com.torlelio.customermobile.request.search;

import android.content.Context;
import android.os.Handler;

import com.torlelio.customermobile.event.OrderDetailEvent;
import com.torlelio.customermobile.model.OrderDetail;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * Follows a proxy order while no doctor has taken it (status 15): its detail is fetched again
 * every 10 s and posted as OrderDetailEvent, until another status comes back or cancel is
 * called.
 */
@EBean
public class OrderActionService extends BaseHttpService {

    /**
     * 10 * 1000 ms, which is 10000 ms between the status report and the reload.
     */
    private static final long INTERVAL = 10 * 1000;

    @RootContext
    Context context;

    private String orderId;
    /**
     * Built together with the object, so reloadRunnable runs on the thread that created this
     * service.
     */
    private Handler handler = new Handler();
    private Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            reloadOrder();
        }
    };

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * createTime and takeTime are in seconds; only status decides whether the order is followed.
     */
    public void updateStatus(int status, long createTime, long takeTime) {
        // Removing first keeps at most one reload pending, however often the status is reported.
        handler.removeCallbacks(reloadRunnable);
        if (status == 15) {
            handler.postDelayed(reloadRunnable, INTERVAL);
        }
    }

    /**
     * Stops following the order.
     */
    public void cancel() {
        handler.removeCallbacks(reloadRunnable);
    }

    /**
     * setOrderId must be called before the first reload fires. With no id set, String.format
     * writes "id=null".
     */
    private void reloadOrder() {
        setResponseHandler(new JsonCallback(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new OrderDetailEvent(OrderDetail.fromWebJson(response.optJSONObject("item"))));
            }
        });
        get(String.format("/order?m=orderDetail&id=%s", orderId), null);
    }

}
