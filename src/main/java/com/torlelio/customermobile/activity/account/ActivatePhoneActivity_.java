/*
 * Assembles ActivatePhoneActivity. Before the parent's onCreate it creates the ActivateTask_ and
 * LoginUserManager_ beans and reads the isRequestChangePhone extra. It then sets
 * activity_activate_phone, which fires onViewChanged. That callback binds the two text fields and
 * two buttons, sends the buttons to requestValidCode and confirm, sends every edit of either field
 * to onTextChange, and finally calls init. Its IntentBuilder_ lets a caller set
 * isRequestChangePhone and start the screen from a context or a fragment.
 */
package com.torlelio.customermobile.activity.account;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.task.background.ActivateTask_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivatePhoneActivity_
    extends ActivatePhoneActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity and made current only while init_ registers the listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ActivatePhoneActivity_.IntentBuilder_ intent(Context context) {
        return new ActivatePhoneActivity_.IntentBuilder_(context);
    }

    public static ActivatePhoneActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ActivatePhoneActivity_.IntentBuilder_(fragment);
    }

    public static ActivatePhoneActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActivatePhoneActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs inside the notifier swap, so the listener is registered on this activity's
        // notifier rather than on whichever was current.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is restored, so registrations made after this point go back to it.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_activate_phone);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Beans and extras are ready before super.onCreate, so the parent can use activateTask,
        // userManager and isRequestChangePhone from its own onCreate.
        activateTask = ActivateTask_.getInstance_(this);
        userManager = LoginUserManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying here is what runs onViewChanged; a later setContentView call binds the new
        // views and runs init again.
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
    public void onViewChanged(HasViews hasViews) {
        etMobile = ((EditText) hasViews.internalFindViewById(R.id.etMobile));
        etValidCode = ((EditText) hasViews.internalFindViewById(R.id.etValidCode));
        btnRequestValidCode = ((Button) hasViews.internalFindViewById(R.id.btnRequestValidCode));
        btnConfirm = ((Button) hasViews.internalFindViewById(R.id.btnConfirm));
        // Each binding is guarded: a view missing from the layout is left null and gets no
        // listener.
        if (btnRequestValidCode!= null) {
            btnRequestValidCode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Hands the tap to the parent's handler; nothing else happens on the click.
                    ActivatePhoneActivity_.this.requestValidCode();
                }

            });
        }
        if (btnConfirm!= null) {
            btnConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivatePhoneActivity_.this.confirm();
                }

            });
        }
        // Both fields report through onTextChanged, that is, during each edit, including text set
        // from code, so onTextChange sees the new content on every keystroke.
        if (etMobile!= null) {
            ((TextView) etMobile).addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ActivatePhoneActivity_.this.onTextChange();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });
        }
        if (etValidCode!= null) {
            ((TextView) etValidCode).addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Same hook as the mobile field; onTextChange is not told which field changed.
                    ActivatePhoneActivity_.this.onTextChange();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });
        }
        // Called after every listener is attached, so text that init writes into either field
        // already reaches onTextChange.
        init();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void injectExtras_() {
        // getIntent() returns the current intent, so after setIntent this reads the new one.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Left untouched when the key is absent, so the field keeps its prior value.
            if (extras_.containsKey("isRequestChangePhone")) {
                isRequestChangePhone = extras_.getBoolean("isRequestChangePhone");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the flag is refreshed; init does not run again for the new intent.
        injectExtras_();
    }

    /**
     * Fluent intent builder: the extra setters return the builder, and startForResult or the
     * inherited start launches it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActivatePhoneActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActivatePhoneActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActivatePhoneActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivatePhoneActivity_.class);
            fragmentSupport_ = fragment;
        }

        public ActivatePhoneActivity_.IntentBuilder_ isRequestChangePhone(boolean isRequestChangePhone) {
            // Goes under "isRequestChangePhone", the key that injectExtras_ reads.
            return super.extra("isRequestChangePhone", isRequestChangePhone);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The starter is chosen in a fixed order (support fragment, framework fragment,
            // Activity, other context), and the first one set wins.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // API 16 added the options overload; earlier releases start the screen without
                    // lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat passes the options where the platform supports them.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // There is no Activity to hand a result to, so the request code is not
                        // used.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // A new PostActivityStarter on the same context is returned, whichever path was taken.
            return new PostActivityStarter(context);
        }

    }

}
