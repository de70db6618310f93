/*
 * Subclass that does the wiring behind the annotations on
 * ConfirmOperationOrderWithoutItemActivity. It injects the three service beans and the
 * consultantId extra, binds the views and click listeners, and dispatches activity results by
 * request code. In onCreate the beans and extras are set before the parent's onCreate runs.
 * setContentView then notifies onViewChanged, which looks up each view, attaches the listeners and
 * finally calls setupViews. The nested builder creates the intent that launches this screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.custom.view.EllipsizingTextView;
import com.torlelio.customermobile.service.logic.ContactsLoader_;
import com.torlelio.customermobile.service.logic.OperationOrderService_;
import com.torlelio.customermobile.service.logic.LoginChecker_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfirmOperationOrderWithoutItemActivity_ extends ConfirmOperationOrderWithoutItemActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Receives the view-changed callback. onCreate makes it the current notifier during injection,
     * so registerOnViewChangedListener attaches this activity to it.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public static ConfirmOperationIntentBuilder intent(Context context) {
        return new ConfirmOperationIntentBuilder(context);
    }

    /**
     * Called before super.onCreate, so the beans and consultantId are ready for the parent's setup
     * and for setupViews.
     */
    private void injectFields(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userSession = LoginChecker_.getInstance_(this);
        operationOrderService = OperationOrderService_.getInstance_(this);
        contactsService = ContactsLoader_.getInstance_(this);
        readExtras();
    }

    /**
     * A missing bundle or key leaves consultantId unchanged, which is 0 on a fresh instance.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("consultantId")) {
                consultantId = extras_.getInt("consultantId");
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
            case 1:
                onContactsResult(resultCode, data);
                break;
            case 42:
                onEditContactsResult(resultCode, data);
                break;
            case 48:
                onLoginResult(resultCode, data);
                break;
            case 49:
                onEditContactLoginResult(resultCode, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap covers injection and the parent's onCreate, then the previous notifier
        // is restored. setContentView comes last because it triggers onViewChanged, and through it
        // setupViews.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_confirm_operation_order_without_item);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The FAQ text view is the layout's tvTip view.
        faqTextView = (TextView) hasViews.internalFindViewById(R.id.tvTip);
        avatarImageView = (ImageView) hasViews.internalFindViewById(R.id.imgAvatar);
        doctorNameView = (TextView) hasViews.internalFindViewById(R.id.tvDoctorName);
        doctorTitleView = (TextView) hasViews.internalFindViewById(R.id.tvDoctorTitle);
        doctorHospitalView = (TextView) hasViews.internalFindViewById(R.id.tvDoctorHospital);
        doctorDepartmentView = (TextView) hasViews.internalFindViewById(R.id.tvDoctorDepartment);
        doctorOperationView = (TextView) hasViews.internalFindViewById(R.id.tvDoctorOperation);
        visitHospitalNameView = (TextView) hasViews.internalFindViewById(R.id.tvHospitalName);
        visitAddressView = (TextView) hasViews.internalFindViewById(R.id.tvAddress);
        priceView = (TextView) hasViews.internalFindViewById(R.id.tvPrice);
        tipLayout = (LinearLayout) hasViews.internalFindViewById(R.id.layoutTip);
        tipContainer = (LinearLayout) hasViews.internalFindViewById(R.id.layoutTipContainer);
        specialityView = (EllipsizingTextView) hasViews.internalFindViewById(R.id.tvDoctorSpeciality);
        ellipsisArrowView = (ImageView) hasViews.internalFindViewById(R.id.imgEllipsis);
        selectCustomerView = (TextView) hasViews.internalFindViewById(R.id.tvSelectCustomer);
        customerInfoLayout = (LinearLayout) hasViews.internalFindViewById(R.id.layoutCustomerInfo);
        customerNameView = (TextView) hasViews.internalFindViewById(R.id.tvCustomerName);
        customerMobileView = (TextView) hasViews.internalFindViewById(R.id.tvCustomerMobile);
        customerCardNoView = (TextView) hasViews.internalFindViewById(R.id.tvCustomerCardNo);
        editCustomerView = (TextView) hasViews.internalFindViewById(R.id.tvEditCustomer);
        // These two views have no fields in the parent; they are looked up only to attach click
        // listeners.
        View _onCallServiceClick = hasViews.internalFindViewById(R.id.imgCustomerService);
        View onConfirmClick = hasViews.internalFindViewById(R.id.tvConfirm);

        // Each listener is attached only when its view exists in the layout; otherwise that action
        // is simply left unbound.
        if (selectCustomerView != null) {
            selectCustomerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmOperationOrderWithoutItemActivity_.this.onSelectContactClick();
                }
            });
        }
        if (editCustomerView != null) {
            editCustomerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmOperationOrderWithoutItemActivity_.this.onEditContactClick();
                }
            });
        }
        if (_onCallServiceClick != null) {
            _onCallServiceClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmOperationOrderWithoutItemActivity_.this.onCallServiceClick();
                }
            });
        }
        if (onConfirmClick != null) {
            onConfirmClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmOperationOrderWithoutItemActivity_.this.onConfirmClick();
                }
            });
        }
        if (ellipsisArrowView != null) {
            ellipsisArrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmOperationOrderWithoutItemActivity_.this.onToggleSpecialityClick();
                }
            });
        }
        // Runs after every view and listener is bound, as the parent's AfterViews method expects.
        setupViews();
    }

    /**
     * Every setContentView overload fires the notifier, so the views are bound whichever form is
     * used.
     */
    @Override
    public void setContentView(int layoutResID) {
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

    /**
     * Re-reading the extras makes consultantId follow the newest intent given to the activity.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    /**
     * Builds the intent that opens this screen. setConsultantId stores the value under
     * "consultantId", the same key readExtras reads.
     */
    public static class ConfirmOperationIntentBuilder
            extends ActivityIntentBuilder<ConfirmOperationIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ConfirmOperationIntentBuilder(Context context) {
            super(context, ConfirmOperationOrderWithoutItemActivity_.class);
        }

        public ConfirmOperationIntentBuilder setConsultantId(int consultantId) {
            return super.extra("consultantId", consultantId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    context.startActivity(intent, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
