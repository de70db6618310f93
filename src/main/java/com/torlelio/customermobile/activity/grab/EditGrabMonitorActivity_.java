/*
 * Subclass of EditGrabMonitorActivity that injects four managers and ten intent extras, binds the
 * edit form's views and builds the intent that opens the screen. onCreate makes this instance's
 * notifier current, injects the managers and extras, runs the parent's onCreate, restores the
 * notifier and sets the layout. Setting the layout calls onViewChanged, which binds fourteen view
 * fields, attaches four click handlers and then calls setupViews. Results are dispatched by
 * request code: 39 to onCustomerInfoResult and 43 to onContactResult. The builder's setters write
 * the same keys that injectExtras_ reads, so the two lists must change together.
 */
package com.torlelio.customermobile.activity.grab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.AccountInfoService_;
import com.torlelio.customermobile.manager.MonitorDetailManager_;
import com.torlelio.customermobile.manager.MonitorLoader_;
import com.torlelio.customermobile.manager.api.GrabApiService_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.usercenter.MyContactsActivity_;
import com.torlelio.customermobile.activity.visit.CheckRegisterCustomerInfoActivity_;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.DoctorSelectedEvent2;
import com.torlelio.customermobile.event.GrabAvailabilityEvent;
import com.torlelio.customermobile.event.GrabMonitorStartEvent;
import com.torlelio.customermobile.event.MonitorClosedEvent;
import com.torlelio.customermobile.event.OrderPaidEvent2;
import com.torlelio.customermobile.event.ScheduleSelectedEvent;
import com.torlelio.customermobile.manager.AccountInfoService;
import com.torlelio.customermobile.manager.api.GrabApiService;
import com.torlelio.customermobile.manager.MonitorDetailManager;
import com.torlelio.customermobile.manager.MonitorLoader;
import com.torlelio.customermobile.model.Contacts;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.util.DateUtils;
import de.greenrobot.event.EventBus;
import java.util.Date;

public final class EditGrabMonitorActivity_
    extends EditGrabMonitorActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * This notifier calls only the listeners registered while it is current; onCreate makes it
     * current around init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The three factories differ only in what starts the screen later: a context, a platform
     * fragment or a support fragment.
     */
    public static EditGrabMonitorActivity_.IntentBuilder_ intent(Context context) {
        return new EditGrabMonitorActivity_.IntentBuilder_(context);
    }
    public static EditGrabMonitorActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new EditGrabMonitorActivity_.IntentBuilder_(fragment);
    }
    public static EditGrabMonitorActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new EditGrabMonitorActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saves the current notifier and installs this one, so the listener registered in init_
        // belongs to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the parent's onCreate already sees the managers and
        // extras.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored before setContentView. The later notification still works because this instance
        // holds its own notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Leads to onViewChanged, so setupViews runs after the parent's onCreate has finished.
        setContentView(R.layout.activity_edit_grab_monitor);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each getInstance_ result goes into a field whose name differs from its class:
        // grabMonitorService holds the GrabApiService and monitorHelper holds the
        // AccountInfoService.
        this.monitorDetailManager = MonitorDetailManager_.getInstance_(this);
        this.monitorLoader = MonitorLoader_.getInstance_(this);
        this.grabMonitorService = GrabApiService_.getInstance_(this);
        this.monitorHelper = AccountInfoService_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView forms notify, so a new content view rebinds the fields and runs
        // setupViews again.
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
        // The cast is unchecked, so a view of the wrong class fails only where the caller's type
        // is applied.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, and setupViews and the handlers then get null for
        // that view.
        this.doctorHint = ((TextView) hasViews.internalFindViewById(R.id.doctorHint));
        this.infoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.infoLayout));
        this.hospitalNameView = ((TextView) hasViews.internalFindViewById(R.id.hospitalNameView));
        this.departmentNameView = ((TextView) hasViews.internalFindViewById(R.id.departmentNameView));
        this.doctorNameView = ((TextView) hasViews.internalFindViewById(R.id.doctorNameView));
        this.arrowIcon = ((ImageView) hasViews.internalFindViewById(R.id.arrowIcon));
        this.dateRangeView = ((TextView) hasViews.internalFindViewById(R.id.dateRangeView));
        this.dateArrowIcon = ((ImageView) hasViews.internalFindViewById(R.id.dateArrowIcon));
        this.customerNameView = ((TextView) hasViews.internalFindViewById(R.id.customerNameView));
        this.customerArrowIcon = ((ImageView) hasViews.internalFindViewById(R.id.customerArrowIcon));
        this.autoOrderLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.autoOrderLayout));
        this.autoOrderToggle = ((ImageView) hasViews.internalFindViewById(R.id.autoOrderToggle));
        this.autoOrderTipLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.autoOrderTipLayout));
        this.deleteView = ((TextView) hasViews.internalFindViewById(R.id.deleteView));
        // These four views are only tapped, never kept in fields.
        View view_tvConfirm = hasViews.internalFindViewById(R.id.tvConfirm);
        View view_tvDelete = hasViews.internalFindViewById(R.id.tvDelete);
        View view_layoutCustomer = hasViews.internalFindViewById(R.id.layoutCustomer);
        View view_layoutAutoToggle = hasViews.internalFindViewById(R.id.layoutAutoToggle);
        // Each handler is attached only if its view exists in the layout.
        if (view_tvConfirm!= null) {
            view_tvConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditGrabMonitorActivity_.this.submitGrab();
                }

            });
        }
        if (view_tvDelete!= null) {
            view_tvDelete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditGrabMonitorActivity_.this.confirmDelete();
                }

            });
        }
        if (view_layoutCustomer!= null) {
            view_layoutCustomer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditGrabMonitorActivity_.this.pickContact();
                }

            });
        }
        if (view_layoutAutoToggle!= null) {
            view_layoutAutoToggle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditGrabMonitorActivity_.this.toggleAutoOrder();
                }

            });
        }
        // Called last, once every field and listener is in place.
        setupViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 39 and 43 are dispatched; every other code gets the parent's handling alone.
        switch (requestCode) {
            case  39 :
                EditGrabMonitorActivity_.this.onCustomerInfoResult(resultCode, data);
                break;
            case  43 :
                EditGrabMonitorActivity_.this.onContactResult(resultCode, data);
                break;
        }
    }

    private void injectExtras_() {
        // Each field changes only when its key is present, so missing keys leave the previous
        // value, including after setIntent.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("monitorId")) {
                // getInt returns 0 when the stored value is not an int, so a wrongly typed extra
                // reads as 0 rather than failing.
                this.monitorId = extras_.getInt("monitorId");
            }
            if (extras_.containsKey("hospitalName")) {
                this.hospitalName = extras_.getString("hospitalName");
            }
            if (extras_.containsKey("departmentName")) {
                this.departmentName = extras_.getString("departmentName");
            }
            if (extras_.containsKey("doctorName")) {
                this.doctorName = extras_.getString("doctorName");
            }
            if (extras_.containsKey("doctor")) {
                // Read as Serializable and then cast; a value that is not a Doctor throws
                // ClassCastException.
                this.doctor = ((Doctor) extras_.getSerializable("doctor"));
            }
            if (extras_.containsKey("sourceNo")) {
                this.sourceNo = extras_.getString("sourceNo");
            }
            if (extras_.containsKey("autoOrderSupported")) {
                // A present key whose value is not a boolean reads as false.
                this.autoOrderSupported = extras_.getBoolean("autoOrderSupported");
            }
            if (extras_.containsKey("durationType")) {
                this.durationType = extras_.getInt("durationType");
            }
            if (extras_.containsKey("customerName")) {
                this.customerName = extras_.getString("customerName");
            }
            if (extras_.containsKey("sourceType")) {
                this.sourceType = extras_.getInt("sourceType");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Updates only the fields. setupViews is not run again, so views already filled keep their
        // old values after this call.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builder over the base class's intent. Its fragment fields decide which object starts the
     * screen and receives the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditGrabMonitorActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditGrabMonitorActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity is used as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), EditGrabMonitorActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), EditGrabMonitorActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes priority, and its own onActivityResult then receives the
            // result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // The options overload on the platform fragment needs Jelly Bean, so older devices
                // start without options.
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // An Activity context starts through ActivityCompat, which passes the options
                    // where the platform supports them.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // Other contexts cannot get a result, so requestCode is ignored on this
                        // path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned on every path, even when no result will come back.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores under the key that injectExtras_ reads; renaming one side breaks the
         * hand-over without any error.
         */
        public EditGrabMonitorActivity_.IntentBuilder_ monitorId(int monitorId) {
            return super.extra("monitorId", monitorId);
        }

        public EditGrabMonitorActivity_.IntentBuilder_ hospitalName(String hospitalName) {
            return super.extra("hospitalName", hospitalName);
        }

        public EditGrabMonitorActivity_.IntentBuilder_ departmentName(String departmentName) {
            return super.extra("departmentName", departmentName);
        }

        public EditGrabMonitorActivity_.IntentBuilder_ doctorName(String doctorName) {
            return super.extra("doctorName", doctorName);
        }

        public EditGrabMonitorActivity_.IntentBuilder_ doctor(Doctor doctor) {
            // The cast picks the Serializable overload of extra, matching the getSerializable read
            // in injectExtras_.
            return super.extra("doctor", ((java.io.Serializable) doctor));
        }

        public EditGrabMonitorActivity_.IntentBuilder_ sourceNo(String sourceNo) {
            return super.extra("sourceNo", sourceNo);
        }

        /**
         * Stored as a boolean extra, matching getBoolean on the receiving side.
         */
        public EditGrabMonitorActivity_.IntentBuilder_ autoOrderSupported(boolean autoOrderSupported) {
            return super.extra("autoOrderSupported", autoOrderSupported);
        }

        public EditGrabMonitorActivity_.IntentBuilder_ durationType(int durationType) {
            return super.extra("durationType", durationType);
        }

        public EditGrabMonitorActivity_.IntentBuilder_ customerName(String customerName) {
            return super.extra("customerName", customerName);
        }

        public EditGrabMonitorActivity_.IntentBuilder_ sourceType(int sourceType) {
            // Stored as an int and read back with getInt; omitting it leaves sourceType at its
            // existing value.
            return super.extra("sourceType", sourceType);
        }

    }

}
