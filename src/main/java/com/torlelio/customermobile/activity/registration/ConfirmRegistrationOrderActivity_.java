/*
 * A concrete subclass of ConfirmRegistrationOrderActivity that supplies its collaborators, form
 * views, confirm click handler, result routing and twelve string extras. The order of creation
 * matters. init_ gets RegistrationTask, UserService, LoginUserManager and the input method service
 * and reads the extras before super.onCreate runs. Setting the layout afterwards drives
 * onViewChanged, which binds the form fields, wires the confirm button and calls init last.
 * Results for request code 10003 go to onRequestLoginResult, and IntentBuilder_ writes exactly the
 * extra keys that injectExtras_ reads.
 */
package com.torlelio.customermobile.activity.registration;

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
import com.torlelio.customermobile.service.logic.UserService_;
import com.torlelio.customermobile.task.background.RegistrationTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.dialog.ConfirmRegistrationDialog;
import com.torlelio.customermobile.event.RequestConfirmOrderSuccessEvent;
import com.torlelio.customermobile.event.SendMobileValidCodeSuccessEvent;
import com.torlelio.customermobile.event.ValidRegistrationOrderEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.RegistrationOrder;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.RegistrationTask;
import com.torlelio.customermobile.util.CheckIdCardHelper;
import com.torlelio.customermobile.util.VerifyUtils;
import de.greenrobot.event.EventBus;

public final class ConfirmRegistrationOrderActivity_
    extends ConfirmRegistrationOrderActivity
    implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static ConfirmRegistrationOrderActivity_.IntentBuilder_ intent(Context context) {
        return new ConfirmRegistrationOrderActivity_.IntentBuilder_(context);
    }
    public static ConfirmRegistrationOrderActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ConfirmRegistrationOrderActivity_.IntentBuilder_(fragment);
    }
    public static ConfirmRegistrationOrderActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ConfirmRegistrationOrderActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap limits registerOnViewChangedListener to this activity's notifier while
        // init_ and the parent onCreate run. It is put back before setContentView fires the
        // callback.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Collaborators and extras are assigned here, ahead of super.onCreate, so the parent's
        // setup and the later init call can already use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last is what triggers onViewChanged. The form fields are therefore
        // null until this line has run.
        setContentView(R.layout.activity_confirm_registration_order);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.registrationTask = RegistrationTask_.getInstance_(this);
        this.userService = UserService_.getInstance_(this);
        this.userManager = LoginUserManager_.getInstance_(this);
        // The input method service is fetched once here and kept in imm for the activity's
        // lifetime.
        this.imm = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        injectExtras_();
    }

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
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each form field is looked up by id. A missing id leaves that field null instead of
        // failing at this point.
        this.etCustomerMobile = ((EditText) hasViews.internalFindViewById(R.id.etCustomerMobile));
        this.etIDCard = ((EditText) hasViews.internalFindViewById(R.id.etIDCard));
        this.etCustomerName = ((EditText) hasViews.internalFindViewById(R.id.etCustomerName));
        this.layoutContent = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutContent));
        View view_btnConfirm = hasViews.internalFindViewById(R.id.btnConfirm);
        // The confirm button is optional in the layout. Without it no listener is attached and a
        // tap can never reach onConfirmClick.
        if (view_btnConfirm!= null) {
            view_btnConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmRegistrationOrderActivity_.this.onConfirmClick();
                }

            });
        }
        // init runs only after all four view fields are bound and the button is wired, so it can
        // read and fill the form.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is called first, so the base class handles every result before this routing runs.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only 10003 is routed. Any other request code gets nothing beyond the super call, and
            // resultCode is passed on without a check, so a cancelled result still reaches
            // onRequestLoginResult.
            case  10003 :
                ConfirmRegistrationOrderActivity_.this.onRequestLoginResult(resultCode, data);
                break;
        }
    }

    /**
     * Each of the twelve keys is copied only when present. A key the caller left out keeps the
     * field's current value, which is null on first creation.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("date")) {
                this.date = extras_.getString("date");
            }
            if (extras_.containsKey("hospitalId")) {
                this.hospitalId = extras_.getString("hospitalId");
            }
            if (extras_.containsKey("hospitalName")) {
                this.hospitalName = extras_.getString("hospitalName");
            }
            if (extras_.containsKey("departmentId")) {
                this.departmentId = extras_.getString("departmentId");
            }
            if (extras_.containsKey("departmentName")) {
                this.departmentName = extras_.getString("departmentName");
            }
            if (extras_.containsKey("consultantId")) {
                this.consultantId = extras_.getString("consultantId");
            }
            if (extras_.containsKey("consultantName")) {
                this.consultantName = extras_.getString("consultantName");
            }
            if (extras_.containsKey("website")) {
                this.website = extras_.getString("website");
            }
            if (extras_.containsKey("title")) {
                this.title = extras_.getString("title");
            }
            // price arrives as a String like the other extras. No number is parsed at this point.
            if (extras_.containsKey("price")) {
                this.price = extras_.getString("price");
            }
            if (extras_.containsKey("ext")) {
                this.ext = extras_.getString("ext");
            }
            if (extras_.containsKey("avatar")) {
                this.avatar = extras_.getString("avatar");
            }
        }
    }

    /**
     * A new intent re-reads all twelve keys. Keys missing from it keep their old values instead of
     * being cleared.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ConfirmRegistrationOrderActivity_.IntentBuilder_>
    {

        /**
         * The constructor sets at most one of these fields. It decides whether startForResult
         * launches from a support fragment, a platform fragment or the context.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ConfirmRegistrationOrderActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ConfirmRegistrationOrderActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ConfirmRegistrationOrderActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The result goes back to the fragment that built the intent when there is one. With no
         * fragment, an Activity context uses ActivityCompat, and a non-Activity context only
         * starts the activity, so the request code is lost.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // lastOptions can be passed only from Jelly Bean on. Older devices start the
                    // activity without it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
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

        /**
         * Each setter stores one string under a key of the same name and returns the builder for
         * chaining. Skipping a setter leaves that field null in the new activity.
         */
        public ConfirmRegistrationOrderActivity_.IntentBuilder_ date(String date) {
            return super.extra("date", date);
        }

        public ConfirmRegistrationOrderActivity_.IntentBuilder_ hospitalId(String hospitalId) {
            return super.extra("hospitalId", hospitalId);
        }

        public ConfirmRegistrationOrderActivity_.IntentBuilder_ hospitalName(String hospitalName) {
            return super.extra("hospitalName", hospitalName);
        }

        public ConfirmRegistrationOrderActivity_.IntentBuilder_ departmentId(String departmentId) {
            return super.extra("departmentId", departmentId);
        }

        public ConfirmRegistrationOrderActivity_.IntentBuilder_ departmentName(String departmentName) {
            return super.extra("departmentName", departmentName);
        }

        public ConfirmRegistrationOrderActivity_.IntentBuilder_ consultantId(String consultantId) {
            return super.extra("consultantId", consultantId);
        }

        public ConfirmRegistrationOrderActivity_.IntentBuilder_ consultantName(String consultantName) {
            return super.extra("consultantName", consultantName);
        }

        public ConfirmRegistrationOrderActivity_.IntentBuilder_ website(String website) {
            return super.extra("website", website);
        }

        public ConfirmRegistrationOrderActivity_.IntentBuilder_ title(String title) {
            return super.extra("title", title);
        }

        /**
         * The key "price" must stay identical to the one injectExtras_ checks.
         */
        public ConfirmRegistrationOrderActivity_.IntentBuilder_ price(String price) {
            return super.extra("price", price);
        }

        public ConfirmRegistrationOrderActivity_.IntentBuilder_ ext(String ext) {
            return super.extra("ext", ext);
        }

        public ConfirmRegistrationOrderActivity_.IntentBuilder_ avatar(String avatar) {
            return super.extra("avatar", avatar);
        }

    }

}
