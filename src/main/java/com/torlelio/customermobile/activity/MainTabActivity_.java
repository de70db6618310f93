/*
 * Wires MainTabActivity for AndroidAnnotations: it injects the tabPosition extra, sets the layout,
 * calls init once the views exist, and offers an IntentBuilder_ for starting the screen. Order in
 * onCreate matters. The listener is registered and extras are injected before the parent's
 * onCreate, and setContentView comes after it, so init always sees tabPosition already filled.
 * IntentBuilder_ puts extras into an intent and starts it from a context, a framework fragment or
 * a support fragment, so the result returns to whichever started it.
 */
package com.torlelio.customermobile.activity;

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

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.fragment.HomeFragment_;
import com.torlelio.customermobile.fragment.MyDoctorFragment_;
import com.torlelio.customermobile.fragment.OrderFragment_;
import com.torlelio.customermobile.fragment.UserCenterFragment_;
import java.util.ArrayList;
import java.util.List;

public final class MainTabActivity_
    extends MainTabActivity
    implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static MainTabActivity_.IntentBuilder_ intent(Context context) {
        return new MainTabActivity_.IntentBuilder_(context);
    }
    public static MainTabActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MainTabActivity_.IntentBuilder_(fragment);
    }
    public static MainTabActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MainTabActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A private notifier is made current while init_ runs, so the listener registration lands
        // on this activity's notifier; the earlier one is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate; the override below then fires onViewChanged, which runs init.
        setContentView(R.layout.activity_main_tab);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so calling any of them again runs init again and
        // rebuilds the fragments.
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
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Overwritten only when the key is present, so an intent without it leaves the int at
            // 0, the first tab.
            if (extras_.containsKey("tabPosition")) {
                this.tabPosition = extras_.getInt("tabPosition");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent refreshes tabPosition, but init is not run again, so the shown tab stays
        // until a tab is clicked.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainTabActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainTabActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), MainTabActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MainTabActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers the support fragment, then the framework fragment, then an Activity context,
            // so the result reaches the onActivityResult of whoever began the builder.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options-bundle overload of Fragment.startActivityForResult exists only
                    // from API 16, so older devices start without lastOptions.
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
                        // A context that is not an Activity cannot receive results, so the request
                        // code is dropped and the screen is simply started.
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

        public MainTabActivity_.IntentBuilder_ tabPosition(int tabPosition) {
            // Sets "tabPosition"; if a "position" extra is also present, it still decides the tab
            // in init.
            return super.extra("tabPosition", tabPosition);
        }

    }

}
