/*
 * Binds the online success activity's two buttons through debounced listeners: btnNavRight calls
 * onNavLeftClick and tvConfirm calls onConfirmClick. No view fields are injected into the
 * activity, so unbind only detaches these two listeners and drops the views.
 */
package com.torlelio.customermobile.ui.green.channel.access.beijing;

import android.view.View;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class PayBeijingAccessOrderSuccessViaOnlineActivity_ViewBinding extends BaseActivity_ViewBinding {


    private PayBeijingAccessOrderSuccessViaOnlineActivity target;


    /**
     * Held only so unbind can remove the listeners set in the constructor.
     */
    private View navRightView, confirmView;


    public PayBeijingAccessOrderSuccessViaOnlineActivity_ViewBinding(final PayBeijingAccessOrderSuccessViaOnlineActivity target, View source) {
        super(target, source);
        this.target = target;

        // The quoted text only labels the error thrown when btnNavRight is not in the layout.
        navRightView = butterknife.internal.Utils.findRequiredView(source, R.id.btnNavRight, "method 'onNavLeftClick'");
        navRightView.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onNavLeftClick();
                    }
                });

        confirmView = butterknife.internal.Utils.findRequiredView(source, R.id.tvConfirm, "method 'onConfirmClick'");
        confirmView.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onConfirmClick();
                    }
                });

    }

    @Override
    public void unbind() {
        // target is set to null right after this check, so unbinding twice throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        navRightView.setOnClickListener(null);
        navRightView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        super.unbind();
    }


}
