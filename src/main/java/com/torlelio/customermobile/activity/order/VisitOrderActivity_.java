/*
 * Makes VisitOrderActivity runnable. onCreate injects the order service and order cache beans,
 * runs the base onCreate, and then sets the fixed layout. Setting the layout fires onViewChanged,
 * which looks up the pager and the icon, text and indicator views of the three tabs, attaches the
 * back and tab click handlers, and finally calls onViewsReady. Activity results are routed by
 * request code, and the nested builder creates the launch intent and chooses how to start it. The
 * views and click handlers exist only once the layout is set, so onViewsReady is the earliest
 * point where the base class may use them.
 */
package com.torlelio.customermobile.activity.order;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.OrderService3_;
import com.torlelio.customermobile.service.api.OrderCacheService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects beans, binds views and wires clicks for VisitOrderActivity; start it
 * through intent(context), not the base class.
 */
public final class VisitOrderActivity_
    extends VisitOrderActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; this activity registers itself into it during injectBeans_,
     * and each setContentView overload fires it.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With this notifier swapped in, any registerOnViewChangedListener call made during
        // injection or the base onCreate lands here. The previous notifier is restored straight
        // after, so later registrations go back to whichever notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        injectBeans_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, after the base onCreate, so view binding and onViewsReady run
        // only after the beans are injected.
        setContentView(R.layout.activity_visit_order);
    }

    private void injectBeans_(Bundle savedInstanceState) {
        // Registering while the swapped-in notifier is current means this activity receives the
        // notifyViewChanged calls from setContentView.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        orderService = OrderService3_.getInstance_(this);
        orderCacheService = OrderCacheService_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so each later setContentView call binds the fields again,
        // re-attaches the listeners and runs onViewsReady once more.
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
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is absent from the current layout, and the field is
        // then null; only the click targets below are null-checked.
        contentPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        tab0Icon = ((ImageView) hasViews.internalFindViewById(R.id.imgTab_0));
        tab0Text = ((TextView) hasViews.internalFindViewById(R.id.tvTab_0));
        tab0Indicator = hasViews.internalFindViewById(R.id.viewIndex_0);
        tab1Icon = ((ImageView) hasViews.internalFindViewById(R.id.imgTab_1));
        tab1Text = ((TextView) hasViews.internalFindViewById(R.id.tvTab_1));
        tab1Indicator = hasViews.internalFindViewById(R.id.viewIndex_1);
        tab2Icon = ((ImageView) hasViews.internalFindViewById(R.id.imgTab_2));
        tab2Text = ((TextView) hasViews.internalFindViewById(R.id.tvTab_2));
        tab2Indicator = hasViews.internalFindViewById(R.id.viewIndex_2);
        // These four views are needed only to attach click handlers, so they stay local.
        View view_btnNavLeft = hasViews.internalFindViewById(R.id.btnNavLeft);
        View view_layoutTab0 = hasViews.internalFindViewById(R.id.layoutTab_0);
        View view_layoutTab1 = hasViews.internalFindViewById(R.id.layoutTab_1);
        View view_layoutTab2 = hasViews.internalFindViewById(R.id.layoutTab_2);
        if (view_btnNavLeft!= null) {
            view_btnNavLeft.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    VisitOrderActivity_.this.onBackClicked();
                }
            }
            );
        }
        if (view_layoutTab0 != null) {
            view_layoutTab0 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    VisitOrderActivity_.this.onTab0Clicked();
                }
            }
            );
        }
        if (view_layoutTab1 != null) {
            view_layoutTab1 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    VisitOrderActivity_.this.onTab1Clicked();
                }
            }
            );
        }
        if (view_layoutTab2 != null) {
            view_layoutTab2 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    VisitOrderActivity_.this.onTab2Clicked();
                }
            }
            );
        }
        // Called last so that onViewsReady sees every field bound and every handler attached.
        onViewsReady();
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the view is not of the type the caller expects, the
        // ClassCastException is raised where the result is assigned, not here.
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handler runs first. Request code 6 then goes to onVisitResult, and any other
        // code is ignored here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (6):
                onVisitResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Launch entry point; each call returns a new builder bound to the given context.
     */
    public static VisitOrderActivity_ .VisitOrderIntentBuilder_ intent(Context context) {
        return new VisitOrderActivity_.VisitOrderIntentBuilder_(context);
    }

    public static class VisitOrderIntentBuilder_
        extends ActivityIntentBuilder<VisitOrderActivity_.VisitOrderIntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public VisitOrderIntentBuilder_(Context context) {
            super(context, VisitOrderActivity_.class);
        }

        /**
         * The launcher is chosen in a fixed order: support fragment, then platform fragment, then
         * an Activity context, so the result returns to whichever of them started it. A context
         * that is not an Activity cannot receive results and only starts the activity. Launch
         * options go through ActivityCompat, or through the platform calls on API 16 (Jelly Bean)
         * and up.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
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
            // The returned starter wraps the same context, so callers can chain follow-up calls
            // after the launch.
            return new PostActivityStarter(context);
        }

    }

}
