/*
 * Binds the withdraw screen's views and clicks in the Butter Knife style. The constructor calls
 * the base binding first, then looks up five required views into the activity's fields. It then
 * attaches debounced click listeners that forward to the three handlers. unbind reverses this by
 * clearing the fields and listeners and then the base binding, and it throws if called a second
 * time.
 */
package com.torlelio.customermobile.ui.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class CallVipWithdrawActivity_ViewBinding extends BaseActivity_ViewBinding {
	/**
	 * Doubles as the bound flag: it is set to null on unbind, so a second unbind can be detected.
	 */
	private CallVipWithdrawActivity target;

	/**
	 * The clicked views are kept only so unbind can detach their listeners.
	 */
	private View viewBtnNavLeft;
	private View viewBtnNavRight;
	private View viewImgWithdraw;

	public CallVipWithdrawActivity_ViewBinding(final CallVipWithdrawActivity target, View source) {
		// The base binding runs first so the views it handles are set up before this class binds
		// its own.
		super(target, source);

		this.target = target;

		View view;
		// Each required lookup fails with an error naming the field or method if the layout lacks
		// that id.
		target.layoutIncome = Utils.findRequiredView(source, R.id.layoutIncome, "field 'layoutIncome'");
		target.tvTotalIncome = Utils.findRequiredViewAsType(source, R.id.tvTotalIncome, "field 'tvTotalIncome'", TextView.class);
		target.tvCanWithdrawIncome = Utils.findRequiredViewAsType(source, R.id.tvCanWithdrawIncome, "field 'tvCanWithdrawIncome'", TextView.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		target.layoutEmpty = Utils.findRequiredView(source, R.id.layoutEmpty, "field 'layoutEmpty'");
		view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
		viewBtnNavLeft = view;
		// The debouncing listener drops clicks that follow too closely on an earlier one, so a
		// double tap does not run a handler twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onNavLeftClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.btnNavRight, "method 'onNavRightClick'");
		viewBtnNavRight = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onNavRightClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.imgWithdraw, "method 'onWithdrawClick'");
		viewImgWithdraw = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onWithdrawClick();
			}
		});
	}

	@Override
	public void unbind() {
		CallVipWithdrawActivity target = this.target;
		// Calling unbind twice is rejected rather than silently ignored.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.layoutIncome = null;
		target.tvTotalIncome = null;
		target.tvCanWithdrawIncome = null;
		target.recyclerView = null;
		target.layoutEmpty = null;

		// Removing the listeners drops the anonymous classes that hold the activity, so the views
		// no longer reference it.
		viewBtnNavLeft.setOnClickListener(null);
		viewBtnNavLeft = null;
		viewBtnNavRight.setOnClickListener(null);
		viewBtnNavRight = null;
		viewImgWithdraw.setOnClickListener(null);
		viewImgWithdraw = null;

		super.unbind();
	}
}
