/*
 * Concrete subclass that wires SetCustomerInfoForInsuranceActivity. It reads the "doctor" extra
 * into consultant, obtains the ContactsLoader, ConfirmOrderPresenter and AccountInfoService
 * instances, binds the views and three click handlers, and routes onActivityResult by request code
 * to the parent's handlers. onCreate runs init_ under this activity's own notifier, then the
 * parent onCreate (EventBus registration), then setContentView, whose notification binds the views
 * and calls initPage. Callers start the screen through IntentBuilder, where setDoctor supplies the
 * extra that readExtras reads.
 */
package com.torlelio.customermobile.activity.insurance;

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
import com.torlelio.customermobile.service.logic.ConfirmOrderPresenter_;
import com.torlelio.customermobile.service.logic.ContactsLoader_;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.manager.AccountInfoService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetCustomerInfoForInsuranceActivity_
        extends SetCustomerInfoForInsuranceActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for callers; chain setDoctor before starting so consultant is filled.
     */
    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current while init_ registers the listener, then puts the
        // previous one back after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout comes last, so initPage, which calls consultant.getConsultantId, runs after
        // readExtras has filled consultant and after EventBus registration.
        setContentView(R.layout.activity_set_customer_info_for_insurance);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        contactsService = ContactsLoader_.getInstance_(this);
        insuranceService = ConfirmOrderPresenter_.getInstance_(this);
        tokenProvider = AccountInfoService_.getInstance_(this);
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView reruns onViewChanged, which rebinds the listeners and calls initPage
        // again.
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
    public void onViewChanged(HasViews hasViews) {
        selectCustomerText = (TextView) hasViews.internalFindViewById(R.id.tvSelectCustomer);
        customerInfoLayout = (LinearLayout) hasViews.internalFindViewById(R.id.layoutCustomerInfo);
        customerNameText = (TextView) hasViews.internalFindViewById(R.id.tvCustomerName);
        customerMobileText = (TextView) hasViews.internalFindViewById(R.id.tvCustomerMobile);
        customerCardNoText = (TextView) hasViews.internalFindViewById(R.id.tvCustomerCardNo);
        editCustomerText = (TextView) hasViews.internalFindViewById(R.id.tvEditCustomer);
        View view_tvConfirm = hasViews.internalFindViewById(R.id.tvConfirm);
        // selectCustomerText and editCustomerText act both as displayed fields and as tap targets;
        // each listener is attached only when its view exists.
        if (selectCustomerText != null) {
            selectCustomerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSelectCustomerClicked();
                }
            });
        }

        if (editCustomerText != null) {
            editCustomerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onEditCustomerClicked();
                }
            });
        }

        if (view_tvConfirm != null) {
            view_tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onConfirmClicked();
                }
            });
        }
        // initPage runs last so every field it touches is already bound.
        initPage();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // The key is "doctor", matching IntentBuilder.setDoctor; without it, consultant keeps
            // its previous value.
            if (extras_.containsKey("doctor")) {
                consultant = (Doctor) extras_.getSerializable("doctor");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 66:
                onAppointResult(resultCode, data);
                break;
            case 67:
                onInsuranceResult(resultCode, data);
                break;
            case 1:
                onSelectContactResult(resultCode, data);
                break;
            case 42:
                onAddContactResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the launch intent for this screen. startForResult prefers a support fragment, then a
     * platform fragment, then an Activity context, so the result returns to whichever of them
     * started the screen.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public IntentBuilder(Context context) {
            super(context, SetCustomerInfoForInsuranceActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_ != null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                // Launch options are passed only from API 16 on, where that overload exists.
                if (Build.VERSION.SDK_INT >= 16) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment_.startActivityForResult(intent, requestCode);
                }
            } else {
                // A non-Activity context cannot receive a result, so this falls back to a plain
                // startActivity and the request code is dropped.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    if (Build.VERSION.SDK_INT >= 16) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder setDoctor(Doctor doctor_) {
            // Stores the doctor under "doctor", the key readExtras reads into consultant.
            return super.extra("doctor", doctor_);
        }

    }
}
