/*
 * Wires NativeH5WebBrowserActivity to its layout. Before the base onCreate runs, it installs the
 * user service, WxPayTask, AliPayTask and login user manager, and copies url, summary, title,
 * canShare and jumpType from the Intent extras. When the content view is set, it binds the
 * progress bar and the BridgeWebView, attaches the left-nav and right-button handlers, and calls
 * init(). Results under request code 10003 are forwarded to onLoginResult. IntentBuilder_ offers
 * one setter per extra, each using the key injectExtras_ reads back.
 */
package com.torlelio.customermobile.activity.web;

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
import com.torlelio.customermobile.task.background.AliPayTask_;
import com.torlelio.customermobile.task.background.WxPayTask_;
import com.torlelio.customermobile.views.ProgressBarView;
import com.torlelio.jsbridgelibrary.BridgeWebView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NativeH5WebBrowserActivity_
    extends NativeH5WebBrowserActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static NativeH5WebBrowserActivity_.IntentBuilder_ intent(Context context) {
        return new NativeH5WebBrowserActivity_.IntentBuilder_(context);
    }

    public static NativeH5WebBrowserActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new NativeH5WebBrowserActivity_.IntentBuilder_(fragment);
    }

    public static NativeH5WebBrowserActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new NativeH5WebBrowserActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current during init_ and the base onCreate, so the
        // registration below lands on it. The previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the services and the extras are ready for the base class
        // and for init().
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires onViewChanged through the override below; only then are pbar and webView bound and
        // init() called.
        setContentView(R.layout.activity_native_h5_web_browser);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userService = UserService_.getInstance_(this);
        wxPayTask = WxPayTask_.getInstance_(this);
        aliPayTask = AliPayTask_.getInstance_(this);
        userManager = LoginUserManager_.getInstance_(this);
        // Extras are read last, after the collaborators are set, and before any view exists.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so new content rebinds the views, reattaches the
        // click handlers and runs init() again.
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
        // Both fields are null if the layout lacks these ids. The casts fail with
        // ClassCastException if a view has another type.
        pbar = ((ProgressBarView) hasViews.internalFindViewById(R.id.pbar));
        webView = ((BridgeWebView) hasViews.internalFindViewById(R.id.webView));
        View view_btnNavLeft = hasViews.internalFindViewById(R.id.btnNavLeft);
        View view_right_btn = hasViews.internalFindViewById(R.id.right_btn);
        // The two buttons are looked up only for their click handlers, and a missing one is
        // skipped.
        if (view_btnNavLeft!= null) {
            view_btnNavLeft.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NativeH5WebBrowserActivity_.this.back();
                }

            });
        }
        if (view_right_btn!= null) {
            view_right_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NativeH5WebBrowserActivity_.this.onRightShareClick();
                }

            });
        }
        // Called after the web view and the handlers are in place, so init() can use webView.
        init();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10003 is forwarded to the activity; other codes get just the
        // superclass handling.
        switch (requestCode) {
            case  10003 :
                NativeH5WebBrowserActivity_.this.onLoginResult(resultCode, data);
                break;
        }
    }

    private void injectExtras_() {
        // A null extras bundle, or a missing key, leaves each field at its current value rather
        // than resetting it.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("url")) {
                url = extras_.getString("url");
            }
            if (extras_.containsKey("summary")) {
                summary = extras_.getString("summary");
            }
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
            if (extras_.containsKey("canShare")) {
                // getBoolean and getInt are reached only when the key exists, so canShare and
                // jumpType keep their field defaults otherwise.
                canShare = extras_.getBoolean("canShare");
            }
            if (extras_.containsKey("jumpType")) {
                jumpType = extras_.getInt("jumpType");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The Intent is replaced before re-reading, so the fields take the new Intent's values for
        // every key it contains.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NativeH5WebBrowserActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NativeH5WebBrowserActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() is read at construction, so the fragment must be attached or the
            // context is null.
            super(fragment.getActivity(), NativeH5WebBrowserActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), NativeH5WebBrowserActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Each setter writes under the exact key injectExtras_ checks. Renaming a key on one side
         * only would leave that field unset.
         */
        public NativeH5WebBrowserActivity_.IntentBuilder_ url(String url) {
            return super.extra("url", url);
        }

        public NativeH5WebBrowserActivity_.IntentBuilder_ summary(String summary) {
            return super.extra("summary", summary);
        }

        public NativeH5WebBrowserActivity_.IntentBuilder_ title(String title) {
            return super.extra("title", title);
        }

        public NativeH5WebBrowserActivity_.IntentBuilder_ canShare(boolean canShare) {
            return super.extra("canShare", canShare);
        }

        public NativeH5WebBrowserActivity_.IntentBuilder_ jumpType(int jumpType) {
            return super.extra("jumpType", jumpType);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes priority and receives the result, without an options
            // bundle.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The options bundle is passed only from Jelly Bean, where that overload
                        // first exists.
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // Only an Activity context can start for a result. Any other context starts
                    // the activity plainly, so requestCode and any login result are lost.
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
