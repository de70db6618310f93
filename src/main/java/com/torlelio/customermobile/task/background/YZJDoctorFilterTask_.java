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

/**
 * This subclass binds the views, the injected service and the click handlers for the filter task.
 */
public final class YZJDoctorFilterTask_ extends YZJDoctorFilterTask
		implements OnViewChangedListener {

	private Context context_;

	private YZJDoctorFilterTask_(Context context) {
		context_ = context;
		init_();
	}

	public static YZJDoctorFilterTask_ getInstance_(Context context) {
		return new YZJDoctorFilterTask_(context);
	}

	private void init_() {
		// The listener is registered with the current notifier, so onViewChanged runs when the
		// host's views are ready.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		yzjService = YZJService_.getInstance_(context_);
		context = context_;
	}

	/**
	 * This switches to a new context and registers again. Views are only rebound if another view
	 * change is notified.
	 */
	public void rebind(Context context) {
		context_ = context;
		init_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		tvFilterHospital = ((TextView) hasViews
				.findViewById(R.id.tvFilterHospital));
		layoutDepartment = ((LinearLayout) hasViews
				.findViewById(R.id.layoutDepartment));
		layoutFilterTime = ((RelativeLayout) hasViews
				.findViewById(R.id.layoutFilterTime));
		tvFilterTime = ((TextView) hasViews.findViewById(R.id.tvFilterTime));
		layoutFilter = ((LinearLayout) hasViews.findViewById(R.id.layoutFilter));
		layoutFilterDialog = ((LinearLayout) hasViews
				.findViewById(R.id.layoutFilterDialog));
		layoutHospital = ((LinearLayout) hasViews
				.findViewById(R.id.layoutHospital));
		tvFilterDepartment = ((TextView) hasViews
				.findViewById(R.id.tvFilterDepartment));
		layoutAllFilter = ((LinearLayout) hasViews
				.findViewById(R.id.layoutAllFilter));
		layoutFilterHospital = ((RelativeLayout) hasViews
				.findViewById(R.id.layoutFilterHospital));
		layoutFilterDepartment = ((RelativeLayout) hasViews
				.findViewById(R.id.layoutFilterDepartment));
		{
			View view = hasViews.findViewById(R.id.layoutFilterDialog);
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
			View view = hasViews.findViewById(R.id.layoutFilterHospital);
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
			View view = hasViews.findViewById(R.id.layoutFilterDepartment);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						YZJDoctorFilterTask_.this.onFilterDepartmentClick();
					}
				});
			}
		}
		// init runs last, because it reads the view fields assigned above.
		init();
	}

}
