/*
 * Extends the private-hospital visit-time screen with the setup it needs when it runs. Before the
 * parent's onCreate, it fills the service fields and the launch extras. When setContentView is
 * called, it binds the layout's views and the top-bar click, and it sends login results back to
 * onLoginResult. It also provides a builder for launch intents. Control runs onCreate, init_,
 * super.onCreate, setContentView, onViewChanged and then setupViews, so the parent's setupViews
 * finds its services, extras and views already in place.
 */
package com.torlelio.customermobile.activity.doctor;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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

public final class DoctorVisitTimeViaPrivateHospitalV2Activity_ extends DoctorVisitTimeViaPrivateHospitalV2Activity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as the current one so the registration in init_, and
        // any made during super.onCreate, attach here; the previous notifier is put back right
        // after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the services and extras are already set when the parent's
        // onCreate code reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds views and then calls setupViews;
        // it comes last so the parent has finished its onCreate first.
        setContentView(R.layout.activity_doctor_visit_time_via_private_hospital_v2);
    }

    /**
     * Each service field takes its instance from the matching getInstance_ call with this activity
     * as context, and the extras are copied last.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        orderService = CityProvider_.getInstance_(this);
        doctorCache = ConfirmPayHelperBean_.getInstance_(this);
        visitTimeService = CommentService_.getInstance_(this);
        loginManager = LoginChecker_.getInstance_(this);
        visitDataService = MemberBean_.getInstance_(this);
        hospitalAddressService = DoctorInfoService_.getInstance_(this);
        injectExtras();
    }

    // Copies the launch extras into the activity's @Extra fields
    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        // With no extras bundle, or with a key absent, the field keeps its current value, for
        // example 0 for an int that was never set.
        if (extras != null) {
            if (extras.containsKey("consultantId")) {
                consultantId = extras.getInt("consultantId");
            }
            if (extras.containsKey("showTip")) {
                showTip = extras.getBoolean("showTip");
            }
            if (extras.containsKey("privateHospitalId")) {
                privateHospitalId = extras.getInt("privateHospitalId");
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies the listeners, so views are rebound whichever
        // form the content was set with.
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
        // Views are looked up by id; an id missing from the layout leaves its field null.
        visitHospitalContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutVisitHospitalContainer));
        tipText = ((TextView) hasViews.internalFindViewById(R.id.tvTopTip));
        recommendLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutRecommend));
        View view_layoutTop = hasViews.internalFindViewById(R.id.layoutTop);
        // The click handler is attached only when the layout contains layoutTop; a tap calls
        // onInfoClick.
        if (view_layoutTop!= null) {
            view_layoutTop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorVisitTimeViaPrivateHospitalV2Activity_.this.onInfoClick();
                }

            }
            );
        }
        // Called after every field above is bound, so setupViews can use them.
        setupViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the view must match the type the caller assigns it to, or a
        // ClassCastException is thrown at the assignment.
        return ((T) findViewById(id));
    }

    public static DoctorVisitTimeViaPrivateHospitalV2Activity_ .PrivateHospitalV2IntentBuilder intent(Context context) {
        return new DoctorVisitTimeViaPrivateHospitalV2Activity_ .PrivateHospitalV2IntentBuilder(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 36 is handled, the code the login screen is started with; other codes
        // end after the base handling.
        switch (requestCode) {
            case 36:
                onLoginResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so a replaced intent updates consultantId, showTip and
        // privateHospitalId.
        injectExtras();
    }

    public static class PrivateHospitalV2IntentBuilder
        extends ActivityIntentBuilder<DoctorVisitTimeViaPrivateHospitalV2Activity_ .PrivateHospitalV2IntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public PrivateHospitalV2IntentBuilder(Context context) {
            super(context, DoctorVisitTimeViaPrivateHospitalV2Activity_.class);
        }

        public DoctorVisitTimeViaPrivateHospitalV2Activity_ .PrivateHospitalV2IntentBuilder withConsultantId(int consultantId) {
            // Each with setter stores one extra under the same key injectExtras reads, and returns
            // the builder for chaining.
            return super.extra("consultantId", consultantId);
        }

        public DoctorVisitTimeViaPrivateHospitalV2Activity_ .PrivateHospitalV2IntentBuilder withShowTip(boolean showTip) {
            return super.extra("showTip", showTip);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch target is chosen in this order: support fragment, framework fragment,
            // activity context, then any other context. The first two keep the result routed to
            // the fragment.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // On API 16 and up the stored launch options are passed along; older versions
                    // start without them.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an activity cannot receive a result, so
                        // requestCode goes unused on this path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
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
