/*
 * Supplies what the annotated confirm activity declares. It injects the string resources and
 * service beans, copies the intent extras into fields, binds views and listeners, routes result
 * code 1, and offers a builder that stores the three extras under the keys loadExtras reads. The
 * order in onCreate matters: a private OnViewChangedNotifier is made current so init_ can register
 * this activity with it. super.onCreate then runs the parent's EventBus registration, and the
 * previous notifier is restored. Only after that does setContentView inflate the layout and fire
 * onViewChanged, which binds the views and finally calls init, so init sees beans, extras and
 * views already set.
 */
package com.torlelio.customermobile.activity.proxy;

import com.torlelio.customermobile.service.logic.OrderService3_;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.manager.AccountInfoService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfirmProxyOrderActivity_
    extends ConfirmProxyOrderActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; every setContentView overload notifies it, which triggers
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current. It is put back once init_ has
        // attached this activity as a listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is inflated after super.onCreate, so the parent's onCreate runs with no views
        // bound.
        setContentView(R.layout.activity_confirm_proxy_order);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload rebinds all views and calls init again, so a later setContentView also
        // rebuilds the texts and listeners.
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
        Resources resources_ = this.getResources();
        // Fills the @StringRes fields from resources before any view exists, so
        // refreshCustomerInfo can use them.
        femaleText = resources_.getString(R.string.text_gender_female);
        maleText = resources_.getString(R.string.text_gender_male);
        ageUnitText = resources_.getString(R.string.text_age_unit);
        // Both services come from getInstance_ with this activity as context.
        this.userService = AccountInfoService_.getInstance_(this);
        this.proxyOrderService = OrderService3_.getInstance_(this);
        // Extras are loaded inside init_, which runs before super.onCreate and before any view
        // binding.
        loadExtras();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent refreshes the extra fields, but the views keep their old text until init
        // runs again.
        super.setIntent(newIntent);
        loadExtras();
    }

    private void loadExtras() {
        // With no extras, or a missing key, the matching field keeps its current value.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("accessVisitTimeData")) {
                this.visitTimeData = (AccessVisitTimeData) extras_.getSerializable("accessVisitTimeData");
            }
            if (extras_.containsKey("address")) {
                this.hospitalAddress = (HospitalAddress) extras_.getSerializable("address");
            }
            if (extras_.containsKey("doctor")) {
                this.doctor = (Doctor) extras_.getSerializable("doctor");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type fails with ClassCastException at the
        // assignment in onViewChanged.
        return (T) findViewById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 reaches onCustomerInfoResult; other codes go to the superclass only.
        switch (requestCode) {
            case  1 :
                this.onCustomerInfoResult(resultCode, data);
                break;
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each layout id maps to one field, for example tvName to nameView and etMobile to
        // mobileInput.
        nameView = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        hospitalView = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        departmentView = ((TextView) hasViews.internalFindViewById(R.id.tvDepartment));
        timeView = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        addressView = ((TextView) hasViews.internalFindViewById(R.id.tvAddress));
        phoneTipView = ((View) hasViews.internalFindViewById(R.id.viewPhoneTip));
        mobileInput = ((EditText) hasViews.internalFindViewById(R.id.etMobile));
        customerNameView = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerName));
        customerGenderView = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerGender));
        customerAgeView = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerAge));
        tipView = ((TextView) hasViews.internalFindViewById(R.id.tvTip));
        addressLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAddress));
        View view_customerinfo = hasViews.internalFindViewById(R.id.layoutCustomerInfo);
        View view_tvconfirm = hasViews.internalFindViewById(R.id.tvConfirm);

        // The null checks mean a layout without one of these ids gets no listener, not a crash.
        if (view_customerinfo!= null) {
            view_customerinfo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ConfirmProxyOrderActivity_.this.openCustomerInfo();
                }

            });
        }
        if (view_tvconfirm!= null) {
            view_tvconfirm.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    ConfirmProxyOrderActivity_.this.submitOrder();
                }
            }
            );
        }
        // The touch listener returns onPhoneTouch's result, which is false, so the EditText still
        // handles the touch.
        if (mobileInput!= null) {
            mobileInput.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionevent) {
                	return ConfirmProxyOrderActivity_.this.onPhoneTouch();
                }
            });
        }
        // init comes last, when every view field and listener is in place.
        init();
    }

    /**
     * Entry point for callers: chain the with* methods, then start or startForResult.
     */
    public static ConfirmProxyOrderActivityIntentBuilder intent(Context context) {
        return new ConfirmProxyOrderActivityIntentBuilder(context);
    }

    public static class ConfirmProxyOrderActivityIntentBuilder
        extends ActivityIntentBuilder<ConfirmProxyOrderActivityIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ConfirmProxyOrderActivityIntentBuilder(Context context) {
            super(context, ConfirmProxyOrderActivity_.class);
        }

        /**
         * The keys here, including "address" for the hospital address, must match those in
         * loadExtras or the fields stay null.
         */
        public ConfirmProxyOrderActivityIntentBuilder withVisitTimeData(AccessVisitTimeData visitTimeData) {
            super.extra("accessVisitTimeData", visitTimeData);
            return this;
        }

        public ConfirmProxyOrderActivityIntentBuilder withDoctor(Doctor doctor) {
            super.extra("doctor", doctor);
            return this;
        }

        public ConfirmProxyOrderActivityIntentBuilder withHospitalAddress(HospitalAddress hospitalAddress) {
            super.extra("address", hospitalAddress);
            return this;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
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
            // The starter wraps the same context and is returned after the launch call.
            return new PostActivityStarter(context);
        }

    }

}
