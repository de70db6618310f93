/*
 * Connects RegistrationOrderListActivity to the AndroidAnnotations view-binding and
 * intent-building helpers. onCreate makes this instance's notifier current, injects the
 * registration task, runs the parent's onCreate, restores the notifier and then sets the layout.
 * Setting the layout fires the notifier, and onViewChanged then looks up the pager, the two tab
 * labels, their indicator views and three clickable views before calling init(). The nested
 * builder fills the launch Intent and, at start time, chooses whether a support fragment, a
 * platform fragment or the plain context starts this screen.
 */
package com.torlelio.customermobile.activity.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.task.background.RegistrationTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.adapter.MyViewPagerAdapter;
import com.torlelio.customermobile.adapter.RegistrationOrderListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.custom.view.list.CommonRefreshableListView;
import com.torlelio.customermobile.custom.view.list.RefreshableListView;
import com.torlelio.customermobile.event.GetRegistrationOrderEvent;
import com.torlelio.customermobile.model.RegistrationOrder;
import com.torlelio.customermobile.task.background.RegistrationTask;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

public final class RegistrationOrderListActivity_
    extends RegistrationOrderListActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Owned by this instance. It receives this activity as a listener while it is the current
     * static notifier during onCreate, and every setContentView override fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Every overload returns a builder aimed at this subclass, so the wiring below runs whenever
     * the screen is started through one of these methods.
     */
    public static RegistrationOrderListActivity_.IntentBuilder_ intent(Context context) {
        return new RegistrationOrderListActivity_.IntentBuilder_(context);
    }
    public static RegistrationOrderListActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new RegistrationOrderListActivity_.IntentBuilder_(fragment);
    }
    public static RegistrationOrderListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new RegistrationOrderListActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // OnViewChangedNotifier holds its current notifier in shared static state, and
        // registerOnViewChangedListener attaches to whichever notifier is current. Swapping first
        // ties this activity to its own notifier, and the call after super.onCreate puts back the
        // notifier that was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so registrationTask is already set when the parent's
        // onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last. Until this call fires onViewChanged, the view fields stay null
        // and init() has not run.
        setContentView(R.layout.activity_registration_order_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.registrationTask = RegistrationTask_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after the parent has inflated the layout. Any later
        // setContentView call looks up the fields again, attaches new listeners and calls init()
        // again.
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
        // The cast is unchecked. A view of another type fails with ClassCastException at the
        // caller's cast, and an id missing from the layout gives null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout may not contain these ids, so these fields can be null, and nothing here
        // checks them.
        this.viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        this.tvTab_0 = ((TextView) hasViews.internalFindViewById(R.id.tvTab_0));
        this.viewIndex_0 = hasViews.internalFindViewById(R.id.viewIndex_0);
        this.tvTab_1 = ((TextView) hasViews.internalFindViewById(R.id.tvTab_1));
        this.viewIndex_1 = hasViews.internalFindViewById(R.id.viewIndex_1);
        View view_tvNavRight = hasViews.internalFindViewById(R.id.tvNavRight);
        View view_layoutFirstTab = hasViews.internalFindViewById(R.id.layoutFirstTab);
        View view_layoutSecondTab = hasViews.internalFindViewById(R.id.layoutSecondTab);
        // A view missing from the layout gets no handler. Each layout can therefore leave out any
        // of these three views without failing here.
        if (view_tvNavRight!= null) {
            view_tvNavRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegistrationOrderListActivity_.this.onNavRightClick();
                }

            });
        }
        if (view_layoutFirstTab!= null) {
            view_layoutFirstTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegistrationOrderListActivity_.this.onLayoutFirstTabClick();
                }

            });
        }
        if (view_layoutSecondTab!= null) {
            view_layoutSecondTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegistrationOrderListActivity_.this.onLayoutSecondTabClick();
                }

            });
        }
        // init() is called last, so it sees every field bound above and every click handler
        // attached.
        init();
    }

    /**
     * The builder collects extras into the inherited intent. At most one of the two fragment
     * fields is set, depending on the constructor used, and startForResult reads them to decide
     * who launches the screen.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RegistrationOrderListActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RegistrationOrderListActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The Intent is created with the fragment's host activity as its context. The fragment
            // is kept so that the launch, and any result, goes through it.
            super(fragment.getActivity(), RegistrationOrderListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RegistrationOrderListActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The launch source is checked in this order: support fragment, platform fragment,
         * Activity context, any other context. For example, a builder made from a support fragment
         * with request code 3 calls that fragment's startActivityForResult without the options
         * bundle.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The startActivityForResult overload that takes an options Bundle exists only
                    // from API 16 (JELLY_BEAN). On older devices the options are dropped.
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
                        // A non-Activity context cannot receive a result, so requestCode is not
                        // used on this path.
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
