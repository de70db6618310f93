package com.torlelio.customermobile.activity.visit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.network.api.GeeTestService_;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.manager.AccountInfoService_;
import com.torlelio.customermobile.manager.api.GrabApiService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of CheckRegisterCustomerInfoActivity that binds views, click and text listeners,
 * services and intent extras to the parent's fields; it must be started by this class, not the
 * parent, or none of that wiring runs.
 */
public final class CheckRegisterCustomerInfoActivity_
    extends CheckRegisterCustomerInfoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for starting this screen; the builder targets this subclass so that the binding
     * below takes effect.
     */
    public static CheckRegisterCustomerInfoActivity_.CheckRegisterCustomerInfoIntentBuilder_ intent(Context context) {
        return new CheckRegisterCustomerInfoActivity_.CheckRegisterCustomerInfoIntentBuilder_(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * The notifier is swapped in before init_ so that init_ registers this activity with it, and
     * the previous one is restored after super.onCreate. The layout is set last, so extras and
     * services are already in place when the views are bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_edit_grab_monitor_customer);
    }

    /**
     * Called once the content view is set; every field may be null if the layout lacks the id, so
     * each listener is attached only when its view was found.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        customerNameInput = ((EditText) hasViews.internalFindViewById(R.id.etCustomerName));
        cardNoInput = ((EditText) hasViews.internalFindViewById(R.id.etIDCard));
        mobileInput = ((EditText) hasViews.internalFindViewById(R.id.etCustomerMobile));
        loadingBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        captchaLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutImgValidCode));
        captchaInput = ((EditText) hasViews.internalFindViewById(R.id.etImageValidCode));
        captchaImage = ((ImageView) hasViews.internalFindViewById(R.id.imgValidCode));
        smsLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutMobileValidCode));
        smsInput = ((EditText) hasViews.internalFindViewById(R.id.etMobileValidCode));
        sendCodeButton = ((TextView) hasViews.internalFindViewById(R.id.tvMobileValidCode));
        guardianLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutGuarder));
        guardianNameInput = ((EditText) hasViews.internalFindViewById(R.id.etGuarderName));
        guardianIdCardInput = ((EditText) hasViews.internalFindViewById(R.id.etGuarderIDCard));
        // The submit button is only looked up here and not kept in a field, so it cannot be
        // reached again later.
        View view_btnnavright = hasViews.internalFindViewById(R.id.btnNavRight);
        if (view_btnnavright!= null) {
            view_btnnavright.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CheckRegisterCustomerInfoActivity_.this.onSubmitClick();
                }

            }
            );
        }
        if (captchaImage!= null) {
            captchaImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CheckRegisterCustomerInfoActivity_.this.onCaptchaClick();
                }

            }
            );
        }
        if (sendCodeButton!= null) {
            sendCodeButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CheckRegisterCustomerInfoActivity_.this.onGetSmsClick();
                }

            }
            );
        }
        {
            // onCardNoChanged runs on every keystroke, including text set from code, because it is
            // called from onTextChanged rather than afterTextChanged.
            TextView view_etidcard = ((TextView) hasViews.internalFindViewById(R.id.etIDCard));
            if (view_etidcard!= null) {
                view_etidcard.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        CheckRegisterCustomerInfoActivity_.this.onCardNoChanged();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        {
            // onMobileChanged fires on every edit, just as the card number watcher does.
            TextView view_etcustomermobile = ((TextView) hasViews.internalFindViewById(R.id.etCustomerMobile));
            if (view_etcustomermobile!= null) {
                view_etcustomermobile.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        CheckRegisterCustomerInfoActivity_.this.onMobileChanged();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        // initViews runs after every field above has been assigned and every listener attached, so
        // it can rely on them.
        initViews();
    }

    /**
     * Each setContentView overload notifies the listeners, so calling any of them again rebinds
     * all fields and runs initViews again.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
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
     * Re-reads the extras when a new intent is set; fields whose key is missing from the new
     * intent keep their old values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        submitCustomer();
    }

    /**
     * Services are created before the extras are read, and both happen before super.onCreate, so
     * the parent's onCreate can already use them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        registerService = GrabApiService_.getInstance_(this);
        tokenProvider = AccountInfoService_.getInstance_(this);
        geeTestService = GeeTestService_.getInstance_(this);
        submitCustomer();
    }

    /**
     * Copies each extra into its field only if the key is present; otherwise the field keeps its
     * previous or default value. Several keys go into fields with other names: "isFromGrab" into
     * editMode, "hospitalAddress" into channelCode, "visitType" into sourceType and "applyId" into
     * payFlag.
     */
    private void submitCustomer() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // getBoolean yields false for a key that holds a non-boolean value, so a missing key
            // and a wrongly typed value both leave or give false.
            if (extras_.containsKey("isFromGrab")) {
                editMode = ((boolean) extras_.getBoolean("isFromGrab"));
            }
            if (extras_.containsKey("website")) {
                website = extras_.getString("website");
            }
            if (extras_.containsKey("hospitalId")) {
                hospitalId = extras_.getInt("hospitalId");
            }
            if (extras_.containsKey("hospitalName")) {
                hospitalName = extras_.getString("hospitalName");
            }
            if (extras_.containsKey("doctor")) {
                doctor = ((Doctor) extras_.getSerializable("doctor"));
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
            if (extras_.containsKey("price")) {
                price = extras_.getDouble("price");
            }
            if (extras_.containsKey("selectedAccessVisitTimeData")) {
                // Cast of a Serializable extra; a value of another type stored under this key
                // throws ClassCastException.
                visitTime = ((AccessVisitTimeData) extras_.getSerializable("selectedAccessVisitTimeData"));
            }
            if (extras_.containsKey("hospitalAddress")) {
                channelCode = extras_.getString("hospitalAddress");
            }
            if (extras_.containsKey("visitType")) {
                sourceType = extras_.getInt("visitType");
            }
            if (extras_.containsKey("applyId")) {
                payFlag = extras_.getInt("applyId");
            }
        }
    }

    /**
     * Builder that puts typed extras into the intent under the keys that submitCustomer reads
     * back.
     */
    public static class CheckRegisterCustomerInfoIntentBuilder_
        extends ActivityIntentBuilder<CheckRegisterCustomerInfoActivity_.CheckRegisterCustomerInfoIntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        private android.app.Fragment fragment_;

        public CheckRegisterCustomerInfoIntentBuilder_(Context context) {
            super(context, CheckRegisterCustomerInfoActivity_.class);
        }

        public CheckRegisterCustomerInfoActivity_.CheckRegisterCustomerInfoIntentBuilder_ price(double price) {
            return super.extra("price", price);
        }

        public CheckRegisterCustomerInfoActivity_.CheckRegisterCustomerInfoIntentBuilder_ hospitalId(int hospitalId) {
            return super.extra("hospitalId", hospitalId);
        }

        public CheckRegisterCustomerInfoActivity_.CheckRegisterCustomerInfoIntentBuilder_ selectedAccessVisitTimeData(AccessVisitTimeData selectedAccessVisitTimeData) {
            return super.extra("selectedAccessVisitTimeData", selectedAccessVisitTimeData);
        }

        public CheckRegisterCustomerInfoActivity_.CheckRegisterCustomerInfoIntentBuilder_ doctor(Doctor doctor) {
            return super.extra("doctor", doctor);
        }

        public CheckRegisterCustomerInfoActivity_.CheckRegisterCustomerInfoIntentBuilder_ website(String website) {
            return super.extra("website", website);
        }

        public CheckRegisterCustomerInfoActivity_.CheckRegisterCustomerInfoIntentBuilder_ isFromGrab(boolean isFromGrab) {
            return super.extra("isFromGrab", isFromGrab);
        }

        public CheckRegisterCustomerInfoActivity_.CheckRegisterCustomerInfoIntentBuilder_ applyId(int applyId) {
            return super.extra("applyId", applyId);
        }

        public CheckRegisterCustomerInfoActivity_.CheckRegisterCustomerInfoIntentBuilder_ hospitalName(String hospitalName) {
            return super.extra("hospitalName", hospitalName);
        }

        public CheckRegisterCustomerInfoActivity_.CheckRegisterCustomerInfoIntentBuilder_ customerName(String customerName) {
            return super.extra("customerName", customerName);
        }

        public CheckRegisterCustomerInfoActivity_.CheckRegisterCustomerInfoIntentBuilder_ cardNo(String cardNo) {
            return super.extra("cardNo", cardNo);
        }

        public CheckRegisterCustomerInfoActivity_.CheckRegisterCustomerInfoIntentBuilder_ customerMobile(String customerMobile) {
            return super.extra("customerMobile", customerMobile);
        }

        /**
         * Stored under "hospitalAddress", which submitCustomer reads into channelCode.
         */
        public CheckRegisterCustomerInfoActivity_.CheckRegisterCustomerInfoIntentBuilder_ hospitalAddress(String hospitalAddress) {
            return super.extra("hospitalAddress", hospitalAddress);
        }

        /**
         * Launches from a support fragment first, then a platform fragment, then the context.
         * Start options are passed only on API 16 or later. With a non-Activity context no result
         * can come back, so the request code is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ((android.app.Fragment) fragment_).startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        ((android.app.Fragment) fragment_).startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            ((Context) context).startActivity(intent, lastOptions);
                        } else {
                            ((Context) context).startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
