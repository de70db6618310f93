/*
 * Binds the tip-image screen in the Butter Knife style. It looks up imgTip and wires a debounced
 * back click to onNavLeftClick. unbind clears both and then the base binding, and throws on a
 * second call.
 */
package com.torlelio.customermobile.ui.personal;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class MyVipOrderActivity_ViewBinding extends BaseActivity_ViewBinding {
	private MyVipOrderActivity target;

	private View viewBtnNavLeft;

	/**
	 * The base binding is set up before this class looks up its own views.
	 */
	public MyVipOrderActivity_ViewBinding(final MyVipOrderActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;
		// The lookup fails with a message naming imgTip if the layout lacks that id.
		target.imgTip = Utils.findRequiredViewAsType(source, R.id.imgTip, "field 'imgTip'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
		viewBtnNavLeft = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onNavLeftClick();
			}
		});
	}

	@Override
	public void unbind() {
		MyVipOrderActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imgTip = null;

		// Detaching the listener drops the last reference from the view back to the activity.
		viewBtnNavLeft.setOnClickListener(null);
		viewBtnNavLeft = null;

		super.unbind();
	}
}
