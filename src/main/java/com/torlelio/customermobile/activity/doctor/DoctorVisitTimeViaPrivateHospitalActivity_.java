/*
 * Launches and wires up the doctor visit-time screen whose base class is
 * DoctorVisitTimeViaPrivateHospitalActivity. intent() returns a builder that puts consultantId,
 * showTip and privateHospitalId into the Intent. On creation the activity fetches its helper
 * singletons and copies those extras into inherited fields. Once setContentView inflates the
 * layout, the view-change notifier calls onViewChanged, which looks up three views and runs
 * initViews. Injection has to finish before super.onCreate, and the view lookup happens only after
 * a content view is set; login results with request code 36 are routed to onLoginResult.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.bean.ConfirmPayHelperBean_;
import com.torlelio.customermobile.request.search.CommentService_;
import com.torlelio.customermobile.service.logic.MemberBean_;
import com.torlelio.customermobile.service.api.DoctorInfoService_;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.service.logic.LoginChecker_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that performs the bean injection, extra reading and view binding for
 * DoctorVisitTimeViaPrivateHospitalActivity; it is the class to launch, through intent().
 */
public final class DoctorVisitTimeViaPrivateHospitalActivity_
        extends DoctorVisitTimeViaPrivateHospitalActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier: listeners registered while it is the current global notifier are told
     * when the content view changes, which is how onViewChanged gets called.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static DoctorVisitTimeViaPrivateHospitalActivity_.IntentBuilder_ intent(Context context) {
        return new DoctorVisitTimeViaPrivateHospitalActivity_.IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps this activity's notifier in as the global one so the registration in initInjection
        // lands on it, then restores the previous one afterwards. Injection runs before
        // super.onCreate so the base class already has its beans and extras when its own onCreate
        // runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which binds the views and runs initViews.
        setContentView(R.layout.activity_doctor_visit_time_via_private_hospital);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies listeners, so views are rebound whichever
        // overload is used.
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

    /**
     * Copies extras into inherited fields under different names: consultantId into doctorId and
     * privateHospitalId into hospitalIndex. A missing key, or no extras at all, leaves the field
     * at its current value.
     */
    private void confirmOrder() {
        Bundle extras_ = (getIntent().getExtras());
        if (extras_ != null) {
            if (extras_.containsKey("consultantId")) {
                doctorId = extras_.getInt("consultantId");
            }
            if (extras_.containsKey("showTip")) {
                showTip = extras_.getBoolean("showTip");
            }
            if (extras_.containsKey("privateHospitalId")) {
                hospitalIndex = extras_.getInt("privateHospitalId");
            }
        }
    }

    private void initInjection(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which during onCreate is this activity's
        // own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.hospitalCache = CityProvider_.getInstance_(this);
        this.doctorDataStore = ConfirmPayHelperBean_.getInstance_(this);
        this.visitTimeService = CommentService_.getInstance_(this);
        this.loginChecker = LoginChecker_.getInstance_(this);
        this.orderService = MemberBean_.getInstance_(this);
        this.visitApiService = DoctorInfoService_.getInstance_(this);
        // Extras are read last, after all helper fields are assigned.
        confirmOrder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for ids absent from the current layout, so these fields are
        // only usable once the matching layout is set.
        container = (LinearLayout) hasViews.internalFindViewById(R.id.layoutVisitHospitalContainer);
        hintText = (TextView) hasViews.internalFindViewById(R.id.tvTopTip);
        bottomLayout = (LinearLayout) hasViews.internalFindViewById(R.id.layoutRecommend);
        initViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras so values from a new Intent replace the old ones; keys the new Intent
        // lacks keep their earlier values.
        super.setIntent(newIntent);
        confirmOrder();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 36 is the request code used when starting the login screen; only that result is
            // forwarded, and all other codes are ignored here.
            case 36:
                onLoginResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Fluent builder for the launch Intent; its setter keys match the ones confirmOrder reads.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DoctorVisitTimeViaPrivateHospitalActivity_.class);
        }

        public DoctorVisitTimeViaPrivateHospitalActivity_.IntentBuilder_ setConsultantId(int doctorId) {
            return super.extra("consultantId", doctorId);
        }

        public DoctorVisitTimeViaPrivateHospitalActivity_.IntentBuilder_ setShowTip(boolean showTip) {
            return super.extra("showTip", showTip);
        }

        public DoctorVisitTimeViaPrivateHospitalActivity_.IntentBuilder_ setPrivateHospitalId(int hospitalIndex) {
            return super.extra("privateHospitalId", hospitalIndex);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the launcher in priority order: support fragment, framework fragment, an
            // Activity context, and otherwise a plain startActivity, in which last case no result
            // comes back. On framework fragments and plain contexts, launch options are passed
            // only on API 16 and above.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(this.context);
        }

    }

}
