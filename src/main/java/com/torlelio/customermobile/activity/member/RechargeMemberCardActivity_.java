/*
 * Runs RechargeMemberCardActivity with its tasks, user manager, intent extras, views and click
 * handlers filled in. init_ injects four beans and reads the memberCard and isFromVisitOrder
 * extras, all before the base onCreate runs, so the base class sees them. Setting the layout
 * triggers onViewChanged, which binds seven views and three click handlers and then calls init.
 * IntentBuilder_ writes the two extras under the same keys that injectExtras_ reads, and launches
 * the screen from a context or either kind of fragment.
 */
package com.torlelio.customermobile.activity.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.task.background.AccountTask_;
import com.torlelio.customermobile.task.background.AliPayTask_;
import com.torlelio.customermobile.task.background.WxPayTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.event.CancelPayEvent;
import com.torlelio.customermobile.event.CheckOrderStatusEvent;
import com.torlelio.customermobile.event.RequestPaySuccessEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.MemberCard;
import com.torlelio.customermobile.task.background.AccountTask;
import com.torlelio.customermobile.task.background.AliPayTask;
import com.torlelio.customermobile.task.background.WxPayTask;
import de.greenrobot.event.EventBus;

public final class RechargeMemberCardActivity_
    extends RechargeMemberCardActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Owned by this instance; the setContentView overloads notify it to reach onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Returns a builder for this activity; memberCard and isFromVisitOrder can be set on it before
     * launching.
     */
    public static RechargeMemberCardActivity_.IntentBuilder_ intent(Context context) {
        return new RechargeMemberCardActivity_.IntentBuilder_(context);
    }
    public static RechargeMemberCardActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new RechargeMemberCardActivity_.IntentBuilder_(fragment);
    }
    public static RechargeMemberCardActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new RechargeMemberCardActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is made current so init_ registers with it, then the previous
        // one is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Beans and extras are in place before super.onCreate, so the base class can read
        // memberCard and isFromVisitOrder during its own creation.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the restore; the listener is still held by onViewChangedNotifier_, so this
        // call binds the views.
        setContentView(R.layout.activity_recharge_member_card);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.accountTask = AccountTask_.getInstance_(this);
        this.aliPayTask = AliPayTask_.getInstance_(this);
        this.userManager = LoginUserManager_.getInstance_(this);
        // The four fields live in the base class and receive the instances from getInstance_.
        this.wxPayTask = WxPayTask_.getInstance_(this);
        // Extras are read last in init_, still ahead of the base onCreate.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the base call means the new layout's views can be looked up.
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
        // Unchecked cast; a mismatched type fails only where the result is used.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field stays null if its id is not in the layout.
        this.layoutPayViaAlipay = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPayViaAlipay));
        this.layoutPayViaWeixin = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPayViaWeixin));
        this.tvCardLimit = ((TextView) hasViews.internalFindViewById(R.id.tvCardLimit));
        this.tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        this.tvNeedPay = ((TextView) hasViews.internalFindViewById(R.id.tvNeedPay));
        this.tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        this.tvTip = ((TextView) hasViews.internalFindViewById(R.id.tvTip));
        // Kept local, because only its click handler needs it.
        View view_btnPay = hasViews.internalFindViewById(R.id.btnPay);
        // The Weixin and Alipay rows are clickable; each gets its own handler when present.
        if (layoutPayViaWeixin!= null) {
            layoutPayViaWeixin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RechargeMemberCardActivity_.this.onWeixinPayClick();
                }

            });
        }
        if (layoutPayViaAlipay!= null) {
            layoutPayViaAlipay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RechargeMemberCardActivity_.this.onAlipayClick();
                }

            });
        }
        // The pay button's click goes to onPayClick; without the button no handler is set.
        if (view_btnPay!= null) {
            view_btnPay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RechargeMemberCardActivity_.this.onPayClick();
                }

            });
        }
        // Runs after every field is bound and every handler set.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles every result first.
        super.onActivityResult(requestCode, resultCode, data);
        // Only 10028 has a handler; any other request code gets just the base handling.
        switch (requestCode) {
            case  10028 :
                // Passes the result code and the returned intent, which may be null, to the base
                // class handler.
                RechargeMemberCardActivity_.this.onRechargeMemberCardResult(resultCode, data);
                break;
        }
    }

    /**
     * Copies extras into fields. A missing bundle or a missing key leaves the field as it was, so
     * an absent isFromVisitOrder keeps its current value, not a forced false.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("memberCard")) {
                // Read back as a Serializable under the key "memberCard", which is the key the
                // builder's memberCard method writes.
                this.memberCard = ((MemberCard) extras_.getSerializable("memberCard"));
            }
            if (extras_.containsKey("isFromVisitOrder")) {
                this.isFromVisitOrder = extras_.getBoolean("isFromVisitOrder");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // When a new intent is set, its extras are read again, so the fields follow the latest
        // intent. Keys absent from it keep their earlier values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the launch intent and carries the two extras. The fragment fields choose which
     * component launches the activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RechargeMemberCardActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RechargeMemberCardActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's getActivity() as the context, so the fragment must be attached.
            super(fragment.getActivity(), RechargeMemberCardActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RechargeMemberCardActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Dispatch order is support fragment, then platform fragment, then an Activity
            // context. A non-Activity context can only startActivity, so the request code is
            // dropped and no result returns.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options overload exists from API 16; earlier versions launch without
                    // options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat passes the options only where the platform supports them.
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
            // Returned so the caller can chain further calls after the launch.
            return new PostActivityStarter(context);
        }

        public RechargeMemberCardActivity_.IntentBuilder_ memberCard(MemberCard memberCard) {
            // The cast relies on MemberCard being Serializable; the key must stay equal to the one
            // injectExtras_ reads.
            return super.extra("memberCard", ((java.io.Serializable) memberCard));
        }

        public RechargeMemberCardActivity_.IntentBuilder_ isFromVisitOrder(boolean isFromVisitOrder) {
            // Stored as a boolean under "isFromVisitOrder", which injectExtras_ reads back with
            // getBoolean.
            return super.extra("isFromVisitOrder", isFromVisitOrder);
        }

    }

}
