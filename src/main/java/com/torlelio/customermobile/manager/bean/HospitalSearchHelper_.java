/*
 * Wires HospitalSearchHelper to its context and views. Construction fills the inherited
 * collaborators and registers for view-change callbacks. onViewChanged then looks up tvFilterMenu
 * and routes its clicks to the tvFilterMenu() handler.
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

public final class HospitalSearchHelper_
    extends HospitalSearchHelper
    implements OnViewChangedListener
{
    private Context context_;

    private HospitalSearchHelper_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns a fresh instance on each call; its constructor has already run init_, so the
     * instance is registered with OnViewChangedNotifier.
     */
    public static HospitalSearchHelper_ getInstance_(Context context) {
        return new HospitalSearchHelper_(context);
    }

    private void init_() {
        // This registration lets onViewChanged reach this instance; rebind runs it again for the
        // same object.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appContext = ApplicationContext_.getInstance();
        deviceManager = DeviceManager_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        userManager = LoginUserManager_.getInstance_(context_);
        context = context_;
    }

    /**
     * Replaces the context, then reruns init_, which refetches the collaborators and registers for
     * view changes again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // When the views have no tvFilterMenu, the field stays null and no listener is set, so
        // tvFilterMenu() is never reached from a click.
        tvFilterMenu = ((TextView) hasViews.internalFindViewById(R.id.tvFilterMenu));
        if (tvFilterMenu != null) {
            tvFilterMenu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HospitalSearchHelper_.this.tvFilterMenu();
                }
            });
        }
    }

}
