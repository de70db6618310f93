/*
 * Binds NewConsultOrderActivity's annotated views and lets callers launch it. onCreate registers
 * this instance on a notifier that is installed only around super.onCreate, then restores the
 * previous notifier and inflates the layout. Every setContentView overload then fires
 * onViewChanged, which looks up viewPager and tabBar and calls setupViews. Launching goes through
 * the static intent factories and the nested builder, which chooses how to start the activity from
 * whichever fragment or context it was given.
 */
package com.torlelio.customermobile.activity.order;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.views.widget.TabFullBarView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewConsultOrderActivity_
    extends NewConsultOrderActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier around super.onCreate makes the registration in
        // registerViewListener attach to it rather than to whatever notifier was current.
        // Restoring it afterwards leaves the global slot as it was found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after the restore still reaches the listener, because notifyViewChanged is
        // called on the field directly. This step is what triggers the view lookup and setupViews.
        setContentView(R.layout.new_consult_order_layout);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Both fields must be assigned before setupViews runs, because setupViews dereferences tabBar
     * and viewPager immediately. This runs again after every setContentView call.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        tabBar = ((TabFullBarView) hasViews.internalFindViewById(R.id.tab_bar));
        setupViews();
    }

    public static NewConsultOrderActivity_.NewConsultOrderActivityBuilder intent(Context context) {
        return new NewConsultOrderActivity_.NewConsultOrderActivityBuilder(context);
    }

    public static NewConsultOrderActivity_.NewConsultOrderActivityBuilder intent(Fragment fragment) {
        return new NewConsultOrderActivity_.NewConsultOrderActivityBuilder(fragment);
    }

    /**
     * The cast is unchecked: asking for the wrong type for an id fails with ClassCastException at
     * the caller's assignment, not here.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static class NewConsultOrderActivityBuilder
        extends ActivityIntentBuilder<NewConsultOrderActivity_.NewConsultOrderActivityBuilder>
    {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public NewConsultOrderActivityBuilder(Context context) {
            super(context, NewConsultOrderActivity_.class);
        }

        public NewConsultOrderActivityBuilder(android.support.v4.app.Fragment fragment) {
            // The fragment must be attached, so that getActivity returns the host activity that
            // serves as the builder's context.
            super(fragment.getActivity(), NewConsultOrderActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Picks the starter in priority order: the support fragment first, so the result returns
         * to that fragment, then the platform fragment, then the context. Options are passed only
         * on API 16 or later or through ActivityCompat. A context that is not an Activity starts
         * without a request code, so no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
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
