package com.torlelio.customermobile.activity.visit;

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

import com.torlelio.customermobile.network.api.GeeTestService_;
import com.torlelio.customermobile.service.logic.ContactsLoader_;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.manager.api.GrabApiService_;
import com.torlelio.customermobile.manager.AccountInfoService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of ConfirmRegisterOrderV2Activity that injects services, reads intent extras into the
 * parent's fields and binds views and click handlers once the content view is set.
 */
public final class ConfirmRegisterOrderV2Activity_
    extends com.torlelio.customermobile.activity.visit.ConfirmRegisterOrderV2Activity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects listeners registered while this activity's notifier is current; setContentView
     * notifies them so view fields get bound.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for starting this activity; chain the with methods to add extras, then start it.
     */
    public static ConfirmRegisterOrderV2Activity_.ConfirmRegisterOrderV2Builder intentBuilder(Context context) {
        return new ConfirmRegisterOrderV2Activity_.ConfirmRegisterOrderV2Builder(context);
    }

    /**
     * Runs before super.onCreate, so services and extras are already set when the parent's
     * onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier installed by onCreate, so onViewChanged fires after each
        // setContentView.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        orderService = GrabApiService_.getInstance_(this);
        tokenProvider = AccountInfoService_.getInstance_(this);
        geeTestService = GeeTestService_.getInstance_(this);
        contactsLoader = ContactsLoader_.getInstance_(this);
        // Reading extras here means the parent sees the launch values from its first lifecycle
        // call on.
        readIntentExtras();
    }

    /**
     * A key absent from the extras leaves its field at whatever value it held, so a missing extra
     * keeps the field default. With no extras at all, nothing is assigned.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("hospitalId")) {
                hospitalId = extras_.getInt("hospitalId");
            }
            if (extras_.containsKey("hospitalName")) {
                hospitalName = extras_.getString("hospitalName");
            }
            if (extras_.containsKey("hospitalAddress")) {
                hospitalAddress = extras_.getString("hospitalAddress");
            }
            if (extras_.containsKey("price")) {
                price = extras_.getDouble("price");
            }
            if (extras_.containsKey("doctor")) {
                // Needs a Doctor instance under this key; any other serialized type throws
                // ClassCastException.
                doctor = (Doctor) extras_.getSerializable("doctor");
            }
            if (extras_.containsKey("selectedAccessVisitTimeData")) {
                selectedAccessVisitTimeData = (AccessVisitTimeData) extras_.getSerializable("selectedAccessVisitTimeData");
            }
            if (extras_.containsKey("isFromGrabMonitor")) {
                isFromGrabMonitor = extras_.getBoolean("isFromGrabMonitor");
            }
            if (extras_.containsKey("applyId")) {
                applyId = extras_.getInt("applyId");
            }
            if (extras_.containsKey("customerName")) {
                customerName = extras_.getString("customerName");
            }
            if (extras_.containsKey("cardNo")) {
                cardNo = extras_.getString("cardNo");
            }
            if (extras_.containsKey("customerMobile")) {
                customerMobile = extras_.getString("customerMobile");
            }
            if (extras_.containsKey("cName")) {
                cName = extras_.getString("cName");
            }
            if (extras_.containsKey("cIdCardNo")) {
                cIdCardNo = extras_.getString("cIdCardNo");
            }
            // No builder method sets visitType, so it arrives only if the caller puts the extra on
            // the intent itself.
            if (extras_.containsKey("visitType")) {
                visitType = extras_.getInt("visitType");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type must match the view's real class, or a
        // ClassCastException appears where the result is used.
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 goes to customer selection and 42 to customer editing; any other code is
        // ignored after the super call. Changing either number means changing the code that starts
        // those screens.
        if (requestCode != 1) {
            if (requestCode != 42) {
                return;
            }
            onEditCustomerResult(resultCode, data);
            return;
        }
        onSelectCustomerResult(resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier only while init_ and super.onCreate run, then puts the
        // previous one back so other components don't register with it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier swap; the override below then binds views and calls initViews.
        setContentView(com.torlelio.customermobile.R.layout.activity_confirm_register_order);
    }

    /**
     * Looks each view up by id and binds it. A view missing from the layout stays null and simply
     * gets no click listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTime = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvTime));
        tvHospitalName = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvHospitalName));
        tvPrice = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvPrice));
        layoutImgValidCode = ((LinearLayout) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.layoutImgValidCode));
        etImageValidCode = ((EditText) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.etImageValidCode));
        imgValidCode = ((ImageView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.imgValidCode));
        layoutMobileValidCode = ((LinearLayout) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.layoutMobileValidCode));
        etMobileValidCode = ((EditText) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.etMobileValidCode));
        tvMobileValidCode = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvMobileValidCode));
        tvHospitalAddress = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvHospitalAddress));
        layoutGuarder = ((LinearLayout) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.layoutGuarder));
        etGuarderName = ((EditText) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.etGuarderName));
        etGuarderIDCard = ((EditText) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.etGuarderIDCard));
        tvSelectCustomer = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvSelectCustomer));
        layoutCustomerInfo = ((LinearLayout) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.layoutCustomerInfo));
        tvCustomerName = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvCustomerName));
        tvCustomerMobile = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvCustomerMobile));
        tvCustomerCardNo = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvCustomerCardNo));
        tvEditCustomer = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvEditCustomer));
        // Kept local because the parent only reacts to its click and holds no field for it.
        View tvConfirm = hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvConfirm);
        if (tvSelectCustomer != null) {
            tvSelectCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfirmRegisterOrderV2Activity_.this.onSelectCustomerClick();
                }
            });
        }
        if (tvEditCustomer != null) {
            tvEditCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfirmRegisterOrderV2Activity_.this.onEditCustomerClick();
                }
            });
        }
        if (imgValidCode != null) {
            imgValidCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfirmRegisterOrderV2Activity_.this.onImageValidCodeClick();
                }
            });
        }
        if (tvMobileValidCode != null) {
            tvMobileValidCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfirmRegisterOrderV2Activity_.this.onMobileValidCodeClick();
                }
            });
        }
        if (tvConfirm != null) {
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfirmRegisterOrderV2Activity_.this.onConfirmClick();
                }
            });
        }
        // Runs last, so initViews can rely on every view field above already being bound.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload rebinds views and runs initViews again on the new
        // hierarchy.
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

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras when a new intent replaces the current one. Keys missing from the new
        // intent keep their old values.
        readIntentExtras();
    }

    /**
     * Intent builder whose extra keys must match the ones read in readIntentExtras.
     */
    public static class ConfirmRegisterOrderV2Builder
        extends ActivityIntentBuilder<ConfirmRegisterOrderV2Activity_.ConfirmRegisterOrderV2Builder> {

        /**
         * Unlike the generated builder's usual fragment methods, nothing shown ever sets these two
         * fields, so startForResult falls through to the context branch.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public ConfirmRegisterOrderV2Builder(Context context) {
            super(context, ConfirmRegisterOrderV2Activity_.class);
        }

        public ConfirmRegisterOrderV2Builder withPrice(double price) {
            return super.extra("price", price);
        }

        public ConfirmRegisterOrderV2Builder withHospitalId(int hospitalId) {
            return super.extra("hospitalId", hospitalId);
        }

        public ConfirmRegisterOrderV2Builder withSelectedAccessVisitTime(AccessVisitTimeData selectedAccessVisitTime) {
            return super.extra("selectedAccessVisitTimeData", selectedAccessVisitTime);
        }

        public ConfirmRegisterOrderV2Builder withDoctor(Doctor doctor) {
            return super.extra("doctor", doctor);
        }

        public ConfirmRegisterOrderV2Builder withHospitalName(String hospitalName) {
            return super.extra("hospitalName", hospitalName);
        }

        public ConfirmRegisterOrderV2Builder withApplyId(int applyId) {
            return super.extra("applyId", applyId);
        }

        public ConfirmRegisterOrderV2Builder withHospitalAddress(String hospitalAddress) {
            return super.extra("hospitalAddress", hospitalAddress);
        }

        public ConfirmRegisterOrderV2Builder withCustomerName(String customerName) {
            return super.extra("customerName", customerName);
        }

        public ConfirmRegisterOrderV2Builder withCardNo(String cardNo) {
            return super.extra("cardNo", cardNo);
        }

        public ConfirmRegisterOrderV2Builder withCustomerMobile(String customerMobile) {
            return super.extra("customerMobile", customerMobile);
        }

        public ConfirmRegisterOrderV2Builder withCName(String cName) {
            return super.extra("cName", cName);
        }

        public ConfirmRegisterOrderV2Builder withCIdCardNo(String cIdCardNo) {
            return super.extra("cIdCardNo", cIdCardNo);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Launch options are only passed from API 16 on, since older fragments have no
                    // overload that accepts them.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // Only an Activity can receive a result. Any other context is started plainly,
                    // so requestCode is dropped and no result comes back.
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
