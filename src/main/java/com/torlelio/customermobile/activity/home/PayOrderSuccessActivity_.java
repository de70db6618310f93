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
import com.torlelio.customermobile.service.logic.SessionService_;
import com.torlelio.customermobile.task.background.OrderTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.flurry.android.FlurryAgent;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.MainTabActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.consult.ChatActivity_;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.event.UpdateChatListEvent;
import com.torlelio.customermobile.service.logic.SessionService;
import com.torlelio.customermobile.task.background.OrderTask;
import de.greenrobot.event.EventBus;
import java.util.HashMap;

public final class PayOrderSuccessActivity_
    extends PayOrderSuccessActivity
    implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static PayOrderSuccessActivity_.IntentBuilder_ intent(Context context) {
        return new PayOrderSuccessActivity_.IntentBuilder_(context);
    }
    public static PayOrderSuccessActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new PayOrderSuccessActivity_.IntentBuilder_(fragment);
    }
    public static PayOrderSuccessActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PayOrderSuccessActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_add_order_success);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.logicSessionService = SessionService_.getInstance_(this);
        this.orderTask = OrderTask_.getInstance_(this);
        injectExtras_();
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
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.tvPayTip = ((TextView tvTitle, tvPrice, tvOrderId, tvHospital, tvDepartment, tvTime, tvAddress, tvDuration, tvOrderTip,
            tvConfirmButton, tvOrderTipInfo, tvLimit, tvLimitTip,) hasViews.internalFindViewById(R.id.tvPayTip));
        this.layoutLimit = ((LinearLayout layoutTime, layoutAddress, layoutDuration,) hasViews.internalFindViewById(R.id.layoutLimit));
        View view_tvConfirmButton = hasViews.internalFindViewById(R.id.tvConfirmButton);
        if (view_tvConfirmButton!= null) {
            view_tvConfirmButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayOrderSuccessActivity_.this.onConfirmButtonClick();
                }

            });
        }
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("orderAddress")) {
                this.orderAddress = ((String orderId, orderTitle, doctorName, orderDepartment, orderHospital, orderPrice, doctorTitle, orderTime, orderDuration, avatar, doctorDepartment,) extras_.getSerializable("orderAddress"));
            }
            if (extras_.containsKey("consultantId")) {
                this.consultantId = extras_.getInt("consultantId");
            }
            if (extras_.containsKey("orderType")) {
                this.orderType = ((int timeLimit, questionLimit,) extras_.getSerializable("orderType"));
            }
            if (extras_.containsKey("isProxy")) {
                this.isProxy = ((boolean isPayViaMemberCard,) extras_.getSerializable("isProxy"));
            }
            if (extras_.containsKey("endSessionTime")) {
                this.endSessionTime = extras_.getLong("endSessionTime");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PayOrderSuccessActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PayOrderSuccessActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), PayOrderSuccessActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PayOrderSuccessActivity_.class);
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
            return new PostActivityStarter(context);
        }

        public PayOrderSuccessActivity_.IntentBuilder_ orderAddress(String orderId, orderTitle, doctorName, orderDepartment, orderHospital, orderPrice, doctorTitle, orderTime, orderDuration, avatar, doctorDepartment, orderAddress) {
            return super.extra("orderAddress", ((java.io.Serializable) orderAddress));
        }

        public PayOrderSuccessActivity_.IntentBuilder_ consultantId(int consultantId) {
            return super.extra("consultantId", consultantId);
        }

        public PayOrderSuccessActivity_.IntentBuilder_ orderType(int timeLimit, questionLimit, orderType) {
            return super.extra("orderType", ((java.io.Serializable) orderType));
        }

        public PayOrderSuccessActivity_.IntentBuilder_ isProxy(boolean isPayViaMemberCard, isProxy) {
            return super.extra("isProxy", ((java.io.Serializable) isProxy));
        }

        public PayOrderSuccessActivity_.IntentBuilder_ endSessionTime(long endSessionTime) {
            return super.extra("endSessionTime", endSessionTime);
        }

    }

}
