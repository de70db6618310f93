/*
 * Connects PayHealthCardActivity's fields and click handlers to views found in the inflated
 * layout, and undoes this in unbind. The constructor looks up each required id and stores it in
 * the activity's field. For each click target it attaches a DebouncingOnClickListener that
 * forwards to the matching handler, and keeps its own reference to that view. unbind clears the
 * activity's fields and these listeners, then calls the base class; a second call throws.
 */
package com.torlelio.customermobile.ui.health.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class PayHealthCardActivity_ViewBinding extends BaseActivity_ViewBinding {
	/**
	 * Held only until unbind; null marks the binding as already cleared.
	 */
	private PayHealthCardActivity target;

	/**
	 * Kept apart from the activity's fields so unbind can still remove listeners after nulling
	 * those fields.
	 */
	private View viewLayoutAccountBalance;

	private View viewLayoutPayViaWeixin;

	private View viewLayoutPayViaAlipay;

	private View viewBtnNavLeft;

	private View viewTvPay;

	public PayHealthCardActivity_ViewBinding(final PayHealthCardActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;
		// Each lookup fails with an error naming the quoted field if the id is missing or of
		// another type, so a layout mismatch surfaces when the screen opens.
		target.imgCard = Utils.findRequiredViewAsType(source, R.id.imgCard, "field 'imgCard'", ImageView.class);
		target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tvCardName, "field 'tvCardName'", TextView.class);
		target.tvCardPrice = Utils.findRequiredViewAsType(source, R.id.tvCardPrice, "field 'tvCardPrice'", TextView.class);
		target.tvCardInfo = Utils.findRequiredViewAsType(source, R.id.tvCardInfo, "field 'tvCardInfo'", TextView.class);
		// The balance row is both a field and a click target, so one lookup serves both.
		view = Utils.findRequiredView(source, R.id.layoutAccountBalance, "field 'layoutAccountBalance' and method 'onAccountBalanceClick'");
		target.layoutAccountBalance = view;
		viewLayoutAccountBalance = view;
		// The debouncing listener merges taps arriving in the same frame into one call to the
		// handler.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onAccountBalanceClick();
			}
		});
		target.tvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tvAccountBalance, "field 'tvAccountBalance'", TextView.class);
		target.imgBalanceCheckbox = Utils.findRequiredViewAsType(source, R.id.imgBalanceCheckbox, "field 'imgBalanceCheckbox'", ImageView.class);
		target.layoutPay = Utils.findRequiredView(source, R.id.layoutPay, "field 'layoutPay'");
		target.tvNeedPay = Utils.findRequiredViewAsType(source, R.id.tvNeedPay, "field 'tvNeedPay'", TextView.class);
		view = Utils.findRequiredView(source, R.id.layoutPayViaWeixin, "field 'layoutPayViaWeixin' and method 'onWeixinPayClick'");
		target.layoutPayViaWeixin = view;
		viewLayoutPayViaWeixin = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onWeixinPayClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.layoutPayViaAlipay, "field 'layoutPayViaAlipay' and method 'onAlipayClick'");
		target.layoutPayViaAlipay = view;
		viewLayoutPayViaAlipay = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onAlipayClick();
			}
		});
		// The back and pay buttons are bound for clicks only, since the activity has no fields for
		// them.
		view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
		viewBtnNavLeft = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onNavLeftClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.tvPay, "method 'onPayClick'");
		this.viewTvPay = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onPayClick();
			}
		});
	}

	@Override
	public void unbind() {
		PayHealthCardActivity payHealthCardActivity = this.target;
		// A second unbind throws because target is nulled on the first call.
		if (payHealthCardActivity == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		this.target = null;

		payHealthCardActivity.imgCard = null;
		payHealthCardActivity.tvCardName = null;
		payHealthCardActivity.tvCardPrice = null;
		payHealthCardActivity.tvCardInfo = null;
		payHealthCardActivity.layoutAccountBalance = null;
		payHealthCardActivity.tvAccountBalance = null;
		payHealthCardActivity.imgBalanceCheckbox = null;
		payHealthCardActivity.layoutPay = null;
		payHealthCardActivity.tvNeedPay = null;
		payHealthCardActivity.layoutPayViaWeixin = null;
		payHealthCardActivity.layoutPayViaAlipay = null;
		// Removing the listeners drops the anonymous classes, which capture target, so the views
		// no longer reach the activity.
		this.viewLayoutAccountBalance.setOnClickListener(null);
		this.viewLayoutAccountBalance = null;
		this.viewLayoutPayViaWeixin.setOnClickListener(null);
		this.viewLayoutPayViaWeixin = null;
		this.viewLayoutPayViaAlipay.setOnClickListener(null);
		this.viewLayoutPayViaAlipay = null;
		this.viewBtnNavLeft.setOnClickListener(null);
		this.viewBtnNavLeft = null;
		this.viewTvPay.setOnClickListener(null);
		this.viewTvPay = null;

		// The base class unbinds last, after this screen's own views are released.
		super.unbind();
	}
}
