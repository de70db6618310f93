/*
 * Builds the hospital service order list screen on top of HospitalServiceOrderListActivity. It
 * injects the order service, binds the view pager and two tabs once the layout is set, and routes
 * activity results to the parent's handlers. onCreate installs this instance's notifier while
 * dependencies are injected. Because of that, the later setContentView call fires onViewChanged,
 * which fills the view fields, attaches the tab click handlers and then calls initViews. Callers
 * launch the screen through intent(), whose builder decides whether a fragment, an activity or a
 * plain context starts it.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.bean.HospitalListBean3_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that wires views, injected beans and click handlers into
 * HospitalServiceOrderListActivity; start it through intent() so this class, not the parent,
 * is launched.
 */
public final class HospitalServiceOrderListActivity_ extends HospitalServiceOrderListActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that every setContentView overload below reports to; this is what
     * drives onViewChanged.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public static HospitalServiceOrderListActivity_.IntentBuilder_ intent(Context context) {
        return new HospitalServiceOrderListActivity_.IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes viewChangedNotifier_ the current notifier and returns the old one.
        // The registration inside injectDependencies_ therefore attaches this activity to its own
        // notifier, and the old notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        injectDependencies_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier swap is undone but still reaches onViewChanged, because
        // setContentView notifies viewChangedNotifier_ directly.
        setContentView(R.layout.activity_hospital_service_order_list);
    }

    private void injectDependencies_(Bundle savedInstanceState_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Injected before super.onCreate, so orderService is already set when the parent's
        // onCreate and initViews run.
        orderService = HospitalListBean3_.getInstance_(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        this.tabOneText = ((TextView) hasViews.internalFindViewById(R.id.tvTab_0));
        this.tabOneIndicator = hasViews.internalFindViewById(R.id.viewIndex_0);
        this.tabTwoText = ((TextView) hasViews.internalFindViewById(R.id.tvTab_1));
        this.tabTwoIndicator = hasViews.internalFindViewById(R.id.viewIndex_1);
        // The tab containers are looked up only to receive click handlers; a layout lacking either
        // id just leaves that tab without one.
        View view_tab_one = hasViews.internalFindViewById(R.id.layoutTab_0);
        View view_tab_two = hasViews.internalFindViewById(R.id.layoutTab_1);
        if (view_tab_one != null) {
            view_tab_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HospitalServiceOrderListActivity_.this.onFirstTabClick();
                }
            });
        }
        if (view_tab_two != null) {
            view_tab_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HospitalServiceOrderListActivity_.this.onSecondTabClick();
                }
            });
        }
        // Called last so initViews sees every bound field and listener.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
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

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for an id absent from the current layout; the cast at each call site in
        // onViewChanged fixes the view type.
        return ((T)(findViewById(id)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 7 goes to handleOrderCommented and 6 to handleOrderCreated; any other code
        // is only passed to super.
        switch (requestCode) {
          case 7:
            this.handleOrderCommented(resultCode, data);
            break;
          case 6:
            this.handleOrderCreated(resultCode, data);
            break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, com.torlelio.customermobile.activity.hospital.HospitalServiceOrderListActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overload taking an options Bundle exists only from API 16 (JELLY_BEAN),
                    // so older devices start without lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the request code is
                        // dropped and the intent is started plainly.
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
