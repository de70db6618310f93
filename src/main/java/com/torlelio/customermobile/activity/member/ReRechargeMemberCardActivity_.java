/*
 * Runs ReRechargeMemberCardActivity with its account task, its single text view and its FAQ
 * handler wired in, and routes one activity result. onCreate injects the task before the base
 * onCreate runs. Setting the layout notifies onViewChanged, which binds tvCardName and the FAQ
 * button and then calls init. IntentBuilder_ launches the screen from a context or either kind of
 * fragment.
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

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.adapter.MemberCardListAdapter;
import com.torlelio.customermobile.event.GetMemberCardInfoListForReRechargeEvent;
import com.torlelio.customermobile.model.MemberCard;
import com.torlelio.customermobile.task.background.AccountTask;
import de.greenrobot.event.EventBus;

public final class ReRechargeMemberCardActivity_
    extends ReRechargeMemberCardActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Owned by this instance; every setContentView overload notifies it, which is how
     * onViewChanged is reached.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Returns a builder for this activity; the launch happens only when start or startForResult is
     * called on it.
     */
    public static ReRechargeMemberCardActivity_.IntentBuilder_ intent(Context context) {
        return new ReRechargeMemberCardActivity_.IntentBuilder_(context);
    }
    public static ReRechargeMemberCardActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ReRechargeMemberCardActivity_.IntentBuilder_(fragment);
    }
    public static ReRechargeMemberCardActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ReRechargeMemberCardActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration in init_ attaches to it, and
        // restores the old one once the base onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so accountTask is already set when the base class starts.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the restore. The listener is still held by
        // onViewChangedNotifier_, so the views are bound here.
        setContentView(R.layout.activity_re_recharge_member_card);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the base class field with the AccountTask instance from getInstance_.
        this.accountTask = AccountTask_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the base call, so the views of the new layout can be found.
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
        // Unchecked cast; a wrong expected type shows up only where the result is used.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null if the layout lacks tvCardName; the base class must allow that.
        this.tvCardName = ((TextView) hasViews.internalFindViewById(R.id.tvCardName));
        View view_btnFAQ = hasViews.internalFindViewById(R.id.btnFAQ);
        // Without a btnFAQ in the layout, no click handler is set.
        if (view_btnFAQ!= null) {
            view_btnFAQ.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ReRechargeMemberCardActivity_.this.onFAQClick();
                }

            });
        }
        // Last step, so init runs with tvCardName set and the FAQ handler bound.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first.
        super.onActivityResult(requestCode, resultCode, data);
        // Only 10026 has a handler here; every other request code gets just the base handling.
        switch (requestCode) {
            case  10026 :
                // Passes the result code and the returned intent, which may be null, to the base
                // class handler.
                ReRechargeMemberCardActivity_.this.onRechargeMemberCardResult(resultCode, data);
                break;
        }
    }

    /**
     * Builds the launch intent. At most one fragment field is set, depending on which constructor
     * was used.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ReRechargeMemberCardActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ReRechargeMemberCardActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's getActivity() as the context, so the fragment must be attached.
            super(fragment.getActivity(), ReRechargeMemberCardActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ReRechargeMemberCardActivity_.class);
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
                    // The options overload needs API 16 or later; older versions launch without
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

    }

}
