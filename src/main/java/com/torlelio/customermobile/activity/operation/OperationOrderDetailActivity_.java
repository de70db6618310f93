/*
 * Subclass of OperationOrderDetailActivity that injects orderService, reads the orderId extra,
 * binds the detail views by id and routes clicks on the status row and the cancel button. It also
 * provides a builder that starts this screen from a Fragment and stores orderId under the key
 * readExtras reads.
 */
package com.torlelio.customermobile.activity.operation;

import android.app.Activity;
import android.app.Fragment;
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
import com.torlelio.customermobile.service.logic.OperationOrderService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OperationOrderDetailActivity_
    extends OperationOrderDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is active while init_ registers the activity, then the previous
        // one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // init_ reads the extras before super.onCreate, so orderId is already set when initViews
        // requests the detail.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content here triggers onViewChanged, which binds the views and calls
        // initViews.
        setContentView(R.layout.activity_operation_order_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        orderService = OperationOrderService_.getInstance_(this);
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        orderNumText = ((TextView) hasViews.internalFindViewById(R.id.tvOrderNum));
        doctorNameText = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorName));
        operationText = ((TextView) hasViews.internalFindViewById(R.id.tvOperation));
        hospitalText = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        hospitalAddressText = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalAddress));
        statusText = ((TextView) hasViews.internalFindViewById(R.id.tvStatus));
        statusArrow = ((ImageView) hasViews.internalFindViewById(R.id.imgStatusArrow));
        cancelButton = ((TextView) hasViews.internalFindViewById(R.id.tvCancel));
        priceText = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        operationLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutOperation));
        // The status row is bound only to attach its click listener; no field keeps it.
        View view_layoutStatus = (View)hasViews.internalFindViewById(R.id.layoutStatus);
        if (view_layoutStatus!= null) {
            view_layoutStatus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onPayClick();
                }
            });
        }
        // cancelButton is both a displayed field and a click target; with no such view, neither is
        // wired.
        if (cancelButton!= null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onCancelClick();
                }
            });
        }
        // Called after every field and listener is set.
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent only re-reads orderId here; initViews does not run again.
        super.setIntent(newIntent);
        readExtras();
    }

    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        // If the extras or the key are missing, orderId keeps its previous value, which is 0 on
        // the first read.
        if (extras_!= null) {
            if (extras_.containsKey("orderId")) {
                orderId = ((int) extras_.getInt("orderId"));
            }
        }
    }

    /**
     * The only entry point here takes a platform Fragment; the builder uses that fragment's
     * activity as its context.
     */
    public static OperationOrderDetailIntentBuilder intent(Fragment fragment) {
        return new OperationOrderDetailIntentBuilder(fragment);
    }

    public static class OperationOrderDetailIntentBuilder
        extends ActivityIntentBuilder<OperationOrderDetailIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public OperationOrderDetailIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), OperationOrderDetailActivity_.class);
            this.fragment = fragment;
        }

        /**
         * The launch target is chosen in this order: support fragment, platform fragment, an
         * Activity context, any other context. Only the first three can receive a result. From API
         * 16 the stored launch options are passed; below that they are dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain context cannot receive a result, so requestCode is ignored on
                        // this branch.
                        if (Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter wraps the same context the builder was made with.
            return new PostActivityStarter(context);
        }

        /**
         * The key must match the "orderId" that readExtras looks for.
         */
        public OperationOrderDetailIntentBuilder setOrderId(int orderId) {
            return super.extra("orderId", orderId);
        }

    }

}
