/*
 * Subclass built by AndroidAnnotations for AgreementHelper. getInstance_ makes a new helper with a
 * context, and init_ registers it for view changes and sets the root context. onViewChanged looks
 * up tvAgreement and cbAgreement, so isAgreed and bind work only after the layout holding them is
 * set.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torlelio.customermobile.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AgreementHelper_
    extends AgreementHelper
    implements OnViewChangedListener
{
    private Context context_;

    private AgreementHelper_(Context context) {
        context_ = context;
        init_();
    }

    public static AgreementHelper_ getInstance_(Context context) {
        return new AgreementHelper_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        context = context_;
    }

    /**
     * Sets a new context and reruns init_, which registers the helper again; the views are found
     * on the next view change.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvAgreement = ((TextView) hasViews.internalFindViewById(R.id.tvAgreement));
        cbAgreement = ((CheckBox) hasViews.internalFindViewById(R.id.cbAgreement));
    }

}
