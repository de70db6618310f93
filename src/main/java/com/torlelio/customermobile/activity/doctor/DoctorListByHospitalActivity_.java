/*
 * Builds an activity that injects three singleton helpers and copies scope, hospital and
 * department from the launching intent. It then looks up six views and calls initViews once the
 * layout is set. onCreate installs this instance's notifier while init_ runs, so the listener
 * registration lands on it. The later setContentView call fires onViewChanged through that
 * notifier. The nested builder writes extras under the same keys readIntentExtras reads, and it
 * chooses how to launch from what it holds.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.Hospital;
import com.torlelio.customermobile.model.SubDepartment;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.manager.DoctorListByHospitalPresenter_;
import com.torlelio.customermobile.manager.bean.DepartmentGroupBean_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of DoctorListByHospitalActivity that binds views after the content view is set and
 * fills fields from intent extras. Start it through intent() so the extras use the keys that
 * readIntentExtras reads.
 */
public final class DoctorListByHospitalActivity_ extends DoctorListByHospitalActivity implements HasViews, OnViewChangedListener {

    /**
     * Each setContentView overload pushes the current views through this notifier to
     * onViewChanged, so the view fields are looked up again whenever the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static DoctorListByHospitalIntentBuilder intent(Context context) {
        return new DoctorListByHospitalIntentBuilder(context);
    }

    /**
     * Runs before super.onCreate, so the helper fields and the extras fields are already set when
     * the base class's onCreate runs, and before initViews is called.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        doctorBean = DepartmentGroupBean_.getInstance_(this);
        hospitalBean = CityProvider_.getInstance_(this);
        hospitalPresenter = DoctorListByHospitalPresenter_.getInstance_(this);
        readIntentExtras();
    }

    /**
     * Each field is written only if its key is present, so a missing key leaves the field as it
     * was, for example null on first creation. The casts are unchecked, so a value of another type
     * under a key throws ClassCastException.
     */
    private void readIntentExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("scope")) {
                this.scope = extras_.getString("scope");
            }
            if (extras_.containsKey("hospital")) {
                this.hospital = ((Hospital) extras_.getSerializable("hospital"));
            }
            if (extras_.containsKey("department")) {
                this.department = ((SubDepartment) extras_.getSerializable("department"));
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must enclose init_ so that registerOnViewChangedListener attaches this activity
        // to onViewChangedNotifier_. Restoring the previous notifier afterwards leaves it in place
        // for any other code that uses the static notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_ );
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Because the override below notifies after setting the layout, this call leads to
        // onViewChanged and then initViews, after all injected and extras fields exist.
        setContentView(R.layout.activity_doctor_list_by_hospital);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If an id is absent from the layout, findViewById returns null and the field stays null.
        // A widget of another class under an id throws ClassCastException.
        hospitalNameView = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalName));
        departmentNameView = ((TextView) hasViews.internalFindViewById(R.id.tvDepartment));
        addressView = ((TextView) hasViews.internalFindViewById(R.id.tvAddress));
        distanceView = ((TextView) hasViews.internalFindViewById(R.id.tvDistance));
        routeButton = ((ImageView) hasViews.internalFindViewById(R.id.imgMap));
        filterLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutFilterDialog));
        // Called only after all six view fields are assigned, so initViews can read them.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras from the new intent, so fields follow it, but initViews is not called
        // again here.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    public static class DoctorListByHospitalIntentBuilder
        extends ActivityIntentBuilder<DoctorListByHospitalIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public DoctorListByHospitalIntentBuilder(Context context) {
            super(context, DoctorListByHospitalActivity_.class);
        }

        public DoctorListByHospitalIntentBuilder withHospital(Hospital hospital) {
            // The keys used by these with methods must match the ones readIntentExtras checks, or
            // the activity silently keeps its old or null values.
            return super.extra("hospital", hospital);
        }

        public DoctorListByHospitalIntentBuilder withDepartment(SubDepartment department) {
            return super.extra("department", department);
        }

        public DoctorListByHospitalIntentBuilder withScope(String scope) {
            return super.extra("scope", scope);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch priority is support fragment, then platform fragment, then an Activity
            // context. A plain Context falls back to startActivity and drops requestCode. Options
            // reach the fragment or context only on API level 16 (Jelly Bean) and above.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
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
            // The returned starter wraps the builder's own context, whichever branch launched the
            // intent.
            return new PostActivityStarter(context);
        }

    }

}
