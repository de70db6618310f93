/*
 * Lists a hospital's check services, passed in as an extra, and turns a tap into a service order.
 * A tap stores the service in selectedService and calls createOrder. createOrder sends the order
 * when the user is logged in and otherwise starts login with request 3, whose OK result retries
 * createOrder. A ServiceSelectEvent then opens the order screen with the event's order id and the
 * selected service's price.
 */
package com.torlelio.customermobile.activity.hospital;

import android.content.Intent;
import android.os.Bundle;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.HospitalServiceAdapter;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.event.ServiceSelectEvent;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.model.HospitalService;
import com.torlelio.customermobile.service.logic.LoginChecker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;

@EActivity(R.layout.activity_doctor_list)
public class HospitalCheckServiceListActivity extends BaseListViewFragmentActivity {
	@Extra
	ArrayList<HospitalService> services;
	@Extra
	String hospitalName;
	@Extra
	String address;
	@Bean
	LoginChecker loginManager;
	@Bean
	HospitalListBean3 orderController;

	private HospitalServiceAdapter adapter;
	/**
	 * Set on each tap and read again by the login retry and the event handler, both of which
	 * depend on a tap having happened first.
	 */
	private HospitalService selectedService;

	private void createOrder() {
		if (this.loginManager.isLoggedIn()) {
			// The order uses the tapped service's own hospital id together with the hospitalName
			// and address extras; the final true is passed on every call.
			orderController.createServiceOrder(selectedService.getHospitalId(), hospitalName, selectedService.getId(), address, true);
		} else {
			LoginActivity_.intent(this).startForResult(3);
		}
	}

	@AfterViews
	@Override
	protected void init() {
		super.init();
		enableBackButton();
		initTitle(R.string.title_hospital_check_service);
		// The list is the fixed services extra, so paging and pull-to-refresh are turned off.
		listView.getListView().setLoadMoreEnabled(false);
		listView.getListView().setRefreshEnabled(false);
		listView.getListView().setDividerHeight(0);

		adapter = new HospitalServiceAdapter(this);
		listView.getListView().setAdapter(adapter);
		adapter.clearItems();
		adapter.addItems("", services);
		adapter.notifyDataSetChanged();

		adapter.setOnServiceClickListener(new HospitalServiceAdapter.ServiceClickListener() {
			@Override
			public void onServiceClick(HospitalService service) {
				selectedService = service;
				createOrder();
			}
		});
	}

	@OnActivityResult(3)
	protected void onLoginResult(int resultCode, Intent data) {
		if (resultCode != RESULT_OK)
			return;

		createOrder();
	}

	/**
	 * Registered from onCreate to onDestroy, so a ServiceSelectEvent is received even while
	 * another screen is on top.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Takes price and service from selectedService, so it assumes a tap happened in this instance
	 * before the event.
	 */
	public void onEventMainThread(ServiceSelectEvent event) {
		CreateHospitalServiceOrderActivity_.intent(this).orderId(event.getData()).price(selectedService.getPrice()).service(selectedService).hospitalName(hospitalName).start();
	}

}
