/*
 * Subclass that wires up VisitOrderDetailActivity: it injects the presenter and the orderId extra,
 * binds the annotated view fields, attaches click listeners and routes activity results. onCreate
 * runs init_ before super.onCreate. setContentView then triggers onViewChanged, which binds the
 * views and calls setupViews last, so the presenter, orderId and every view are set before the
 * first load. IntentBuilder_ launches the screen with the same "orderId" key that injectExtras_
 * reads.
 */
package com.torlelio.customermobile.activity.usercenter.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.OrderService3_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VisitOrderDetailActivity_
    extends VisitOrderDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static VisitOrderDetailActivity_.IntentBuilder_ intent(Context context) {
        return new VisitOrderDetailActivity_.IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The class-wide notifier is swapped for this instance's own during init_ and
        // super.onCreate, so listener registration lands on onViewChangedNotifier_; the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires notifyViewChanged, which runs onViewChanged and, through it,
        // setupViews.
        setContentView(R.layout.activity_visit_order_detail);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity so the notifier calls its onViewChanged once content is set.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Injected before super.onCreate because setupViews calls the presenter as soon as the
        // views are bound.
        presenter = OrderService3_.getInstance_(this);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // orderId is overwritten only when the key exists; otherwise the field keeps its previous
        // value, which is null on first launch.
        if (extras_ != null && extras_.containsKey("orderId")) {
            orderId = extras_.getString("orderId");
        }
    }

    /**
     * Every setContentView overload notifies the listener, so the views are rebound however the
     * content is set.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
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
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the view's type in the layout; a mismatch throws ClassCastException
        // here.
        scheduleTimeText = ((TextView) hasViews.internalFindViewById(R.id.tvScheduleTime));
        addressHospitalText = ((TextView) hasViews.internalFindViewById(R.id.tvAddressHospital));
        addressText = ((TextView) hasViews.internalFindViewById(R.id.tvAddress));
        avatarImage = ((ImageView) hasViews.internalFindViewById(R.id.imgAvatar));
        doctorNameText = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorName));
        doctorDescText = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorDescription));
        priceText = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        orderNoText = ((TextView) hasViews.internalFindViewById(R.id.tvOrderNo));
        payTypeText = ((TextView) hasViews.internalFindViewById(R.id.tvPayType));
        statusLayout = hasViews.internalFindViewById(R.id.layoutStatus);
        orderProgressLayout = hasViews.internalFindViewById(R.id.layoutOrderProgress);
        statusImage = ((ImageView) hasViews.internalFindViewById(R.id.imgStatus));
        statusText = ((TextView) hasViews.internalFindViewById(R.id.tvStatus));
        actionText = ((TextView) hasViews.internalFindViewById(R.id.tvAction));
        bottomLayout = hasViews.internalFindViewById(R.id.layoutBottom);
        progressImage0 = ((ImageView) hasViews.internalFindViewById(R.id.imgOrderProgress_0));
        progressImage1 = ((ImageView) hasViews.internalFindViewById(R.id.imgOrderProgress_1));
        progressImage2 = ((ImageView) hasViews.internalFindViewById(R.id.imgOrderProgress_2));
        confirmCodeLayout = hasViews.internalFindViewById(R.id.layoutConfirmCode);
        confirmCodeText = ((TextView) hasViews.internalFindViewById(R.id.tvConfirmCode));
        cancelText = ((TextView) hasViews.internalFindViewById(R.id.tvCancel));
        orderStateText = ((TextView) hasViews.internalFindViewById(R.id.tvOrderState));
        orderStateLayout = hasViews.internalFindViewById(R.id.layoutOrderState);
        agreementText = ((TextView) hasViews.internalFindViewById(R.id.tvAgreement));
        doctorLayout = hasViews.internalFindViewById(R.id.layoutDoctor);
        accompanyLayout = hasViews.internalFindViewById(R.id.layoutAccompanyService);
        // The contact and map buttons have no field, so they are looked up only to attach
        // listeners.
        View view_imgContactCall = hasViews.internalFindViewById(R.id.imgContactCall);
        View view_imgMap = hasViews.internalFindViewById(R.id.imgMap);
        // A listener is attached only when its view exists in the layout; a missing id leaves that
        // click unhandled without any error.
        if (view_imgContactCall!= null) {
            view_imgContactCall.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onServiceCallClick();
                }
            }
            );
        }
        if (doctorLayout!= null) {
            doctorLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onDoctorClick();
                }
            }
            );
        }
        if (actionText!= null) {
            actionText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onActionClick();
                }
            }
            );
        }
        if (cancelText!= null) {
            cancelText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onCancelClick();
                }
            }
            );
        }
        if (view_imgMap!= null) {
            view_imgMap.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onMapClick();
                }
            }
            );
        }
        // Called last so that setupViews sees every bound field, including the contact button it
        // makes visible.
        setupViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading the extras again keeps orderId in step with a replaced intent; the order is not
        // reloaded here.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 6 and 7 match the pay and comment launches in onActionClick; other codes only
        // reach super.
        switch (requestCode) {
            case 6:
                onPayResult(resultCode, data);
                break;
            case 7:
                onCommentResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast leaves any type error to surface at the caller's assignment.
        return ((T) findViewById(id));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<VisitOrderDetailActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, VisitOrderDetailActivity_.class);
        }

        public VisitOrderDetailActivity_.IntentBuilder_ setOrderId(String orderId) {
            // Uses the same key that injectExtras_ reads; if either side's key changed, orderId
            // would not be injected.
            return super.extra("orderId", orderId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launches through the support fragment first, then the framework fragment, then the
            // context, so the result goes back to whichever of them launched. lastOptions is
            // passed only through ActivityCompat or on API 16 and above.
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
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the screen starts
                        // plainly and the request code is dropped.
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
