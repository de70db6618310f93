/*
 * Creates ContactFormHelper for a Context, sets its context and registers it with
 * OnViewChangedNotifier. onViewChanged then looks up the address, name and mobile views. initForm
 * and setContactInfo write to those views, so they need that lookup to have run.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.torlelio.customermobile.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactFormHelper_
    extends ContactFormHelper
    implements OnViewChangedListener
{
    private Context context_;

    private ContactFormHelper_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Every call builds a fresh instance with an empty contact name.
     */
    public static ContactFormHelper_ getInstance_(Context context) {
        return new ContactFormHelper_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        context = context_;
    }

    /**
     * Swaps the context and registers again through init_.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvVisitAddress = ((TextView) hasViews.internalFindViewById(R.id.tvVisitAddress));
        tvContactName = ((TextView) hasViews.internalFindViewById(R.id.tvContactName));
        tvContactMobile = ((TextView) hasViews.internalFindViewById(R.id.tvContactMobile));
    }

}
