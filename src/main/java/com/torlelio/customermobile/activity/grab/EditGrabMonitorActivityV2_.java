/*
 * Subclass of EditGrabMonitorActivityV2 that carries out its annotations: it injects the beans and
 * the doctor extra, binds views and click listeners, routes activity results, and offers an
 * IntentBuilder for starting the screen. In onCreate it installs its own view notifier, then
 * injects beans and extras before the parent's onCreate registers on EventBus, and restores the
 * previous notifier afterwards. Setting the layout then fires onViewChanged, which binds every
 * view and listener before calling initViews. As a result, initViews always runs with the doctor
 * loaded and the views assigned.
 */
package com.torlelio.customermobile.activity.grab;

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
import com.torlelio.customermobile.service.logic.ContactsLoader_;
import com.torlelio.customermobile.network.api.ContactsManager_;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.manager.api.GrabApiService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditGrabMonitorActivityV2_
        extends EditGrabMonitorActivityV2
        implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as the view-change listener; every setContentView override notifies it
     * so that view binding follows each layout change.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public static EditGrabMonitorActivityV2_.IntentBuilder intent(Context context) {
        return new EditGrabMonitorActivityV2_.IntentBuilder(context);
    }

    private void initBeans(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which is viewNotifier because onCreate
        // swaps it in just before calling initBeans.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        EditGrabMonitorActivityV2_.this.grabService = GrabApiService_.getInstance_(EditGrabMonitorActivityV2_.this);
        EditGrabMonitorActivityV2_.this.monitorManager = ContactsManager_.getInstance_(EditGrabMonitorActivityV2_.this);
        EditGrabMonitorActivityV2_.this.contactsManager = ContactsLoader_.getInstance_(EditGrabMonitorActivityV2_.this);
        // Extras are read after the beans are created; nothing is read from savedInstanceState.
        EditGrabMonitorActivityV2_.this.loadExtras();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no "doctor" key, doctor keeps its current value, which is null on
        // first creation.
        if (extras_!= null) {
            if (extras_.containsKey("doctor")) {
                EditGrabMonitorActivityV2_.this.doctor = (Doctor) extras_.getSerializable("doctor");
            }
        }
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 39 and 43 reach the parent's handlers; any other code is passed to
        // super alone.
        switch (requestCode) {
            case 39 : {
                EditGrabMonitorActivityV2_.this.onCustomerInfoResult(resultCode, data);
                break;
            }
            case 43 : {
                EditGrabMonitorActivityV2_.this.onContactsResult(resultCode, ((Intent) data));
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap keeps registrations made during bean setup on this activity's notifier, and the
        // previous notifier is put back straight after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initBeans(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so the layout change fires onViewChanged once the beans and
        // extras are ready.
        setContentView(R.layout.activity_edit_grab_monitor_v2);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        EditGrabMonitorActivityV2_.this.avatarView = ((ImageView) hasViews.internalFindViewById(R.id.imgAvatar));
        EditGrabMonitorActivityV2_.this.doctorNameView = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorName));
        EditGrabMonitorActivityV2_.this.departmentView = ((TextView) hasViews.internalFindViewById(R.id.tvDepartment));
        EditGrabMonitorActivityV2_.this.hospitalView = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        EditGrabMonitorActivityV2_.this.customerNameView = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerName));
        EditGrabMonitorActivityV2_.this.customerMobileView = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerMobile));
        EditGrabMonitorActivityV2_.this.customerCardView = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerCardNo));
        EditGrabMonitorActivityV2_.this.scheduleTimeView = ((TextView) hasViews.internalFindViewById(R.id.tvScheduleTime));
        EditGrabMonitorActivityV2_.this.defaultHintView = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerDefault));
        EditGrabMonitorActivityV2_.this.customerInfoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutCustomerInfo));
        EditGrabMonitorActivityV2_.this.autoToggleView = ((ImageView) hasViews.internalFindViewById(R.id.imgAutoToggle));
        EditGrabMonitorActivityV2_.this.autoToggleLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAutoToggle));
        EditGrabMonitorActivityV2_.this.autoToggleTipLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAutoToggleTip));
        // These two rows are looked up only to attach click handlers and are not stored in fields.
        View view_customer = hasViews.internalFindViewById(R.id.layoutCustomer);
        View view_confirm = hasViews.internalFindViewById(R.id.tvConfirm);
        // A view missing from the layout simply gets no listener, rather than causing a failure.
        if (view_customer!= null) {
            view_customer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditGrabMonitorActivityV2_.this.openContacts();
                }
            });
        }
        if (view_confirm!= null) {
            view_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditGrabMonitorActivityV2_.this.submit();
                }
            });
        }
        // Uses the field bound a few lines above, so the toggle row both has a field and acts as a
        // click target.
        if (autoToggleLayout!= null) {
            autoToggleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditGrabMonitorActivityV2_.this.toggleAutoOrder();
                }
            });
        }
        // Called last, so initViews finds every view field assigned and every listener attached.
        EditGrabMonitorActivityV2_.this.initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the doctor from the new intent; the views already shown are not refreshed by
        // this.
        loadExtras();
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<EditGrabMonitorActivityV2_.IntentBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder(Context context) {
            super(context, EditGrabMonitorActivityV2_.class);
        }

        /**
         * Writes the same "doctor" key that loadExtras reads.
         */
        public EditGrabMonitorActivityV2_.IntentBuilder withDoctor(Doctor doctor) {
            return ((EditGrabMonitorActivityV2_.IntentBuilder) super.extra("doctor", doctor));
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launchers are tried in order: support fragment, then platform fragment, then an
            // Activity context. Each of these returns its result to the onActivityResult of that
            // fragment or activity.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain context cannot receive a result, so the activity is only
                        // started, and the options bundle is passed only from API 16 on.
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
