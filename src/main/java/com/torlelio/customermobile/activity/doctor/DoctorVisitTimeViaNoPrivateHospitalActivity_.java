/*
 * Launches and wires up a doctor visit-time screen for the no-private-hospital case on top of its
 * base activity. Creation runs in a fixed order: install this instance's view notifier, register
 * as its listener, fill orderService and userService from CityProvider_ and CommentService_
 * singletons, and read the "doctor" extra. Only then do the base setup and the content view run.
 * Setting any content view fires onViewChanged, which binds tipText, contentView and emptyView,
 * attaches the apply and refresh clicks, and finally calls setupViews. The nested IntentBuilder
 * puts a Doctor into the "doctor" extra and chooses how to launch the screen.
 */
package com.torlelio.customermobile.activity.doctor;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.request.search.CommentService_;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.logic.CityProvider_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorVisitTimeViaNoPrivateHospitalActivity_
    extends DoctorVisitTimeViaNoPrivateHospitalActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: each setContentView overload fires it, and it calls this activity's
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in before init_ so the registerOnViewChangedListener call inside init_ attaches
        // to this activity's notifier, not whichever one was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Beans and extras are set before super.onCreate so base-class setup already sees
        // orderService, userService and doctor.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier once base setup is done, so later registrations elsewhere
        // don't land on this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; this override calls onViewChangedNotifier_
        // directly, so view binding still happens.
        setContentView(R.layout.activity_doctor_visit_time_via_no_private_hospital);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        orderService = CommentService_.getInstance_(this);
        userService = CityProvider_.getInstance_(this);
        readIntentExtras();
    }

    /**
     * Also runs from setIntent. If there are no extras or no "doctor" key, the existing doctor
     * field is kept unchanged.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("doctor")) {
                doctor = ((Doctor) extras_.getSerializable("doctor"));
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these three fields is null if the layout has no view with that id.
        tipText = ((TextView) hasViews.internalFindViewById(R.id.tipText));
        contentView = hasViews.internalFindViewById(R.id.contentView);
        emptyView = hasViews.internalFindViewById(R.id.emptyView);
        {
            View view = hasViews.internalFindViewById(R.id.btnApply);
            // The null check lets a layout without btnApply (or tvRefresh below) skip that click
            // wiring instead of crashing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onApplyClick();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvRefresh);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onRefreshClick();
                    }
                });
            }
        }
        // Called last, so setupViews sees every bound field and both click listeners.
        setupViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so a new intent's "doctor" replaces the old one; a new intent
        // without that key keeps the old value.
        readIntentExtras();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder(Context context) {
            super(context, DoctorVisitTimeViaNoPrivateHospitalActivity_.class);
        }

        public IntentBuilder doctor(Doctor doctor) {
            return super.extra("doctor", doctor);
        }

        /**
         * Launches the intent with the first host that is set, in this order: support fragment,
         * framework fragment, Activity context, then any other context.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The three-argument call that passes lastOptions is only made on SDK 16 or
                    // later; older versions drop the options.
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // An Activity context goes through ActivityCompat, which carries both the
                    // request code and lastOptions.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context can only start the screen; the request code is
                        // not passed on, so no result is delivered for it.
                        if (Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
