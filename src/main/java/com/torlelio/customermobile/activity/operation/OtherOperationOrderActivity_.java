/*
 * Subclass of OtherOperationOrderActivity that carries out what its annotations declare. It
 * supplies the OperationOrderService instance, binds the four EditText fields and the confirm
 * button, and offers a fluent intent builder. onCreate installs this instance's
 * OnViewChangedNotifier around init_ and the parent's onCreate, then sets the layout.
 * setContentView fires the notifier, which calls onViewChanged; that method binds views, attaches
 * the click listener and runs initViews last. The builder targets this subclass, so a screen
 * started through intent(context) gets this wiring, while the bare parent class would have its
 * fields left unset.
 */
package com.torlelio.customermobile.activity.operation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.OperationOrderService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OtherOperationOrderActivity_
    extends OtherOperationOrderActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for launching the screen; chain start() or startForResult on the returned
     * builder.
     */
    public static OtherOperationOrderActivity_.OtherOperationOrderActivityBuilder intent(Context context) {
        return new OtherOperationOrderActivity_.OtherOperationOrderActivityBuilder(context);
    }

    /**
     * Runs while onViewChangedNotifier_ is the current notifier, so registerOnViewChangedListener
     * attaches this activity to its own notifier. The service is assigned before any view callback
     * can call submitOrder.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        orderService = OperationOrderService_.getInstance_(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected view type is trusted, so a wrong type fails with
        // ClassCastException where the result is used.
        return ((T)(findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier only for the duration of init_ and the parent's
        // onCreate, then restores the previous one. The layout is set last, so the parent has
        // already registered on EventBus before initViews runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_other_operation_order);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Layout ids differ from field names (etCustomerName for customerName, etIDCard for
        // idCard, and so on). Renaming an id in the layout means changing it here too, or the
        // field stays null.
        customerName = ((EditText) hasViews.internalFindViewById(R.id.etCustomerName));
        idCard = ((EditText) hasViews.internalFindViewById(R.id.etIDCard));
        customerMobile = ((EditText) hasViews.internalFindViewById(R.id.etCustomerMobile));
        description = ((EditText) hasViews.internalFindViewById(R.id.etDescription));
        View view_TvConfirmButton = hasViews.internalFindViewById(R.id.tvConfirmButton);
        // The listener is attached only when the button exists, so a layout without
        // tvConfirmButton leaves submitOrder unreachable instead of throwing here.
        if (view_TvConfirmButton != null) {
            view_TvConfirmButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OtherOperationOrderActivity_.this.submitOrder();
                }


            }
            );
        }
        // Called after every field above is assigned, so the parent's AfterViews method can rely
        // on the views being bound.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so replacing the content rebinds the views and
        // runs initViews again.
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

    public static class OtherOperationOrderActivityBuilder
        extends ActivityIntentBuilder<OtherOperationOrderActivity_.OtherOperationOrderActivityBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public OtherOperationOrderActivityBuilder(Context context) {
            super(context, OtherOperationOrderActivity_.class);
        }

        /**
         * Chooses the launcher in this order: support fragment, then platform fragment, then the
         * context itself. Options are passed only on API 16 and above, where the Bundle-taking
         * overloads exist. A non-Activity context falls back to startActivity, which takes no
         * request code, so no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (android.os.Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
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
