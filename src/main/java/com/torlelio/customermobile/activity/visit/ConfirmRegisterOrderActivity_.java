package com.torlelio.customermobile.activity.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.util.AccountInfoService;
import com.torlelio.customermobile.network.api.GeeTestService_;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.manager.api.GrabApiService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of ConfirmRegisterOrderActivity that wires injected services, intent extras, views and
 * click handlers through the AndroidAnnotations notifier API.
 */
public final class ConfirmRegisterOrderActivity_
    extends ConfirmRegisterOrderActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so the listener registration inside init_ lands
        // on this activity's notifier; the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so onViewChanged, and with it afterViews,
        // runs after the base class has created and all extras are loaded.
        setContentView(R.layout.activity_confirm_register_order);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.orderCreator = GrabApiService_.getInstance_(this);
        this.accountInfoService = AccountInfoService.getInstance(this);
        this.registerService = GeeTestService_.getInstance_(this);
        loadExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies listeners, so views are rebound whenever the
        // content view is replaced.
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
    public void setIntent(Intent newIntent) {
        // Replacing the intent reloads extras, so fields take the new intent's values; keys absent
        // from the new intent keep their earlier values.
        super.setIntent(newIntent);
        loadExtras_();
    }

    /**
     * Each field is assigned only when its key is present; a missing key or a null extras bundle
     * leaves the field at its current value.
     */
    private void loadExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("hospitalId")) {
                this.hospitalId = extras_.getInt("hospitalId");
            }
            if (extras_.containsKey("hospitalName")) {
                this.hospitalName = extras_.getString("hospitalName");
            }
            if (extras_.containsKey("hospitalAddress")) {
                this.hospitalAddress = extras_.getString("hospitalAddress");
            }
            if (extras_.containsKey("price")) {
                this.price = extras_.getDouble("price");
            }
            if (extras_.containsKey("doctor")) {
                // The serializable extras are cast directly, so a value of another type under
                // these keys throws ClassCastException.
                this.doctor = ((Doctor) extras_.getSerializable("doctor"));
            }
            if (extras_.containsKey("selectedAccessVisitTimeData")) {
                this.selectedAccessVisitTimeData = ((AccessVisitTimeData) extras_.getSerializable("selectedAccessVisitTimeData"));
            }
            if (extras_.containsKey("isFromGrabMonitor")) {
                this.isFromGrabMonitor = extras_.getBoolean("isFromGrabMonitor");
            }
            if (extras_.containsKey("applyId")) {
                this.applyId = extras_.getInt("applyId");
            }
            if (extras_.containsKey("customerName")) {
                this.customerName = extras_.getString("customerName");
            }
            if (extras_.containsKey("cardNo")) {
                this.cardNo = extras_.getString("cardNo");
            }
            if (extras_.containsKey("customerMobile")) {
                this.customerMobile = extras_.getString("customerMobile");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views missing from the layout are bound as null; only the two clickable views below are
        // null-checked.
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        tvHospitalName = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalName));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        etCustomerName = ((EditText) hasViews.internalFindViewById(R.id.etCustomerName));
        etIDCard = ((EditText) hasViews.internalFindViewById(R.id.etIDCard));
        etCustomerMobile = ((EditText) hasViews.internalFindViewById(R.id.etCustomerMobile));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        layoutImgValidCode = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutImgValidCode));
        etImageValidCode = ((EditText) hasViews.internalFindViewById(R.id.etImageValidCode));
        imgValidCode = ((ImageView) hasViews.internalFindViewById(R.id.imgValidCode));
        layoutMobileValidCode = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutMobileValidCode));
        etMobileValidCode = ((EditText) hasViews.internalFindViewById(R.id.etMobileValidCode));
        tvMobileValidCode = ((TextView) hasViews.internalFindViewById(R.id.tvMobileValidCode));
        tvHospitalAddress = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalAddress));
        tvCustomerInfoTip = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerInfoTip));
        View view_layoutEditCustomer = hasViews.internalFindViewById(R.id.layoutEditCustomer);
        View view_tvConfirm = hasViews.internalFindViewById(R.id.tvConfirm);
        if (view_layoutEditCustomer!= null) {
            view_layoutEditCustomer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmRegisterOrderActivity_.this.onEditCustomerClick();
                }

            }
            );
        }
        if (view_tvConfirm!= null) {
            view_tvConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmRegisterOrderActivity_.this.onConfirmClick();
                }

            }
            );
        }
        // afterViews runs last, once every view field and click listener is in place.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 43 is routed to onCustomerResult; other codes are handled solely by
        // the superclass.
        switch (requestCode) {
            case 43:
                onCustomerResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a caller asking for the wrong view type fails with ClassCastException at
        // the call site.
        return ((T) findViewById(id));
    }

}
