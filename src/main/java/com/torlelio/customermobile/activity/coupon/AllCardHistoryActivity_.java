/*
 * Sets up AllCardHistoryActivity at runtime. onCreate assigns the card service under this
 * instance's notifier, runs the base onCreate (which registers for events), then sets the layout.
 * That triggers onViewChanged, which binds the list layout and empty tip and calls afterViews to
 * load the history. The builder launches the activity from a Context, optionally for a result.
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
 * Subclass that binds views and the card service for AllCardHistoryActivity, and is started
 * through intent().
 */
public final class AllCardHistoryActivity_
    extends AllCardHistoryActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the registration made in init_. Each setContentView override notifies it, so
     * replacing the content rebinds the views and reruns afterViews.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The builder targets this subclass, so the launched activity is bound by the code here.
     */
    public static AllCardHistoryIntentBuilder intent(Context context) {
        return new AllCardHistoryIntentBuilder(context);
    }

    /**
     * Runs while viewChangedNotifier_ is current, so this activity is registered on it.
     * cardService is assigned before the base onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cardService = BalanceService_.getInstance_(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong type shows up at the explicit casts in onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only for init_ and the base onCreate; the previous
        // notifier is restored after them.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, and the notification it triggers leads to afterViews and the
        // first history load.
        setContentView(R.layout.activity_all_card_history);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves its field null.
        listLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.refreshableListview));
        emptyTipLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutEmptyTip));
        // afterViews runs after the bindings it depends on.
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        // super comes first, so onViewChanged finds the new views.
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

    public static class AllCardHistoryIntentBuilder
        extends ActivityIntentBuilder<AllCardHistoryIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public AllCardHistoryIntentBuilder(Context context) {
            // No fragment is stored, so startForResult goes through the context.
            super(context, AllCardHistoryActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order is support fragment, then platform fragment, then context. From an
            // Activity context, ActivityCompat carries the request code and lastOptions. From
            // another context the activity is only started, and the request code has no effect.
            // The options overloads need API 16 (JELLY_BEAN).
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
            // The starter wraps the context that started the activity.
            return new PostActivityStarter(context);
        }

    }

}
