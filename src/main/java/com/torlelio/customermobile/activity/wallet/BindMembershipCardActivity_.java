/*
 * Extends BindMembershipCardActivity with the setup its fields need. In onCreate, the wallet task
 * and the cardId extra are set before the parent's onCreate runs. The layout is set after that,
 * which triggers onViewChanged: it binds the card-info, rule and bind-result views, hooks tvButton
 * to onButtonClick, and calls init(). IntentBuilder_ is the matching way to launch this screen
 * with a card id.
 */
package com.torlelio.customermobile.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.task.background.WalletTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.BindCardFailureEvent;
import com.torlelio.customermobile.event.BindCardSuccessEvent;
import com.torlelio.customermobile.event.GetMembershipCardInfoEvent;
import com.torlelio.customermobile.model.MembershipCard;
import com.torlelio.customermobile.task.background.WalletTask;
import de.greenrobot.event.EventBus;

public final class BindMembershipCardActivity_
    extends BindMembershipCardActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Installed as the current notifier during onCreate, so that only this activity is registered
     * to hear when its content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static BindMembershipCardActivity_.IntentBuilder_ intent(Context context) {
        return new BindMembershipCardActivity_.IntentBuilder_(context);
    }
    public static BindMembershipCardActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BindMembershipCardActivity_.IntentBuilder_(fragment);
    }
    public static BindMembershipCardActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new BindMembershipCardActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier while init_ registers the listener, and puts the
        // earlier one back once the parent's onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so view binding and init() run only after walletTask and cardId
        // are in place.
        setContentView(R.layout.activity_bind_membership_card);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Obtained through WalletTask_.getInstance_ with this activity as context, before any view
        // code can use it.
        this.walletTask = WalletTask_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Every overload notifies after the framework call, so each new content view is bound afresh
     * and init() runs again.
     */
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
        // The cast is unchecked; a view of another class fails at the caller's cast in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    /**
     * Fields for ids missing from the layout stay null. tvButton is the only view given a handler.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.layoutCardInfo = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutCardInfo));
        this.layoutRule = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutRule));
        this.layoutBindFailure = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutBindFailure));
        this.layoutBindSuccess = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutBindSuccess));
        this.tvCardName = ((TextView) hasViews.internalFindViewById(R.id.tvCardName));
        this.tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        this.tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        this.tvRule = ((TextView) hasViews.internalFindViewById(R.id.tvRule));
        this.tvBindFailureTip = ((TextView) hasViews.internalFindViewById(R.id.tvBindFailureTip));
        this.tvButton = ((TextView) hasViews.internalFindViewById(R.id.tvButton));
        // If the layout has no tvButton, nothing set up here can trigger onButtonClick.
        if (tvButton!= null) {
            tvButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindMembershipCardActivity_.this.onButtonClick();
                }

            });
        }
        // init() runs only after all the view fields are bound.
        init();
    }

    /**
     * cardId stays unchanged when the key is missing. getString returns null if the key was stored
     * with a null value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("cardId")) {
                this.cardId = extras_.getString("cardId");
            }
        }
    }

    /**
     * A new intent refreshes cardId, but init() is not run again.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindMembershipCardActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindMembershipCardActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), BindMembershipCardActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BindMembershipCardActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The result goes to the support fragment first, then the framework fragment (with options
         * only from JELLY_BEAN on), then an Activity context. Any other context just starts the
         * screen, and the request code is lost.
         */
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

        /**
         * Writes the key that injectExtras_ reads. A null cardId is stored as a null value.
         */
        public BindMembershipCardActivity_.IntentBuilder_ cardId(String cardId) {
            return super.extra("cardId", cardId);
        }

    }

}
