/*
 * Binds the filter task to a Context and its views. The constructor stores the context, registers
 * the instance for view-change notification and obtains the YZJService instance. When views become
 * available, onViewChanged assigns each annotated field by id and attaches click listeners to the
 * dialog, hospital and department layouts. It calls init last, because init needs those fields to
 * be set.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.http.YZJService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class YZJDoctorFilterTask_ extends YZJDoctorFilterTask
		implements OnViewChangedListener {

	private Context context_;

	private YZJDoctorFilterTask_(Context context) {
		context_ = context;
		init_();
	}

	/**
	 * Each call builds a fresh instance, so nothing is shared between callers.
	 */
	public static YZJDoctorFilterTask_ getInstance_(Context context) {
		return new YZJDoctorFilterTask_(context);
	}

	private void init_() {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		yzjService = YZJService_.getInstance_(context_);
		context = context_;
	}

	/**
	 * Swaps the context and repeats registration and service lookup against the new context.
	 */
	public void rebind(Context context) {
		context_ = context;
		init_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		tvFilterHospital = ((TextView) hasViews
				.internalFindViewById(R.id.tvFilterHospital));
		layoutDepartment = ((LinearLayout) hasViews
				.internalFindViewById(R.id.layoutDepartment));
		layoutFilterTime = ((RelativeLayout) hasViews
				.internalFindViewById(R.id.layoutFilterTime));
		tvFilterTime = ((TextView) hasViews.internalFindViewById(R.id.tvFilterTime));
		layoutFilter = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutFilter));
		layoutFilterDialog = ((LinearLayout) hasViews
				.internalFindViewById(R.id.layoutFilterDialog));
		layoutHospital = ((LinearLayout) hasViews
				.internalFindViewById(R.id.layoutHospital));
		tvFilterDepartment = ((TextView) hasViews
				.internalFindViewById(R.id.tvFilterDepartment));
		layoutAllFilter = ((LinearLayout) hasViews
				.internalFindViewById(R.id.layoutAllFilter));
		layoutFilterHospital = ((RelativeLayout) hasViews
				.internalFindViewById(R.id.layoutFilterHospital));
		layoutFilterDepartment = ((RelativeLayout) hasViews
				.internalFindViewById(R.id.layoutFilterDepartment));
		{
			View view = hasViews.internalFindViewById(R.id.layoutFilterDialog);
			// A layout missing from the bound views simply gets no click listener.
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						YZJDoctorFilterTask_.this.onFilterDialogClick();
					}
				});
			}
		}
		{
			View view = hasViews.internalFindViewById(R.id.layoutFilterHospital);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						YZJDoctorFilterTask_.this.onFilterHospitalClick();
					}
				});
			}
		}
		{
			View view = hasViews.internalFindViewById(R.id.layoutFilterDepartment);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						YZJDoctorFilterTask_.this.onFilterDepartmentClick();
					}
				});
			}
		}
		// Runs after every field is assigned, because init reads layoutHospital, layoutDepartment
		// and the text views.
		init();
	}

}
