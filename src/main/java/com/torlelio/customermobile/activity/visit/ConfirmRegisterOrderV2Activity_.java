/*
 * Generated subclass that wires up the order-confirmation screen. Its onCreate swaps in its own
 * view notifier, injects the four service singletons and copies intent extras into inherited
 * fields before the parent's onCreate runs, then sets the layout. Setting the layout fires
 * onViewChanged, which looks up each view by id, attaches click handlers that forward to parent
 * methods, and finally calls setupViews. Results from screens this one starts come back through
 * onActivityResult and are routed by request code. The nested builder writes extras under the same
 * keys readIntentExtras reads, so a key renamed on one side must be renamed on the other.
 */
package com.torlelio.customermobile.activity.visit;

import com.torlelio.customermobile.R;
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

public final class ConfirmRegisterOrderV2Activity_
    extends com.torlelio.customermobile.activity.visit.ConfirmRegisterOrderV2Activity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity's view-changed listener; every setContentView overload notifies it, so
     * the view fields are bound against whichever hierarchy is current.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for callers: returns a builder whose extras end up in the fields that
     * readIntentExtras fills when the screen starts.
     */
    public static ConfirmRegisterOrderV2Activity_.ConfirmRegisterOrderV2Builder intent(Context context) {
        return new ConfirmRegisterOrderV2Activity_.ConfirmRegisterOrderV2Builder(context);
    }

    /**
     * Runs while viewChangedNotifier_ is the active notifier, so the registration below attaches
     * this activity to its own notifier rather than to another screen's. Services and extras are
     * set here so they are ready before the parent's onCreate and before any view callback.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.orderService = GrabApiService_.getInstance_(this);
        this.tokenProvider = AccountInfoService_.getInstance_(this);
        this.geeTestService = GeeTestService_.getInstance_(this);
        this.contactsLoader = ContactsLoader_.getInstance_(this);
        readIntentExtras();
    }

    /**
     * Each field is overwritten only when its key is present. A missing key, or a null extras
     * bundle, leaves the field at its current value, which is the Java default (0, false or null)
     * on first start. Because setIntent calls this again, a later intent carrying only some keys
     * updates just those fields. The two getSerializable casts throw ClassCastException if a
     * caller stored a different type under doctor or visitTime.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("price")) {
                this.price = extras_.getDouble("price");
            }
            if (extras_.containsKey("doctor")) {
                this.doctor = ((Doctor) extras_.getSerializable("doctor"));
            }
            if (extras_.containsKey("visitTime")) {
                this.visitTime = ((AccessVisitTimeData) extras_.getSerializable("visitTime"));
            }
            if (extras_.containsKey("hospitalId")) {
                this.hospitalId = extras_.getInt("hospitalId");
            }
            if (extras_.containsKey("hospitalName")) {
                this.hospitalName = extras_.getString("hospitalName");
            }
            if (extras_.containsKey("consultationType")) {
                this.consultationType = extras_.getString("consultationType");
            }
            if (extras_.containsKey("isForChild")) {
                this.isForChild = extras_.getBoolean("isForChild");
            }
            if (extras_.containsKey("patientType")) {
                this.patientType = extras_.getInt("patientType");
            }
            if (extras_.containsKey("contactName")) {
                this.contactName = extras_.getString("contactName");
            }
            if (extras_.containsKey("contactCardNo")) {
                this.contactCardNo = extras_.getString("contactCardNo");
            }
            if (extras_.containsKey("contactMobile")) {
                this.contactMobile = extras_.getString("contactMobile");
            }
            if (extras_.containsKey("guardianName")) {
                this.guardianName = extras_.getString("guardianName");
            }
            if (extras_.containsKey("guardianCardNo")) {
                this.guardianCardNo = extras_.getString("guardianCardNo");
            }
            if (extras_.containsKey("sourceType")) {
                this.sourceType = extras_.getInt("sourceType");
            }
        }
    }

    /**
     * The cast is unchecked here, so a wrong expected type fails only where the result is cast or
     * assigned, as in onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parent handles the result first. Then request code 1 goes to onContactPicked and 42
        // to onAddContactResult, each with the original resultCode and data; any other code gets
        // no further handling here.
        switch (requestCode) {
            case  1 :
                ConfirmRegisterOrderV2Activity_.this.onContactPicked(resultCode, data);
                break;
            case  42 :
                ConfirmRegisterOrderV2Activity_.this.onAddContactResult(resultCode, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier before init_ is what lets init_ register this listener on
        // viewChangedNotifier_. Restoring the previous notifier afterwards leaves the shared
        // static slot as it was for other screens.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate runs after init_, so the parent can already use the injected services and
        // the extras.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier swap; the override below then binds views and calls setupViews.
        setContentView(com.torlelio.customermobile.R.layout.activity_confirm_register_order);
    }

    /**
     * Any field whose id is missing from the current layout is set to null. The five clickable
     * views get a listener only when found, so a layout without one of them just loses that
     * action. setupViews is called last so that it sees every bound field.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.guardianNameInput = ((EditText) hasViews.internalFindViewById(R.id.guardianNameInput));
        this.guardianIdInput = ((EditText) hasViews.internalFindViewById(R.id.guardianIdInput));
        this.contactMobileView = ((TextView) hasViews.internalFindViewById(R.id.contactMobileView));
        this.contactCardNoView = ((TextView) hasViews.internalFindViewById(R.id.contactCardNoView));
        this.contactInfoView = ((TextView) hasViews.internalFindViewById(R.id.contactInfoView));
        this.addContactHint = ((TextView) hasViews.internalFindViewById(R.id.addContactHint));
        this.visitTimeView = ((TextView) hasViews.internalFindViewById(R.id.visitTimeView));
        this.hospitalNameView = ((TextView) hasViews.internalFindViewById(R.id.hospitalNameView));
        this.contactNameView = ((TextView) hasViews.internalFindViewById(R.id.contactNameView));
        this.priceView = ((TextView) hasViews.internalFindViewById(R.id.priceView));
        this.captchaLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.captchaLayout));
        this.captchaInput = ((EditText) hasViews.internalFindViewById(R.id.captchaInput));
        this.captchaImage = ((ImageView) hasViews.internalFindViewById(R.id.captchaImage));
        this.smsLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.smsLayout));
        this.smsInput = ((EditText) hasViews.internalFindViewById(R.id.smsInput));
        this.sendCodeButton = ((TextView) hasViews.internalFindViewById(R.id.sendCodeButton));
        this.departmentNameView = ((TextView) hasViews.internalFindViewById(R.id.departmentNameView));
        this.guardianLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.guardianLayout));
        this.contactInfoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.contactInfoLayout));
        // These clickable views are kept in locals because only their listeners are needed, not a
        // field on the parent.
        View view_add_contact_button = hasViews.internalFindViewById(R.id.add_contact_button);
        View view_add_contact_hint = hasViews.internalFindViewById(R.id.add_contact_hint);
        View view_captcha_image_refresh_button = hasViews.internalFindViewById(R.id.captcha_image_refresh_button);
        View view_order_submit_button = hasViews.internalFindViewById(R.id.order_submit_button);
        View view_confirm_button = hasViews.internalFindViewById(R.id.confirm_button);
        if (view_add_contact_button!= null) {
            view_add_contact_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmRegisterOrderV2Activity_.this.openContactsPicker();
                }

            });
        }
        if (view_add_contact_hint!= null) {
            view_add_contact_hint.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmRegisterOrderV2Activity_.this.openAddContact();
                }

            });
        }
        if (view_captcha_image_refresh_button!= null) {
            view_captcha_image_refresh_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmRegisterOrderV2Activity_.this.refreshCaptcha();
                }

            });
        }
        if (view_order_submit_button!= null) {
            view_order_submit_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmRegisterOrderV2Activity_.this.onNextClick();
                }

            });
        }
        if (view_confirm_button!= null) {
            view_confirm_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmRegisterOrderV2Activity_.this.onConfirmClick();
                }

            });
        }
        setupViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload rebinds views and runs setupViews again on the new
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

    /**
     * Replacing the intent reruns readIntentExtras, but no view is refreshed here; only fields
     * whose keys are in the new intent change.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * Builds the launch intent for ConfirmRegisterOrderV2Activity_; every setter returns the
     * builder so that calls can be chained.
     */
    public static class ConfirmRegisterOrderV2Builder
        extends ActivityIntentBuilder<ConfirmRegisterOrderV2Activity_.ConfirmRegisterOrderV2Builder> {

        /**
         * Fragment hosts which, when set, take precedence over the context in startForResult.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public ConfirmRegisterOrderV2Builder(Context context) {
            super(context, ConfirmRegisterOrderV2Activity_.class);
        }

        public ConfirmRegisterOrderV2Builder price(double price) {
            return super.extra("price", price);
        }

        /**
         * Doctor and AccessVisitTimeData are stored as Serializable, and this cast throws at the
         * call if the class does not implement it.
         */
        public ConfirmRegisterOrderV2Builder doctor(Doctor doctor) {
            return super.extra("doctor", ((java.io.Serializable) doctor));
        }

        public ConfirmRegisterOrderV2Builder visitTime(AccessVisitTimeData visitTime) {
            return super.extra("visitTime", ((java.io.Serializable) visitTime));
        }

        public ConfirmRegisterOrderV2Builder hospitalId(int hospitalId) {
            return super.extra("hospitalId", hospitalId);
        }

        public ConfirmRegisterOrderV2Builder hospitalName(String hospitalName) {
            return super.extra("hospitalName", hospitalName);
        }

        public ConfirmRegisterOrderV2Builder consultationType(String consultationType) {
            return super.extra("consultationType", consultationType);
        }

        public ConfirmRegisterOrderV2Builder isForChild(boolean isForChild) {
            return super.extra("isForChild", isForChild);
        }

        public ConfirmRegisterOrderV2Builder patientType(int patientType) {
            return super.extra("patientType", patientType);
        }

        public ConfirmRegisterOrderV2Builder contactName(String contactName) {
            return super.extra("contactName", contactName);
        }

        public ConfirmRegisterOrderV2Builder contactCardNo(String contactCardNo) {
            return super.extra("contactCardNo", contactCardNo);
        }

        public ConfirmRegisterOrderV2Builder contactMobile(String contactMobile) {
            return super.extra("contactMobile", contactMobile);
        }

        public ConfirmRegisterOrderV2Builder guardianName(String guardianName) {
            return super.extra("guardianName", guardianName);
        }

        public ConfirmRegisterOrderV2Builder guardianCardNo(String guardianCardNo) {
            return super.extra("guardianCardNo", guardianCardNo);
        }

        public ConfirmRegisterOrderV2Builder sourceType(int sourceType) {
            return super.extra("sourceType", sourceType);
        }

        /**
         * Picks the launcher in this order: support fragment, then framework fragment, then an
         * Activity context through ActivityCompat, and finally a plain context. Launch options are
         * passed on the framework-fragment and plain-context paths only from API 16 (JELLY_BEAN)
         * on. A plain context cannot receive results, so that last branch starts the screen
         * without the request code.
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
            // The returned starter is built from the context, whichever path did the launch.
            return new PostActivityStarter(context);
        }

    }
}
