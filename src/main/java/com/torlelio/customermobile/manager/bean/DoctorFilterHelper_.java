/*
 * Creates DoctorFilterHelper objects and hooks them to views. The constructor stores the Context
 * and calls init_, which registers the object with OnViewChangedNotifier and fills the inherited
 * service and context fields; rebind repeats this for a new Context. Once the views exist,
 * onViewChanged finds both tabs by id and gives each a click listener that calls the matching
 * handler method. A tap on a tab therefore reaches showMenu through this object.
 */
package com.torlelio.customermobile.manager.bean;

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

public final class DoctorFilterHelper_
    extends DoctorFilterHelper
    implements OnViewChangedListener
{
    private Context context_;

    private DoctorFilterHelper_(Context context) {
        context_ = context;
        init_();
    }

    public static DoctorFilterHelper_ getInstance_(Context context) {
        return new DoctorFilterHelper_(context);
    }

    private void init_() {
        // Registration runs during construction, before any view exists; the views arrive later
        // through onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appContext = ApplicationContext_.getInstance();
        deviceManager = DeviceManager_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        userManager = LoginUserManager_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvFilterDept = ((TextView) hasViews.internalFindViewById(R.id.tvFilterDept));
        tvFilterTitle = ((TextView) hasViews.internalFindViewById(R.id.tvFilterTitle));
        // A layout without this tab leaves the field null and gets no listener, instead of failing
        // here.
        if (tvFilterDept != null) {
            tvFilterDept.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DoctorFilterHelper_.this.tvFilterDept();
                }
            });
        }
        if (tvFilterTitle != null) {
            tvFilterTitle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DoctorFilterHelper_.this.tvFilterTitle();
                }
            });
        }
    }

}
