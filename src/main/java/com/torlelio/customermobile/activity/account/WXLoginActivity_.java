/*
 * Supplies the fields and view hooks that WXLoginActivity declares but does not fill. It assigns
 * the login task, the user and order-notice services and the login user manager before the
 * parent's onCreate runs. Once activity_wx_login becomes the content view, it binds tvTip, sends
 * btn_wx_login clicks to onLoginClick and then calls init(). It passes two activity result codes
 * to their handlers, and its IntentBuilder_ always targets WXLoginActivity_, because the parent
 * class on its own does none of this wiring.
 */
package com.torlelio.customermobile.activity.account;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.OrderNoticeService_;
import com.torlelio.customermobile.service.logic.UserService_;
import com.torlelio.customermobile.task.background.WxLoginTask_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WXLoginActivity_
    extends WXLoginActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This notifier belongs to this instance only; it keeps the listeners registered while it is
     * the current notifier and calls them each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Returns a builder aimed at this class; chain extras onto it, then call start() or
     * startForResult(code).
     */
    public static WXLoginActivity_.IntentBuilder_ intent(Context context) {
        return new WXLoginActivity_.IntentBuilder_(context);
    }

    public static WXLoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new WXLoginActivity_.IntentBuilder_(fragment);
    }

    public static WXLoginActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new WXLoginActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the process-wide current one and returns
        // the old one, so the registration inside init_ lands here; the old one is put back right
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the injected fields are already non-null while the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content last fires onViewChanged, so the order is: fields injected,
        // super.onCreate, views bound, init().
        setContentView(R.layout.activity_wx_login);
    }

    private void init_(Bundle savedInstanceState) {
        // At this moment the current notifier is onViewChangedNotifier_, so this activity is
        // registered with its own notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loginTask = WxLoginTask_.getInstance_(this);
        userService = UserService_.getInstance_(this);
        orderNoticeService = OrderNoticeService_.getInstance_(this);
        userManager = LoginUserManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify, so any later content replacement rebinds tvTip, reattaches
        // the click listener and runs init() again.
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
        // No null check: if the layout has no tvTip, the field stays null and only the parent's
        // use of it would fail.
        tvTip = ((TextView) hasViews.internalFindViewById(R.id.tvTip));
        View view_btn_wx_login = hasViews.internalFindViewById(R.id.btn_wx_login);
        // The click listener is attached only when the layout actually contains btn_wx_login.
        if (view_btn_wx_login!= null) {
            view_btn_wx_login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WXLoginActivity_.this.onLoginClick();
                }

            });
        }
        // init() runs only after every view and listener is bound, so it can use tvTip.
        init();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result, not here.
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent's handling runs first; then 10004 goes to onActivateResult and 10014 to
        // onSetPasswordResult, and any other code is ignored here. resultCode and data are passed
        // through unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  10004 :
                WXLoginActivity_.this.onActivateResult(resultCode, data);
                break;
            case  10014 :
                WXLoginActivity_.this.onSetPasswordResult(resultCode, data);
                break;
        }
    }

    /**
     * Each constructor sets at most one fragment reference, and that choice decides which
     * component receives the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<WXLoginActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WXLoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context, so the fragment must already
            // be attached.
            super(fragment.getActivity(), WXLoginActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), WXLoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence: support fragment, then framework fragment, then Activity context, then
            // plain Context.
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
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // A plain Context cannot receive results, so requestCode is dropped;
                            // for example, startForResult(10004) from a non-Activity context opens
                            // the screen, but onActivateResult is never called.
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter wraps the context so the caller can chain a transition after
            // launch.
            return new PostActivityStarter(context);
        }

    }

}
