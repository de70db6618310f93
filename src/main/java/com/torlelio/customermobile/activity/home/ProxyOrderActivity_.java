/*
 * Connects ProxyOrderActivity to its layout, three background tasks and the extras of the launch
 * Intent, including a serialized Order. onCreate makes this instance's OnViewChangedNotifier
 * current. Before the parent onCreate runs, init_ registers the activity, fetches the DoctorTask_,
 * OrderTask_ and ProxyOrderMonitorTask_ instances, and copies the extras. The later setContentView
 * fires onViewChanged, which binds the doctor and customer views, hooks the top area, cancel and
 * pay clicks, and calls init(). IntentBuilder_ writes exactly the keys that injectExtras_ reads.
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
import com.torlelio.customermobile.task.background.DoctorTask_;
import com.torlelio.customermobile.task.background.OrderTask_;
import com.torlelio.customermobile.task.background.ProxyOrderMonitorTask_;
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
import com.torlelio.customermobile.dialog.RecommendDoctorDialog;
import com.torlelio.customermobile.event.CancelOrderEvent;
import com.torlelio.customermobile.event.GetRecommendDoctorListEvent;
import com.torlelio.customermobile.event.RequestCancelProxyOrderEvent;
import com.torlelio.customermobile.event.RequestPayProxyOrderEvent;
import com.torlelio.customermobile.event.ShowNoAccessProxyOrderEvent;
import com.torlelio.customermobile.event.UpdateOrderStatus;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.Order;
import com.torlelio.customermobile.task.background.DoctorTask;
import com.torlelio.customermobile.task.background.OrderTask;
import com.torlelio.customermobile.task.background.ProxyOrderMonitorTask;
import de.greenrobot.event.EventBus;

public final class ProxyOrderActivity_
    extends ProxyOrderActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Owned by this activity so its content-view change reaches only listeners registered during
     * this instance's init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static ProxyOrderActivity_.IntentBuilder_ intent(Context context) {
        return new ProxyOrderActivity_.IntentBuilder_(context);
    }
    public static ProxyOrderActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ProxyOrderActivity_.IntentBuilder_(fragment);
    }
    public static ProxyOrderActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ProxyOrderActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener inside init_ attaches to the current notifier, so this
        // swap must come first or onViewChanged would never be called.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Tasks and extras, including the Order, are assigned before super.onCreate, so the
        // parent's onCreate can use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // View fields and init() become available only after this call.
        setContentView(R.layout.activity_proxy_order);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.doctorTask = DoctorTask_.getInstance_(this);
        this.orderTask = OrderTask_.getInstance_(this);
        this.proxyOrderMonitorTask = ProxyOrderMonitorTask_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Each overload rebinds all views and reruns init() after replacing the content.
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
        // Unchecked cast: wrong widget types fail at the explicit casts in onViewChanged, and
        // absent ids give null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // imgAvatar is bound as an ImageView and the other fields as TextView. A layout whose ids
        // point at other widget types throws ClassCastException here.
        this.imgAvatar = ((ImageView) hasViews.internalFindViewById(R.id.imgAvatar));
        this.tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        this.tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        this.tvDepartment = ((TextView) hasViews.internalFindViewById(R.id.tvDepartment));
        this.tvHospital = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        this.tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        this.tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        this.tvCustomerName = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerName));
        this.tvCustomerMobile = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerMobile));
        // llTop, btnCancelOrder and tvPay are used only for clicks, so they stay local.
        View view_llTop = hasViews.internalFindViewById(R.id.llTop);
        View view_btnCancelOrder = hasViews.internalFindViewById(R.id.btnCancelOrder);
        View view_tvPay = hasViews.internalFindViewById(R.id.tvPay);
        // Each listener is attached only when its view exists, so a layout lacking one of these
        // ids loses just that action.
        if (view_llTop!= null) {
            view_llTop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProxyOrderActivity_.this.onTopClick();
                }

            });
        }
        if (view_btnCancelOrder!= null) {
            view_btnCancelOrder.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProxyOrderActivity_.this.onCancelOrderClick();
                }

            });
        }
        if (view_tvPay!= null) {
            view_tvPay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProxyOrderActivity_.this.onPayClick();
                }

            });
        }
        // init() runs after every view field is assigned, possibly to null.
        init();
    }

    /**
     * Assigns a field only when its key is present; when getExtras() returns null, nothing
     * changes. The value under "order" is read as a Serializable and cast to Order. A Serializable
     * of another type under that key throws ClassCastException during init_, before the parent
     * onCreate has run.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("doctorName")) {
                this.doctorName = extras_.getString("doctorName");
            }
            if (extras_.containsKey("doctorTitle")) {
                this.doctorTitle = extras_.getString("doctorTitle");
            }
            if (extras_.containsKey("hospital")) {
                this.hospital = extras_.getString("hospital");
            }
            if (extras_.containsKey("department")) {
                this.department = extras_.getString("department");
            }
            if (extras_.containsKey("showTime")) {
                this.showTime = extras_.getString("showTime");
            }
            if (extras_.containsKey("showPrice")) {
                this.showPrice = extras_.getString("showPrice");
            }
            if (extras_.containsKey("customerName")) {
                this.customerName = extras_.getString("customerName");
            }
            if (extras_.containsKey("mobile")) {
                this.mobile = extras_.getString("mobile");
            }
            if (extras_.containsKey("addressName")) {
                this.addressName = extras_.getString("addressName");
            }
            if (extras_.containsKey("avatar")) {
                this.avatar = extras_.getString("avatar");
            }
            if (extras_.containsKey("consultantId")) {
                this.consultantId = extras_.getInt("consultantId");
            }
            if (extras_.containsKey("order")) {
                this.order = ((Order) extras_.getSerializable("order"));
            }
        }
    }

    /**
     * Replacing the Intent re-reads all extras, so the fields, including order, follow the newest
     * Intent. Keys missing from it keep their earlier values, and the views are not updated by
     * this call.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the launch Intent for ProxyOrderActivity_, keeping an optional fragment so a result
     * is routed back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ProxyOrderActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ProxyOrderActivity_.class);
        }

        /**
         * The context is fragment.getActivity(), so the fragment must already be attached.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ProxyOrderActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ProxyOrderActivity_.class);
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
            // Returns a starter bound to the launching context for chaining after the launch.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter puts one extra under the same key that injectExtras_ checks and returns the
         * builder for chaining. Changing a key string on only one side leaves that field unset.
         */
        public ProxyOrderActivity_.IntentBuilder_ doctorName(String doctorName) {
            return super.extra("doctorName", doctorName);
        }

        public ProxyOrderActivity_.IntentBuilder_ doctorTitle(String doctorTitle) {
            return super.extra("doctorTitle", doctorTitle);
        }

        public ProxyOrderActivity_.IntentBuilder_ hospital(String hospital) {
            return super.extra("hospital", hospital);
        }

        public ProxyOrderActivity_.IntentBuilder_ department(String department) {
            return super.extra("department", department);
        }

        public ProxyOrderActivity_.IntentBuilder_ showTime(String showTime) {
            return super.extra("showTime", showTime);
        }

        public ProxyOrderActivity_.IntentBuilder_ showPrice(String showPrice) {
            return super.extra("showPrice", showPrice);
        }

        public ProxyOrderActivity_.IntentBuilder_ customerName(String customerName) {
            return super.extra("customerName", customerName);
        }

        public ProxyOrderActivity_.IntentBuilder_ mobile(String mobile) {
            return super.extra("mobile", mobile);
        }

        public ProxyOrderActivity_.IntentBuilder_ addressName(String addressName) {
            return super.extra("addressName", addressName);
        }

        public ProxyOrderActivity_.IntentBuilder_ avatar(String avatar) {
            return super.extra("avatar", avatar);
        }

        /**
         * Stored as an int extra so getInt in injectExtras_ reads it back; the int parameter keeps
         * the types aligned.
         */
        public ProxyOrderActivity_.IntentBuilder_ consultantId(int consultantId) {
            return super.extra("consultantId", consultantId);
        }

        /**
         * The Order goes through the Serializable overload of extra, pairing with getSerializable
         * in injectExtras_. A non-null Order whose class does not implement Serializable fails
         * this cast at runtime.
         */
        public ProxyOrderActivity_.IntentBuilder_ order(Order order) {
            return super.extra("order", ((java.io.Serializable) order));
        }

    }

}
