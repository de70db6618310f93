/*
 * Adds dependency injection, view binding and a typed launch intent on top of
 * SellerServiceOrderActivity, using AndroidAnnotations helpers. onCreate first injects yzjTask and
 * the categoryType and title extras, then runs the parent's onCreate, then inflates the layout.
 * The overridden setContentView fires onViewChanged, which binds the tab texts, tab indicators and
 * ViewPager, attaches the click handlers and finally calls init(). Pay results with request code
 * 10006 come back through onActivityResult to onRequestPayResult. IntentBuilder_ lets callers
 * start this screen with extra keys that match the ones read here.
 */
package com.torlelio.customermobile.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.task.background.YZJTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.home.ProxyOrderActivity_;
import com.torlelio.customermobile.activity.seller.PaySellerOrderActivity_;
import com.torlelio.customermobile.adapter.MyViewPagerAdapter;
import com.torlelio.customermobile.adapter.SellerOrderListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.custom.view.list.CommonRefreshableListView;
import com.torlelio.customermobile.custom.view.list.RefreshableListView;
import com.torlelio.customermobile.event.CancelOrderEvent;
import com.torlelio.customermobile.event.GetSellerOrderDetailBeforePayEvent;
import com.torlelio.customermobile.event.GetSellerOrderListEvent;
import com.torlelio.customermobile.model.Order;
import com.torlelio.customermobile.model.OrderHistory;
import com.torlelio.customermobile.model.SellerOrder;
import com.torlelio.customermobile.task.background.YZJTask;
import com.torlelio.customermobile.util.DateDisplay;
import de.greenrobot.event.EventBus;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class SellerServiceOrderActivity_
    extends SellerServiceOrderActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Per-instance notifier. Listeners registered while it is the current notifier are called each
     * time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Entry points for launching this screen. The fragment overloads make a later startForResult
     * deliver the result to that fragment rather than to its activity.
     */
    public static SellerServiceOrderActivity_.IntentBuilder_ intent(Context context) {
        return new SellerServiceOrderActivity_.IntentBuilder_(context);
    }
    public static SellerServiceOrderActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SellerServiceOrderActivity_.IntentBuilder_(fragment);
    }
    public static SellerServiceOrderActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SellerServiceOrderActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current means the listener registration inside init_ lands on it.
        // The previous notifier is restored right after, so later objects do not register here.
        // init_ runs before super.onCreate, so yzjTask, categoryType and title are already set
        // when the parent's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout goes through the override below. Views are therefore bound, and
        // init() runs, only at this point, after the parent's onCreate has finished.
        setContentView(R.layout.activity_seller_service_order);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.yzjTask = YZJTask_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the inflate lets onViewChanged find the new views. Each call to any
        // setContentView overload rebinds every view and runs init() again.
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
        // The cast is unchecked, so a view of the wrong type shows up as a ClassCastException
        // where the result is assigned, as in the casts in onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the inflated layout leaves the matching field null.
        this.firstTabText = ((TextView) hasViews.internalFindViewById(R.id.tvTab_0));
        this.secondTabText = ((TextView) hasViews.internalFindViewById(R.id.tvTab_1));
        this.thirdTabText = ((TextView) hasViews.internalFindViewById(R.id.tvTab_2));
        this.firstTabIndexView = hasViews.internalFindViewById(R.id.viewIndex_0);
        this.secondTabIndexView = hasViews.internalFindViewById(R.id.viewIndex_1);
        this.thirdTabIndexView = hasViews.internalFindViewById(R.id.viewIndex_2);
        this.viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        View view_layoutNavLeft = hasViews.internalFindViewById(R.id.layoutNavLeft);
        View view_layoutTab_0 = hasViews.internalFindViewById(R.id.layoutTab_0);
        View view_layoutTab_1 = hasViews.internalFindViewById(R.id.layoutTab_1);
        View view_layoutTab_2 = hasViews.internalFindViewById(R.id.layoutTab_2);
        View view_layoutTab_3 = hasViews.internalFindViewById(R.id.layoutTab_3);
        // Each listener is attached only if its view exists, so a layout lacking one of these
        // views simply has no handler for it.
        if (view_layoutNavLeft!= null) {
            view_layoutNavLeft.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SellerServiceOrderActivity_.this.onNavLeftClick();
                }

            });
        }
        if (view_layoutTab_0!= null) {
            view_layoutTab_0.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SellerServiceOrderActivity_.this.onLayoutFirstTabClick();
                }

            });
        }
        if (view_layoutTab_1!= null) {
            view_layoutTab_1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SellerServiceOrderActivity_.this.onLayoutSecondTabClick();
                }

            });
        }
        if (view_layoutTab_2!= null) {
            view_layoutTab_2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SellerServiceOrderActivity_.this.onLayoutThirdTabClick();
                }

            });
        }
        if (view_layoutTab_3!= null) {
            view_layoutTab_3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SellerServiceOrderActivity_.this.onLayoutForthTabClick();
                }

            });
        }
        // init() is called last, so it can rely on every field above and all click handlers being
        // in place.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10006 is routed, with resultCode and data passed on unchanged. Every
        // other code reaches only the parent's handler.
        switch (requestCode) {
            case  10006 :
                SellerServiceOrderActivity_.this.onRequestPayResult(resultCode, data);
                break;
        }
    }

    /**
     * A key missing from the extras, or no extras at all, leaves that field at whatever value it
     * already had.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("categoryType")) {
                this.categoryType = extras_.getInt("categoryType");
            }
            if (extras_.containsKey("title")) {
                this.title = extras_.getString("title");
            }
        }
    }

    /**
     * Re-reading extras keeps categoryType and title in step with an intent set later. Keys absent
     * from the new intent keep their old values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Stores extras in the intent under the same keys that injectExtras_ reads. Each setter
     * returns the builder, so calls chain.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SellerServiceOrderActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor used. It decides which
         * component receives the result.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SellerServiceOrderActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), SellerServiceOrderActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SellerServiceOrderActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The result target is chosen in this order: support fragment, platform fragment,
            // activity context. Any other context falls back to a plain startActivity, which
            // cannot return a result, so the request code is dropped. The overloads that take an
            // options bundle need API 16 (JELLY_BEAN), so below that lastOptions is not passed.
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
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter wraps the builder's context. For the fragment constructors,
            // that context is the fragment's activity.
            return new PostActivityStarter(context);
        }

        /**
         * This key must match the one read in injectExtras_. A different spelling would leave
         * categoryType unset on the launched screen.
         */
        public SellerServiceOrderActivity_.IntentBuilder_ categoryType(int categoryType) {
            return super.extra("categoryType", categoryType);
        }

        public SellerServiceOrderActivity_.IntentBuilder_ title(String title) {
            return super.extra("title", title);
        }

    }

}
