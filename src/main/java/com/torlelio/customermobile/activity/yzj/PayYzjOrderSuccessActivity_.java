/*
 * Attaches PayYzjOrderSuccessActivity to its layout and gives callers a builder to launch it. In
 * onCreate the activity registers itself with its own OnViewChangedNotifier. Each later
 * setContentView call fires that notifier, which calls back into onViewChanged. That callback
 * binds three text views, routes taps on tv_my_tab to onConfirmClick and then runs init(). The
 * static intent factories return an IntentBuilder_ that can launch this class from a Context, a
 * platform Fragment or a support Fragment.
 */
package com.torlelio.customermobile.activity.yzj;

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
import android.view.View;
import android.widget.TextView;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.MainTabActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;

public final class PayYzjOrderSuccessActivity_
    extends PayYzjOrderSuccessActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Belongs to this instance. It receives the registration made in init_ because onCreate
     * installs it as the current notifier first, and every setContentView variant below fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static PayYzjOrderSuccessActivity_.IntentBuilder_ intent(Context context) {
        return new PayYzjOrderSuccessActivity_.IntentBuilder_(context);
    }
    public static PayYzjOrderSuccessActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new PayYzjOrderSuccessActivity_.IntentBuilder_(fragment);
    }
    public static PayYzjOrderSuccessActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PayYzjOrderSuccessActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's own notifier is swapped in before init_ so the listener registration
        // lands on it rather than on whatever notifier was current. The previous notifier is kept
        // so it can be put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the old notifier is restored, and this still reaches
        // onViewChanged because setContentView fires onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_pay_yzj_order_success);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires only after the layout is attached, so onViewChanged can find the
        // views. This happens on every call, so setting the content again rebinds the fields and
        // runs init() again.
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
        // The cast is unchecked. A view of a different type fails with ClassCastException only
        // where the caller assigns it, and an id missing from the layout gives null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields are assigned even when an id is absent from the layout, in which case they
        // hold null.
        this.tvPayTip = ((TextView) hasViews.internalFindViewById(R.id.tvPayTip));
        this.tvOrderTipInfo = ((TextView) hasViews.internalFindViewById(R.id.tvOrderTipInfo));
        this.tvOrderTip = ((TextView) hasViews.internalFindViewById(R.id.tvOrderTip));
        View view_tv_my_tab = hasViews.internalFindViewById(R.id.tv_my_tab);
        // The handler is attached only when the layout contains tv_my_tab. A layout without that
        // view simply gets no click handling instead of a NullPointerException.
        if (view_tv_my_tab!= null) {
            view_tv_my_tab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayYzjOrderSuccessActivity_.this.onConfirmClick();
                }

            });
        }
        // init() runs after the view fields are bound, so it can use them.
        init();
    }

    /**
     * Collects the target class and any extras or options, and remembers which fragment, if any,
     * should own the launch so the result comes back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PayYzjOrderSuccessActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PayYzjOrderSuccessActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The context comes from fragment.getActivity(), so it is whatever that call returns
            // at the moment the builder is created.
            super(fragment.getActivity(), PayYzjOrderSuccessActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PayYzjOrderSuccessActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in order: support fragment, then platform fragment, then an
            // Activity context, then any other Context. For example, with an Application context
            // and no fragment, the last branch calls startActivity, so requestCode is dropped and
            // no result ever comes back. The support fragment path passes no options bundle.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The three-argument Fragment.startActivityForResult exists only from API 16
                    // (JELLY_BEAN). On older devices lastOptions is dropped.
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
            // A new PostActivityStarter over the same context is returned so callers can chain
            // follow-up calls after the launch.
            return new PostActivityStarter(context);
        }

    }

}
