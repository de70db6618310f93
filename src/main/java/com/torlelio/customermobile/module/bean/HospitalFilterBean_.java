/*
 * Builds a HospitalFilterBean for a Context, fills the collaborator fields it inherits, and, once
 * the host's views exist, finds the three filter TextViews and sends their clicks to the matching
 * HospitalFilterBean methods. getInstance_ makes a new object on every call. rebind points an
 * existing object at another Context and runs the same setup again.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torlelio.customermobile.ApplicationContext_;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.DeviceManager_;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.UserService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HospitalFilterBean_
    extends HospitalFilterBean
    implements OnViewChangedListener
{
    /**
     * Holds the Context given at creation or at the last rebind; init_ copies it into the
     * inherited context field.
     */
    private Context context_;

    private HospitalFilterBean_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns a fresh instance on each call, so two callers never share one bean.
     */
    public static HospitalFilterBean_ getInstance_(Context context) {
        return new HospitalFilterBean_(context);
    }

    private void init_() {
        // Registers with the notifier of the host being built, so onViewChanged runs once its
        // views are ready; the TextView fields are not looked up before then.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // appContext needs no Context, but the device, user service and login user fields are
        // fetched with context_, which the constructor and rebind set before calling init_.
        appContext = ApplicationContext_.getInstance();
        deviceManager = DeviceManager_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        userManager = LoginUserManager_.getInstance_(context_);
        context = context_;
    }

    /**
     * Runs init_ again with the new Context, which also registers this object with the notifier
     * once more.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id is looked up among the host's views; a layout without that id leaves the field
        // null.
        tvFilterType = ((TextView) hasViews.internalFindViewById(R.id.tvFilterType));
        tvFilterPrice = ((TextView) hasViews.internalFindViewById(R.id.tvFilterPrice));
        tvFilterLevel = ((TextView) hasViews.internalFindViewById(R.id.tvFilterLevel));
        // Each listener is set only when its view was found, so a missing id skips that filter
        // instead of failing.
        if (tvFilterType != null) {
            tvFilterType.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The qualified this reaches the outer bean, whose tvFilterType method runs on
                    // every click.
                    HospitalFilterBean_.this.tvFilterType();
                }
            });
        }
        if (tvFilterPrice != null) {
            tvFilterPrice.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HospitalFilterBean_.this.tvFilterPrice();
                }
            });
        }
        if (tvFilterLevel != null) {
            tvFilterLevel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HospitalFilterBean_.this.tvFilterLevel();
                }
            });
        }
    }

}
