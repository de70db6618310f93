/*
 * Binds the withdrawal-record screen in the Butter Knife style. The constructor calls the base
 * binding, then looks up the list, refresh frame and empty layout into the activity's fields. It
 * also routes the back button through a debounced listener. unbind clears those fields and the
 * listener, then the base binding, and throws if it runs twice.
 */
package com.torlelio.customermobile.ui.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CallVipWithdrawFlowActivity_ViewBinding extends BaseActivity_ViewBinding {
	/**
	 * Set to null on unbind, which is how a repeated unbind is caught.
	 */
	private CallVipWithdrawFlowActivity target;

	private View viewBtnNavLeft;

	public CallVipWithdrawFlowActivity_ViewBinding(final CallVipWithdrawFlowActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;
		// A missing id makes this lookup fail with a message naming the field.
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
		target.layoutEmpty = Utils.findRequiredView(source, R.id.layoutEmpty, "field 'layoutEmpty'");
		view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
		viewBtnNavLeft = view;
		// The debouncing listener ignores taps that come too soon after an earlier one.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onNavLeftClick();
			}
		});
	}

	@Override
	public void unbind() {
		CallVipWithdrawFlowActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
		target.ptrFrameLayout = null;
		target.layoutEmpty = null;

		// The listener is detached so the view no longer holds the anonymous class that references
		// the activity.
		viewBtnNavLeft.setOnClickListener(null);
		viewBtnNavLeft = null;

		super.unbind();
	}
}
