/*
 * Subclass that wires the confirm-order activity: it fills the annotated fields, binds views and
 * clicks, routes activity results and builds the launch intent. onCreate swaps in its own view
 * notifier, injects beans and extras, runs the parent's onCreate, restores the previous notifier
 * and then sets the layout. Setting the layout notifies onViewChanged, which binds every view and
 * only then calls setupViews, so extras and beans are ready when setup runs. The nested builder
 * writes the three extras under the same keys that loadExtras reads.
 */
package com.torlelio.customermobile.activity.visit;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.ConfirmOrderPresenter_;
import com.torlelio.customermobile.service.logic.OrderServiceBean_;
import com.torlelio.customermobile.service.bean.PriceCalculatorBean_;
import com.torlelio.customermobile.service.bean.ConfirmPayHelperBean_;
import com.torlelio.customermobile.service.logic.OrderService3_;
import com.torlelio.customermobile.service.logic.ContactsLoader_;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.manager.AccountInfoService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfirmPayServiceFeePlusOrderActivity_ extends ConfirmPayServiceFeePlusOrderActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Receives the listener registered in injectFields, and each setContentView override notifies
     * it so onViewChanged rebinds the views.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public static ConfirmPayServiceFeePlusOrderActivity_.ConfirmPayServiceFeePlusOrderActivityBuilder intent(Context context) {
        return new ConfirmPayServiceFeePlusOrderActivity_.ConfirmPayServiceFeePlusOrderActivityBuilder(context);
    }

    /**
     * Must run while viewNotifier is the current notifier, so that registerOnViewChangedListener
     * attaches this activity to it; onCreate arranges that.
     */
    private void injectFields(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        confirmPayHelper = ConfirmPayHelperBean_.getInstance_(this);
        orderService = OrderServiceBean_.getInstance_(this);
        orderPresenter = ConfirmOrderPresenter_.getInstance_(this);
        priceCalculator = PriceCalculatorBean_.getInstance_(this);
        orderSubmitter = OrderService3_.getInstance_(this);
        clickGuard = AccountInfoService_.getInstance_(this);
        loadingController = ContactsLoader_.getInstance_(this);
        loadExtras();
    }

    /**
     * Each field is read only when its key is present, so a missing key or a null extras bundle
     * leaves the field as it was. The hospital address uses the key "address".
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("accessVisitTimeData")) {
                visitTimeData = (com.torlelio.customermobile.model.AccessVisitTimeData) extras_.getSerializable("accessVisitTimeData");
            }
            if (extras_.containsKey("address")) {
                hospitalAddress = (com.torlelio.customermobile.model.HospitalAddress) extras_.getSerializable("address");
            }
            if (extras_.containsKey("doctor")) {
                doctor = (com.torlelio.customermobile.model.Doctor) extras_.getSerializable("doctor");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // at the caller's assignment, not here.
        return ((T)(findViewById(id)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent's handling runs first; codes 66, 67, 1 and 42 then go to their annotated
        // methods, and any other code, such as 63, is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 66:
                onOrderResult(resultCode, data);
                break;
            case 67:
                onPaymentResult(resultCode, data);
                break;
            case 1:
                onContactsResult(resultCode, data);
                break;
            case 42:
                onEditContactResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in injectFields target viewNotifier, and restoring the
        // previous notifier afterwards leaves the shared static notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        injectFields(savedInstanceState);
        // The parent's onCreate runs after injection, so its EventBus registration happens with
        // extras and beans already set.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout comes last and triggers onViewChanged through the override below.
        setContentView(R.layout.activity_confirm_pay_service_fee_plus_order);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field maps to a layout id with a different name, for example priceView to tvPrice
        // and customerInfoLayout to layoutCustomerInfo; an id missing from the layout leaves its
        // field null.
        priceView = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        tipView = ((TextView) hasViews.internalFindViewById(R.id.tvTip));
        selectCustomerView = ((TextView) hasViews.internalFindViewById(R.id.tvSelectCustomer));
        customerInfoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutCustomerInfo));
        customerNameView = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerName));
        customerMobileView = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerMobile));
        customerCardNoView = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerCardNo));
        editCustomerView = ((TextView) hasViews.internalFindViewById(R.id.tvEditCustomer));
        warnNoticeView = ((TextView) hasViews.internalFindViewById(R.id.tvWarnNotice));
        View confirmView = hasViews.internalFindViewById(R.id.tvConfirm);
        // Click listeners are attached only to views that exist, and the confirm view is looked up
        // locally rather than kept in a field.
        if (selectCustomerView != null) {
            selectCustomerView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ConfirmPayServiceFeePlusOrderActivity_.this.onSelectContactClick();
                        }
                    });
        }
        if (editCustomerView != null) {
            editCustomerView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ConfirmPayServiceFeePlusOrderActivity_.this.onEditContactClick();
                        }
                    });
        }
        if (confirmView != null) {
            confirmView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ConfirmPayServiceFeePlusOrderActivity_.this.onSubmitClick();
                        }
                    });
        }
        // setupViews runs after every view is bound, and again after each later setContentView
        // call, since each one notifies this method.
        setupViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is set is what makes onViewChanged bind the views; the two
        // other overloads do the same.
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
        // A new intent replaces the extra-backed fields, but only for the keys it carries.
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class ConfirmPayServiceFeePlusOrderActivityBuilder extends ActivityIntentBuilder<ConfirmPayServiceFeePlusOrderActivityBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public ConfirmPayServiceFeePlusOrderActivityBuilder(Context context) {
            super(context, ConfirmPayServiceFeePlusOrderActivity_.class);
        }

        public ConfirmPayServiceFeePlusOrderActivityBuilder visitTimeData(com.torlelio.customermobile.model.AccessVisitTimeData accessVisitTimeData) {
            // These keys must match the ones loadExtras reads.
            return super.extra("accessVisitTimeData", accessVisitTimeData);
        }

        public ConfirmPayServiceFeePlusOrderActivityBuilder doctor(Doctor doctor) {
            return super.extra("doctor", doctor);
        }

        public ConfirmPayServiceFeePlusOrderActivityBuilder hospitalAddress(HospitalAddress hospitalAddress) {
            return super.extra("address", hospitalAddress);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment == null) {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
