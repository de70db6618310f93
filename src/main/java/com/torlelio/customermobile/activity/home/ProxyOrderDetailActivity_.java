/*
 * Sets up the proxy order detail screen. On creation it fetches the doctor, consultant, order and
 * monitor task instances and copies the orderId and consultantId extras into inherited fields. It
 * then sets the layout, which fires onViewChanged to bind thirteen views and call init(). The
 * order matters: the extras and tasks exist before super.onCreate runs, and the views exist before
 * init() runs. The nested IntentBuilder_ is the caller's side: it writes the same extra keys the
 * activity reads back, and it decides whether a result goes to a support fragment, a framework
 * fragment or an activity.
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
import com.torlelio.customermobile.task.background.ConsultantTask_;
import com.torlelio.customermobile.task.background.DoctorTask_;
import com.torlelio.customermobile.task.background.OrderTask_;
import com.torlelio.customermobile.task.background.ProxyOrderDetailMonitorTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.order.ShowOrderAssessmentActivity_;
import com.torlelio.customermobile.dialog.RecommendDoctorDialog;
import com.torlelio.customermobile.event.CancelOrderEvent;
import com.torlelio.customermobile.event.GetDoctorEvent;
import com.torlelio.customermobile.event.GetOrderDetailEvent;
import com.torlelio.customermobile.event.GetRecommendDoctorListEvent;
import com.torlelio.customermobile.event.ReCreateProxyOrderEvent;
import com.torlelio.customermobile.event.RequestCancelProxyOrderEvent;
import com.torlelio.customermobile.event.RequestPayProxyOrderEvent;
import com.torlelio.customermobile.event.ShowNoAccessProxyOrderEvent;
import com.torlelio.customermobile.event.ShowOrderAssessmentEvent;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.DoctorInfo;
import com.torlelio.customermobile.model.OrderDetail;
import com.torlelio.customermobile.task.background.ConsultantTask;
import com.torlelio.customermobile.task.background.DoctorTask;
import com.torlelio.customermobile.task.background.OrderTask;
import com.torlelio.customermobile.task.background.ProxyOrderDetailMonitorTask;
import com.torlelio.customermobile.util.DateDisplay;
import de.greenrobot.event.EventBus;
import java.util.Date;

public final class ProxyOrderDetailActivity_
    extends ProxyOrderDetailActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Notifier owned by this activity. Listeners registered during init_ attach to it, and every
     * setContentView call fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Entry points for starting this screen. The Fragment overloads send any result to that
     * fragment rather than to its host activity.
     */
    public static ProxyOrderDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ProxyOrderDetailActivity_.IntentBuilder_(context);
    }
    public static ProxyOrderDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ProxyOrderDetailActivity_.IntentBuilder_(fragment);
    }
    public static ProxyOrderDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ProxyOrderDetailActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current static one, so the
        // registerOnViewChangedListener call inside init_ lands here. The previous notifier is
        // kept so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the task references and the fields filled from extras are
        // already set when the superclass's creation code uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Put back before setContentView, so listener registration has ended by the time views are
        // bound.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires the notifier, which calls onViewChanged. Only after this
        // point are the view fields non-null and init() run.
        setContentView(R.layout.activity_proxy_order_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each task comes from its own getInstance_ with this activity as the context. All four
        // are set before any view exists.
        this.doctorTask = DoctorTask_.getInstance_(this);
        this.consultantTask = ConsultantTask_.getInstance_(this);
        this.orderTask = OrderTask_.getInstance_(this);
        this.proxyOrderDetailMonitorTask = ProxyOrderDetailMonitorTask_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies. A later call with another layout therefore
        // re-runs onViewChanged: all view fields are looked up again and init() runs a second
        // time.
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
        // The cast is unchecked, and the type comes from the field the result is assigned to. A
        // view of another class fails with ClassCastException at that assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id that is not in the inflated layout leaves its field null. No check is made here,
        // so init() sees whatever was found.
        this.imgAvatar = ((ImageView) hasViews.internalFindViewById(R.id.imgAvatar));
        this.tvOrderNo = ((TextView) hasViews.internalFindViewById(R.id.tvOrderNo));
        this.tvStatus = ((TextView) hasViews.internalFindViewById(R.id.tvStatus));
        this.tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        this.tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        this.tvDepartment = ((TextView) hasViews.internalFindViewById(R.id.tvDepartment));
        this.tvHospital = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        this.tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        this.tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        this.tvAddress = ((TextView) hasViews.internalFindViewById(R.id.tvAddress));
        this.tvCustomerName = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerName));
        this.tvCustomerMobile = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerMobile));
        this.tvCountDown = ((TextView) hasViews.internalFindViewById(R.id.tvCountDown));
        // Called last, so init() can rely on every field above having been looked up.
        init();
    }

    private void injectExtras_() {
        // Only keys that are present are copied. For example, an intent built with only orderId
        // leaves consultantId at its previous value, which is 0 on first creation. A key stored
        // with another type makes Bundle return the default.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("orderId")) {
                this.orderId = extras_.getString("orderId");
            }
            if (extras_.containsKey("consultantId")) {
                this.consultantId = extras_.getInt("consultantId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras keeps orderId and consultantId in step with the new intent. Views
        // are not re-bound and init() is not re-run here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ProxyOrderDetailActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ProxyOrderDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity becomes the context, so the fragment must already be
            // attached when the builder is made.
            super(fragment.getActivity(), ProxyOrderDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ProxyOrderDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Result routing takes a support fragment first, then a framework fragment, then an
            // Activity context. Only these receive onActivityResult with requestCode, and the
            // support fragment path drops lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options overload of Fragment.startActivityForResult exists only from API
                    // 16. Older devices start the screen without lastOptions.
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
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is dropped and the screen is simply started. For example,
                        // starting from an application context with requestCode 7 produces no
                        // callback.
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

        public ProxyOrderDetailActivity_.IntentBuilder_ orderId(String orderId) {
            // This key string must match the one injectExtras_ reads, or the value is written but
            // never read back.
            return super.extra("orderId", orderId);
        }

        public ProxyOrderDetailActivity_.IntentBuilder_ consultantId(int consultantId) {
            return super.extra("consultantId", consultantId);
        }

    }

}
