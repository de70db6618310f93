/*
 * Wires HomeActivity to its layout and collaborators through the AndroidAnnotations
 * view-notification mechanism. onCreate makes this activity's own OnViewChangedNotifier the
 * current one. While it is current, init_ registers the activity as a listener and fetches the
 * service and task instances, and the parent onCreate runs; the previous notifier is then
 * restored. Setting the content view afterwards fires onViewChanged, which looks up the views,
 * attaches click handlers that forward to parent methods, and finally calls init(). The nested
 * IntentBuilder_ builds an Intent for this class and starts it from a context, a platform fragment
 * or a support fragment.
 */
package com.torlelio.customermobile.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.DeviceService_;
import com.torlelio.customermobile.service.logic.OrderNoticeService_;
import com.torlelio.customermobile.service.logic.UserService_;
import com.torlelio.customermobile.task.background.OrderTask_;
import com.torlelio.customermobile.task.background.UpdateTask_;
import com.torlelio.customermobile.task.background.LoadUserInfoTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.order.OrderDetailActivity_;
import com.torlelio.customermobile.adapter.OrderNoticeListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.dialog.SelectCityDialog;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.GetCityEvent;
import com.torlelio.customermobile.event.GetOrderNoticesEvent;
import com.torlelio.customermobile.event.GetUpdateInfoEvent;
import com.torlelio.customermobile.event.UserInfoLoadedEvent;
import com.torlelio.customermobile.model.City;
import com.torlelio.customermobile.model.OrderDetail;
import com.torlelio.customermobile.model.OrderNoticeReaded;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.APKDownloadService;
import com.torlelio.customermobile.service.logic.DeviceService;
import com.torlelio.customermobile.service.logic.OrderNoticeService;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.OrderTask;
import com.torlelio.customermobile.task.background.UpdateTask;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;

public final class HomeActivity_
    extends HomeActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Per-instance notifier: only listeners registered while it is the current notifier (during
     * init_) are told when this activity's content view changes, so each instance binds only its
     * own views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Static entry points: callers chain builder calls and then start, so HomeActivity_ rather
     * than the plain HomeActivity is launched and gets its injection.
     */
    public static HomeActivity_.IntentBuilder_ intent(Context context) {
        return new HomeActivity_.IntentBuilder_(context);
    }
    public static HomeActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new HomeActivity_.IntentBuilder_(fragment);
    }
    public static HomeActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new HomeActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must enclose init_ and super.onCreate, because registerOnViewChangedListener
        // attaches to whichever notifier is current; without it this listener would land elsewhere
        // and onViewChanged would never run for this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Dependencies are assigned before super.onCreate, so code in HomeActivity.onCreate
        // already sees non-null orderTask, userService and the other injected fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps registrations made by other components separate
        // from this activity's.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the parent onCreate. This overridden setContentView
        // triggers onViewChanged, so view fields and init() become usable only from here on.
        setContentView(R.layout.activity_service_main);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.orderTask = OrderTask_.getInstance_(this);
        this.userService = UserService_.getInstance_(this);
        this.orderNoticeService = OrderNoticeService_.getInstance_(this);
        this.deviceService = DeviceService_.getInstance_(this);
        this.updateTask = UpdateTask_.getInstance_(this);
        this.loadUserInfoTask = LoadUserInfoTask_.getInstance_(this);
    }

    /**
     * All three setContentView overloads notify after the platform call, so replacing the content
     * view rebinds every view field and runs init() again.
     */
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
        // The cast is unchecked: an id bound to another widget type fails with ClassCastException
        // at the explicit cast in onViewChanged, not here, and an id absent from the layout yields
        // null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.layoutCity = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutCity));
        this.tvCity = ((TextView) hasViews.internalFindViewById(R.id.tvCity));
        this.tvRemindTip = ((TextView) hasViews.internalFindViewById(R.id.tvRemindTip));
        this.layoutEmptyTip = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutEmptyTip));
        this.scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        // Views needed only as click targets stay in locals rather than fields.
        View view_layoutPlus = hasViews.internalFindViewById(R.id.layoutPlus);
        View view_layoutPhoneOrder = hasViews.internalFindViewById(R.id.layoutPhoneOrder);
        View view_layoutAppointConsultant = hasViews.internalFindViewById(R.id.layoutAppointConsultant);
        // Each click binding is skipped when its view is missing, so a layout without one of these
        // ids still loads and simply loses that action.
        if (layoutCity!= null) {
            layoutCity.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeActivity_.this.onLeftNaviClick();
                }

            });
        }
        if (view_layoutPlus!= null) {
            view_layoutPlus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeActivity_.this.openPlus();
                }

            });
        }
        if (view_layoutPhoneOrder!= null) {
            view_layoutPhoneOrder.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeActivity_.this.openPhoneOrder();
                }

            });
        }
        if (view_layoutAppointConsultant!= null) {
            view_layoutAppointConsultant.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeActivity_.this.openConsultant();
                }

            });
        }
        // init() runs last so it can rely on every view field above being assigned, possibly to
        // null when the layout lacks that id.
        init();
    }

    /**
     * Builds the launch Intent for HomeActivity_ and remembers a fragment when one was given, so a
     * result goes to that fragment rather than to its activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<HomeActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HomeActivity_.class);
        }

        /**
         * The context comes from fragment.getActivity(), so the fragment must be attached to an
         * activity when the builder is created.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), HomeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), HomeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            // The starter wraps the original context so callers can chain a follow-up step after
            // the launch.
            return new PostActivityStarter(context);
        }

    }

}
