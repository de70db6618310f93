/*
 * Extends ConfirmAccessVisitOrderActivity with the setup its fields and handler methods depend on,
 * using the AndroidAnnotations runtime API. onCreate first fills in the collaborators, the
 * resource strings and the intent extras, then runs the parent's onCreate, then sets the layout.
 * Setting any layout fires onViewChanged, which looks up the views, attaches click and touch
 * handlers that forward to the parent's methods, and finally calls init(). Activity results are
 * sent by request code to the parent's handlers. The nested IntentBuilder_ writes the same extra
 * keys that injectExtras_ reads, so the two must stay in step.
 */
package com.torlelio.customermobile.activity.visit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.task.background.ConfirmAccessCaseTask_;
import com.torlelio.customermobile.task.background.OrderTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.home.CreateOrderActivity_;
import com.torlelio.customermobile.activity.home.EditCasebookActivity_;
import com.torlelio.customermobile.activity.home.PayOrderSuccessActivity_;
import com.torlelio.customermobile.activity.home.SetOrderCustomerInfoActivity_;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.CancelOrderEvent;
import com.torlelio.customermobile.event.CreateOrderEvent;
import com.torlelio.customermobile.event.RequestPaySuccessEvent;
import com.torlelio.customermobile.event.SaveCasebookSuccessEvent;
import com.torlelio.customermobile.event.UpdateMainTabFragementEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.model.Order;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.task.background.ConfirmAccessCaseTask;
import com.torlelio.customermobile.task.background.OrderTask;
import com.torlelio.customermobile.util.VerifyUtils;
import com.torlelio.plugin.event.RemoveImageEvent;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;

public final class ConfirmAccessVisitOrderActivity_
    extends ConfirmAccessVisitOrderActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Per-instance notifier. Only listeners registered while it is the current notifier hear about
     * content-view changes, and the only one registered is this activity itself, in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Static entry points that build a launch intent from a Context, a framework Fragment or a
     * support Fragment. The fragment variants let startForResult return the result to that
     * fragment rather than to its host activity.
     */
    public static ConfirmAccessVisitOrderActivity_.IntentBuilder_ intent(Context context) {
        return new ConfirmAccessVisitOrderActivity_.IntentBuilder_(context);
    }
    public static ConfirmAccessVisitOrderActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ConfirmAccessVisitOrderActivity_.IntentBuilder_(fragment);
    }
    public static ConfirmAccessVisitOrderActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ConfirmAccessVisitOrderActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as the current one during setup, so that
        // registerOnViewChangedListener in init_ attaches to it. The previous notifier is returned
        // so it can be put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the managers, tasks, strings and extras are already set
        // when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the earlier notifier back keeps later registrations made elsewhere from
        // attaching to this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, and setting it fires notifyViewChanged. View
        // lookup and init() therefore happen at the very end of onCreate, and the view fields are
        // still unassigned while the parent's onCreate runs.
        setContentView(R.layout.activity_confirm_access_visit_order);
    }

    /**
     * One-time setup called from onCreate. It registers this activity for view-change callbacks,
     * assigns the collaborators through their getInstance_ factories, and reads the intent extras.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.userManager = LoginUserManager_.getInstance_(this);
        this.orderTask = OrderTask_.getInstance_(this);
        this.caseTask = ConfirmAccessCaseTask_.getInstance_(this);
        // The gender and age-unit labels are read from resources once, at creation, so they follow
        // the locale in effect at that time.
        this.TEXT_MALE = getResources().getString(R.string.text_gender_male);
        this.TEXT_FEMALE = getResources().getString(R.string.text_gender_female);
        this.TEXT_AGE_UNIT = getResources().getString(R.string.text_age_unit);
        injectExtras_();
    }

    /**
     * Each setContentView overload calls the framework first so the views exist, then notifies
     * listeners. As a result, onViewChanged and init() run again every time the content view is
     * replaced.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked and takes whatever type the caller expects. If the view has a
        // different class, the caller's cast throws ClassCastException; an id missing from the
        // layout yields null.
        return ((T) findViewById(id));
    }

    /**
     * Binds every view field from the current layout and attaches the handlers. Ids that are
     * absent from the layout leave their field null rather than failing.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.layoutVisitHospital = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutVisitHospital));
        this.tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        this.tvHospital = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        this.tvDepartment = ((TextView) hasViews.internalFindViewById(R.id.tvDepartment));
        this.tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        this.tvAddress = ((TextView) hasViews.internalFindViewById(R.id.tvAddress));
        this.tvVisitHospital = ((TextView) hasViews.internalFindViewById(R.id.tvVisitHospital));
        this.tvCustomerName = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerName));
        this.tvCustomerGender = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerGender));
        this.tvCustomerAge = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerAge));
        this.etMobile = ((EditText) hasViews.internalFindViewById(R.id.etMobile));
        this.tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        this.layoutOrderNoticeTip = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutOrderNoticeTip));
        this.tvOrderNoticeTip = ((TextView) hasViews.internalFindViewById(R.id.tvOrderNoticeTip));
        this.viewPhoneTip = hasViews.internalFindViewById(R.id.viewPhoneTip);
        this.layoutStopInsurance = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutStopInsurance));
        this.tvTip = ((TextView) hasViews.internalFindViewById(R.id.tvTip));
        // These four views are needed only to attach listeners, so they are kept in locals instead
        // of fields.
        View view_layoutCustomerInfo = hasViews.internalFindViewById(R.id.layoutCustomerInfo);
        View view_editCasebook = hasViews.internalFindViewById(R.id.editCasebook);
        View view_btnAboutInsurance = hasViews.internalFindViewById(R.id.btnAboutInsurance);
        View view_btnPay = hasViews.internalFindViewById(R.id.btnPay);
        // Each listener is attached only when its view exists. A layout without one of these ids
        // simply has no handler for it.
        if (etMobile!= null) {
            etMobile.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, android.view.MotionEvent event) {
                    // onEditMobileClick's result is returned from onTouch. True consumes the
                    // touch, so the EditText's own handling, such as focusing and showing the
                    // keyboard, is skipped; false lets that handling proceed.
                    return ConfirmAccessVisitOrderActivity_.this.onEditMobileClick();
                }

            });
        }
        if (view_layoutCustomerInfo!= null) {
            view_layoutCustomerInfo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmAccessVisitOrderActivity_.this.onCustomerInfoClick();
                }

            });
        }
        if (view_editCasebook!= null) {
            view_editCasebook.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmAccessVisitOrderActivity_.this.onCasebookClick();
                }

            });
        }
        if (layoutStopInsurance!= null) {
            layoutStopInsurance.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmAccessVisitOrderActivity_.this.onLayoutStopInsuranceClick();
                }

            });
        }
        if (view_btnAboutInsurance!= null) {
            view_btnAboutInsurance.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmAccessVisitOrderActivity_.this.onAboutInsuranceClick();
                }

            });
        }
        if (view_btnPay!= null) {
            view_btnPay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmAccessVisitOrderActivity_.this.onPayClick();
                }

            });
        }
        // Called last so that init() can rely on every view field and handler being in place.
        init();
    }

    /**
     * The parent's onActivityResult runs first. The request code then picks which parent method
     * gets the raw resultCode and data; any other code is handled by super alone.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Each case passes resultCode and data on unchanged, so the chosen handler must itself
            // deal with a cancelled result or null data.
            case  10001 :
                ConfirmAccessVisitOrderActivity_.this.updateCustomerInfo(resultCode, data);
                break;
            case  10003 :
                ConfirmAccessVisitOrderActivity_.this.cameraImage(resultCode, data);
                break;
            case  10002 :
                ConfirmAccessVisitOrderActivity_.this.selectImages(resultCode, data);
                break;
        }
    }

    /**
     * Copies launch extras into fields. When a key is absent, the field keeps its current value,
     * so defaults declared in the parent, or values from an earlier intent, survive.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("doctor")) {
                // The getSerializable result is cast to the expected model type. An extra stored
                // under this key with another type throws ClassCastException here.
                this.doctor = ((Doctor) extras_.getSerializable("doctor"));
            }
            if (extras_.containsKey("address")) {
                this.address = ((HospitalAddress) extras_.getSerializable("address"));
            }
            if (extras_.containsKey("accessVisitTimeData")) {
                this.accessVisitTimeData = ((AccessVisitTimeData) extras_.getSerializable("accessVisitTimeData"));
            }
            if (extras_.containsKey("isPayViaMemberCard")) {
                // Primitive extras are read only when their key exists, so a missing key keeps the
                // field's value instead of forcing false or 0.
                this.isPayViaMemberCard = extras_.getBoolean("isPayViaMemberCard");
            }
            if (extras_.containsKey("isProxy")) {
                this.isProxy = extras_.getBoolean("isProxy");
            }
            if (extras_.containsKey("memberCardId")) {
                this.memberCardId = extras_.getInt("memberCardId");
            }
            if (extras_.containsKey("stopInsurance")) {
                this.stopInsurance = extras_.getInt("stopInsurance");
            }
        }
    }

    /**
     * A replacement intent re-reads the extras into the fields. init() is not called again, so
     * anything it derived from the old values is not refreshed.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Fluent builder for the launch intent. Each setter stores one extra under the exact key
     * injectExtras_ reads; renaming one side without the other makes that field quietly keep its
     * default.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ConfirmAccessVisitOrderActivity_.IntentBuilder_>
    {

        /**
         * The fragment constructors set at most one of these two fields, and the one that is set
         * decides where startForResult delivers the result.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ConfirmAccessVisitOrderActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ConfirmAccessVisitOrderActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ConfirmAccessVisitOrderActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launcher so the result reaches whoever built the intent: a support fragment
         * first, then a framework fragment, then an Activity context.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // The support-fragment path passes no launch options, so lastOptions is dropped
                // here.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Fragment.startActivityForResult with an options Bundle exists only from
                    // JELLY_BEAN (API 16). Older devices launch without the options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat passes the options Bundle along on any API level, for a
                        // plain Activity.
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive results. The screen is simply
                        // started, requestCode is ignored, and no onActivityResult will follow.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned to the caller for further chaining; it wraps the builder's context.
            return new PostActivityStarter(context);
        }

        /**
         * Model objects are stored as Serializable extras. If the runtime object is not
         * Serializable, the cast throws ClassCastException.
         */
        public ConfirmAccessVisitOrderActivity_.IntentBuilder_ doctor(Doctor doctor) {
            return super.extra("doctor", ((java.io.Serializable) doctor));
        }

        public ConfirmAccessVisitOrderActivity_.IntentBuilder_ address(HospitalAddress address) {
            return super.extra("address", ((java.io.Serializable) address));
        }

        public ConfirmAccessVisitOrderActivity_.IntentBuilder_ accessVisitTimeData(AccessVisitTimeData accessVisitTimeData) {
            return super.extra("accessVisitTimeData", ((java.io.Serializable) accessVisitTimeData));
        }

        /**
         * Flags and ids are stored as plain extras. The receiver overwrites its fields only for
         * keys that were set, so skipping a setter leaves the receiver's default in place.
         */
        public ConfirmAccessVisitOrderActivity_.IntentBuilder_ isPayViaMemberCard(boolean isPayViaMemberCard) {
            return super.extra("isPayViaMemberCard", isPayViaMemberCard);
        }

        public ConfirmAccessVisitOrderActivity_.IntentBuilder_ isProxy(boolean isProxy) {
            return super.extra("isProxy", isProxy);
        }

        public ConfirmAccessVisitOrderActivity_.IntentBuilder_ memberCardId(int memberCardId) {
            return super.extra("memberCardId", memberCardId);
        }

        public ConfirmAccessVisitOrderActivity_.IntentBuilder_ stopInsurance(int stopInsurance) {
            return super.extra("stopInsurance", stopInsurance);
        }

    }

}
