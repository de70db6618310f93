/*
 * Attaches a screen shown after a seller order is paid to its parent activity. onCreate makes this
 * instance's notifier current, reads the "sellerOrder" extra, runs the parent onCreate, then sets
 * the layout. Setting the layout fires onViewChanged, which binds the text views, hooks up the two
 * buttons and calls init last. IntentBuilder_ puts a SellerOrder under the same key and starts the
 * screen from a Context, a platform Fragment or a support Fragment. sellerOrder is filled before
 * the parent onCreate runs and again whenever setIntent swaps the Intent.
 */
package com.torlelio.customermobile.activity.seller;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.SellerOrder;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaySellerOrderSuccessActivity_
    extends PaySellerOrderSuccessActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity alone. It is the current notifier only while init_ and the parent
     * onCreate run. After that, every setContentView overload uses it to announce that the views
     * changed.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Each call returns a new builder. Chain sellerOrder(...) onto it, then one of the start
     * calls.
     */
    public static PaySellerOrderSuccessActivity_.IntentBuilder_ intent(Context context) {
        return new PaySellerOrderSuccessActivity_.IntentBuilder_(context);
    }

    public static PaySellerOrderSuccessActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PaySellerOrderSuccessActivity_.IntentBuilder_(fragment);
    }

    public static PaySellerOrderSuccessActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PaySellerOrderSuccessActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current before. It is restored right
        // after the parent onCreate, so only listeners registered during init_ and the parent
        // onCreate go to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the parent onCreate, so sellerOrder is already injected when the parent's
        // own onCreate code reads it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the parent onCreate and triggers onViewChanged and therefore init. Until
        // this line every view field is still unset.
        setContentView(R.layout.activity_pay_seller_order_success);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity on the notifier made current in onCreate. Without it,
        // notifyViewChanged would never reach onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the parent has attached the new content, so the lookups in
        // onViewChanged search the new view tree. All three overloads do this, so any way of
        // replacing content rebinds the fields and reruns init.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id that is not in the current layout. These fields are
        // then left null, with no check here.
        tvOrderNum = ((TextView) hasViews.internalFindViewById(R.id.tvOrderNum));
        tvGoodsName = ((TextView) hasViews.internalFindViewById(R.id.tvGoodsName));
        tvSupplierName = ((TextView) hasViews.internalFindViewById(R.id.tvSupplierName));
        tvCategoryName = ((TextView) hasViews.internalFindViewById(R.id.tvCategoryName));
        tvAddress = ((TextView) hasViews.internalFindViewById(R.id.tvAddress));
        tvScheduleTime = ((TextView) hasViews.internalFindViewById(R.id.tvScheduleTime));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        View view_button_check_seller_order = hasViews.internalFindViewById(R.id.button_check_seller_order);
        View view_button_back_to_home = hasViews.internalFindViewById(R.id.button_back_to_home);
        // A listener is attached only when the button exists, so a layout without it still loads,
        // just without that handler.
        if (view_button_check_seller_order!= null) {
            view_button_check_seller_order.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Forwards the tap to the parent's handler on the enclosing activity.
                    PaySellerOrderSuccessActivity_.this.onOrderClick();
                }

            });
        }
        if (view_button_back_to_home!= null) {
            view_button_back_to_home.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaySellerOrderSuccessActivity_.this.onHomeClick();
                }

            });
        }
        // Called only after every field and listener above is in place, so init can use them. It
        // runs again each time the content view is replaced.
        init();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller assigns to picks T. A mismatch between id and view
        // type surfaces as a ClassCastException at the caller's assignment.
        return ((T) findViewById(id));
    }

    /**
     * If the Intent has no extras or no "sellerOrder" key, the field keeps whatever value it
     * already had; it is not reset to null. A value of another Serializable type under that key
     * fails the cast with ClassCastException.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("sellerOrder")) {
                sellerOrder = (SellerOrder) extras_.getSerializable("sellerOrder");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injects so sellerOrder follows the newest Intent. init is not rerun here, so views
        // already filled from the old order stay as they were.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the Intent aimed at this activity. The constructor used decides which launcher
     * startForResult picks.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PaySellerOrderSuccessActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PaySellerOrderSuccessActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is the fragment's activity. A fragment not attached to an activity gives
            // a null context.
            super(fragment.getActivity(), PaySellerOrderSuccessActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PaySellerOrderSuccessActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Stores the order under "sellerOrder", the key injectExtras_ reads. Renaming one without
         * the other leaves the field unset.
         */
        public PaySellerOrderSuccessActivity_.IntentBuilder_ sellerOrder(SellerOrder sellerOrder) {
            return super.extra("sellerOrder", sellerOrder);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of precedence: support fragment, then platform fragment, then an Activity
            // context, then any other Context. When started through a fragment, the result comes
            // back to that fragment's onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Fragment.startActivityForResult with a Bundle of options exists only from
                    // Jelly Bean (API 16). Older devices launch without lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // A Context that is not an Activity cannot get a result back. This path drops
                    // requestCode and uses a plain startActivity.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned so the caller can make follow-up calls, such as a transition animation,
            // against the same context.
            return new PostActivityStarter(context);
        }

    }

}
