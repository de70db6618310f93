/*
 * Wires DoctorListByHospitalPresenter: init_ fills the inherited services and context and
 * registers this instance for view notices, and onViewChanged later finds the three tabs and sends
 * their clicks to the presenter's click methods. The tab fields are null until onViewChanged runs,
 * so initFilter and the menus depend on it running first.
 */
package com.torlelio.customermobile.manager;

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

public final class DoctorListByHospitalPresenter_
    extends DoctorListByHospitalPresenter
    implements OnViewChangedListener
{
    private Context context_;

    private DoctorListByHospitalPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static DoctorListByHospitalPresenter_ getInstance_(Context context) {
        return new DoctorListByHospitalPresenter_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appContext = ApplicationContext_.getInstance();
        deviceManager = DeviceManager_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        userManager = LoginUserManager_.getInstance_(context_);
        // This is the context that the response handlers and the popup list are built with.
        context = context_;
    }

    /**
     * Runs init_ again, which also registers this instance for view notices again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvFilterHospital = ((TextView) hasViews.internalFindViewById(R.id.tvFilterHospital));
        tvFilterDept = ((TextView) hasViews.internalFindViewById(R.id.tvFilterDept));
        tvFilterTitle = ((TextView) hasViews.internalFindViewById(R.id.tvFilterTitle));
        // A tab that is missing from the layout leaves its field null and gets no listener, so
        // nothing fails here.
        if (tvFilterHospital != null) {
            tvFilterHospital.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Naming the outer instance sends the click to the presenter, which requests
                    // the options for that tab.
                    DoctorListByHospitalPresenter_.this.tvFilterHospital();
                }
            });
        }
        if (tvFilterDept != null) {
            tvFilterDept.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DoctorListByHospitalPresenter_.this.tvFilterDept();
                }
            });
        }
        if (tvFilterTitle != null) {
            tvFilterTitle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DoctorListByHospitalPresenter_.this.tvFilterTitle();
                }
            });
        }
    }

}
