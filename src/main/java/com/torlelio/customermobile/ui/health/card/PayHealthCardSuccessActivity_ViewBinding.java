/*
 * Binds PayHealthCardSuccessActivity's two text fields and five click targets to the inflated
 * layout, and releases them in unbind. Each click target gets a DebouncingOnClickListener that
 * calls the matching handler. Its view is kept here because the activity has no field for it.
 * unbind must run once: it nulls target first, so a second call throws IllegalStateException.
 */
package com.torlelio.customermobile.ui.health.card;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class PayHealthCardSuccessActivity_ViewBinding extends BaseActivity_ViewBinding {
	private PayHealthCardSuccessActivity target;

	private View viewBtnNavLeft;

	private View viewLayoutActionVisit;

	private View viewLayoutActionGreenChannel;

	private View viewLayoutActionSecondVisit;

	private View viewTvActionConfirm;

	public PayHealthCardSuccessActivity_ViewBinding(final PayHealthCardSuccessActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;
		// Both text views are required; a missing id or a wrong type fails here with the quoted
		// field name.
		target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
		target.tvCardPrice = Utils.findRequiredViewAsType(source, R.id.tvCardPrice, "field 'tvCardPrice'", TextView.class);
		// Click-only views are stored in this binding so unbind can detach their listeners later.
		view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
		this.viewBtnNavLeft = view;
		// The anonymous listener captures target, which is why unbind must remove it to release
		// the activity.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onNavLeftClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.layoutActionVisit, "method 'onActionVisitClick'");
		this.viewLayoutActionVisit = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onActionVisitClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.layoutActionGreenChannel, "method 'onActionGreenChannelClick'");
		this.viewLayoutActionGreenChannel = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onActionGreenChannelClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.layoutActionSecondVisit, "method 'onActionSecondVisitClick'");
		this.viewLayoutActionSecondVisit = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onActionSecondVisitClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.tvActionConfirm, "method 'onConfirmClick'");
		this.viewTvActionConfirm = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onConfirmClick();
			}
		});
	}

	@Override
	public void unbind() {
		PayHealthCardSuccessActivity payHealthCardSuccessActivity = this.target;
		if (payHealthCardSuccessActivity == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		this.target = null;

		// Fields are nulled before listeners are removed; this order is possible because the click
		// views are held here, not in the activity.
		payHealthCardSuccessActivity.tvInfo = null;
		payHealthCardSuccessActivity.tvCardPrice = null;
		this.viewBtnNavLeft.setOnClickListener(null);
		this.viewBtnNavLeft = null;
		this.viewLayoutActionVisit.setOnClickListener(null);
		this.viewLayoutActionVisit = null;
		this.viewLayoutActionGreenChannel.setOnClickListener(null);
		this.viewLayoutActionGreenChannel = null;
		this.viewLayoutActionSecondVisit.setOnClickListener(null);
		this.viewLayoutActionSecondVisit = null;
		this.viewTvActionConfirm.setOnClickListener(null);
		this.viewTvActionConfirm = null;

		// The base binding is released last.
		super.unbind();
	}
}
