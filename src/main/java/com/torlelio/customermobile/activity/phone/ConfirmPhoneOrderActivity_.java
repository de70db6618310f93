/*
 * Makes ConfirmPhoneOrderActivity runnable. onCreate first injects the input method service and
 * the three beans and reads the intent extras, then runs the base onCreate, then sets the layout.
 * Setting the layout fires onViewChanged, which binds the views, attaches the three click handlers
 * and calls setupViews. Activity results are sent to the matching handler by request code. The
 * nested builder writes extras under the same keys readExtras_ reads, then starts the activity.
 * Because extras are read before the base onCreate, the fields are already filled when setupViews
 * uses them.
 */
package com.torlelio.customermobile.activity.phone;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.ConfirmOrderPresenter_;
import com.torlelio.customermobile.service.logic.OrderService3_;
import com.torlelio.customermobile.service.logic.ContactsLoader_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfirmPhoneOrderActivity_
    extends ConfirmPhoneOrderActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; it is fired by each setContentView overload.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs while this activity's notifier is current, so this activity's own
        // listener registration lands in viewChangedNotifier_. The previous notifier is restored
        // before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        injectBeans_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The view tree exists only from this point on. onViewChanged and setupViews therefore run
        // after the beans, the extras and the base onCreate, including the EventBus registration.
        setContentView(R.layout.activity_confirm_phone_order);
    }

    private void injectBeans_(Bundle savedInstanceState) {
        // Registering now, while viewChangedNotifier_ is current, is what makes setContentView
        // reach onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        orderPresenter = ConfirmOrderPresenter_.getInstance_(this);
        consultPresenter = OrderService3_.getInstance_(this);
        contactsPresenter = ContactsLoader_.getInstance_(this);
        // Extras are read last in injection, still before super.onCreate runs.
        readExtras_();
    }

    private void readExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras bundle every field keeps its default. With a bundle, only keys that are
        // present are copied, so a missing price stays 0 or keeps its earlier value.
        if (extras_!= null) {
            if (extras_.containsKey("consultantId")) {
                consultantId = extras_.getInt("consultantId");
            }
            if (extras_.containsKey("doctorName")) {
                doctorName = extras_.getString("doctorName");
            }
            if (extras_.containsKey("hospital")) {
                hospital = extras_.getString("hospital");
            }
            if (extras_.containsKey("department")) {
                department = extras_.getString("department");
            }
            if (extras_.containsKey("day")) {
                day = extras_.getString("day");
            }
            if (extras_.containsKey("duration")) {
                duration = extras_.getString("duration");
            }
            if (extras_.containsKey("durationId")) {
                durationId = extras_.getString("durationId");
            }
            if (extras_.containsKey("price")) {
                price = extras_.getInt("price");
            }
            if (extras_.containsKey("timeLimit")) {
                timeLimit = extras_.getInt("timeLimit");
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // A replacing intent re-reads the extras into the fields. Nothing here re-runs setupViews,
        // so text already on screen is not redrawn by this call.
        readExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so a later setContentView call binds again and re-runs
        // setupViews, which calls orderPresenter.init and loadContacts again.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field names differ from view ids; for example, scheduleTimeText binds to tvScheduleTime,
        // so renaming a layout id needs a change here. A missing id leaves the field null.
        scheduleTimeText = ((TextView) hasViews.internalFindViewById(R.id.tvScheduleTime));
        timeLimitText = ((TextView) hasViews.internalFindViewById(R.id.tvTimeLimit));
        priceText = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        tipText = ((TextView) hasViews.internalFindViewById(R.id.tvTip));
        caseEditor = ((EditText) hasViews.internalFindViewById(R.id.case_editor_text));
        selectCustomerText = ((TextView) hasViews.internalFindViewById(R.id.tvSelectCustomer));
        customerInfoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutCustomerInfo));
        customerNameText = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerName));
        customerMobileText = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerMobile));
        customerCardNoText = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerCardNo));
        editCustomerText = ((TextView) hasViews.internalFindViewById(R.id.tvEditCustomer));
        // The confirm button is needed only for its click handler, so it stays local.
        View view_tvConfirm = hasViews.internalFindViewById(R.id.tvConfirm);
        // Handlers are attached only to views that were found. selectCustomerText also serves as
        // the button that opens the contact list.
        if (selectCustomerText!= null) {
            selectCustomerText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    ConfirmPhoneOrderActivity_.this.openMyContacts();
                }
            }
            );
        }
        if (editCustomerText!= null) {
            editCustomerText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    ConfirmPhoneOrderActivity_.this.openEditContact();
                }
            }
            );
        }
        if (view_tvConfirm != null) {
            view_tvConfirm .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    ConfirmPhoneOrderActivity_.this.submitOrder();
                }
            }
            );
        }
        // Called last so that setupViews finds every view bound and every handler in place.
        setupViews();
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the view has another type, the ClassCastException is raised where the
        // caller assigns it.
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Base handling runs first. Requests 1, 42, 67 and 66 then go to their handlers, matching
        // the codes the base class uses when starting those screens; any other code is ignored
        // here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (1):
                handleContactResult(resultCode, data);
                break;
            case (42):
                handleEditContactResult(resultCode, data);
                break;
            case (67):
                handleCaseResult(resultCode, data);
                break;
            case (66):
                handleOrderResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Launch entry point; each call returns a new builder for the given context.
     */
    public static ConfirmPhoneOrderActivity_ .ConfirmPhoneOrderIntentBuilder_ intent(Context context) {
        return new ConfirmPhoneOrderActivity_.ConfirmPhoneOrderIntentBuilder_(context);
    }

    public static class ConfirmPhoneOrderIntentBuilder_
        extends ActivityIntentBuilder<ConfirmPhoneOrderActivity_.ConfirmPhoneOrderIntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public ConfirmPhoneOrderIntentBuilder_(Context context) {
            super(context, ConfirmPhoneOrderActivity_.class);
        }

        /**
         * Each setter stores one extra under the exact key readExtras_ checks. If a key changes on
         * one side only, the field stays at its default.
         */
        public ConfirmPhoneOrderActivity_.ConfirmPhoneOrderIntentBuilder_ consultantId(int consultantId) {
            return super.extra("consultantId", consultantId);
        }

        public ConfirmPhoneOrderActivity_.ConfirmPhoneOrderIntentBuilder_ doctorName(String doctorName) {
            return super.extra("doctorName", doctorName);
        }

        /**
         * Price and timeLimit travel as ints and are displayed as whole numbers.
         */
        public ConfirmPhoneOrderActivity_.ConfirmPhoneOrderIntentBuilder_ price(int price) {
            return super.extra("price", price);
        }

        public ConfirmPhoneOrderActivity_.ConfirmPhoneOrderIntentBuilder_ hospital(String hospital) {
            return super.extra("hospital", hospital);
        }

        public ConfirmPhoneOrderActivity_.ConfirmPhoneOrderIntentBuilder_ timeLimit(int timeLimit) {
            return super.extra("timeLimit", timeLimit);
        }

        public ConfirmPhoneOrderActivity_.ConfirmPhoneOrderIntentBuilder_ department(String department) {
            return super.extra("department", department);
        }

        public ConfirmPhoneOrderActivity_.ConfirmPhoneOrderIntentBuilder_ day(String day) {
            return super.extra("day", day);
        }

        public ConfirmPhoneOrderActivity_.ConfirmPhoneOrderIntentBuilder_ duration(String duration) {
            return super.extra("duration", duration);
        }

        public ConfirmPhoneOrderActivity_.ConfirmPhoneOrderIntentBuilder_ durationId(String durationId) {
            return super.extra("durationId", durationId);
        }

        /**
         * Launcher precedence: support fragment, then platform fragment, then an Activity context,
         * so the result returns to whoever started it. A context that is not an Activity only
         * starts the activity and gets no result. Launch options are passed on API 16 and up, or
         * through ActivityCompat.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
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
            // The returned starter wraps the same context for calls chained after the launch.
            return new PostActivityStarter(context);
        }

    }

}
