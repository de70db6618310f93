/*
 * Wires MyWalletActivity to its layout. Before the base onCreate runs, it installs the wallet
 * task. Once the content view is set, it binds the price, card-tip and empty-tip views, attaches
 * the recharge and record click handlers, and then calls init(). Results returning under request
 * code 10008 go to onRechargeResult. The nested IntentBuilder_ starts the screen from a context, a
 * platform fragment or a support fragment, and picks the start call that lets a result come back
 * to that caller.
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

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.adapter.MembershipCardListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.GetAccountDetailEvent;
import com.torlelio.customermobile.event.GetCouponListEvent;
import com.torlelio.customermobile.event.GetMembershipCardListEvent;
import com.torlelio.customermobile.model.MembershipCard;
import com.torlelio.customermobile.task.background.WalletTask;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;

public final class MyWalletActivity_
    extends MyWalletActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Per-instance notifier. It reaches onViewChanged only because init_ registers this activity
     * on it while it is the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static MyWalletActivity_.IntentBuilder_ intent(Context context) {
        return new MyWalletActivity_.IntentBuilder_(context);
    }
    public static MyWalletActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MyWalletActivity_.IntentBuilder_(fragment);
    }
    public static MyWalletActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MyWalletActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped for this instance's one, so registrations made in init_
        // and during the base onCreate attach here. The previous notifier is restored right after,
        // so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so walletTask is already set when the base class's onCreate
        // executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored. Through the override below it fires onViewChanged,
        // which is where views are bound and init() runs.
        setContentView(R.layout.activity_my_wallet);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.walletTask = WalletTask_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the content is set is what triggers view binding. Every setContentView
        // overload does this, so replacing the content binds again and calls init() again.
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
        // The cast is unchecked: a wrong type fails with ClassCastException at the caller's
        // assignment, and an id missing from the layout yields null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        this.tvCardTip = ((TextView) hasViews.internalFindViewById(R.id.tvCardTip));
        this.layoutEmptyTip = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutEmptyTip));
        // These two views are looked up only to attach listeners. If an id is absent from the
        // layout, its listener is simply skipped.
        View view_layoutRecharge = hasViews.internalFindViewById(R.id.layoutRecharge);
        View view_layoutRecord = hasViews.internalFindViewById(R.id.layoutRecord);
        if (view_layoutRecharge!= null) {
            view_layoutRecharge.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyWalletActivity_.this.onRechargeClick();
                }

            });
        }
        if (view_layoutRecord!= null) {
            view_layoutRecord.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyWalletActivity_.this.onRecordClick();
                }

            });
        }
        // init() is called last, so the bound fields and click handlers already exist when it
        // runs.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10008 is routed to the activity; any other code gets just the
        // superclass handling.
        switch (requestCode) {
            case  10008 :
                MyWalletActivity_.this.onRechargeResult(resultCode, data);
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyWalletActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyWalletActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // getActivity() is read at construction, so the fragment must already be attached or
            // the builder holds a null context.
            super(fragment.getActivity(), MyWalletActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyWalletActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes priority, so the result returns to that fragment's
            // onActivityResult. This call passes no options bundle.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overload taking an options bundle exists only from Jelly Bean, so older
                    // devices start without options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // With an Activity context the request code is kept. With any other context,
                    // such as the application context, the activity starts without a request code
                    // and no result is delivered.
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

    }

}
