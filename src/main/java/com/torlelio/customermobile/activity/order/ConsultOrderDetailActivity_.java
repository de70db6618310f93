/*
 * Runs the consultation order detail screen on top of ConsultOrderDetailActivity. Before the
 * parent's onCreate it injects the login user manager, the order and consultant tasks and up to
 * nine order extras, then inflates the detail layout. Inflation notifies onViewChanged, which
 * binds sixteen views into the parent's fields, wires the status and doctor rows to click handlers
 * and calls the parent's init(). Activity results for one request code are routed to onPayResult.
 * The nested builder writes the same nine extras into the Intent and picks who launches it.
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
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.task.background.ConsultantTask_;
import com.torlelio.customermobile.task.background.OrderTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.home.CreateOrderActivity_;
import com.torlelio.customermobile.activity.home.DoctorInfoActivity_;
import com.torlelio.customermobile.event.GetConsultDoctorInfoEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.ConsultDoctorInfo;
import com.torlelio.customermobile.task.background.ConsultantTask;
import com.torlelio.customermobile.task.background.OrderTask;
import de.greenrobot.event.EventBus;
import java.text.DecimalFormat;
import java.util.Date;

public final class ConsultOrderDetailActivity_
    extends ConsultOrderDetailActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Receives the listener registered in init_; each setContentView overload notifies it, so the
     * fields are rebound whenever the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static ConsultOrderDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ConsultOrderDetailActivity_.IntentBuilder_(context);
    }
    public static ConsultOrderDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ConsultOrderDetailActivity_.IntentBuilder_(fragment);
    }
    public static ConsultOrderDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ConsultOrderDetailActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily installs this instance's notifier as the static one so the registration
        // inside init_ targets it; restoring the previous one afterwards keeps other components
        // from registering here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Placed before super.onCreate so the manager, both tasks and all extras are set before
        // the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The setContentView override fires onViewChanged, so the parent's init() runs inside this
        // call, after the layout is inflated.
        setContentView(R.layout.activity_consult_order_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each getInstance_ call takes this activity as context; all three dependencies exist
        // before any view callback can use them.
        this.userManager = LoginUserManager_.getInstance_(this);
        this.orderTask = OrderTask_.getInstance_(this);
        this.consultantTask = ConsultantTask_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Layout first, then notification, since onViewChanged can only find views once they are
        // attached.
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
        // The caller's target type decides the cast; a mismatch throws ClassCastException at the
        // assignment, and an id not in the layout returns null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These casts fail fast if the layout uses another widget type for an id; ids absent from
        // the layout leave their field null.
        this.tvOrderNum = ((TextView) hasViews.internalFindViewById(R.id.tvOrderNum));
        this.tvType = ((TextView) hasViews.internalFindViewById(R.id.tvType));
        this.tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        this.tvDoctorInfo = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorInfo));
        this.tvHospital = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        this.tvDepartment = ((TextView) hasViews.internalFindViewById(R.id.tvDepartment));
        this.tvTimeLimit = ((TextView) hasViews.internalFindViewById(R.id.tvTimeLimit));
        this.tvQuestionLimit = ((TextView) hasViews.internalFindViewById(R.id.tvQuestionLimit));
        this.tvStatus = ((TextView) hasViews.internalFindViewById(R.id.tvStatus));
        this.tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        this.tvCountDown = ((TextView) hasViews.internalFindViewById(R.id.tvCountDown));
        this.tvConfirmOrder = ((TextView) hasViews.internalFindViewById(R.id.tvConfirmOrder));
        this.layoutTimeLimit = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutTimeLimit));
        this.layoutQuestionLimit = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutQuestionLimit));
        this.imgCountDown = ((ImageView) hasViews.internalFindViewById(R.id.imgCountDown));
        this.imgArrowRight = ((ImageView) hasViews.internalFindViewById(R.id.imgArrowRight));
        // layout_status and layout_doctor are looked up only to attach click handlers and are not
        // stored in fields.
        View view_layout_status = hasViews.internalFindViewById(R.id.layout_status);
        View view_layout_doctor = hasViews.internalFindViewById(R.id.layout_doctor);
        // Without the view no handler is installed, so a layout lacking that row simply has no
        // click behaviour there.
        if (view_layout_status!= null) {
            view_layout_status.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConsultOrderDetailActivity_.this.onLayoutStatusClick();
                }

            });
        }
        if (view_layout_doctor!= null) {
            view_layout_doctor.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConsultOrderDetailActivity_.this.onDoctorInfoClick();
                }

            });
        }
        // Called after all bindings so the parent's setup sees populated view fields.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handling runs first for every result; then only request code 10006 is forwarded
        // with its result code and data, and other codes get nothing further.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  10006 :
                ConsultOrderDetailActivity_.this.onPayResult(resultCode, data);
                break;
        }
    }

    /**
     * Only keys present overwrite fields: for an Intent built with orderId("A") and price(9.5),
     * orderId becomes "A" and price 9.5, while consultantId, status, createTime and the rest keep
     * their current values.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("orderId")) {
                this.orderId = extras_.getString("orderId");
            }
            if (extras_.containsKey("consultantId")) {
                // Bundle's typed getters return the type's default, 0 for getInt, when the stored
                // value has another type, so each extra must be written with the matching builder
                // setter.
                this.consultantId = extras_.getInt("consultantId");
            }
            if (extras_.containsKey("orderType")) {
                this.orderType = extras_.getInt("orderType");
            }
            if (extras_.containsKey("price")) {
                this.price = extras_.getDouble("price");
            }
            if (extras_.containsKey("timeLimit")) {
                this.timeLimit = extras_.getInt("timeLimit");
            }
            if (extras_.containsKey("questionLimit")) {
                this.questionLimit = extras_.getInt("questionLimit");
            }
            if (extras_.containsKey("status")) {
                this.status = extras_.getInt("status");
            }
            if (extras_.containsKey("createTime")) {
                this.createTime = extras_.getLong("createTime");
            }
            if (extras_.containsKey("doctorName")) {
                this.doctorName = extras_.getString("doctorName");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injection means a newly delivered Intent updates every field it carries, while keys
        // it lacks keep their earlier values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Fluent builder whose setters write the same keys injectExtras_ reads; the start methods
     * launch ConsultOrderDetailActivity_.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ConsultOrderDetailActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ConsultOrderDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The context comes from the fragment's host activity, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), ConsultOrderDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ConsultOrderDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch preference is the support fragment, then the platform fragment, then an
            // Activity context, so the result returns to whichever made the builder; the support
            // fragment route drops lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options-bundle overloads need Jelly Bean (API 16); below that,
                    // lastOptions is ignored.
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
                        // A plain Context cannot get results back, so requestCode is dropped on
                        // this route.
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

        public ConsultOrderDetailActivity_.IntentBuilder_ orderId(String orderId) {
            return super.extra("orderId", orderId);
        }

        public ConsultOrderDetailActivity_.IntentBuilder_ consultantId(int consultantId) {
            return super.extra("consultantId", consultantId);
        }

        public ConsultOrderDetailActivity_.IntentBuilder_ orderType(int orderType) {
            return super.extra("orderType", orderType);
        }

        public ConsultOrderDetailActivity_.IntentBuilder_ price(double price) {
            return super.extra("price", price);
        }

        public ConsultOrderDetailActivity_.IntentBuilder_ timeLimit(int timeLimit) {
            return super.extra("timeLimit", timeLimit);
        }

        public ConsultOrderDetailActivity_.IntentBuilder_ questionLimit(int questionLimit) {
            return super.extra("questionLimit", questionLimit);
        }

        public ConsultOrderDetailActivity_.IntentBuilder_ status(int status) {
            return super.extra("status", status);
        }

        public ConsultOrderDetailActivity_.IntentBuilder_ createTime(long createTime) {
            // createTime travels as a long and is matched by getLong in injectExtras_.
            return super.extra("createTime", createTime);
        }

        public ConsultOrderDetailActivity_.IntentBuilder_ doctorName(String doctorName) {
            return super.extra("doctorName", doctorName);
        }

    }

}
