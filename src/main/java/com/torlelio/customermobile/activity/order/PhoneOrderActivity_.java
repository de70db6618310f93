/*
 * Connects PhoneOrderActivity to the activity_phone_order layout and to an OrderTask_ instance.
 * onCreate puts the task in place, runs the parent's creation and then sets the content view.
 * Setting the content view fires onViewChanged, which binds a ViewPager, four tab labels and four
 * index views. It also routes the btnNavLeft button and four tab containers to the parent's click
 * methods and ends with init(). Results requested with code 10006 go to onRequestPayResult after
 * the parent has seen them. IntentBuilder_ launches the screen from an activity, either kind of
 * fragment, or a plain context.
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
import com.torlelio.customermobile.task.background.OrderTask_;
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
import com.torlelio.customermobile.activity.home.CreateOrderActivity_;
import com.torlelio.customermobile.activity.home.ProxyOrderActivity_;
import com.torlelio.customermobile.activity.home.ProxyOrderDetailActivity_;
import com.torlelio.customermobile.adapter.MyViewPagerAdapter;
import com.torlelio.customermobile.adapter.OrderHistoryListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.custom.view.list.CommonRefreshableListView;
import com.torlelio.customermobile.custom.view.list.RefreshableListView;
import com.torlelio.customermobile.event.CancelOrderEvent;
import com.torlelio.customermobile.event.GetOrderHistoryEvent;
import com.torlelio.customermobile.event.UpdateOrderTypeEvent;
import com.torlelio.customermobile.model.Order;
import com.torlelio.customermobile.model.OrderHistory;
import com.torlelio.customermobile.task.background.OrderTask;
import com.torlelio.customermobile.util.DateDisplay;
import de.greenrobot.event.EventBus;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class PhoneOrderActivity_
    extends PhoneOrderActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Exactly one listener, this activity, is registered on it in init_; notifying it is what
     * binds views and starts init().
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static PhoneOrderActivity_.IntentBuilder_ intent(Context context) {
        return new PhoneOrderActivity_.IntentBuilder_(context);
    }
    public static PhoneOrderActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new PhoneOrderActivity_.IntentBuilder_(fragment);
    }
    public static PhoneOrderActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PhoneOrderActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping makes the registration in init_ attach to this instance; the earlier notifier
        // is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // orderTask is set before super.onCreate, so the parent's onCreate may already use it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The override below turns this into the onViewChanged call, so view fields are null
        // before this line.
        setContentView(R.layout.activity_phone_order);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The task receives this activity as its context.
        this.orderTask = OrderTask_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // A later call to any overload rebinds the fields, stacks fresh click listeners and reruns
        // init().
        super.setContentView(layoutResID);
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
        // Null for an id missing from the layout. The cast is unchecked, so a wrong type fails
        // where the result is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves just that field null; the four labels and four index views pair up
        // by suffix 0 to 3.
        this.viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        this.tvTab_0 = ((TextView) hasViews.internalFindViewById(R.id.tvTab_0));
        this.tvTab_1 = ((TextView) hasViews.internalFindViewById(R.id.tvTab_1));
        this.tvTab_2 = ((TextView) hasViews.internalFindViewById(R.id.tvTab_2));
        this.tvTab_3 = ((TextView) hasViews.internalFindViewById(R.id.tvTab_3));
        this.viewIndex_0 = hasViews.internalFindViewById(R.id.viewIndex_0);
        this.viewIndex_1 = hasViews.internalFindViewById(R.id.viewIndex_1);
        this.viewIndex_2 = hasViews.internalFindViewById(R.id.viewIndex_2);
        this.viewIndex_3 = hasViews.internalFindViewById(R.id.viewIndex_3);
        // These ids differ from the tab-container and back-area ids in the order history layout,
        // so this layout must provide btnNavLeft and the layoutFirstTab to layoutForthTab ids.
        View view_btnNavLeft = hasViews.internalFindViewById(R.id.btnNavLeft);
        View view_layoutFirstTab = hasViews.internalFindViewById(R.id.layoutFirstTab);
        View view_layoutSecondTab = hasViews.internalFindViewById(R.id.layoutSecondTab);
        View view_layoutThirdTab = hasViews.internalFindViewById(R.id.layoutThirdTab);
        View view_layoutForthTab = hasViews.internalFindViewById(R.id.layoutForthTab);
        // A view absent from the layout simply gets no listener, so its tap does nothing instead
        // of crashing.
        if (view_btnNavLeft!= null) {
            view_btnNavLeft.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Reached through PhoneOrderActivity_.this, since `this` inside the anonymous
                    // class is the listener.
                    PhoneOrderActivity_.this.onNavLeftClick();
                }

            });
        }
        if (view_layoutFirstTab!= null) {
            view_layoutFirstTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Containers map in order to the tab handlers. Example: a tap on
                    // layoutSecondTab calls onLayoutSecondTabClick.
                    PhoneOrderActivity_.this.onLayoutFirstTabClick();
                }

            });
        }
        if (view_layoutSecondTab!= null) {
            view_layoutSecondTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PhoneOrderActivity_.this.onLayoutSecondTabClick();
                }

            });
        }
        if (view_layoutThirdTab!= null) {
            view_layoutThirdTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PhoneOrderActivity_.this.onLayoutThirdTabClick();
                }

            });
        }
        if (view_layoutForthTab!= null) {
            view_layoutForthTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PhoneOrderActivity_.this.onLayoutForthTabClick();
                }

            });
        }
        // Runs only after every field is bound and every handler attached.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles every result first; any code other than 10006 stops there.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  10006 :
                // Gets resultCode and data unchanged, and only for launches made with request code
                // 10006.
                PhoneOrderActivity_.this.onRequestPayResult(resultCode, data);
                break;
        }
    }

    /**
     * Intent builder for PhoneOrderActivity_. Which constructor was used decides the launch path
     * in startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PhoneOrderActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PhoneOrderActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The context comes from getActivity(), which is null when the fragment is detached.
            super(fragment.getActivity(), PhoneOrderActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PhoneOrderActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Priority is support fragment, then platform fragment, then context. Example: built
            // from a support fragment, the result goes to that fragment and lastOptions is not
            // passed.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Options are passed only on API 16 and later, where the three-argument call
                    // exists.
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
                        // A plain context cannot take a result, so requestCode is ignored on this
                        // path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Holds the same context used for the launch.
            return new PostActivityStarter(context);
        }

    }

}
