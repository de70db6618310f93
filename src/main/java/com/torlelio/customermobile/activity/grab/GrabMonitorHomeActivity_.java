/*
 * Wires GrabMonitorHomeActivity to its services, views and result codes, and offers an intent
 * builder for starting it. onCreate registers this instance for view changes and fills both
 * services before the base onCreate, then sets the layout. Each setContentView override notifies
 * the listener, and onViewChanged binds the two layouts and click handlers before calling init.
 * onActivityResult forwards request codes 40 and 6 to the edit and pay handlers, and the builder
 * picks which component starts the activity for a result.
 */
package com.torlelio.customermobile.activity.grab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.api.GrabApiService_;
import com.torlelio.customermobile.service.logic.OrderService3_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GrabMonitorHomeActivity_
    extends GrabMonitorHomeActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration in init_ attach to it; the
        // previous notifier is put back once the base onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The base onCreate registers with EventBus, and this happens before the layout triggers
        // the first load.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, which binds the views and finally calls
        // init.
        setContentView(R.layout.activity_grab_monitor_home);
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Services are filled before super.onCreate so they exist before any load is requested.
        this.grabVisitManager = GrabApiService_.getInstance_(this);
        this.orderManager = OrderService3_.getInstance_(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The resource ids differ from the field names; each lookup returns null if the layout
        // lacks that id.
        emptyLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutGrabMonitorEmpty));
        contentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutGrabMonitorContent));
        {
            // The header button and the empty-state link both open the editor for a new monitor.
            View view = hasViews.internalFindViewById(R.id.imgRightButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GrabMonitorHomeActivity_.this.openEditPage();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvGrabMonitor);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GrabMonitorHomeActivity_.this.onEmptyAddClick();
                    }
                });
            }
        }
        // init needs emptyLayout and contentLayout already bound, because its list reload
        // touches both.
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the caller's expected view type is not verified here, and a
        // missing id yields null.
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than 40 and 6 get only the base handling above.
        switch (requestCode) {
            case 40:
                onEditResult(resultCode, data);
                break;
            case 6:
                onPayResult(resultCode, data);
                break;
        }
    }

    public static GrabMonitorHomeActivityBuilder intent(Context context) {
        return new GrabMonitorHomeActivityBuilder(context);
    }

    public static GrabMonitorHomeActivityBuilder intentBuilder(Fragment supportFragment) {
        return new GrabMonitorHomeActivityBuilder(supportFragment);
    }

    public static class GrabMonitorHomeActivityBuilder
        extends ActivityIntentBuilder<GrabMonitorHomeActivityBuilder>
    {

        private Fragment supportFragment;
        private android.app.Fragment nativeFragment;

        public GrabMonitorHomeActivityBuilder(Context context) {
            super(context, GrabMonitorHomeActivity_.class);
        }

        public GrabMonitorHomeActivityBuilder(Fragment fragment) {
            // The fragment must be attached, because its activity becomes the builder's context.
            super(fragment.getActivity(), GrabMonitorHomeActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes priority so the result returns to that fragment; next comes
            // a native fragment, and then an Activity context.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        nativeFragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        nativeFragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the request code is
                        // dropped and the activity is only started; the options bundle is passed
                        // only on API 16 and above.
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
