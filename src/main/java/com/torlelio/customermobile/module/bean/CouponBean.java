/*
 * Asks the server how many coupons the user holds for a doctor and shows the number, hiding the
 * view when it is zero. bind stores the doctor and requests at once; refresh repeats the request
 * for the stored doctor, so it relies on bind having run.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * The coupons the user holds for the doctor's services (asked of the server on bind and again on
 * refresh).
 */
@EBean
public class CouponBean extends BaseHttpService {

    @RootContext
    Context context;

    @ViewById
    TextView tvCoupon;

    private Doctor doctor;

    public void bind(Doctor doctor) {
        this.doctor = doctor;
        refresh();
    }

    public void refresh() {
        setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                // A missing "num" reads as 0 and hides tvCoupon; a value of 2 shows "2" and makes
                // the view visible.
                int count = response.optInt("num");
                tvCoupon.setText(String.valueOf(count));
                tvCoupon.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        });
        RequestParams params = new RequestParams();
        // The handler is installed before this GET is sent, so each refresh's response goes to the
        // handler set for it.
        params.put("consultantId", doctor.getConsultantId());
        get("/couponAndCard?m=consultantCoupons", params);
    }
}
