/*
 * Subclass that connects the annotated base activity to its views. onCreate makes a per-instance
 * view-change notifier the current one while the base onCreate runs, then sets the layout. Every
 * setContentView variant fires that notifier, so onViewChanged binds the confirm click and then
 * runs setupViews. A nested intent builder starts this subclass, so that wiring is the one that
 * runs. The builder launches from a support fragment, a platform fragment, an activity or a plain
 * context.
 */
package com.torlelio.customermobile.activity.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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

public final class PayTimeoutActivity_
    extends PayTimeoutActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The builder targets this subclass rather than the base class, so the click binding and
     * setupViews call below take effect.
     */
    public static PayTimeoutActivityIntentBuilder intent(Context context) {
        return new PayTimeoutActivityIntentBuilder(context);
    }

    /**
     * Registers with whatever notifier is current, which onCreate has just made this instance's
     * own notifier.
     */
    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T   extends View> T internalFindViewById(int id) {
        return ((T) this.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance's notifier becomes current only around super.onCreate, and the previous one
        // is restored afterwards, so registration attaches here without leaking to later objects.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, and this call fires notifyViewChanged, so views
        // exist by the time onViewChanged runs.
        setContentView(R.layout.activity_pay_timeout);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_tvConfirm = ((View) hasViews.internalFindViewById(R.id.tvConfirm));
        // If the layout has no tvConfirm, no click is bound and setupViews still runs.
        if (view_tvConfirm!= null) {
            view_tvConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onConfirmClick();
                }

            }
            );
        }
        // setupViews runs after the click binding, once the views are in place.
        setupViews();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Each content change re-runs onViewChanged, so setting content twice binds the click and
        // calls setupViews twice.
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    /**
     * Field initializers run before onCreate, so this notifier already exists when onCreate
     * installs it.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public static class PayTimeoutActivityIntentBuilder
        extends ActivityIntentBuilder<PayTimeoutActivityIntentBuilder>
    {

        /**
         * Read in startForResult to choose the launcher; when both are null, the builder's context
         * is used.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public PayTimeoutActivityIntentBuilder(Context context) {
            super(context, PayTimeoutActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, then platform fragment, then an activity
            // context, then any other context.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The overload that takes an options bundle exists only from Jelly Bean; older
                    // versions drop lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an activity cannot receive a result, so
                        // requestCode is not passed on here.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned after launch so the caller can chain further steps on the same context.
            return new PostActivityStarter(context);
        }

    }

}
