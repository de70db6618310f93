/*
 * Extends MyDoctorActivity with its OrderTask_ and UserService_ dependencies, view references and
 * login and register button handlers. onCreate swaps in this activity's notifier, obtains the two
 * instances and runs the superclass onCreate. It then inflates the layout, which calls
 * onViewChanged; that binds three layout fields, wires the buttons and ends with init(). Results
 * from started activities come back through onActivityResult, where only request code 10003 is
 * forwarded to onLoginResult.
 */
package com.torlelio.customermobile.activity.message;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.UserService_;
import com.torlelio.customermobile.task.background.OrderTask_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyDoctorActivity_
    extends MyDoctorActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives this activity as its listener during onCreate and is notified by every
     * setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static MyDoctorActivity_.IntentBuilder_ intent(Context context) {
        return new MyDoctorActivity_.IntentBuilder_(context);
    }

    public static MyDoctorActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MyDoctorActivity_.IntentBuilder_(fragment);
    }

    public static MyDoctorActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MyDoctorActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restoring the previous notifier after super.onCreate keeps registrations from other
        // objects out of this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_my_doctor);
    }

    /**
     * No extras are read and setIntent is not overridden, so a newly delivered intent changes none
     * of this activity's fields.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        task = OrderTask_.getInstance_(this);
        userService = UserService_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change rebinds the views and calls init() again.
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
        // Ids missing from the inflated layout leave these fields null.
        layoutUnlogin = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutUnlogin));
        layoutContentView = ((FrameLayout) hasViews.internalFindViewById(R.id.layoutContentView));
        layoutEmptyTip = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutEmptyTip));
        // The buttons are needed only for their listeners, so they stay local instead of becoming
        // fields. If either is absent, its handler is never wired.
        View view_btnLogin = hasViews.internalFindViewById(R.id.btnLogin);
        View view_btnRegister = hasViews.internalFindViewById(R.id.btnRegister);
        if (view_btnLogin!= null) {
            view_btnLogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyDoctorActivity_.this.onLoginViewClick();
                }

            });
        }
        if (view_btnRegister!= null) {
            view_btnRegister.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyDoctorActivity_.this.onRegisterViewClick();
                }

            });
        }
        // Runs after the views and listeners are set, so it can rely on them.
        init();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is called first so that parent handling still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is ignored here. An activity started for a result must use 10003
        // for resultCode and data to reach onLoginResult.
        switch (requestCode) {
            case  10003 :
                MyDoctorActivity_.this.onLoginResult(resultCode, data);
                break;
        }
    }

    /**
     * Has no extra setters; the builder only decides which context or fragment performs the
     * launch.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyDoctorActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyDoctorActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MyDoctorActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyDoctorActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the support fragment, then the platform fragment, then the context as an
         * Activity. A non-Activity context falls back to startActivity, which delivers no result
         * for requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // No options bundle is forwarded on this path.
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
                        // The options overload is available only from JELLY_BEAN on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Lets the caller chain further calls on the launching context.
            return new PostActivityStarter(context);
        }

    }

}
