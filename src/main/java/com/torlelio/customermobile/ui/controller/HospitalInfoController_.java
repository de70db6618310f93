/*
 * Wires HospitalInfoController. Besides the root context and the three text views, init_ fills the
 * fields inherited from BaseHttpService: appContext, deviceManager, userService and userManager.
 * getInstance_ always builds a new object. The views stay null until onViewChanged runs.
 */
package com.torlelio.customermobile.ui.controller;

import android.content.Context;
import android.widget.TextView;

import com.torlelio.customermobile.ApplicationContext_;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.DeviceManager_;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.UserService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HospitalInfoController_
    extends HospitalInfoController
    implements OnViewChangedListener
{
    private Context context_;

    private HospitalInfoController_(Context context) {
        context_ = context;
        init_();
    }

    public static HospitalInfoController_ getInstance_(Context context) {
        return new HospitalInfoController_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // appContext comes from ApplicationContext_.getInstance() with no argument. The other
        // three inherited fields are obtained with context_.
        appContext = ApplicationContext_.getInstance();
        deviceManager = DeviceManager_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        userManager = LoginUserManager_.getInstance_(context_);
        context = context_;
    }

    /**
     * Reruns init_, so the inherited fields are fetched again for the new context and the listener
     * is registered again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts throw ClassCastException if any of these ids holds something other than a
        // TextView.
        tvHospitalName = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalName));
        tvHospitalAddress = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalAddress));
        tvHospitalStatus = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalStatus));
    }

}
