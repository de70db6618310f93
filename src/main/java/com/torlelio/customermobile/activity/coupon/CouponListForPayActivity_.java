/*
 * Subclass of CouponListForPayActivity that handles both launching and wiring. Its nested builder
 * packs the card list into the cardList extra and starts the activity, usually for a result. The
 * subclass then reads that extra back into the field, binds the clear button and calls setupViews.
 * onCreate installs its own OnViewChangedNotifier while init_ registers the listener and restores
 * the extra, runs the parent onCreate, puts the previous notifier back, and then sets the layout,
 * whose notification triggers onViewChanged. withCardList and restoreSavedInstanceState_ share the
 * extra key, so both must change together.
 */
package com.torlelio.customermobile.activity.coupon;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.MembershipCard;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CouponListForPayActivity_
    extends CouponListForPayActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for callers, for example
     * CouponListForPayActivity_.intent(context).withCardList(list).startForResult(code).
     */
    public static CouponListForPayActivity_.CouponListForPayActivityBuilder intent(Context context) {
        return new CouponListForPayActivity_.CouponListForPayActivityBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Reading the extras here, before the parent onCreate, means cardList is already set when
        // setupViews runs from the setContentView call below.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_coupon_list_for_pay);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload fires the notifier, so another setContentView would bind the clear button
        // again and rerun setupViews.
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
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type; a mismatch surfaces only at the
        // assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_tvClear = hasViews.internalFindViewById(R.id.tvClear);
        if (view_tvClear!= null) {
            view_tvClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CouponListForPayActivity_.this.onClearClicked();
                }
            });
        }
        setupViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent updates cardList, but nothing here reruns setupViews, so the list on screen
        // keeps the old cards until the views are set up again.
        restoreSavedInstanceState_();
    }

    private void restoreSavedInstanceState_() {
        // If the key is absent, cardList keeps its current value; if it is present, the value is
        // cast without a type check.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("cardList")) {
                cardList = ((ArrayList<MembershipCard> ) extras_.getSerializable("cardList"));
            }
        }
    }

    public static class CouponListForPayActivityBuilder
        extends ActivityIntentBuilder<CouponListForPayActivity_.CouponListForPayActivityBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public CouponListForPayActivityBuilder(Context context) {
            super(context, CouponListForPayActivity_.class);
        }

        public CouponListForPayActivity_.CouponListForPayActivityBuilder withCardList(ArrayList<MembershipCard> cardList) {
            // Stored under the same key that restoreSavedInstanceState_ reads back.
            return super.extra("cardList", cardList);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the starter in this order: support fragment, then framework fragment, then an
            // Activity context, so the result returns to whichever of them launched it;
            // lastOptions is not passed on the support fragment path.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overload that takes an options Bundle exists from API 16 (Jelly Bean);
                    // older devices start without lastOptions.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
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
