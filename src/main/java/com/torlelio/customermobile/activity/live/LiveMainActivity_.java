/*
 * Subclass that hooks LiveMainActivity into the annotation runtime and provides a launch builder
 * with no extras. While the base onCreate runs, notifier_ is the current notifier, so the listener
 * registered in initBeans lands on it; afterwards the earlier notifier is restored. Each
 * setContentView overload then tells notifier_ that the views changed. onViewChanged binds no
 * fields and only calls init.
 */
package com.torlelio.customermobile.activity.live;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.bean.LiveController_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires the controller into LiveMainActivity and calls init once the layout is set.
 */
public final class LiveMainActivity_
    extends LiveMainActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that is the current one only during onCreate.
     */
    private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();

    /**
     * Returns a fresh builder bound to context. The class it starts is LiveMainActivity_ itself,
     * so the injection steps run.
     */
    public static LiveMainIntentBuilder
        intent(Context context) {
        return new LiveMainIntentBuilder(context);
    }

    /**
     * Controller is set before super.onCreate, so it exists by the time init runs.
     */
    private void initBeans(Bundle savedInstanceState) {
        liveController = LiveController_.getInstance_(this);
        // This registration reaches notifier_ only because onCreate made it current just before.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong declared type fails with a ClassCastException where the result
        // is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saving and restoring the previous notifier keeps registrations made during this setup
        // out of any outer notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(notifier_);
        initBeans(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Setting the layout triggers onViewChanged and therefore init.
        setContentView(R.layout.activity_live_main);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // init needs the layout in place, and this runs only after setContentView has set it.
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant reruns init, which registers another broadcast
        // receiver every time.
        notifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier_.notifyViewChanged(this);
    }

    /**
     * Builder with no extra setters, so only the generic builder options shape the intent.
     */
    public static class LiveMainIntentBuilder
        extends ActivityIntentBuilder<LiveMainIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public LiveMainIntentBuilder(Context context) {
            super(context, LiveMainActivity_.class);
        }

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
            // The returned starter lets the caller chain a transition animation.
            return new PostActivityStarter(context);
        }

    }

}
