/*
 * Subclass that wires up the consultation detail screen. It resolves the service beans and the
 * order extra, binds each view field by id once a content view is set, attaches the click handlers
 * and then runs initPage. Control goes onCreate, init_, base onCreate, setContentView,
 * onViewChanged, initPage, so fields are ready before any base method reads them. Results with
 * request code 0x06 go to onPayResult, and the nested builder starts the screen with the order
 * under the key "order".
 */
package com.torlelio.customermobile.activity.usercenter.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.api.AssociateKeyService_;
import com.torlelio.customermobile.service.logic.OrderService3_;
import com.torlelio.customermobile.model.OrderHistory;
import com.torlelio.customermobile.manager.AccountInfoService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConsultOrderDetailV2Activity_ extends ConsultOrderDetailV2Activity
        implements HasViews, OnViewChangedListener {


    /**
     * This activity's own notifier, so only its view binding responds to its setContentView calls.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    /**
     * Entry point for callers: pass the order to the builder before starting.
     */
    public static ConsultOrderDetailV2IntentBuilder intent(Context context) {
        return new ConsultOrderDetailV2IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is installed while init_ registers the listener, then the previous one
        // is restored so other components keep theirs. init_ runs before the base onCreate, so
        // beans and order are set when it registers for events. The layout is set last, which
        // fires onViewChanged and therefore initPage.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_consult_order_detail_v2);

    }

    /**
     * Every setContentView overload notifies the listeners, so views bind whichever one is called.
     */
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

    /**
     * A replacement intent re-reads the extras; if it has no order key, the old order stays.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        orderService = OrderService3_.getInstance_(this);
        doctorService = AssociateKeyService_.getInstance_(this);
        dataHelper = AccountInfoService_.getInstance_(this);
        injectExtras_();
    }

    private void injectExtras_() {
        // With no extras or no order key, order is left unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("order")) {
                order = ((OrderHistory) extras_.getSerializable("order"));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids differ from field names (tvScheduleTime fills scheduleTime, and so on); a view whose
        // type does not match its cast throws ClassCastException.
        scheduleTime = ((TextView) hasViews.internalFindViewById(R.id.tvScheduleTime));
        avatar = ((ImageView) hasViews.internalFindViewById(R.id.imgAvatar));
        orderNo = ((TextView) hasViews.internalFindViewById(R.id.tvOrderNo));
        doctorName = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorName));
        doctorDescription = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorDescription));
        timeLimitLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutTimeLimit));
        timeLimit = ((TextView) hasViews.internalFindViewById(R.id.tvTimeLimit));
        questionLimitLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutQuestionLimit));
        questionLimit = ((TextView) hasViews.internalFindViewById(R.id.tvQuestionLimit));
        price = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        statusIcon = ((ImageView) hasViews.internalFindViewById(R.id.imgStatus));
        status = ((TextView) hasViews.internalFindViewById(R.id.tvStatus));
        action = ((TextView) hasViews.internalFindViewById(R.id.tvAction));
        bottomLayout = hasViews.internalFindViewById(R.id.layoutBottom);
        cancel = ((TextView) hasViews.internalFindViewById(R.id.tvCancel));
        orderStateSummary = ((TextView) hasViews.internalFindViewById(R.id.tvOrderState));
        orderStateLayout = hasViews.internalFindViewById(R.id.layoutOrderState);
        agreementLink = ((TextView) hasViews.internalFindViewById(R.id.tvAgreement));
        View view_contactCall = hasViews.internalFindViewById(R.id.imgContactCall);
        View view_doctor = hasViews.internalFindViewById(R.id.layoutDoctor);
        // Listeners are attached only when the view exists in the layout.
        if (view_contactCall!= null) {
            view_contactCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCallServiceClick();
                }
            });
        }
        if (action!= null) {
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActionClick();
                }
            });
        }
        if (view_doctor!= null) {
            view_doctor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDoctorClick();
                }
            });
        }
        // Called last, after every field is bound, because initPage and updateViews read them.
        initPage();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller assigns the result to.
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handler runs first; only request code 0x06 is dispatched here and other codes
        // are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x06:
                onPayResult(resultCode, data);
                break;
        }
    }

    public static class ConsultOrderDetailV2IntentBuilder
            extends ActivityIntentBuilder<ConsultOrderDetailV2IntentBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public ConsultOrderDetailV2IntentBuilder(Context context) {
            super(context, ConsultOrderDetailV2Activity_.class);
        }

        public ConsultOrderDetailV2IntentBuilder order(OrderHistory order) {
            // Stores the order under the same key injectExtras_ reads.
            return super.extra("order", order);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the starter in this order: support fragment, then platform fragment (with
            // options from API 16), then an Activity context through ActivityCompat. Any other
            // context falls back to a plain startActivity, which cannot return a result.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment!= null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent,
                            requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent,
                            requestCode);
                }
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent,
                            requestCode, lastOptions);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
