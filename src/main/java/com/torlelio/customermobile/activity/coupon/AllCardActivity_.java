/*
 * Sets up AllCardActivity at runtime. onCreate assigns the card service under this instance's
 * notifier, runs the base onCreate (which registers for events), and then sets the layout. The
 * resulting onViewChanged binds the list and tip views, attaches the nav-button and history click
 * handlers and calls afterViews, which starts the first card load. The builder takes a support
 * Fragment and launches through it.
 */
package com.torlelio.customermobile.activity.coupon;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.api.BalanceService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds views and the card service for AllCardActivity. It is started only from a
 * support Fragment through intent().
 */
public final class AllCardActivity_
    extends AllCardActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives this activity's registration in init_. All three setContentView overrides notify
     * it, so each content change rebinds the views and runs afterViews again.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Accepts only a support Fragment; that fragment's host activity becomes the builder's
     * context.
     */
    public static AllCardIntentBuilder intent(Fragment fragment) {
        return new AllCardIntentBuilder(fragment);
    }

    /**
     * Runs while this instance's notifier is current, so the registration lands on
     * viewChangedNotifier_. cardService is assigned before super.onCreate, well before afterViews
     * asks it to load.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cardService = BalanceService_.getInstance_(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a mismatched view type fails at the explicit cast in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is installed for init_ and the base onCreate, then the previous
        // notifier is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last so its views exist when onViewChanged binds them and afterViews
        // starts loading.
        setContentView(R.layout.activity_all_card);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id absent from the layout leaves its field null.
        listLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.refreshableListview));
        emptyTipLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutEmptyTip));
        historyTextView = ((TextView) hasViews.internalFindViewById(R.id.tvCardHistory));
        historyLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutCardHistory));
        View view_btnNavRight = hasViews.internalFindViewById(R.id.btnNavRight);
        // Tapping the right nav button runs openExplainPage, the same action as its @Click binding
        // in the base class.
        if (view_btnNavRight!= null) {
            view_btnNavRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View viewArg) {
                    openExplainPage();
                }

            }
            );
        }
        // The just-bound historyLayout field is the click target for openHistory. The listener is
        // skipped when the layout lacks that id.
        if (historyLayout!= null) {
            historyLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View viewArg) {
                    openHistory();
                }

            }
            );
        }
        // afterViews runs after every binding above because it uses historyTextView and the list
        // views.
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        // super comes first, so onViewChanged looks up views in the new content.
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

    public static class AllCardIntentBuilder
        extends ActivityIntentBuilder<AllCardIntentBuilder>
    {

        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        /**
         * fragment.getActivity() supplies the context, so a null fragment fails here. Storing the
         * fragment leaves fragmentSupport_ non-null for the life of the builder.
         */
        public AllCardIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), AllCardActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Because the constructor always sets fragmentSupport_, this first branch is taken.
            // The result returns to that fragment, and lastOptions is not passed on this path.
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
            // The starter is built on the fragment's host activity.
            return new PostActivityStarter(context);
        }

    }

}
