/*
 * Subclass of ConfirmOperationOrderActivity that supplies what the parent declares through
 * AndroidAnnotations. It creates the beans and reads the extras before the parent's onCreate,
 * binds views and click listeners when the content view is set, and sends each onActivityResult to
 * the parent handler for that request code. onCreate swaps in this instance's notifier, so that
 * setContentView triggers onViewChanged, which ends by calling populateViews. Callers use the
 * nested builder to put itemId, doctor and itemName into the intent and to start the screen.
 */
package com.torlelio.customermobile.activity.operation;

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
import com.torlelio.customermobile.service.logic.OperationOrderService_;
import com.torlelio.customermobile.service.logic.ContactsLoader_;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.logic.LoginChecker_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that supplies the extras, beans, view binding, click listeners and result dispatch.
 * Start it through intent, so that this class runs rather than the parent.
 */
public final class ConfirmOperationOrderActivity_
        extends ConfirmOperationOrderActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Gets this activity as its listener during init_ and calls onViewChanged whenever a content
     * view is set.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ attach to this instance's
        // notifier; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        // init_ runs before super.onCreate, so the parent's onCreate, which registers on the
        // EventBus, already finds the beans and extras in place.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs last; through the override below it fires onViewChanged, which binds the views and
        // calls populateViews.
        setContentView(R.layout.activity_confirm_operation_order);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        operationOrderManager = OperationOrderService_.getInstance_(this);
        userSession = LoginChecker_.getInstance_(this);
        contactsManager = ContactsLoader_.getInstance_(this);
        loadExtras();
    }

    private void loadExtras() {
        // Only keys that are present overwrite fields; e.g. an intent holding only itemId leaves
        // doctor as it was, null on first creation.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("doctor")) {
                doctor = ((Doctor) extras_.getSerializable("doctor"));
            }
            if (extras_.containsKey("itemId")) {
                itemId = extras_.getInt("itemId");
            }
            if (extras_.containsKey("itemName")) {
                itemName = extras_.getString("itemName");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras lets a replacement intent update the fields; views already filled
        // are not refreshed here.
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after the view is set, so the lookups in onViewChanged find the
        // new views.
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static ConfirmOperationOrderActivity_.ConfirmOperationOrderActivityBuilder intent(Context context) {
        return new ConfirmOperationOrderActivity_.ConfirmOperationOrderActivityBuilder(context);
    }

    /**
     * Binds every annotated view by id; the two views used only for clicks stay local. A listener
     * is attached only if its view exists in the layout, and populateViews is called last, once
     * all fields are bound.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvOperationName = ((TextView) hasViews.internalFindViewById(R.id.tvOperationName));
        tvDoctorName = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorName));
        tvHospitalName = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalName));
        tvAddress = ((TextView) hasViews.internalFindViewById(R.id.tvAddress));
        tvYihuPrice = ((TextView) hasViews.internalFindViewById(R.id.tvYihuPrice));
        tvOriginalPrice = ((TextView) hasViews.internalFindViewById(R.id.tvOriginalPrice));
        tvTip = ((TextView) hasViews.internalFindViewById(R.id.tvTip));
        layoutTip = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutTip));
        layoutTipContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutTipContainer));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        tvSelectCustomer = ((TextView) hasViews.internalFindViewById(R.id.tvSelectCustomer));
        layoutCustomerInfo = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutCustomerInfo));
        tvCustomerName = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerName));
        tvCustomerMobile = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerMobile));
        tvCustomerCardNo = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerCardNo));
        tvEditCustomer = ((TextView) hasViews.internalFindViewById(R.id.tvEditCustomer));
        View customerServiceButton = hasViews.internalFindViewById(R.id.imgCustomerService);
        View confirmButton = hasViews.internalFindViewById(R.id.tvConfirm);

        if (tvSelectCustomer != null) {
            tvSelectCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfirmOperationOrderActivity_.this.onSelectCustomerClick();
                }
            });
        }
        if (tvEditCustomer != null) {
            tvEditCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfirmOperationOrderActivity_.this.onAddCustomerClick();
                }
            });
        }
        if (customerServiceButton != null) {
            customerServiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfirmOperationOrderActivity_.this.onCustomerServiceClick();
                }
            });
        }
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfirmOperationOrderActivity_.this.onConfirmClick();
                }
            });
        }
        populateViews();
    }

    /**
     * The cast is unchecked, so a view of the wrong type fails with a ClassCastException at the
     * assignment in onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) (findViewById(id)));
    }

    /**
     * Request codes: 48 and 49 are login returns, 1 is the contact list and 42 the contact editor;
     * any other code stops after the default handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 49:
                onLoginForAddResult(resultCode, data);
                break;
            case 42:
                onAddCustomerResult(resultCode, data);
                break;
            case 1:
                onSelectCustomerResult(resultCode, data);
                break;
            case 48:
                onLoginForSelectResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Stores extras under the same keys that loadExtras reads, so the key names in both places
     * must match.
     */
    public static class ConfirmOperationOrderActivityBuilder
            extends ActivityIntentBuilder<ConfirmOperationOrderActivity_.ConfirmOperationOrderActivityBuilder> {

        /**
         * When one of these is set, the start goes through that fragment, so the result is
         * delivered to the fragment and not to the activity.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public ConfirmOperationOrderActivityBuilder(Context context) {
            super(context, ConfirmOperationOrderActivity_.class);
        }

        public ConfirmOperationOrderActivity_.ConfirmOperationOrderActivityBuilder itemId(int itemId) {
            return super.extra("itemId", itemId);
        }

        public ConfirmOperationOrderActivity_.ConfirmOperationOrderActivityBuilder doctor(Doctor doctor) {
            return super.extra("doctor", doctor);
        }

        public ConfirmOperationOrderActivity_.ConfirmOperationOrderActivityBuilder itemName(String itemName) {
            return super.extra("itemName", itemName);
        }

        /**
         * Tries a support fragment first, then a platform fragment, then an Activity context. A
         * context that is not an Activity can only start the screen, so requestCode is dropped.
         * Launch options are passed only on JELLY_BEAN and later, apart from the ActivityCompat
         * path.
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
