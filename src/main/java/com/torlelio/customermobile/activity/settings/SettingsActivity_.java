/*
 * Attaches a settings screen to its parent activity. Before the parent onCreate, init_ registers
 * this activity as a view listener and fills logicUserService and loginUserManager from their
 * factories. Setting the layout afterwards hooks up the logout, about-us and change-phone entries,
 * then calls init. onActivityResult sends results for request code 10004 to the parent's
 * onActivateResult. The builder starts the screen from a Context, a platform Fragment or a support
 * Fragment.
 */
package com.torlelio.customermobile.activity.settings;

import android.app.Activity;
import android.app.Fragment;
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsActivity_
    extends SettingsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Current only while init_ and the parent onCreate run, then used by each setContentView
     * overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static SettingsActivity_.IntentBuilder_ intent(Context context) {
        return new SettingsActivity_.IntentBuilder_(context);
    }

    public static SettingsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SettingsActivity_.IntentBuilder_(fragment);
    }

    public static SettingsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SettingsActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The old notifier is restored after the parent onCreate, so only registrations from init_
        // and the parent onCreate reach this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fills both services before the parent onCreate, so they are ready when init runs later.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the parent onCreate fires onViewChanged, and so init.
        setContentView(R.layout.activity_settings);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The field is named logicUserService but holds the UserService_ instance. Both instances
        // come from getInstance_ with this activity as the context.
        logicUserService = UserService_.getInstance_(this);
        loginUserManager = LoginUserManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the new content is in place. Any overload rebinds the handlers and reruns
        // init.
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
        View view_layout_logout = hasViews.internalFindViewById(R.id.layout_logout);
        // Both the logout row and the logout button lead to onLogoutClick. A layout may hold
        // either one, both, or neither.
        View view_button_logout = hasViews.internalFindViewById(R.id.button_logout);
        View view_layout_about_us = hasViews.internalFindViewById(R.id.layout_about_us);
        View view_layout_change = hasViews.internalFindViewById(R.id.layout_change);
        // Each entry gets a listener only when found, so a missing one is skipped without error.
        if (view_layout_logout!= null) {
            view_layout_logout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.onLogoutClick();
                }

            });
        }
        if (view_button_logout!= null) {
            view_button_logout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.onLogoutClick();
                }

            });
        }
        if (view_layout_about_us!= null) {
            view_layout_about_us.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.onAboutUsClick();
                }

            });
        }
        if (view_layout_change!= null) {
            view_layout_change.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.onChangePhoneClick();
                }

            });
        }
        // Last step, after all four listeners are set.
        init();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The caller's assignment decides T. A wrong type fails there with ClassCastException.
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent's handling runs first. Only requests started with code 10004 are then passed
        // on, with the result code and data unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code gets no further handling here. A data Intent of null is passed on
        // as is.
        switch (requestCode) {
            case  10004 :
                SettingsActivity_.this.onActivateResult(resultCode, data);
                break;
        }
    }

    /**
     * Builder for a screen that takes no extras. The constructor chosen decides the launch path.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SettingsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SettingsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment, then platform fragment, then an Activity context, then a plain
            // Context. Fragment launches return the result to that fragment, not to its activity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The platform Fragment options overload needs API 16. Below that, the launch
                    // ignores lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // Only an Activity context can carry requestCode. A plain Context just starts
                    // the screen.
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
            return new PostActivityStarter(context);
        }

    }

}
