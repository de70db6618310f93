/*
 * Shows a service's title and description that arrive as Intent extras. The nested builder puts
 * the two strings under "typeName" and "description", and readExtras_ copies them into the
 * superclass fields title and content. This happens at creation and again whenever setIntent
 * replaces the intent. onCreate makes its own notifier current while init_ and the superclass
 * onCreate run, then restores the previous one and sets the layout. Each of the three
 * setContentView overloads then notifies listeners, so onViewChanged binds tvDescription to
 * contentView and calls setupViews only once the layout exists.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 查看服务描述
 */
public final class CheckServiceDescriptionActivity_
        extends CheckServiceDescriptionActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listener registered in init_. It is notified after each setContentView, so view
     * binding always follows inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Returns a builder aimed at this class, so the extra keys it writes are the same ones
     * readExtras_ looks for.
     */
    public static CheckServiceDescriptionIntentBuilder intent(Context context) {
        return new CheckServiceDescriptionIntentBuilder(context);
    }

    /**
     * Registration lands on whichever notifier is current. It works only because onCreate makes
     * onViewChangedNotifier_ current before calling this.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras_();
    }

    /**
     * Reads only the keys that are present. A null extras bundle or a missing key leaves title or
     * content at its previous value instead of clearing it.
     */
    private void readExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("typeName")) {
                this.title = ((String) extras_.getString("typeName"));
            }
            if (extras_.containsKey("description")) {
                this.content = ((String) extras_.getString("description"));
            }
        }
    }

    /**
     * The cast is unchecked: the caller's expected type decides T, so a mismatch shows up as a
     * ClassCastException where the result is used.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    /**
     * 初始化控件
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap limits the registration in init_ to this instance. Restoring the previous
        // notifier afterwards keeps any outer notifier intact.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so title and content are already filled when the
        // superclass's onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_check_service_description);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the view before setupViews so that method can fill it. If the layout has no
        // tvDescription, contentView becomes null.
        contentView = ((TextView) hasViews.internalFindViewById(R.id.tvDescription));
        setupViews();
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

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Re-reads the extras so a later intent updates title and content. Views that were already set
     * up are not refreshed here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras_();
    }

    public static class CheckServiceDescriptionIntentBuilder
            extends ActivityIntentBuilder<CheckServiceDescriptionIntentBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public CheckServiceDescriptionIntentBuilder(Context context) {
            super(context, CheckServiceDescriptionActivity_.class);
        }

        public CheckServiceDescriptionIntentBuilder title(String typeName) {
            return super.extra("typeName", typeName);
        }

        public CheckServiceDescriptionIntentBuilder content(String description) {
            return super.extra("description", description);
        }

        /**
         * The launch target is picked in this order: support fragment, then platform fragment,
         * then the context. lastOptions is passed only on API 16 and above, where the
         * Bundle-taking overloads exist. When the context is not an Activity, no result can come
         * back, so plain startActivity is used and requestCode is ignored.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                if (Build.VERSION.SDK_INT >= 16) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment_.startActivityForResult(intent, requestCode);
                }
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    if (Build.VERSION.SDK_INT >= 16) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
