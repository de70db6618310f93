/*
 * Runs the consultation order history list screen on top of MyConsultOrderActivity. It injects the
 * order task before the parent's onCreate and inflates the order list layout. Once that layout is
 * attached, it binds the empty-state container and calls the parent's init(). It reads no Intent
 * extras, and its builder carries none; the builder only chooses the launch route.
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

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.adapter.ConsultOrderHistoryListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.GetConsultOrderHistoryEvent;
import com.torlelio.customermobile.model.ConsultOrderHistory;
import com.torlelio.customermobile.task.background.OrderTask;
import de.greenrobot.event.EventBus;
import java.util.List;

public final class MyConsultOrderActivity_
    extends MyConsultOrderActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Notified by every setContentView overload, so the empty-tip field is rebound and init()
     * rerun each time the content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static MyConsultOrderActivity_.IntentBuilder_ intent(Context context) {
        return new MyConsultOrderActivity_.IntentBuilder_(context);
    }
    public static MyConsultOrderActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MyConsultOrderActivity_.IntentBuilder_(fragment);
    }
    public static MyConsultOrderActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MyConsultOrderActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Points the static notifier at this instance while init_ registers, then restores the
        // earlier one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so orderTask exists when the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged through the override below, so the parent's init() runs within
        // this call.
        setContentView(R.layout.activity_my_order);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.orderTask = OrderTask_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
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
        // The caller's type decides this unchecked cast; a mismatch throws at the assignment and
        // an id not in the layout gives null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast throws if the id names another widget type; init() follows so it sees the bound
        // field.
        this.layoutEmptyTip = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutEmptyTip));
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyConsultOrderActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        /**
         * This builder offers no extra setters, so the Intent it starts holds no extras.
         */
        public IntentBuilder_(Context context) {
            super(context, MyConsultOrderActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity becomes the context, so the builder must be created
            // from an attached fragment.
            super(fragment.getActivity(), MyConsultOrderActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyConsultOrderActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment first, then platform fragment, then an Activity context, so the
            // result goes back to the builder's origin; a plain Context falls through to
            // startActivity without the requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Jelly Bean (API 16) is required for the options-bundle overloads; on older
                    // versions lastOptions is dropped.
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
            return new PostActivityStarter(context);
        }

    }

}
