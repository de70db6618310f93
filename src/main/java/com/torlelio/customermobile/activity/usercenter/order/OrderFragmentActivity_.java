/*
 * Prepares OrderFragmentActivity by reading the "tabPosition" extra before the parent's onCreate
 * runs. It then sets the list layout, which fires onViewChanged to bind the pager and tab labels,
 * wire each of the five tab layouts to its selectTab method and finally call setupPager. The
 * nested builder writes "tabPosition" into the launching intent. It can start the screen from a
 * Context or from a support Fragment, which sends results back to that fragment.
 */
package com.torlelio.customermobile.activity.usercenter.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderFragmentActivity_ extends com.torlelio.customermobile.activity.usercenter.order.OrderFragmentActivity implements HasViews, OnViewChangedListener {

    /**
     * Listeners registered while this notifier is current are called after each setContentView
     * overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static OrderFragmentIntentBuilder intent(Context context) {
        return new OrderFragmentIntentBuilder(context);
    }

    /**
     * Use this from a support Fragment that wants onActivityResult delivered to itself rather than
     * to its host activity.
     */
    public static OrderFragmentIntentBuilder intent(Fragment supportFragment) {
        return new OrderFragmentIntentBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ so registerOnViewChangedListener attaches this
        // instance to its own notifier; it is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binding and setupPager happen only once this layout is set.
        setContentView(R.layout.activity_order_list);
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

    @Override
    public void setIntent(Intent newIntent) {
        // Only tabPosition is refreshed; setupPager does not run again, so the current page does
        // not follow a new intent.
        super.setIntent(newIntent);
        loadExtras_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras_();
    }

    private void loadExtras_() {
        // With no extras or no "tabPosition" key the field keeps its value, the int default 0 on
        // first launch, so setupPager starts on the first tab.
        Bundle args_ = getIntent().getExtras();
        if (args_!= null) {
            if (args_.containsKey("tabPosition")) {
                tabPosition = args_.getInt("tabPosition");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every view is found before any handler is attached; ids missing from the layout give
        // null, and the matching click handler below is skipped.
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        tab0Label = ((TextView) hasViews.internalFindViewById(R.id.tvTab_0));
        tab1Label = ((TextView) hasViews.internalFindViewById(R.id.tvTab_1));
        tab2Label = ((TextView) hasViews.internalFindViewById(R.id.tvTab_2));
        tab3Label = ((TextView) hasViews.internalFindViewById(R.id.tvTab_3));
        tab4Label = ((TextView) hasViews.internalFindViewById(R.id.tvTab_4));
        View view_layoutTab_0 = hasViews.internalFindViewById(R.id.layoutTab_0);
        View view_layoutTab_1 = hasViews.internalFindViewById(R.id.layoutTab_1);
        View view_layoutTab_2 = hasViews.internalFindViewById(R.id.layoutTab_2);
        View view_layoutTab_3 = hasViews.internalFindViewById(R.id.layoutTab_3);
        View view_layoutTab_4 = hasViews.internalFindViewById(R.id.layoutTab_4);
        if (view_layoutTab_0!= null) {
            view_layoutTab_0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderFragmentActivity_.this.selectTab0();
                }
            }
            );
        }
        if (view_layoutTab_1!= null) {
            view_layoutTab_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderFragmentActivity_.this.selectTab1();
                }
            }
            );
        }
        if (view_layoutTab_2!= null) {
            view_layoutTab_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderFragmentActivity_.this.selectTab2();
                }
            }
            );
        }
        if (view_layoutTab_3!= null) {
            view_layoutTab_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderFragmentActivity_.this.selectTab3();
                }
            }
            );
        }
        if (view_layoutTab_4!= null) {
            view_layoutTab_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderFragmentActivity_.this.selectTab4();
                }
            }
            );
        }
        // setupPager runs last because it uses viewPager and all five labels, which are only
        // assigned above.
        setupPager();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a mismatched widget type fails at the cast in onViewChanged.
        return ((T) findViewById(id));
    }

    public static class OrderFragmentIntentBuilder
        extends ActivityIntentBuilder<OrderFragmentIntentBuilder>
    {

        private Fragment supportFragment;
        /**
         * Neither constructor assigns this field, so this builder never reaches the
         * platform-fragment branch in startForResult.
         */
        private android.app.Fragment fragment;

        public OrderFragmentIntentBuilder(Context context) {
            super(context, OrderFragmentActivity_.class);
        }

        public OrderFragmentIntentBuilder(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // this builder is created.
            super(fragment.getActivity(), OrderFragmentActivity_.class);
            supportFragment = fragment;
        }


        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                // A support fragment starts for a result itself, without the options bundle.
                // Otherwise an Activity context uses ActivityCompat with requestCode, and a plain
                // Context falls back to startActivity with no request code and so no result.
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
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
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

        public OrderFragmentIntentBuilder tabPosition(int tabPosition) {
            // The value is written under "tabPosition", the key loadExtras_ reads; a value outside
            // 0 to 4 leaves no tab label highlighted.
            return super.extra("tabPosition", tabPosition);
        }
    }
}
