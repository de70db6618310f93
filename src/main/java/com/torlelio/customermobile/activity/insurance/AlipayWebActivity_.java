/*
 * Subclass started in place of AlipayWebActivity. It copies the url extra into the field, binds
 * the annotated views once a layout is set, attaches the back-button click, and then calls
 * setupWebView. onCreate installs this instance's notifier while init_ and the superclass onCreate
 * run, restores the previous notifier, and then sets the layout, which fires onViewChanged. The
 * nested builder puts the url into an Intent and starts the activity from a support fragment, a
 * platform fragment, an Activity or a plain context.
 */
package com.torlelio.customermobile.activity.insurance;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.views.ProgressBarView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlipayWebActivity_
    extends AlipayWebActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped only for the length of init_ and super.onCreate, so
        // listener registrations made during them land on this instance, and the previous notifier
        // is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before the layout is set, so url is already filled in when setupWebView
        // loads it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged, which runs onViewChanged and therefore
        // setupWebView.
        setContentView(R.layout.activity_alipay_web);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies only after the view hierarchy exists, so the
        // lookups in onViewChanged can find their views.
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
        // Both fields are bound before setupWebView is called at the end of this method, and
        // setupWebView and its clients rely on them.
        webView = ((WebView) hasViews.internalFindViewById(R.id.webView));
        progressBar = ((ProgressBarView) hasViews.internalFindViewById(R.id.pbar));
        View view_btnNavLeft = hasViews.internalFindViewById(R.id.btnNavLeft);
        // The click handler is attached only when the layout has a btnNavLeft view; without one,
        // onBackClick is never reached by a click.
        if (view_btnNavLeft!= null) {
            view_btnNavLeft.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBackClick();
                }

            }
            );
        }
        setupWebView();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast to the caller's expected type, so a mismatch surfaces as a
        // ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    public static AlipayWebActivity_ .AlipayWebIntentBuilder intent(Context context) {
        return new AlipayWebActivity_.AlipayWebIntentBuilder(context);
    }

    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras, or no "url" key, url keeps its previous value, which is null on first
        // creation.
        if (extras_!= null) {
            if (extras_.containsKey("url")) {
                url = extras_.getString("url");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras are re-read on a new intent so url follows it; the page already on screen is not
        // reloaded here.
        readExtras();
    }

    public static class AlipayWebIntentBuilder
        extends ActivityIntentBuilder<AlipayWebActivity_.AlipayWebIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public AlipayWebIntentBuilder(Context context) {
            super(context, AlipayWebActivity_.class);
        }

        /**
         * Stores the address under the "url" key that readExtras looks for.
         */
        public AlipayWebActivity_.AlipayWebIntentBuilder url(String url) {
            return super.extra("url", url);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes precedence, then a platform fragment, then the context
            // itself, so the result goes back to whichever of them started the activity.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // Launch options are passed to a platform fragment only on Jelly Bean and
                    // later, where that overload exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // An Activity context gets a result callback for requestCode. Any other
                    // context can only start the activity, so requestCode is dropped and no result
                    // comes back.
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
