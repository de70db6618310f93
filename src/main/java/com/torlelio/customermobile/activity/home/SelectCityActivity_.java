/*
 * Subclass that fills the base activity's injected beans and ties its setup to content changes.
 * onCreate assigns cityManager and cityService and registers for view changes through a
 * per-instance notifier. It then sets the layout, whose notification calls setupViews. A nested
 * intent builder launches this subclass from a support fragment, a platform fragment, an activity
 * or a plain context.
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
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.manager.CityManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectCityActivity_
    extends SelectCityActivity
    implements HasViews, OnViewChangedListener
{

    public static SelectCityActivityIntentBuilder intent(Context context) {
        return new SelectCityActivityIntentBuilder(context);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        // Beans are assigned before super.onCreate, so they exist before setupViews calls
        // loadCities and before the event handler reads cityService.
        cityManager = CityManager_.getInstance_(this);
        cityService = CityProvider_.getInstance_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T   extends View> T internalFindViewById(int id) {
        return ((T) this.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance's notifier is current only during super.onCreate; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, which leads to setupViews through onViewChanged.
        setContentView(R.layout.activity_select_city);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view change runs setupViews again, rebuilding the list wrapper and requesting
        // cities once more.
        setupViews();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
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
     * Initialized before onCreate runs, so onCreate can install it.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public static class SelectCityActivityIntentBuilder
        extends ActivityIntentBuilder<SelectCityActivityIntentBuilder>
    {

        /**
         * Read only in startForResult; with both null, the builder's context launches the
         * activity.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public SelectCityActivityIntentBuilder(Context context) {
            super(context, SelectCityActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes precedence, then a platform fragment, then the context.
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
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // Without an activity, no result can come back, so only the options bundle
                        // is passed on, and only on Jelly Bean or later.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned after launch so the caller can chain follow-up steps on the same context.
            return new PostActivityStarter(context);
        }

    }

}
