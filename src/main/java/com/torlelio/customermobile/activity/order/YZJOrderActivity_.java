/*
 * Wraps YZJOrderActivity with dependency and extra injection, view binding, click routing and a
 * typed launcher. onCreate makes this instance's view-change notifier current while init_
 * registers the activity, fetches the YZJTask instance and reads the versionType extra. It then
 * restores the previous notifier and sets the layout. Setting the layout fires onViewChanged,
 * which binds the tab labels, indicators and pager, attaches click listeners, and calls the
 * parent's init(). Results for request code 10006 are forwarded to onRequestPayResult, and
 * IntentBuilder_ carries versionType to the next launch.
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
import com.torlelio.customermobile.Const;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.yzj.PayYzjOrderActivity_;
import com.torlelio.customermobile.adapter.MyViewPagerAdapter;
import com.torlelio.customermobile.adapter.YZJOrderListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.custom.view.list.CommonRefreshableListView;
import com.torlelio.customermobile.custom.view.list.RefreshableListView;
import com.torlelio.customermobile.event.CancelOrderEvent;
import com.torlelio.customermobile.event.GetYZJOrderListEvent;
import com.torlelio.customermobile.model.YZJOrder;
import com.torlelio.customermobile.task.background.YZJTask;
import de.greenrobot.event.EventBus;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class YZJOrderActivity_
    extends YZJOrderActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Belongs to this instance only. Listeners registered while it is the current notifier, which
     * is just during init_, are the ones told when a layout is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static YZJOrderActivity_.IntentBuilder_ intent(Context context) {
        return new YZJOrderActivity_.IntentBuilder_(context);
    }
    public static YZJOrderActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new YZJOrderActivity_.IntentBuilder_(fragment);
    }
    public static YZJOrderActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new YZJOrderActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap has to wrap init_, because registerOnViewChangedListener attaches to
        // whichever notifier is current. Restoring the previous one after super.onCreate keeps
        // later registrations elsewhere off this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so yzjTask and versionType are already filled in when the
        // parent's onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The notifier has been restored by now, but the overridden setContentView notifies
        // onViewChangedNotifier_ directly, so binding and init() still happen.
        setContentView(R.layout.activity_yzj_order);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.yzjTask = YZJTask_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every overload calls the parent first and notifies afterwards, so lookups see the new
        // hierarchy. Setting a layout a second time binds again and calls init() again.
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
        // The cast is unchecked. A view whose type does not match fails with ClassCastException at
        // the caller's assignment, not here.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.tvTab_0 = ((TextView) hasViews.internalFindViewById(R.id.tvTab_0));
        this.tvTab_1 = ((TextView) hasViews.internalFindViewById(R.id.tvTab_1));
        this.tvTab_2 = ((TextView) hasViews.internalFindViewById(R.id.tvTab_2));
        this.viewIndex_0 = hasViews.internalFindViewById(R.id.viewIndex_0);
        this.viewIndex_1 = hasViews.internalFindViewById(R.id.viewIndex_1);
        this.viewIndex_2 = hasViews.internalFindViewById(R.id.viewIndex_2);
        this.viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        // The four clickable areas are only kept as locals. Nothing outside their listeners holds
        // a reference to them.
        View view_navLeftButton = hasViews.internalFindViewById(R.id.navLeftButton);
        View view_layoutFirstTab = hasViews.internalFindViewById(R.id.layoutFirstTab);
        View view_layoutSecondTab = hasViews.internalFindViewById(R.id.layoutSecondTab);
        View view_layoutThirdTab = hasViews.internalFindViewById(R.id.layoutThirdTab);
        View view_layoutForkTab = hasViews.internalFindViewById(R.id.layoutForkTab);
        // A null lookup means the id is absent from the current layout; that view then simply gets
        // no handler.
        if (view_navLeftButton!= null) {
            view_navLeftButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    YZJOrderActivity_.this.onNavLeftClick();
                }

            });
        }
        if (view_layoutFirstTab!= null) {
            view_layoutFirstTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    YZJOrderActivity_.this.onLayoutFirstTabClick();
                }

            });
        }
        if (view_layoutSecondTab!= null) {
            view_layoutSecondTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    YZJOrderActivity_.this.onLayoutSecondTabClick();
                }

            });
        }
        if (view_layoutThirdTab!= null) {
            view_layoutThirdTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    YZJOrderActivity_.this.onLayoutThirdTabClick();
                }

            });
        }
        if (view_layoutForkTab!= null) {
            view_layoutForkTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The layoutForkTab view routes to onLayoutForthTabClick.
                    YZJOrderActivity_.this.onLayoutForthTabClick();
                }

            });
        }
        // Called last, so the parent's init() sees every field bound above. Views missing from the
        // layout are left null.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles the result first. Only request code 10006 continues to
        // onRequestPayResult, and any other code stops after the parent call.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  10006 :
                YZJOrderActivity_.this.onRequestPayResult(resultCode, data);
                break;
        }
    }

    private void injectExtras_() {
        // Without extras, or without a versionType key, the field keeps whatever value it already
        // had. Bundle.getInt returns 0 when the stored value is not an int.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("versionType")) {
                this.versionType = extras_.getInt("versionType");
            }
        }
    }

    /**
     * Re-reading extras here means a replacement Intent updates versionType. A new Intent that
     * lacks the key leaves the old value in place.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Fluent builder for the Intent that opens this screen. Whichever constructor is used decides
     * which object receives the result in startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<YZJOrderActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, YZJOrderActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity becomes the context. A fragment that is not attached gives a
            // null context here.
            super(fragment.getActivity(), YZJOrderActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), YZJOrderActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence runs support fragment, then platform fragment, then context, so the first
            // non-null holder gets the result. On the support-fragment path lastOptions is not
            // passed.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options overload only exists from API 16. Older devices start the
                    // activity without options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // Only an Activity can receive a result. Any other context falls back to plain
                    // startActivity, and requestCode is dropped.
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
            return new PostActivityStarter(context);
        }

        /**
         * Written under the same "versionType" key that injectExtras_ reads on arrival.
         */
        public YZJOrderActivity_.IntentBuilder_ versionType(int versionType) {
            return super.extra("versionType", versionType);
        }

    }

}
