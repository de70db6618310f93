/*
 * Wires the offline success activity to its layout. The constructor looks up tvTip into the
 * activity's field and gives btnNavLeft and tvConfirm debounced click listeners that call
 * onNavLeftClick and onConfirmClick. unbind undoes the same set of bindings: it clears the field,
 * the listeners and the held views.
 */
package com.torlelio.customermobile.ui.green.channel.access.beijing;

import android.view.View;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class PayBeijingAccessOrderSuccessViaOfflineActivity_ViewBinding extends BaseActivity_ViewBinding {


    private PayBeijingAccessOrderSuccessViaOfflineActivity target;


    /**
     * Kept only so unbind can detach the listeners set in the constructor; both are nulled there.
     */
    private View navLeftView, confirmView;


    public PayBeijingAccessOrderSuccessViaOfflineActivity_ViewBinding(final PayBeijingAccessOrderSuccessViaOfflineActivity target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredViewAsType fails if the id is missing or the view is not a TextView, and the
        // quoted text names the field in that error.
        target.tvTip = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);

        navLeftView = butterknife.internal.Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
        navLeftView.setOnClickListener(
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
        PayBeijingAccessOrderSuccessViaOfflineActivity target = this.target;
        // target is nulled just below, so a second unbind on the same binding throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvTip = null;


        navLeftView.setOnClickListener(null);
        navLeftView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        super.unbind();
    }


}
