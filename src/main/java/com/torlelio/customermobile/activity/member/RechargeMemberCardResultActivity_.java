/*
 * Extends RechargeMemberCardResultActivity by supplying its dependency, intent extras, view
 * references and click handlers. Creation runs in a fixed order. First, init_ fetches the
 * AccountTask_ instance and copies the "paySuccess", "memberCard" and "isFromVisitOrder" extras
 * into fields. Then the superclass onCreate runs, and setContentView inflates the layout, whose
 * notification reaches onViewChanged. onViewChanged looks up the views, attaches the action and QR
 * code listeners and calls init() last, so init() sees both the extras and the views.
 * IntentBuilder_ writes the same three extra keys that injectExtras_ reads, and starts this screen
 * from a context, a platform fragment or a support fragment.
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
import com.torlelio.customermobile.task.background.AccountTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.MainTabActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.ShowInsuranceQRCodeEvent;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.MemberCard;
import com.torlelio.customermobile.task.background.AccountTask;
import de.greenrobot.event.EventBus;

public final class RechargeMemberCardResultActivity_
    extends RechargeMemberCardResultActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Per-instance notifier. onCreate makes it the current one while init_ registers this
     * activity, so later setContentView calls notify exactly this listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Entry points for callers: each returns a builder whose extras and start methods launch this
     * class rather than the superclass.
     */
    public static RechargeMemberCardResultActivity_.IntentBuilder_ intent(Context context) {
        return new RechargeMemberCardResultActivity_.IntentBuilder_(context);
    }
    public static RechargeMemberCardResultActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new RechargeMemberCardResultActivity_.IntentBuilder_(fragment);
    }
    public static RechargeMemberCardResultActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new RechargeMemberCardResultActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped in before init_ so that
        // registerOnViewChangedListener lands on this instance's notifier. The previous one is
        // restored after super.onCreate, so objects created later are not registered here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so accountTask and the extras are already set when the
        // superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged, so view fields stay null until this line and the
        // superclass onCreate cannot use them.
        setContentView(R.layout.activity_recharge_member_card_result);
    }

    /**
     * Registration must happen while the swapped-in notifier is current, which holds only inside
     * onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.accountTask = AccountTask_.getInstance_(this);
        injectExtras_();
    }

    /**
     * All three setContentView overloads notify the listener, so replacing the content view again
     * re-reads every view field, reattaches the listeners and calls init() once more.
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

    /**
     * The unchecked cast lets onViewChanged assign results directly. A view whose type differs
     * from the field's type fails with ClassCastException at the cast in onViewChanged, and an id
     * missing from the layout yields null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is assigned in one pass, and an id absent from the inflated layout leaves
        // its field null.
        this.imgResult = ((ImageView) hasViews.internalFindViewById(R.id.imgResult));
        this.tvResult = ((TextView) hasViews.internalFindViewById(R.id.tvResult));
        this.tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        this.tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        this.tvCardLimit = ((TextView) hasViews.internalFindViewById(R.id.tvCardLimit));
        this.tvCardInfo = ((TextView) hasViews.internalFindViewById(R.id.tvCardInfo));
        this.tvLeftAction = ((TextView) hasViews.internalFindViewById(R.id.tvLeftAction));
        this.tvRightAction = ((TextView) hasViews.internalFindViewById(R.id.tvRightAction));
        this.layoutQRCode = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutQRCode));
        this.imgQRCode = ((ImageView) hasViews.internalFindViewById(R.id.imgQRCode));
        // Listeners are attached only when the view exists, so a layout without one of these ids
        // loses that action instead of crashing.
        if (tvRightAction!= null) {
            tvRightAction.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RechargeMemberCardResultActivity_.this.onRightActionClick();
                }

            });
        }
        if (tvLeftAction!= null) {
            tvLeftAction.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RechargeMemberCardResultActivity_.this.onLeftActionClick();
                }

            });
        }
        if (imgQRCode!= null) {
            imgQRCode.setOnLongClickListener(new View.OnLongClickListener() {


                @Override
                public boolean onLongClick(View view) {
                    RechargeMemberCardResultActivity_.this.onLongClickQRCode();
                    // Returning true consumes the long press, so no ordinary click follows
                    // onLongClickQRCode.
                    return true;
                }

            });
        }
        // Called last, after all fields and listeners are in place.
        init();
    }

    /**
     * With no extras bundle nothing changes. Each key is read only when present, so a missing key
     * keeps the field's current value instead of overwriting it with false or null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("paySuccess")) {
                this.paySuccess = extras_.getBoolean("paySuccess");
            }
            if (extras_.containsKey("memberCard")) {
                // A Serializable stored under this key that is not a MemberCard throws
                // ClassCastException at this cast.
                this.memberCard = ((MemberCard) extras_.getSerializable("memberCard"));
            }
            if (extras_.containsKey("isFromVisitOrder")) {
                this.isFromVisitOrder = extras_.getBoolean("isFromVisitOrder");
            }
        }
    }

    /**
     * A replacing intent re-runs injection, but only keys present in it overwrite fields. This
     * method does not call init() again, so bound views are not refreshed here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Collects extras into the intent and remembers which fragment, if any, launched it, so a
     * result is delivered to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RechargeMemberCardResultActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RechargeMemberCardResultActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity is the context for building the intent, and the
            // fragment itself is kept for startForResult.
            super(fragment.getActivity(), RechargeMemberCardResultActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RechargeMemberCardResultActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the launcher in priority order: support fragment, then platform fragment, then
         * the context if it is an Activity. Otherwise it falls back to a plain startActivity,
         * which cannot return a result, so requestCode is unused in that last case.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // This path passes no options, so any lastOptions set on the builder are dropped
                // here.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options overload exists only from JELLY_BEAN on; older devices start
                    // without options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat handles the version check for the options itself.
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
            // Returned so callers can chain follow-up calls against the same context.
            return new PostActivityStarter(context);
        }

        /**
         * These key strings must match the ones in injectExtras_; otherwise the receiving field
         * stays unset without any error.
         */
        public RechargeMemberCardResultActivity_.IntentBuilder_ paySuccess(boolean paySuccess) {
            return super.extra("paySuccess", paySuccess);
        }

        public RechargeMemberCardResultActivity_.IntentBuilder_ memberCard(MemberCard memberCard) {
            // Stored as a Serializable, which the getSerializable read in injectExtras_ reverses
            // with its MemberCard cast.
            return super.extra("memberCard", ((java.io.Serializable) memberCard));
        }

        public RechargeMemberCardResultActivity_.IntentBuilder_ isFromVisitOrder(boolean isFromVisitOrder) {
            return super.extra("isFromVisitOrder", isFromVisitOrder);
        }

    }

}
