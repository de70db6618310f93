/*
 * Finishes setting up the order-confirmation screen. It injects four service singletons, copies
 * the launch extras into the parent's fields, binds the layout's views and click handlers, and
 * routes activity results by request code. onCreate swaps in this instance's view notifier around
 * init_ and the parent's onCreate, then sets the layout. Setting the layout fires onViewChanged,
 * which binds the views and then calls setupViews, so setupViews sees both the extras and the
 * bound views. The nested IntentBuilder writes extras under the same keys submitOrder reads, so a
 * key renamed on one side must be renamed on the other.
 */
package com.torlelio.customermobile.activity.hospital.visit;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.ContactsLoader_;
import com.torlelio.customermobile.network.api.GeeTestService_;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.HospitalVisitSetting;
import com.torlelio.customermobile.manager.AccountInfoService_;
import com.torlelio.customermobile.manager.api.GrabApiService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfirmHospitalVisitOrderActivity_ extends ConfirmHospitalVisitOrderActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate; every setContentView overload notifies it,
     * and that notification is what drives onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for launching this screen: the returned builder stores extras under the keys
     * submitOrder expects, for example intent(ctx).hospitalId(5).start().
     */
    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * Runs before the parent's onCreate, so the services and extras are in place before parent
     * code or setupViews uses them. Registration goes to whichever notifier is current, which
     * onCreate has just set to this instance's own.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        visitOrderService = GrabApiService_.getInstance_(this);
        tokenManager = AccountInfoService_.getInstance_(this);
        geeTestService = GeeTestService_.getInstance_(this);
        contactService = ContactsLoader_.getInstance_(this);
        // Only copies launch extras into fields; nothing is sent from here.
        submitOrder();
    }

    /**
     * Copies each extra present in the intent into its field. A missing key leaves that field at
     * its current value, and a null bundle changes nothing. Also called from setIntent so the
     * fields follow a replacement intent.
     */
    private void submitOrder() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("hospitalId")) {
                hospitalId = extras_.getInt("hospitalId");
            }
            if (extras_.containsKey("hospitalName")) {
                hospitalName = extras_.getString("hospitalName");
            }
            if (extras_.containsKey("deptName")) {
                departmentName = extras_.getString("deptName");
            }
            // Serializable extras are cast to their model types; a value of another type stored
            // under the same key would throw ClassCastException here.
            if (extras_.containsKey("selectedAccessVisitTimeData")) {
                visitTime = ((AccessVisitTimeData) extras_.getSerializable("selectedAccessVisitTimeData"));
            }
            if (extras_.containsKey("hospitalVisitSetting")) {
                visitSetting = ((HospitalVisitSetting) extras_.getSerializable("hospitalVisitSetting"));
            }
        }
    }

    /**
     * Lookup used by onViewChanged; the cast to T is unchecked, so a wrong view type fails where
     * the result is assigned.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * The parent's handling runs first. Request code 42 then goes to onEditContactResult and 1
     * goes to onContactPicked; any other code is ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  42:
                onEditContactResult(resultCode, data);
                break;
            case   1:
                onContactPicked(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Order matters. The notifier is swapped before init_ so its registration lands on this
     * instance's notifier, and it is restored after the parent's onCreate. The layout is set last,
     * so onViewChanged fires once views exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.activity_confirm_hospital_visit_order);
    }

    /**
     * Binds every view field and attaches a click listener only when that view exists in the
     * layout; a view missing from the layout leaves its field null. setupViews is called last, so
     * it runs with all fields bound.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        dateText = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        descText = ((TextView) hasViews.internalFindViewById(R.id.tvVisitTypeName));
        hospitalNameText = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalName));
        departmentText = ((TextView) hasViews.internalFindViewById(R.id.tvDeptName));
        priceText = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        imageCodeLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutImgValidCode));
        imageCodeInput = ((EditText) hasViews.internalFindViewById(R.id.etImageValidCode));
        imageCodeView = ((ImageView) hasViews.internalFindViewById(R.id.imgValidCode));
        smsCodeLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutMobileValidCode));
        smsCodeInput = ((EditText) hasViews.internalFindViewById(R.id.etMobileValidCode));
        resendButton = ((TextView) hasViews.internalFindViewById(R.id.tvMobileValidCode));
        addressText = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalAddress));
        guardianLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutGuarder));
        guardianNameInput = ((EditText) hasViews.internalFindViewById(R.id.etGuarderName));
        guardianIdInput = ((EditText) hasViews.internalFindViewById(R.id.etGuarderIDCard));
        contactInfoHint = ((TextView) hasViews.internalFindViewById(R.id.tvSelectCustomer));
        contactInfoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutCustomerInfo));
        contactNameText = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerName));
        contactMobileText = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerMobile));
        maskedCardView = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerCardNo));
        addContactHint = ((TextView) hasViews.internalFindViewById(R.id.tvEditCustomer));
        // The confirm view is kept in a local rather than a field, since only its click listener
        // needs it.
        View view_tvConfirm = hasViews.internalFindViewById(R.id.tvConfirm);
        if (contactInfoHint!= null) {
            contactInfoHint.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ((ConfirmHospitalVisitOrderActivity_) ConfirmHospitalVisitOrderActivity_.this).onSelectContactClick();
                }

            }
            );
        }
        if (addContactHint!= null) {
            addContactHint.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ((ConfirmHospitalVisitOrderActivity_) ConfirmHospitalVisitOrderActivity_.this).onNewContactClick();
                }

            }
            );
        }
        if (imageCodeView!= null) {
            imageCodeView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ((ConfirmHospitalVisitOrderActivity_) ConfirmHospitalVisitOrderActivity_.this).onImageCodeRefreshClick();
                }

            }
            );
        }
        // Tapping the resend view calls onNextClick.
        if (resendButton!= null) {
            resendButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ((ConfirmHospitalVisitOrderActivity_) ConfirmHospitalVisitOrderActivity_.this).onNextClick();
                }

            }
            );
        }
        if (view_tvConfirm!= null) {
            view_tvConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ((ConfirmHospitalVisitOrderActivity_) ConfirmHospitalVisitOrderActivity_.this).onSubmitClick();
                }

            }
            );
        }
        setupViews();
    }

    /**
     * Each overload notifies after the content is in place, so calling setContentView again
     * rebinds all fields and runs setupViews again.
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

    /**
     * Re-reads the extras whenever the intent is replaced, so fields follow the newest intent;
     * views are not refreshed here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        submitOrder();
    }

    /**
     * Fluent builder for the launch intent; each setter returns the builder for chaining.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder(Context context) {
            super(context, ConfirmHospitalVisitOrderActivity_.class);
        }

        public ConfirmHospitalVisitOrderActivity_.IntentBuilder hospitalId(int hospitalId) {
            return super.extra("hospitalId", hospitalId);
        }

        public ConfirmHospitalVisitOrderActivity_.IntentBuilder visitTime(AccessVisitTimeData selectedVisitTime) {
            return super.extra("selectedAccessVisitTimeData", selectedVisitTime);
        }

        public ConfirmHospitalVisitOrderActivity_.IntentBuilder visitSetting(HospitalVisitSetting visitSetting) {
            return super.extra("hospitalVisitSetting", visitSetting);
        }

        public ConfirmHospitalVisitOrderActivity_.IntentBuilder hospitalName(String hospitalName) {
            return super.extra("hospitalName", hospitalName);
        }

        /**
         * The extra key is "deptName", which submitOrder stores into departmentName.
         */
        public ConfirmHospitalVisitOrderActivity_.IntentBuilder departmentName(String deptName) {
            return super.extra("deptName", deptName);
        }

        /**
         * Starts the screen from the most specific caller set: a support fragment first, then a
         * platform fragment, then an activity context; only these three paths can receive a
         * result. A plain context falls back to startActivity, where requestCode is not used.
         * Launch options are passed only on API 16 and up, and never on the support-fragment path.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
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
            return new PostActivityStarter(context);
        }

    }

}
