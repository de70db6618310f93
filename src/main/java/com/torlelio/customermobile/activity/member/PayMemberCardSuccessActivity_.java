/*
 * Supplies the runtime wiring for the payment-result screen. onCreate registers this activity with
 * its own notifier, copies the success flag, card and visit-order extras into fields, runs the
 * base onCreate, and then sets the layout. Setting the layout makes onViewChanged bind each view,
 * hook the left and right actions to finishWithResult and goHome, and then call showPayResult, so
 * the result display runs only once views and extras are in place. IntentBuilder writes the same
 * three extra keys that injectExtras_ reads.
 */
package com.torlelio.customermobile.activity.member;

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
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.MemberCardInfo;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds views, click handlers and extras for PayMemberCardSuccessActivity; build its
 * intent with intent() so the extra keys match.
 */
public final class PayMemberCardSuccessActivity_
    extends PayMemberCardSuccessActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Installed as the current notifier only during init_ and super.onCreate, so the registration
     * in init_ reaches this instance.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so the base class already sees paySuccess,
        // cardInfo and fromVisitOrder set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must follow super.onCreate; this call triggers onViewChanged and therefore
        // showPayResult.
        setContentView(R.layout.activity_pay_member_card_success);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView forms notify, so replacing the layout rebinds the views and
        // shows the result again.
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
        resultImage = ((ImageView) hasViews.internalFindViewById(R.id.imgResult));
        resultText = ((TextView) hasViews.internalFindViewById(R.id.tvResult));
        cardNameText = ((TextView) hasViews.internalFindViewById(R.id.tvCardName));
        cardCityText = ((TextView) hasViews.internalFindViewById(R.id.tvCardCity));
        timeLimitText = ((TextView) hasViews.internalFindViewById(R.id.tvCardTimeLimit));
        priceText = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        cardInfoText = ((TextView) hasViews.internalFindViewById(R.id.tvCardInfo));
        leftActionText = ((TextView) hasViews.internalFindViewById(R.id.tvLeftAction));
        rightActionText = ((TextView) hasViews.internalFindViewById(R.id.tvRightAction));
        // Listeners are attached only when that id exists in the layout.
        if (rightActionText!= null) {
            rightActionText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayMemberCardSuccessActivity_.this.goHome();
                }

            });
        }
        if (leftActionText!= null) {
            leftActionText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayMemberCardSuccessActivity_.this.finishWithResult();
                }

            });
        }
        // Runs after every view is bound; showPayResult uses these fields without null checks.
        showPayResult();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent refreshes the fields, but the views keep their old text until showPayResult
        // runs again, for example on the next setContentView.
        injectExtras_();
    }

    /**
     * Only keys that are present overwrite fields; a missing "paySuccess" leaves the previous
     * value, which is false on first creation, so the screen then shows the failure state.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("memberCardInfo")) {
                cardInfo = (MemberCardInfo) extras_.getSerializable("memberCardInfo");
            }
            if (extras_.containsKey("isFromVisitOrder")) {
                fromVisitOrder = extras_.getBoolean("isFromVisitOrder");
            }
            if (extras_.containsKey("paySuccess")) {
                paySuccess = extras_.getBoolean("paySuccess");
            }
        }
    }

    /**
     * Typical use: intent(ctx).cardInfo(card).paySuccess(true).fromVisitOrder(false) followed by
     * startForResult(code), so the caller receives the result set in finishWithResult.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<PayMemberCardSuccessActivity_.IntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder(Context context) {
            super(context, PayMemberCardSuccessActivity_.class);
        }

        public PayMemberCardSuccessActivity_.IntentBuilder cardInfo(MemberCardInfo cardInfo) {
            return super.extra("memberCardInfo", cardInfo);
        }

        public PayMemberCardSuccessActivity_.IntentBuilder fromVisitOrder(boolean fromVisitOrder) {
            return super.extra("isFromVisitOrder", fromVisitOrder);
        }

        public PayMemberCardSuccessActivity_.IntentBuilder paySuccess(boolean paySuccess) {
            return super.extra("paySuccess", paySuccess);
        }

        /**
         * Tries a support fragment, then a framework fragment, then an Activity context. Only a
         * plain Context loses the request code, because it falls back to startActivity, so no
         * result set by finishWithResult reaches it.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overload that takes an options bundle is used only from API 16 on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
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

    }

}
