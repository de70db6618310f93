/*
 * Subclass of InsuranceOrderActivity that wires in its order service, view fields and tab clicks
 * through the AndroidAnnotations API, and provides a builder for launching it. onCreate registers
 * this object with its own OnViewChangedNotifier and fetches the order service before the parent's
 * onCreate runs, then inflates the layout. Every setContentView variant fires the notifier, and
 * its callback onViewChanged looks up the pager, tab labels and tab indicators, attaches click
 * handlers and finally calls initViews. Because initViews runs only after those lookups, the
 * parent can rely on the view fields being assigned. onActivityResult forwards request code 6 to
 * onPayResult.
 */
package com.torlelio.customermobile.activity.insurance;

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
import com.torlelio.customermobile.service.logic.InsuranceOrderService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InsuranceOrderActivity_
    extends InsuranceOrderActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. The listener registered in init_ attaches to it, and each
     * setContentView call fires it so that onViewChanged re-binds the views of whatever layout is
     * now set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for callers: returns a fresh builder bound to the given context. Its intent
     * targets this subclass rather than InsuranceOrderActivity, so the wiring below runs on
     * launch.
     */
    public static InsuranceOrderIntentBuilder intent(Context context) {
        return new InsuranceOrderIntentBuilder(context);
    }

    /**
     * Must run while onViewChangedNotifier_ is the current notifier (see onCreate), because the
     * static registration attaches this object to whichever notifier is current. The order service
     * is assigned before super.onCreate, so the parent's onCreate can already use it.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        orderService = InsuranceOrderService_.getInstance_(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current during init_ and super.onCreate, so registrations
        // there attach to this activity, then restores the previous one so other instances are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here, after the notifier has been restored, goes through the setContentView
        // override below and triggers onViewChanged, which is when the view fields and click
        // handlers get set.
        setContentView(R.layout.activity_insurance_order);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Firing after super.setContentView means the lookups in onViewChanged search the newly
        // set hierarchy; the two View-based variants below keep the same order.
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

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: returns null when the id is not in the current layout, and a wrong type
        // only surfaces as a ClassCastException at the caller's cast.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigns the fields the parent reads; any id missing from the layout leaves its field
        // null.
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        tabOneText = ((TextView) hasViews.internalFindViewById(R.id.tvTab_0));
        tabOneIndicator = hasViews.internalFindViewById(R.id.viewIndex_0);
        tabTwoText = ((TextView) hasViews.internalFindViewById(R.id.tvTab_1));
        tabTwoIndicator = hasViews.internalFindViewById(R.id.viewIndex_1);
        tabThreeText = ((TextView) hasViews.internalFindViewById(R.id.tvTab_2));
        tabThreeIndicator = hasViews.internalFindViewById(R.id.viewIndex_2);
        // These four views are needed only for their click handlers, so they stay local. Each is
        // null-checked, so a layout lacking one simply gets no handler.
        View view_btnNavLeft = hasViews.internalFindViewById(R.id.btnNavLeft);
        View view_layoutTab_0 = hasViews.internalFindViewById(R.id.layoutTab_0);
        View view_layoutTab_1 = hasViews.internalFindViewById(R.id.layoutTab_1);
        View view_layoutTab_2 = hasViews.internalFindViewById(R.id.layoutTab_2);
        if (view_btnNavLeft!= null) {
            view_btnNavLeft.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InsuranceOrderActivity_.this.onBackClick();
                }

            }
            );
        }
        if (view_layoutTab_0 != null) {
            view_layoutTab_0.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InsuranceOrderActivity_.this.onTabOneClick();
                }

            }
            );
        }
        if (view_layoutTab_1 != null) {
            view_layoutTab_1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InsuranceOrderActivity_.this.onTabTwoClick();
                }

            }
            );
        }
        if (view_layoutTab_2 != null) {
            view_layoutTab_2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InsuranceOrderActivity_.this.onTabThreeClick();
                }

            }
            );
        }
        // Called last so that initViews sees every field above assigned and every handler
        // attached.
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 6 is routed, to onPayResult; any other code ends after the super call.
        switch (requestCode) {
            case  6 :
                onPayResult(resultCode, data);
                break;
        }
    }

    /**
     * Builds the launch intent for InsuranceOrderActivity_ and chooses how to start it.
     * startForResult consults the two fragment fields first, and when both are null the context
     * decides.
     */
    public static class InsuranceOrderIntentBuilder
        extends ActivityIntentBuilder<InsuranceOrderActivity_ .InsuranceOrderIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public InsuranceOrderIntentBuilder(Context context) {
            super(context, InsuranceOrderActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then platform fragment, then an Activity context via
            // ActivityCompat, and otherwise a plain startActivity. Only the fragment and Activity
            // paths deliver a result for requestCode; the last path starts with no result. Options
            // are passed on JELLY_BEAN and above, except on the support-fragment path, which never
            // passes them.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
            // Returned so callers can chain follow-up steps on the starting context.
            return new PostActivityStarter(context);
        }

    }

}
