/*
 * Binds EditDoctorGrabMonitorActivity to the AndroidAnnotations runtime: it injects the beans and
 * the doctor extra, looks up the annotated views, attaches click listeners and routes activity
 * results by request code. In onCreate, init_ runs while this instance's notifier is installed,
 * then the parent's onCreate runs, then setContentView fires onViewChanged, which ends by calling
 * initViews. So beans and extras exist before the parent's onCreate, and views exist before
 * initViews. IntentBuilder_ builds the launching intent, storing the doctor under the key that
 * loadExtras reads.
 */
package com.torlelio.customermobile.activity.doctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.ContactsLoader_;
import com.torlelio.customermobile.network.api.ContactsManager_;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.manager.api.GrabApiService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditDoctorGrabMonitorActivity_ extends EditDoctorGrabMonitorActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_; notified each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static EditDoctorGrabMonitorActivity_.IntentBuilder_ intent(Context context) {
        return new EditDoctorGrabMonitorActivity_.IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier so that registerOnViewChangedListener in init_ adds to
        // it, then restores the previous notifier so that later registrations elsewhere are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the injected beans and doctor are already set when the
        // parent registers with EventBus.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged and therefore initViews, after EventBus
        // registration has happened.
        setContentView(R.layout.activity_edit_doctor_grab_monitor);
    }

    /**
     * Every setContentView overload notifies listeners, so views are re-bound whichever variant a
     * caller uses.
     */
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        contactsManager = ContactsManager_.getInstance_(this);
        registrationService = GrabApiService_.getInstance_(this);
        contactsLoader = ContactsLoader_.getInstance_(this);
        loadExtras();
    }

    /**
     * Leaves doctor untouched when the key is absent, so it keeps its prior value, which is null
     * on first creation.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if ((extras_!= null)&&extras_.containsKey("doctor")) {
            doctor = ((Doctor) extras_.getSerializable("doctor"));
        }
    }

    /**
     * Re-reads extras so that a replacement intent's doctor is stored; views already showing the
     * old doctor are not refreshed here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * Looks up each view by id, attaches listeners only to views that exist in the layout, and
     * calls initViews last so the parent sees bound fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        imgAvatar = ((ImageView) hasViews.internalFindViewById(R.id.imgAvatar));
        tvDoctorName = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorName));
        tvDepartment = ((TextView) hasViews.internalFindViewById(R.id.tvDepartment));
        tvHospital = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        tvScheduleTime = ((TextView) hasViews.internalFindViewById(R.id.tvScheduleTime));
        tvSelectCustomer = ((TextView) hasViews.internalFindViewById(R.id.tvSelectCustomer));
        layoutCustomerInfo = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutCustomerInfo));
        tvCustomerName = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerName));
        tvCustomerMobile = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerMobile));
        tvCustomerCardNo = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerCardNo));
        tvEditCustomer = ((TextView) hasViews.internalFindViewById(R.id.tvEditCustomer));
        // tvConfirm has a click handler but no field, so it is looked up as a plain View.
        View view_tvConfirm = hasViews.internalFindViewById(R.id.tvConfirm);
        if (tvSelectCustomer!= null) {
            tvSelectCustomer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSelectContactClick();
                }

            }
            );
        }
        if (tvEditCustomer!= null) {
            tvEditCustomer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onEditContactClick();
                }

            }
            );
        }
        if (view_tvConfirm!= null) {
            view_tvConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onConfirmClick();
                }

            }
            );
        }
        initViews();
    }

    /**
     * Unchecked cast: the type the caller expects must match the view in the layout, or a
     * ClassCastException appears at the assignment.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    /**
     * Calls the parent first, then dispatches by request code: 1 goes to onContactsResult and 42
     * to onAddContactResult, and other codes are ignored. These must stay in step with the
     * startForResult codes used in the parent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  1:
                onContactsResult(resultCode, data);
                break;
            case  42:
                onAddContactResult(resultCode, data);
                break;
        }
    }

    /**
     * Builder used to launch this screen; doctor(...) stores the Doctor under the "doctor" key
     * that loadExtras reads back.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditDoctorGrabMonitorActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditDoctorGrabMonitorActivity_.class);
        }

        public EditDoctorGrabMonitorActivity_.IntentBuilder_ doctor(Doctor doctor) {
            return ((EditDoctorGrabMonitorActivity_.IntentBuilder_) super.extra("doctor", doctor));
        }


        /**
         * Picks the launcher in priority order: support fragment, then platform fragment, then an
         * Activity context via ActivityCompat. A non-Activity context can only call startActivity,
         * so the request code is dropped and no result returns. Options are passed only on
         * JELLY_BEAN or newer, and never on the support-fragment path.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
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

    }

}
