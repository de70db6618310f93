/*
 * Wires up the registration order screen declared by RegisterOrderActivity before any of its own
 * logic runs. onCreate installs this instance's notifier, and init_ registers the listener,
 * fetches the user manager and registration task through their getInstance_ calls, and copies
 * intent extras into fields. It then lets the parent create itself, restores the previous notifier
 * and sets the layout. The setContentView override fires onViewChanged, which binds views and
 * click handlers and only then calls init(), so init() always sees extras, collaborators and views
 * in place. IntentBuilder_ lets callers build the launching intent with the same extra keys that
 * injectExtras_ reads back.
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
import com.torlelio.customermobile.task.background.RegistrationTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.SendMobileValidCodeSuccessEvent;
import com.torlelio.customermobile.event.SubmitRegistrationOrderFailureEvent;
import com.torlelio.customermobile.event.SubmitRegistrationOrderSuccessEvent;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.RegistrationOrder;
import com.torlelio.customermobile.task.background.RegistrationTask;
import de.greenrobot.event.EventBus;

public final class RegisterOrderActivity_
    extends RegisterOrderActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Each instance gets its own notifier: onCreate makes it the current one while init_ registers
     * this activity, and every setContentView variant fires it, so view binding follows whichever
     * layout is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Entry point for callers: the returned builder's setters store extras under exactly the keys
     * injectExtras_ looks up, so a key renamed on one side silently stops reaching the field.
     */
    public static RegisterOrderActivity_.IntentBuilder_ intent(Context context) {
        return new RegisterOrderActivity_.IntentBuilder_(context);
    }
    public static RegisterOrderActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new RegisterOrderActivity_.IntentBuilder_(fragment);
    }
    public static RegisterOrderActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new RegisterOrderActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener targets whichever notifier is current, so the swap must
        // come before init_; the previous notifier is kept so it can be put back once creation is
        // done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so collaborators and extras are already assigned when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The notifier is restored before setContentView, but the field-held notifier still has
        // this listener, so binding still happens.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, the only path that calls init(); moving
        // this line before super.onCreate would bind views before the parent finished creating.
        setContentView(R.layout.activity_register_order);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.userManager = LoginUserManager_.getInstance_(this);
        this.registrationTask = RegistrationTask_.getInstance_(this);
        // Extras are read once per creation here and again on every setIntent call.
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
        // The cast is unchecked; the explicit casts in onViewChanged are where a layout view of
        // the wrong type fails with a ClassCastException.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A layout without one of these ids leaves the matching field null; only the clickable
        // views are null-checked below.
        this.tvMobileValidCode = ((TextView) hasViews.internalFindViewById(R.id.tvMobileValidCode));
        this.tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        this.tvHospital = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        this.tvDepartment = ((TextView) hasViews.internalFindViewById(R.id.tvDepartment));
        this.tvDate = ((TextView) hasViews.internalFindViewById(R.id.tvDate));
        this.tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        this.etImageValidCode = ((EditText) hasViews.internalFindViewById(R.id.etImageValidCode));
        this.etMobileValidCode = ((EditText) hasViews.internalFindViewById(R.id.etMobileValidCode));
        this.imgValidCode = ((ImageView) hasViews.internalFindViewById(R.id.imgValidCode));
        this.imgAvatar = ((ImageView) hasViews.internalFindViewById(R.id.imgAvatar));
        this.layoutImgValidCode = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutImgValidCode));
        this.layoutMobileValidCode = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutMobileValidCode));
        // The confirm button is only given a listener and is not kept in a field.
        View view_btnConfirm = hasViews.internalFindViewById(R.id.btnConfirm);
        // The listener is attached only if the view exists, so a layout lacking the id skips the
        // handler instead of throwing.
        if (tvMobileValidCode!= null) {
            tvMobileValidCode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterOrderActivity_.this.onMobileValidCodeClick();
                }

            });
        }
        if (view_btnConfirm!= null) {
            view_btnConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterOrderActivity_.this.onConfirmClick();
                }

            });
        }
        // Called last, after every field and listener is assigned, so init() may use any bound
        // view.
        init();
    }

    /**
     * A null bundle leaves every field untouched; an absent key keeps the field's current value,
     * which after setIntent is the value from the earlier intent. A key present with a null value
     * sets the field to null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("registrationOrder")) {
                // If the stored object is not a RegistrationOrder this cast throws
                // ClassCastException.
                this.registrationOrder = ((RegistrationOrder) extras_.getSerializable("registrationOrder"));
            }
            if (extras_.containsKey("consultantId")) {
                this.consultantId = extras_.getString("consultantId");
            }
            if (extras_.containsKey("consultantName")) {
                this.consultantName = extras_.getString("consultantName");
            }
            if (extras_.containsKey("avatar")) {
                this.avatar = extras_.getString("avatar");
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
            if (extras_.containsKey("website")) {
                this.website = extras_.getString("website");
            }
            if (extras_.containsKey("date")) {
                this.date = extras_.getString("date");
            }
            if (extras_.containsKey("ext")) {
                this.ext = extras_.getString("ext");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Fluent builder for the launching intent; keeping the fragment lets startForResult send the
     * result back to that fragment instead of its activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RegisterOrderActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RegisterOrderActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity becomes the builder's context, so the fragment must be
            // attached when the builder is made.
            super(fragment.getActivity(), RegisterOrderActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RegisterOrderActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // This path passes no options, so any stored lastOptions are dropped.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options overload exists only from Jelly Bean on; older devices start
                    // without lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat performs its own version check for the options bundle, so
                        // no check is needed here.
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

        public RegisterOrderActivity_.IntentBuilder_ registrationOrder(RegistrationOrder registrationOrder) {
            // The cast requires RegistrationOrder to be Serializable; the builder stores it as a
            // serializable extra under the key injectExtras_ reads.
            return super.extra("registrationOrder", ((java.io.Serializable) registrationOrder));
        }

        public RegisterOrderActivity_.IntentBuilder_ consultantId(String consultantId) {
            // Passing null still stores the key, so the activity will overwrite consultantId with
            // null rather than keep its default; the other string setters behave the same way.
            return super.extra("consultantId", consultantId);
        }

        public RegisterOrderActivity_.IntentBuilder_ consultantName(String consultantName) {
            return super.extra("consultantName", consultantName);
        }

        public RegisterOrderActivity_.IntentBuilder_ avatar(String avatar) {
            return super.extra("avatar", avatar);
        }

        public RegisterOrderActivity_.IntentBuilder_ hospitalId(String hospitalId) {
            return super.extra("hospitalId", hospitalId);
        }

        public RegisterOrderActivity_.IntentBuilder_ hospitalName(String hospitalName) {
            return super.extra("hospitalName", hospitalName);
        }

        public RegisterOrderActivity_.IntentBuilder_ departmentId(String departmentId) {
            return super.extra("departmentId", departmentId);
        }

        public RegisterOrderActivity_.IntentBuilder_ departmentName(String departmentName) {
            return super.extra("departmentName", departmentName);
        }

        public RegisterOrderActivity_.IntentBuilder_ website(String website) {
            return super.extra("website", website);
        }

        public RegisterOrderActivity_.IntentBuilder_ date(String date) {
            return super.extra("date", date);
        }

        public RegisterOrderActivity_.IntentBuilder_ ext(String ext) {
            return super.extra("ext", ext);
        }

    }

}
