/*
 * A concrete subclass of NewRegistrationDoctorListSelectedByDateActivity that supplies its
 * RegistrationService, five string extras and a serializable date list, and binds the pager and
 * two layouts. init_ runs before super.onCreate and the layout is set afterwards. That triggers
 * onViewChanged and then init, so the extras and the service are ready whenever init reads them.
 * IntentBuilder_ writes dateList as a Serializable under the same key that injectExtras_ casts
 * back to ArrayList<FilterDate>.
 */
package com.torlelio.customermobile.activity.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.http.RegistrationService_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseFragmentActivity;
import com.torlelio.customermobile.model.FilterDate;
import com.torlelio.customermobile.service.http.RegistrationService;
import com.torlelio.customermobile.util.DateDisplay;
import com.torlelio.viewpageindicator.TabPageIndicator;
import java.util.ArrayList;

public final class NewRegistrationDoctorListSelectedByDateActivity_
    extends NewRegistrationDoctorListSelectedByDateActivity
    implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static NewRegistrationDoctorListSelectedByDateActivity_.IntentBuilder_ intent(Context context) {
        return new NewRegistrationDoctorListSelectedByDateActivity_.IntentBuilder_(context);
    }
    public static NewRegistrationDoctorListSelectedByDateActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new NewRegistrationDoctorListSelectedByDateActivity_.IntentBuilder_(fragment);
    }
    public static NewRegistrationDoctorListSelectedByDateActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new NewRegistrationDoctorListSelectedByDateActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier ties the listener registration in init_ to it.
        // Restoring the previous one keeps later objects from registering here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier is restored is what runs onViewChanged and so
        // init.
        setContentView(R.layout.activity_new_registration_doctor_list_selected_by_date);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service is assigned before super.onCreate, so it is present for the parent's setup
        // and for init.
        this.registrationService = RegistrationService_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // pager, layoutContent and layoutEmptyTip stay null if the layout lacks those ids.
        this.pager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        this.layoutContent = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutContent));
        this.layoutEmptyTip = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutEmptyTip));
        // init is called only once all three views are bound.
        init();
    }

    /**
     * Each key is copied only when present. Missing keys keep the field's current value, which is
     * null on first creation, and a null bundle skips every key.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("hospitalId")) {
                this.hospitalId = extras_.getString("hospitalId");
            }
            if (extras_.containsKey("hospitalName")) {
                this.hospitalName = extras_.getString("hospitalName");
            }
            if (extras_.containsKey("departmentId")) {
                this.departmentId = extras_.getString("departmentId");
            }
            if (extras_.containsKey("departmentName")) {
                this.departmentName = extras_.getString("departmentName");
            }
            if (extras_.containsKey("website")) {
                this.website = extras_.getString("website");
            }
            if (extras_.containsKey("dateList")) {
                // The cast is unchecked because of type erasure. Only the outer type is checked
                // here, so a wrong element type fails later, when an element is used as a
                // FilterDate.
                this.dateList = ((ArrayList<FilterDate>) extras_.getSerializable("dateList"));
            }
        }
    }

    /**
     * A new intent re-reads all six keys. Values for keys absent from it are kept, not cleared.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewRegistrationDoctorListSelectedByDateActivity_.IntentBuilder_>
    {

        /**
         * The constructor sets at most one of these fields. That choice decides which object
         * startForResult uses to launch.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewRegistrationDoctorListSelectedByDateActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), NewRegistrationDoctorListSelectedByDateActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), NewRegistrationDoctorListSelectedByDateActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The result is routed back to the requesting support or platform fragment, or to an
         * Activity context. A non-Activity context can only start the activity, so the request
         * code is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options overload needs Jelly Bean or newer. Earlier versions start
                    // without lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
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

        /**
         * Each string setter stores its value under a key of the same name. That key must stay
         * identical to the one injectExtras_ checks.
         */
        public NewRegistrationDoctorListSelectedByDateActivity_.IntentBuilder_ hospitalId(String hospitalId) {
            return super.extra("hospitalId", hospitalId);
        }

        public NewRegistrationDoctorListSelectedByDateActivity_.IntentBuilder_ hospitalName(String hospitalName) {
            return super.extra("hospitalName", hospitalName);
        }

        public NewRegistrationDoctorListSelectedByDateActivity_.IntentBuilder_ departmentId(String departmentId) {
            return super.extra("departmentId", departmentId);
        }

        public NewRegistrationDoctorListSelectedByDateActivity_.IntentBuilder_ departmentName(String departmentName) {
            return super.extra("departmentName", departmentName);
        }

        public NewRegistrationDoctorListSelectedByDateActivity_.IntentBuilder_ website(String website) {
            return super.extra("website", website);
        }

        public NewRegistrationDoctorListSelectedByDateActivity_.IntentBuilder_ dateList(ArrayList<FilterDate> dateList) {
            // The list goes into the intent as a Serializable, so every FilterDate in it must be
            // serializable too, or writing the intent for the launch fails.
            return super.extra("dateList", ((java.io.Serializable) dateList));
        }

    }

}
