/*
 * Subclass that performs the injection and wiring that the order activity's annotations describe.
 * onCreate fills the string resources, the input service, the three beans and the doctor extra. It
 * then sets the layout, which fires the notifier. onViewChanged then finds the views, attaches
 * click handlers and calls initView. onActivityResult routes requests 2 and 51 to the base
 * handlers. IntentBuilder_ builds launch intents for this class.
 */
package com.torlelio.customermobile.activity.yzj;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.api.ValidCodeService_;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.manager.order.OrderService4_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppointSecondaryTreatmentOrderActivity_ extends AppointSecondaryTreatmentOrderActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the listener registered in init_ and notifies it whenever a content view is set.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier makes init_'s registration land here. The previous notifier is
        // restored after super.onCreate. The layout is set last, so initView sees every injected
        // field.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_appoint_second_treatment_order);
    }

    /**
     * Re-reads the doctor extra whenever the intent is replaced.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Resolves resources, the system service and the beans before any view exists. getInstance_ is
     * given this activity as context.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        errorMobileInvalid = resources_.getString(R.string.error_mobile_invalid);
        errorMobileChanged = resources_.getString(R.string.error_mobile_changed);
        errorValidCodeBlank = resources_.getString(R.string.error_valid_code_blank);
        textReFetch = resources_.getString(R.string.text_re_fetch);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        validCodeService = ValidCodeService_.getInstance_(this);
        orderService = OrderService4_.getInstance_(this);
        treatmentDataService = CityProvider_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Assigns doctor only when the key is present, so an intent without it keeps the previous
     * value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null && extras_.containsKey("doctor")) {
            doctor = (Doctor) extras_.getSerializable("doctor");
        }
    }

    /**
     * Unchecked cast to whatever type the caller assigns. A view of the wrong type fails at that
     * assignment with ClassCastException.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static AppointSecondaryTreatmentOrderActivity_.IntentBuilder_ intent(Context context) {
        return new AppointSecondaryTreatmentOrderActivity_.IntentBuilder_(context);
    }

    /**
     * Binds fields by id, and the field names differ from the ids, for example contactCallView
     * from imgContactCall. A missing view gets no listener. However, initView, called last, uses
     * contactCallView and the doctor views without a null check.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        contactCallView = ((ImageView) hasViews.internalFindViewById(R.id.imgContactCall));
        sendMobileCodeLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutSendMobileCode));
        sendMobileCodeView = ((TextView) hasViews.internalFindViewById(R.id.tvSendMobileCode));
        mobileEdit = ((EditText) hasViews.internalFindViewById(R.id.etMobile));
        validCodeEdit = ((EditText) hasViews.internalFindViewById(R.id.etValidCode));
        customerInfoEdit = ((EditText) hasViews.internalFindViewById(R.id.etCustomerInfo));
        doctorInfoView = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorInfo));
        doctorInfoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutDoctorInfo));
        doctorArrowView = ((ImageView) hasViews.internalFindViewById(R.id.imgDoctorArrow));
        // These three views only need a click listener, so they are kept as locals.
        View view_layoutCustomerInfo = hasViews.internalFindViewById(R.id.layoutCustomerInfo);
        View view_tvConfirm = hasViews.internalFindViewById(R.id.tvConfirm);
        View view_layoutSecondTreatmentIntro = hasViews.internalFindViewById(R.id.layoutSecondTreatmentIntro);
        if (contactCallView != null) {
            contactCallView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AppointSecondaryTreatmentOrderActivity_.this.onServiceCallClick();
                }
            });
        }
        if (doctorInfoLayout != null) {
            doctorInfoLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AppointSecondaryTreatmentOrderActivity_.this.onDoctorInfoClick();
                }
            });
        }
        if (sendMobileCodeLayout != null) {
            sendMobileCodeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AppointSecondaryTreatmentOrderActivity_.this.onSendCodeClick();
                }
            });
        }
        if (view_layoutCustomerInfo != null) {
            view_layoutCustomerInfo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AppointSecondaryTreatmentOrderActivity_.this.onCustomerInfoClick();
                }
            });
        }
        // Tapping the patient text field opens the same editor as its row.
        if (customerInfoEdit != null) {
            customerInfoEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AppointSecondaryTreatmentOrderActivity_.this.onCustomerInfoEditClick();
                }
            });
        }
        if (view_tvConfirm != null) {
            view_tvConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AppointSecondaryTreatmentOrderActivity_.this.onSubmitClick();
                }
            });
        }
        if (view_layoutSecondTreatmentIntro != null) {
            view_layoutSecondTreatmentIntro.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AppointSecondaryTreatmentOrderActivity_.this.onIntroClick();
                }
            });
        }
        // Called after every listener is set, so initView's setClickable(false) on the doctor row
        // overrides the clickable flag that setOnClickListener turned on.
        initView();
    }

    /**
     * Other request codes are ignored. Both handlers also receive cancels and return on anything
     * other than RESULT_OK before reading data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2 :
                onCustomerInfoResult(resultCode, data);
                break;
            case 51 :
                onDoctorSelectResult(resultCode, data);
                break;
        }
    }

    /**
     * All three overloads notify, so views are rebound after any layout change.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    /**
     * startForResult tries a support fragment, then a framework fragment (with options from API
     * 16), then an Activity context through ActivityCompat. Otherwise it plainly starts the
     * activity with no result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AppointSecondaryTreatmentOrderActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragment_;
        private Fragment fragment16_;

        public IntentBuilder_(Context context) {
            super(context, AppointSecondaryTreatmentOrderActivity_.class);
        }

        /**
         * Stores the doctor under "doctor", the key injectExtras_ reads back.
         */
        public AppointSecondaryTreatmentOrderActivity_.IntentBuilder_ withDoctor(Doctor doctor) {
            return super.extra("doctor", doctor);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment16_ != null) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment16_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment16_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(
                            ((Activity) context),
                            intent,
                            requestCode,
                            lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Lets the caller chain follow-up calls such as a transition after starting.
            return new PostActivityStarter(context);
        }

    }

}
