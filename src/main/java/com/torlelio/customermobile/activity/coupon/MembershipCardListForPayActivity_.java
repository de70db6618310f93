/*
 * Subclass of MembershipCardListForPayActivity that fills the cardList field from the launching
 * intent, binds the clear button and calls setupViews. Callers reach it through the nested
 * builder, which writes the list under the cardList key and starts the activity for a result from
 * a fragment or an activity. During onCreate this activity's notifier is current while init_
 * registers the listener and reads the extras. Only after the parent onCreate has run and the
 * previous notifier is back does the layout get set, and that fires onViewChanged. The extra key
 * appears in both the builder and the restore method, so the two must match.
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

public final class MembershipCardListForPayActivity_
    extends MembershipCardListForPayActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Typical use is
     * MembershipCardListForPayActivity_.intent(context).withCardList(list).startForResult(code).
     */
    public static MembershipCardListForPayActivity_.MembershipCardListForPayActivityBuilder intent(Context context) {
        return new MembershipCardListForPayActivity_.MembershipCardListForPayActivityBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the parent onCreate, so both the listener registration and the extra are in
        // place before the layout is set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, which calls setupViews with cardList
        // already filled.
        setContentView(R.layout.activity_membership_card_list_for_pay);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the view is set, so a later setContentView call binds the
        // clear button again and reruns setupViews.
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
        // The caller's type is trusted; a view of another type throws only where the result is
        // used as that type.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_tvClear = hasViews.internalFindViewById(R.id.tvClear);
        // A layout without tvClear simply gets no clear handler.
        if (view_tvClear!= null) {
            view_tvClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MembershipCardListForPayActivity_.this.onClearClicked();
                }
            });
        }
        setupViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent replaces cardList if it carries the key, but does not rebuild the adapter,
        // which keeps the cards it was given in setupViews.
        restoreSavedInstanceState_();
    }

    private void restoreSavedInstanceState_() {
        // Without extras, or without the cardList key, the field keeps its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("cardList")) {
                cardList = ((ArrayList<MembershipCard> ) extras_.getSerializable("cardList"));
            }
        }
    }

    public static class MembershipCardListForPayActivityBuilder
        extends ActivityIntentBuilder<MembershipCardListForPayActivity_.MembershipCardListForPayActivityBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public MembershipCardListForPayActivityBuilder(Context context) {
            super(context, MembershipCardListForPayActivity_.class);
        }

        public MembershipCardListForPayActivity_.MembershipCardListForPayActivityBuilder withCardList(ArrayList<MembershipCard> cardList) {
            // Uses the key that restoreSavedInstanceState_ reads; the stored list is read back
            // there with getSerializable.
            return super.extra("cardList", cardList);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment path ignores lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Fragment.startActivityForResult with options is available only from API 16
                    // (Jelly Bean).
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // Only an Activity can receive the result; any other context starts the
                    // activity plainly, and requestCode is lost.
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
            // Returned even when no result can come back, for follow-up calls on the starting
            // context.
            return new PostActivityStarter(context);
        }
    }

}
