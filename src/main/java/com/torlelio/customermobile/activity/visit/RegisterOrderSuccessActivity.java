/*
 * Shows the confirmation after a registration order. It formats visit time, doctor, price and
 * hospital from the launch extras. For grab-monitor orders it also posts OrderPaidEvent2 and calls
 * updateGrabApply. It asks the service for attention notes and shows them when an
 * OrderSuccessEvent2 arrives. Leaving the screen, by the confirm button or the back key, reopens
 * MainActivity on tab 3.
 */
package com.torlelio.customermobile.activity.visit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.OrderSuccessEvent2;
import com.torlelio.customermobile.event.RefreshEvent;
import com.torlelio.customermobile.event.OrderPaidEvent2;
import com.torlelio.customermobile.manager.api.GrabApiService;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_register_order_success)
public class RegisterOrderSuccessActivity extends BaseActivity {

    @ViewById(R.id.tvTime)
    TextView timeText;

    @ViewById(R.id.tvDoctorName)
    TextView doctorNameText;

    @ViewById(R.id.tvPrice)
    TextView priceText;

    @ViewById(R.id.tvHospital)
    TextView hospitalText;

    @ViewById(R.id.tvHospitalAddress)
    TextView hospitalAddressText;

    @Extra
    int hospitalId;

    @Extra
    String hospitalName;
    @Extra
    String hospitalAddress;
    @Extra
    double price;
    @Extra
    Doctor doctor;

    @Extra("selectedAccessVisitTimeData")
    AccessVisitTimeData visitTime;

    @Extra
    int applyId;

    @Extra
    String orderId;

    @Extra("isFromGrabMonitor")
    boolean fromGrabMonitor;

    @Bean
    GrabApiService orderService;

    @ViewById(R.id.tvAttentions)
    TextView attentionsText;

    @AfterViews
    protected void populateViews() {
        enableBackButton();
        initTitle(R.string.title_add_order_success);
        // visitTime and doctor extras are required, since both are dereferenced without checks.
        // The text is date, week and segment, separated by spaces. Segment 0 appends the forenoon
        // text and 1 the afternoon text. Any other value, such as 2 or -1, appends the night text.
        StringBuffer sb = new StringBuffer().append(visitTime.getDate()).append(" ").append(visitTime.getWeek()).append(" ");
		if (visitTime.getSegment()==0) {
			sb.append(getString(R.string.text_forenoon));
		} else if (visitTime.getSegment()==1) {
			sb.append(getString(R.string.text_afternoon));
		} else {
			sb.append(getString(R.string.text_night));
		}

        timeText.setText(sb.toString());
        doctorNameText.setText(doctor.getName());
        // price is a double passed to a resource format string, so that format must take one
        // floating-point argument.
        priceText.setText(String.format(context.getString(R.string.text_price_with_no_decimals), price));
        hospitalText.setText(hospitalName);
        hospitalAddressText.setText(hospitalAddress);

        // Only grab-monitor visits post OrderPaidEvent2 and call updateGrabApply with applyId and
        // orderId. Every visit loads attentions for hospitalId and the visit's website.
        if (fromGrabMonitor) {
        	EventBus.getDefault().post(new OrderPaidEvent2());
        	orderService.updateGrabApply(applyId, orderId);
        }
        orderService.loadAttentions(hospitalId, visitTime.getWebsite());
    }

    @Click(R.id.tvConfirmButton)
    public void returnToMain() {
    	Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.putExtra("tabPosition", 3);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // closed, this one included.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
    	Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.putExtra("tabPosition", 3);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        return;
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registering in onCreate comes before populateViews, which runs later from the layout
		// being set. The subscription is therefore active when loadAttentions is called. onDestroy
		// removes it.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(OrderSuccessEvent2 event) {
		String message = event.getAttentions();
		// A null or empty message leaves the text view's current content unchanged.
		if(!TextUtils.isEmpty(message)) {
			attentionsText.setText(message);
		}
	}

	public void onEventMainThread(RefreshEvent event){
	}
}
