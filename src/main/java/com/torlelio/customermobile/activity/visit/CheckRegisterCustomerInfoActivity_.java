/*
 * Wraps CheckRegisterCustomerInfoActivity so its fields are filled in without hand-written
 * lookups. Intent extras are copied into fields, three service instances are attached, and views,
 * click listeners and text listeners are bound once the layout is set. In onCreate, the extras and
 * services are set up before the parent's onCreate runs. The later setContentView call then fires
 * the view-changed notifier, which runs onViewChanged and ends with initViews. The nested builder
 * writes the same extra keys that submitCustomer reads back, so both sides must keep those key
 * strings identical.
 */
package com.torlelio.customermobile.activity.visit;

import android.support.v4.app.ActivityCompat;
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

public final class CheckRegisterCustomerInfoActivity_
    extends CheckRegisterCustomerInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; every setContentView overload fires it, so onViewChanged
     * runs after each content change, not only the first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Returns a builder whose setters add typed extras and whose start methods launch this class
     * rather than the parent.
     */
    public static CheckRegisterCustomerInfoActivity_.CheckRegisterCustomerInfoIntentBuilder_ intent(Context context) {
        return new CheckRegisterCustomerInfoActivity_.CheckRegisterCustomerInfoIntentBuilder_(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller assigns the result to; a mismatch surfaces as
        // a ClassCastException at the assignment, and an id absent from the current layout gives
        // null.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so the registerOnViewChangedListener call inside
        // init_ lands on it and not on whatever notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Extras and services are already in place when the parent's onCreate runs, so it can read
        // them; the previous notifier is restored right after.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called only after super.onCreate; the overridden setContentView notifies the listener,
        // so views are bound and initViews runs from this point on.
        setContentView(R.layout.activity_edit_grab_monitor_customer);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound from one set of ids, while the listeners below go on a second set; an
        // id missing from the layout leaves its field null.
        this.customerNameInput = ((EditText) hasViews.internalFindViewById(R.id.customerNameInput));
        this.cardNoInput = ((EditText) hasViews.internalFindViewById(R.id.cardNoInput));
        this.mobileInput = ((EditText) hasViews.internalFindViewById(R.id.mobileInput));
        this.captchaLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.captchaLayout));
        this.captchaInput = ((EditText) hasViews.internalFindViewById(R.id.captchaInput));
        this.captchaImage = ((ImageView) hasViews.internalFindViewById(R.id.captchaImage));
        this.smsLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.smsLayout));
        this.smsInput = ((EditText) hasViews.internalFindViewById(R.id.smsInput));
        this.sendCodeButton = ((TextView) hasViews.internalFindViewById(R.id.sendCodeButton));
        this.guardianLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.guardianLayout));
        this.guardianNameInput = ((EditText) hasViews.internalFindViewById(R.id.guardianNameInput));
        this.guardianIdCardInput = ((EditText) hasViews.internalFindViewById(R.id.guardianIdCardInput));
        this.loadingBar = ((ProgressBar) hasViews.internalFindViewById(R.id.loadingBar));
        // view_btn_save and the two image and text views below are held only long enough to attach
        // their click handlers.
        View view_btn_save = hasViews.internalFindViewById(R.id.btn_save);
        View view_edit_idcard = hasViews.internalFindViewById(R.id.edit_idcard);
        View view_edit_mobile = hasViews.internalFindViewById(R.id.edit_mobile);
        View view_iv_graphic_captcha = hasViews.internalFindViewById(R.id.iv_graphic_captcha);
        View view_tv_get_valid_code = hasViews.internalFindViewById(R.id.tv_get_valid_code);
        // Each listener is attached only when its view exists in the current layout; a layout
        // without that id simply gets no handler.
        if (view_btn_save!= null) {
            view_btn_save.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CheckRegisterCustomerInfoActivity_.this.onSubmitClick();
                }

            });
        }
        {
            // Looked up again as a TextView because addTextChangedListener needs that type;
            // onCardNoChanged then runs from onTextChanged on every edit, including each typed or
            // deleted character and any setText call.
            android.widget.TextView view = ((android.widget.TextView) hasViews.internalFindViewById(R.id.edit_idcard));
            if (view!= null) {
                view.addTextChangedListener(new android.text.TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        CheckRegisterCustomerInfoActivity_.this.onCardNoChanged();
                    }

                    @Override
                    public void afterTextChanged(android.text.Editable s) {
                        
                    }

                });
            }
        }
        {
            // Same pattern as the id card watcher: onMobileChanged runs on every change to this
            // field's text.
            android.widget.TextView view = ((android.widget.TextView) hasViews.internalFindViewById(R.id.edit_mobile));
            if (view!= null) {
                view.addTextChangedListener(new android.text.TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        CheckRegisterCustomerInfoActivity_.this.onMobileChanged();
                    }

                    @Override
                    public void afterTextChanged(android.text.Editable s) {
                        
                    }

                });
            }
        }
        if (view_iv_graphic_captcha!= null) {
            view_iv_graphic_captcha.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CheckRegisterCustomerInfoActivity_.this.onCaptchaClick();
                }

            });
        }
        if (view_tv_get_valid_code!= null) {
            view_tv_get_valid_code.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CheckRegisterCustomerInfoActivity_.this.onGetSmsClick();
                }

            });
        }
        // Runs last, after every field and listener is assigned, so initViews can rely on all of
        // them; it runs again if setContentView is called again.
        initViews();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // The content is already attached when the notifier fires, so lookups in onViewChanged
        // find the new views.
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
        // After the replacement intent is stored, submitCustomer re-reads its extras; keys the new
        // intent lacks leave their earlier values untouched.
        super.setIntent(newIntent);
        submitCustomer();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has set to this instance's
        // own notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each service is fetched through getInstance_ with this activity as the context and
        // stored in the parent's fields before any lifecycle or view code can use it.
        this.registerService = GrabApiService_.getInstance_(this);
        this.tokenProvider = AccountInfoService_.getInstance_(this);
        this.geeTestService = GeeTestService_.getInstance_(this);
        // Extras are read here, before the parent's onCreate, so fields such as editMode and
        // doctor hold the launch values from the start.
        submitCustomer();
    }

    /**
     * Copies each extra into its field only if the key is present; otherwise the field keeps its
     * previous or default value.
     */
    private void submitCustomer() {
        // When the caller added no extras at all, the bundle is null and every field keeps its
        // current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("editMode")) {
                this.editMode = extras_.getBoolean("editMode");
            }
            if (extras_.containsKey("website")) {
                this.website = extras_.getString("website");
            }
            if (extras_.containsKey("hospitalName")) {
                this.hospitalName = extras_.getString("hospitalName");
            }
            if (extras_.containsKey("doctor")) {
                // Cast back from the Serializable the builder stored; a value of another type
                // under this key would throw ClassCastException here.
                this.doctor = ((Doctor) extras_.getSerializable("doctor"));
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
            if (extras_.containsKey("price")) {
                this.price = extras_.getDouble("price");
            }
            if (extras_.containsKey("visitTime")) {
                this.visitTime = ((AccessVisitTimeData) extras_.getSerializable("visitTime"));
            }
            if (extras_.containsKey("channelCode")) {
                this.channelCode = extras_.getString("channelCode");
            }
            if (extras_.containsKey("hospitalId")) {
                this.hospitalId = extras_.getInt("hospitalId");
            }
            if (extras_.containsKey("sourceType")) {
                this.sourceType = extras_.getInt("sourceType");
            }
            if (extras_.containsKey("payFlag")) {
                this.payFlag = extras_.getInt("payFlag");
            }
        }
    }

    /**
     * Collects extras for CheckRegisterCustomerInfoActivity_; each setter returns the builder so
     * calls chain, e.g. intent(ctx).doctor(d).price(99.0).start().
     */
    public static class CheckRegisterCustomerInfoIntentBuilder_
        extends ActivityIntentBuilder<CheckRegisterCustomerInfoActivity_.CheckRegisterCustomerInfoIntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        private android.app.Fragment fragment_;

        public CheckRegisterCustomerInfoIntentBuilder_(Context context) {
            super(context, CheckRegisterCustomerInfoActivity_.class);
        }

        public CheckRegisterCustomerInfoIntentBuilder_ editMode(boolean editMode) {
            return super.extra("editMode", editMode);
        }

        public CheckRegisterCustomerInfoIntentBuilder_ website(String website) {
            return super.extra("website", website);
        }

        public CheckRegisterCustomerInfoIntentBuilder_ hospitalName(String hospitalName) {
            return super.extra("hospitalName", hospitalName);
        }

        public CheckRegisterCustomerInfoIntentBuilder_ doctor(Doctor doctor) {
            // Cast to Serializable to select the Serializable overload of extra; the receiving
            // side reads it with getSerializable and casts it back to Doctor.
            return super.extra("doctor", ((java.io.Serializable) doctor));
        }

        public CheckRegisterCustomerInfoIntentBuilder_ customerName(String customerName) {
            return super.extra("customerName", customerName);
        }

        public CheckRegisterCustomerInfoIntentBuilder_ cardNo(String cardNo) {
            return super.extra("cardNo", cardNo);
        }

        public CheckRegisterCustomerInfoIntentBuilder_ customerMobile(String customerMobile) {
            return super.extra("customerMobile", customerMobile);
        }

        public CheckRegisterCustomerInfoIntentBuilder_ price(double price) {
            return super.extra("price", price);
        }

        public CheckRegisterCustomerInfoIntentBuilder_ visitTime(AccessVisitTimeData visitTime) {
            // Stored the same way as doctor, and read back by submitCustomer with getSerializable
            // and a cast to AccessVisitTimeData.
            return super.extra("visitTime", ((java.io.Serializable) visitTime));
        }

        public CheckRegisterCustomerInfoIntentBuilder_ channelCode(String channelCode) {
            return super.extra("channelCode", channelCode);
        }

        public CheckRegisterCustomerInfoIntentBuilder_ hospitalId(int hospitalId) {
            return super.extra("hospitalId", hospitalId);
        }

        public CheckRegisterCustomerInfoIntentBuilder_ sourceType(int sourceType) {
            return super.extra("sourceType", sourceType);
        }

        public CheckRegisterCustomerInfoIntentBuilder_ payFlag(int payFlag) {
            return super.extra("payFlag", payFlag);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch target is chosen in order: the support fragment first, then the framework
            // fragment, then the context itself.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Launch options are passed only on API 16 and above, where the overload that
                    // takes them exists; on older versions they are dropped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ((android.app.Fragment) fragment_).startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        ((android.app.Fragment) fragment_).startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat handles the options argument across API levels, so this
                        // branch needs no version check.
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive results, so requestCode
                        // is dropped and a plain start is made.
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
