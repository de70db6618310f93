/*
 * Connects HealthCardActivity to its layout. Three views are looked up straight into fields, and
 * tvActionBuy is both a field and a click target. Debounced listeners send taps on the buy text,
 * the nav-left button and the contact-us row to the matching activity methods. unbind clears every
 * field and listener set here and then calls the base unbind.
 */
package com.torlelio.customermobile.ui.health.card;

import android.view.View;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;
import com.torlelio.customermobile.widget.recyclerview.banner.RecyclerViewBannerView;

public class HealthCardActivity_ViewBinding extends BaseActivity_ViewBinding {


    private HealthCardActivity target;


    /**
     * The clickable views are also kept here, not only in the activity, so unbind can still detach
     * their listeners after it has cleared the activity's fields.
     */
    private View tvActionBuyView, navLeftView, contactUsView;


    public HealthCardActivity_ViewBinding(final HealthCardActivity target, View source) {
        super(target, source);
        this.target = target;
        target.recyclerViewBannerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerViewBannerView, "field 'recyclerViewBannerView'", RecyclerViewBannerView.class);
        target.tvAdditionDesc = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvAdditionDesc, "field 'tvAdditionDesc'", TextView.class);
        target.tvTips = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);

        // The view is looked up once as a plain View for the listener. castView then checks that
        // it is a TextView before storing it in the field, and a wrong type fails with the quoted
        // field name.
        tvActionBuyView = butterknife.internal.Utils.findRequiredView(source, R.id.tvActionBuy, "field 'tvActionBuy' and method 'onActionBuyClick'");
        target.tvActionBuy = butterknife.internal.Utils.castView(tvActionBuyView, R.id.tvActionBuy, "field 'tvActionBuy'", TextView.class);
        tvActionBuyView.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onActionBuyClick();
                    }
                });

        navLeftView = butterknife.internal.Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
        navLeftView.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onNavLeftClick();
                    }
                });

        contactUsView = butterknife.internal.Utils.findRequiredView(source, R.id.layoutContactUs, "method 'onContactUsClick'");
        contactUsView.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onContactUsClick();
                    }
                });

    }

    @Override
    public void unbind() {
        HealthCardActivity target = this.target;
        // target is set to null just below, so a later unbind call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recyclerViewBannerView = null;
        target.tvAdditionDesc = null;
        target.tvTips = null;
        // After this, the activity's view fields are null, so activity code that touches them must
        // not run after unbind.
        target.tvActionBuy = null;


        tvActionBuyView.setOnClickListener(null);
        tvActionBuyView = null;
        navLeftView.setOnClickListener(null);
        navLeftView = null;
        contactUsView.setOnClickListener(null);
        contactUsView = null;
        // The base unbind runs last, after this subclass has released its own views.
        super.unbind();
    }


}
