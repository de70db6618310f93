/*
 * Prepares the registration result screen declared by RegisterOrderResultActivity. onCreate makes
 * this instance's notifier current so init_ can register the listener, reads the order and the
 * boolean outcome from intent extras, and lets the parent create itself. Setting the layout then
 * fires onViewChanged, which binds the result views, wires the action and go-home clicks and
 * finally calls init(). IntentBuilder_ writes the two extras under the keys injectExtras_ reads
 * and picks a fragment, activity or plain context to launch from.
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
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.MainTabActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.model.RegistrationOrder;

public final class RegisterOrderResultActivity_
    extends RegisterOrderResultActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Target of the listener registration in init_; each setContentView variant fires it so views
     * bind to the installed layout.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static RegisterOrderResultActivity_.IntentBuilder_ intent(Context context) {
        return new RegisterOrderResultActivity_.IntentBuilder_(context);
    }
    public static RegisterOrderResultActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new RegisterOrderResultActivity_.IntentBuilder_(fragment);
    }
    public static RegisterOrderResultActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new RegisterOrderResultActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must precede init_, because registration goes to the current notifier; the old
        // one is restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, and through onViewChanged this is what
        // eventually runs init(), so init() sees extras and views.
        setContentView(R.layout.activity_register_order_result);
    }

    private void init_(Bundle savedInstanceState) {
        // No collaborators are fetched here, unlike the order screen; only extras are read.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        // Missing ids leave the matching fields null; only tvAction and the go-home button are
        // null-checked before use.
        this.tvResult = ((TextView) hasViews.internalFindViewById(R.id.tvResult));
        this.tvOrderNo = ((TextView) hasViews.internalFindViewById(R.id.tvOrderNo));
        this.tvCustomerName = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerName));
        this.tvHospital = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        this.tvDepartment = ((TextView) hasViews.internalFindViewById(R.id.tvDepartment));
        this.tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        this.tvAction = ((TextView) hasViews.internalFindViewById(R.id.tvAction));
        this.tvResultReason = ((TextView) hasViews.internalFindViewById(R.id.tvResultReason));
        this.tvTip = ((TextView) hasViews.internalFindViewById(R.id.tvTip));
        this.imgResult = ((ImageView) hasViews.internalFindViewById(R.id.imgResult));
        this.layoutSuccessTip = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutSuccessTip));
        this.layoutCustomerName = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutCustomerName));
        this.layoutHospital = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutHospital));
        this.layoutDepartment = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutDepartment));
        this.layoutOrderNo = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutOrderNo));
        this.layoutPrice = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPrice));
        // The go-home button gets only a click handler and is not stored in a field.
        View view_btnGoHome = hasViews.internalFindViewById(R.id.btnGoHome);
        // Handlers are attached only when the view exists, so a layout without it simply loses
        // that action.
        if (tvAction!= null) {
            tvAction.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterOrderResultActivity_.this.onActionClick();
                }

            });
        }
        if (view_btnGoHome!= null) {
            view_btnGoHome.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterOrderResultActivity_.this.onGoHomeClick();
                }

            });
        }
        // Runs after all views and listeners are set, so init() may rely on every bound field.
        init();
    }

    /**
     * With no bundle, or a key absent, the field keeps its existing value; for registerResult that
     * means false on first creation, since boolean fields start false.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("registrationOrder")) {
                this.registrationOrder = ((RegistrationOrder) extras_.getSerializable("registrationOrder"));
            }
            if (extras_.containsKey("registerResult")) {
                // getBoolean only runs when the key is present, so a value passed as false and a
                // missing key both leave false on a new instance.
                this.registerResult = extras_.getBoolean("registerResult");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builder that records the launching fragment, if any, so a result is routed back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RegisterOrderResultActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RegisterOrderResultActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached at
            // this point.
            super(fragment.getActivity(), RegisterOrderResultActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RegisterOrderResultActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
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

        public RegisterOrderResultActivity_.IntentBuilder_ registrationOrder(RegistrationOrder registrationOrder) {
            // RegistrationOrder must be Serializable for this cast to succeed; the activity casts
            // it back on receipt.
            return super.extra("registrationOrder", ((java.io.Serializable) registrationOrder));
        }

        public RegisterOrderResultActivity_.IntentBuilder_ registerResult(boolean registerResult) {
            // Stored as a primitive boolean, matching the getBoolean read in injectExtras_.
            return super.extra("registerResult", registerResult);
        }

    }

}
