/*
 * Prepares the doctor-list activity before its base code runs. onCreate installs its own notifier,
 * and init_ obtains the filter helper and list service and copies up to five extras into fields.
 * The base onCreate then runs and registers with the EventBus, the notifier is restored, and the
 * layout is set. Setting the layout calls onViewChanged, which binds the filter dialog and
 * department label and runs init, so the first page request happens there. setIntent re-reads the
 * extras for a later intent, and the nested builder writes each extra under the key readExtras
 * expects.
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
import com.torlelio.customermobile.manager.bean.DoctorFilterHelper_;
import com.torlelio.customermobile.manager.bean.HospitalListBean3_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Start it through intent() so the extras land where readExtras finds them.
 */
public final class HospitalDoctorListActivity_ extends HospitalDoctorListActivity implements HasViews, OnViewChangedListener {

    /**
     * Only this activity registers on it, because onCreate makes it current while init_ runs.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public static HospitalDoctorListIntentBuilder intent(Context context) {
        return new HospitalDoctorListIntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier that was current is kept so it can be restored after setup.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Runs before super.onCreate, so the helper, service and extras exist when the base
        // class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring it keeps later listeners from registering on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // setContentView triggers onViewChanged, which binds the filter views and calls init,
        // so the first load happens here, after EventBus registration in super.onCreate.
        setContentView(R.layout.activity_hospital_doctor_list);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload re-binds the views and reruns init.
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
        // Registers on the currently installed notifier, which onCreate set to
        // viewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        doctorListService = HospitalListBean3_.getInstance_(this);
        readExtras();
    }

    private void readExtras() {
        // Null extras leave every field at its default of 0, false or null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each key is checked first so a missing key does not overwrite the field; getInt
            // would otherwise give 0.
            if (extras.containsKey("hospitalId")) {
                this.hospitalId = extras.getInt("hospitalId");
            }
            if (extras.containsKey("hospitalName")) {
                this.hospitalName = extras.getString("hospitalName");
            }
            if (extras.containsKey("departmentId")) {
                this.departmentId = extras.getInt("departmentId");
            }
            if (extras.containsKey("departmentName")) {
                this.departmentName = extras.getString("departmentName");
            }
            // "isPrivateHospital" is the key named in the base class's @Extra on privateHospital.
            if (extras.containsKey("isPrivateHospital")) {
                this.privateHospital = extras.getBoolean("isPrivateHospital");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A key absent from the new intent leaves its field as it was.
        readExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views are bound before init, which writes to filterDepartmentView; onBackPressed
        // later reads filterDialogLayout.
        filterDialogLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutFilterDialog));
        filterDepartmentView = ((TextView) hasViews.internalFindViewById(R.id.tvFilterDepartment));
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) (findViewById(id)));
    }

    public static class HospitalDoctorListIntentBuilder extends ActivityIntentBuilder<HospitalDoctorListIntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public HospitalDoctorListIntentBuilder(Context context) {
            super(context, HospitalDoctorListActivity_.class);
        }

        /**
         * Launch paths are tried in order: support fragment, framework fragment, Activity context,
         * other context. Only the last ignores requestCode and cannot return a result. Launch
         * options are dropped on the support fragment path and on the pre-Jelly Bean branches.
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

        public HospitalDoctorListIntentBuilder hospitalId(int hospitalId) {
            return super.extra("hospitalId", hospitalId);
        }

        public HospitalDoctorListIntentBuilder hospitalName(String hospitalName) {
            return super.extra("hospitalName", hospitalName);
        }

        /**
         * Written as "isPrivateHospital", not under the method's own name.
         */
        public HospitalDoctorListIntentBuilder privateHospital(boolean privateHospital) {
            return super.extra("isPrivateHospital", privateHospital);
        }

        public HospitalDoctorListIntentBuilder departmentId(int departmentId) {
            return super.extra("departmentId", departmentId);
        }

        public HospitalDoctorListIntentBuilder departmentName(String departmentName) {
            return super.extra("departmentName", departmentName);
        }
    }
}
