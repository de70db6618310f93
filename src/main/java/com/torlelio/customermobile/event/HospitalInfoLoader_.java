/*
 * Concrete subclass that wires HospitalInfoLoader. getInstance_ builds a fresh instance on every
 * call. init_ fills the inherited collaborator fields and the root context from the given Context.
 * onViewChanged looks up the three tab views by id and routes their clicks to the inherited click
 * methods. rebind swaps the Context and reruns init_.
 */
package com.torlelio.customermobile.event;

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

public final class HospitalInfoLoader_
    extends HospitalInfoLoader
    implements OnViewChangedListener
{
    /**
     * Kept so init_ can pass it to each getInstance_ call and copy it into the inherited context
     * field.
     */
    private Context context_;

    private HospitalInfoLoader_(Context context) {
        context_ = context;
        init_();
    }

    public static HospitalInfoLoader_ getInstance_(Context context) {
        return new HospitalInfoLoader_(context);
    }

    /**
     * Also runs from rebind, so each rebind registers this listener again and fetches the
     * collaborators anew for the new Context.
     */
    private void init_() {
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
        // All three views are looked up before any listener is set; each listener calls the
        // inherited handler, which opens that tab's menu.
        tvFilterCity = ((TextView) hasViews.internalFindViewById(R.id.tvFilterCity));
        tvFilterHospital = ((TextView) hasViews.internalFindViewById(R.id.tvFilterHospital));
        tvFilterSort = ((TextView) hasViews.internalFindViewById(R.id.tvFilterSort));
        // A view missing from the layout stays null and gets no click listener.
        if (tvFilterCity != null) {
            tvFilterCity.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HospitalInfoLoader_.this.tvFilterCity();
                }
            });
        }
        if (tvFilterHospital != null) {
            tvFilterHospital.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HospitalInfoLoader_.this.tvFilterHospital();
                }
            });
        }
        if (tvFilterSort != null) {
            tvFilterSort.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HospitalInfoLoader_.this.tvFilterSort();
                }
            });
        }
    }

}
