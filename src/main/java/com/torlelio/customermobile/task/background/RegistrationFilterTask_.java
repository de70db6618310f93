/*
 * Builds a RegistrationFilterTask tied to a context and a RegistrationService, then binds its
 * filter views once the hosting views become available. Construction goes through getInstance_ or
 * rebind, and both run init_, which registers for view-change notification and fills in the
 * service and context fields. onViewChanged looks up the filter layouts and text views and
 * attaches click handlers for city, province and the dialog. It calls start() only after every
 * lookup and listener is in place, so the view fields must not be relied on before onViewChanged
 * has run.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.http.RegistrationService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegistrationFilterTask_
        extends RegistrationFilterTask
        implements OnViewChangedListener {

    /**
     * Context from construction or the last rebind; init_ copies it into the inherited context
     * field.
     */
    private Context context_;

    private RegistrationFilterTask_(Context context) {
        context_ = context;
        init_();
    }

    public static RegistrationFilterTask_ getInstance_(Context context) {
        return new RegistrationFilterTask_(context);
    }

    private void init_() {
        // Registering with the notifier is the only route shown here by which onViewChanged, and
        // so start(), is ever called.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        registrationService = RegistrationService_.getInstance_(context_);
        context = context_;
    }

    /**
     * Replaces the context and runs init_ again, so the service is looked up for the new context
     * and the task registers for view notification once more.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        layoutFilterCity = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutFilterCity));
        tvFilterProvince = ((TextView) hasViews.internalFindViewById(R.id.tvFilterProvince));
        layoutFilterProvince = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutFilterProvince));
        layoutFilterDialog = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutFilterDialog));
        tvFilterCity = ((TextView) hasViews.internalFindViewById(R.id.tvFilterCity));
        layoutFilter = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutFilter));
        // A lookup returns null when that view is not in the current layout, and such a view
        // simply gets no click handler.
        if (layoutFilterCity != null) {
            layoutFilterCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegistrationFilterTask_.this.onFilterCityClick();
                }
            });
        }
        if (layoutFilterDialog != null) {
            layoutFilterDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegistrationFilterTask_.this.onFilterDialogClick();
                }
            });
        }
        if (layoutFilterProvince != null) {
            layoutFilterProvince.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegistrationFilterTask_.this.onFilterProvinceClick();
                }
            });
        }
        // Called last so that start() sees every view field already assigned and every available
        // click listener attached.
        start();
    }

}
