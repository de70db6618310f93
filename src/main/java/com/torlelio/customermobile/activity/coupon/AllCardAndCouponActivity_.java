/*
 * Sets up AllCardAndCouponActivity at runtime. onCreate assigns the card service under this
 * instance's notifier, runs the base onCreate (which registers for events), then sets the layout.
 * The notifier's call to onViewChanged binds the list layout and empty tip and runs afterViews,
 * which starts the first load. The builder starts the activity from a Context.
 */
package com.torlelio.customermobile.activity.coupon;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.api.BalanceService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds views and the card service for AllCardAndCouponActivity, and is started
 * through intent().
 */
public final class AllCardAndCouponActivity_
    extends AllCardAndCouponActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_. Every setContentView override notifies it, so each
     * content change rebinds the views and runs afterViews again.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Returns a builder aimed at this subclass, so the launched screen gets the setup done here.
     */
    public static AllCardAndCouponIntentBuilder intent(Context context) {
        return new AllCardAndCouponIntentBuilder(context);
    }

    /**
     * Registers with the notifier current during onCreate, which is viewChangedNotifier_.
     * cardService is set before the base onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cardService = BalanceService_.getInstance_(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; the explicit casts in onViewChanged catch a wrong view type.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap confines this instance's notifier to init_ and the base onCreate; the previous
        // one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last; the notification it causes runs onViewChanged and so afterViews.
        setContentView(R.layout.activity_all_card_and_coupon);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only the two layout fields are bound. Missing ids leave them null.
        listLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.refreshableListview));
        emptyTipLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutEmptyTip));
        // afterViews runs once both fields are bound.
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        // super comes first, so the notification finds the new views.
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static class AllCardAndCouponIntentBuilder
        extends ActivityIntentBuilder<AllCardAndCouponIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        /**
         * No fragment is stored here, so startForResult goes through the context.
         */
        public AllCardAndCouponIntentBuilder(Context context) {
            super(context, AllCardAndCouponActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order is support fragment, then platform fragment, then context. From an
            // Activity context, ActivityCompat carries the request code and lastOptions. Any other
            // context only starts the activity, so the request code has no effect. The options
            // overloads need API 16 (JELLY_BEAN).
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
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The starter wraps the context that launched the activity.
            return new PostActivityStarter(context);
        }

    }

}
