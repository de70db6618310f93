/*
 * Prepares the FAQ doctor-list activity before its base code runs. onCreate installs its own
 * view-change notifier, and init_ obtains the filter helper and faqDoctorService and copies the
 * hospital and department extras. The base onCreate then registers with the EventBus, the notifier
 * is restored and the layout is set. Setting the layout calls onViewChanged, which binds the two
 * filter views and runs init, sending the first page request. setIntent re-reads extras, and the
 * nested builder launches the activity with hospitalId and hospitalName extras.
 */
package com.torlelio.customermobile.activity.hospital;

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
import com.torlelio.customermobile.manager.bean.DepartmentGroupBean_;
import com.torlelio.customermobile.manager.bean.DoctorFilterHelper_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Launch through intent() so extras set on the builder are the ones readExtras reads.
 */
public final class HospitalDoctorListForFAQActivity_ extends HospitalDoctorListForFAQActivity implements HasViews, OnViewChangedListener {

    /**
     * Receives only this activity's registration, made while onCreate has it installed.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public static HospitalDoctorListForFAQIntentBuilder intent(Context context) {
        return new HospitalDoctorListForFAQIntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the previously current notifier so it can be restored after setup.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Runs before super.onCreate, so the beans and extras are set when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored so later listeners do not attach to this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Triggers onViewChanged, which binds views and runs init, after EventBus
        // registration in super.onCreate.
        setContentView(R.layout.activity_hospital_doctor_list);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload re-binds the views and reruns init.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        doctorFilterHelper = DoctorFilterHelper_.getInstance_(this);
        // Attaches to viewChangedNotifier_ because onCreate made it current just before.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        faqDoctorService = DepartmentGroupBean_.getInstance_(this);
        readExtras();
    }

    private void readExtras() {
        // With no extras at all, the four fields keep their defaults of 0 or null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // containsKey stops an absent key from resetting the field to getInt's 0 or
            // getString's null.
            if (extras.containsKey("hospitalId")) {
                this.hospitalId = extras.getInt("hospitalId");
            }
            if (extras.containsKey("hospitalName")) {
                this.hospitalName = extras.getString("hospitalName");
            }
            // No builder setter writes departmentId or departmentName, so these keys are read only
            // when the intent carries them from elsewhere.
            if (extras.containsKey("departmentId")) {
                this.departmentId = extras.getInt("departmentId");
            }
            if (extras.containsKey("departmentName")) {
                this.departmentName = extras.getString("departmentName");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keys missing from the new intent keep their current values.
        readExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound before init, which writes the department label; onBackPressed later checks the
        // dialog's visibility.
        filterDialogLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutFilterDialog));
        filterDepartmentView = ((TextView) hasViews.internalFindViewById(R.id.tvFilterDepartment));
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) (findViewById(id)));
    }

    public static class HospitalDoctorListForFAQIntentBuilder extends ActivityIntentBuilder<HospitalDoctorListForFAQIntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public HospitalDoctorListForFAQIntentBuilder(Context context) {
            super(context, HospitalDoctorListForFAQActivity_.class);
        }

        /**
         * Paths are tried in order: support fragment, framework fragment, Activity context, other
         * context. The last ignores requestCode, so no result returns. Options are dropped on the
         * support fragment path and the pre-Jelly Bean branches.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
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
            return new PostActivityStarter(context);
        }

        /**
         * Written under "hospitalId", the key readExtras checks.
         */
        public HospitalDoctorListForFAQIntentBuilder hospitalId(int hospitalId) {
            return super.extra("hospitalId", hospitalId);
        }

        public HospitalDoctorListForFAQIntentBuilder hospitalName(String hospitalName) {
            return super.extra("hospitalName", hospitalName);
        }
    }
}
