/*
 * Wires RechargeRecordDetailActivity to its layout. Before the base onCreate runs, it loads four
 * display strings from resources, installs the wallet task and copies the recordId extra from the
 * launching Intent. Once the content view is set, it binds the order number, type, amount, time
 * and status text views and calls init(). setIntent re-reads the extra so a replacement Intent
 * updates recordId. IntentBuilder_ puts recordId into the Intent under the same key that
 * injectExtras_ reads.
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
import android.widget.TextView;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.GetRechargeRecordDetailEvent;
import com.torlelio.customermobile.model.RechargeRecord;
import com.torlelio.customermobile.task.background.WalletTask;
import com.torlelio.customermobile.util.DateDisplay;
import de.greenrobot.event.EventBus;
import java.util.Date;

public final class RechargeRecordDetailActivity_
    extends RechargeRecordDetailActivity
    implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static RechargeRecordDetailActivity_.IntentBuilder_ intent(Context context) {
        return new RechargeRecordDetailActivity_.IntentBuilder_(context);
    }
    public static RechargeRecordDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new RechargeRecordDetailActivity_.IntentBuilder_(fragment);
    }
    public static RechargeRecordDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new RechargeRecordDetailActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current while init_ and the base onCreate run, so this
        // activity registers on it. The prior notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the strings, walletTask and recordId are all set before
        // the base class and init() run.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // After the notifier is restored, this fires onViewChanged through the override below,
        // binding the text views and calling init().
        setContentView(R.layout.activity_recharge_record_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getResources() is available here because the base context is attached before onCreate.
        // Each string is read once and kept in a field.
        this.TEXT_TYPE_WX = getResources().getString(R.string.text_order_type_weixin);
        this.TEXT_TYPE_ALIPAY = getResources().getString(R.string.text_order_type_alipay);
        this.TEXT_PAY_SUCCESS = getResources().getString(R.string.tip_pay_status_success);
        this.TEXT_PAY_FAILURE = getResources().getString(R.string.tip_pay_status_failure);
        this.walletTask = WalletTask_.getInstance_(this);
        // Extras are copied last in init_, so recordId already holds the Intent's value when
        // init() later runs.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so replacing the content rebinds the five text
        // views and calls init() again.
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
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null; no check is made here.
        this.tvOrderNum = ((TextView) hasViews.internalFindViewById(R.id.tvOrderNum));
        this.tvType = ((TextView) hasViews.internalFindViewById(R.id.tvType));
        this.tvAmount = ((TextView) hasViews.internalFindViewById(R.id.tvAmount));
        this.tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        this.tvStatus = ((TextView) hasViews.internalFindViewById(R.id.tvStatus));
        // init() runs only after all five text views are bound.
        init();
    }

    private void injectExtras_() {
        // getExtras() returns null for an Intent without extras. In that case, and when the key is
        // absent, recordId keeps its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("recordId")) {
                // getString can still return null if the key was stored with a null value, for
                // example via recordId(null).
                this.recordId = extras_.getString("recordId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The new Intent is stored first, so injectExtras_ reads its extras rather than the old
        // ones.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RechargeRecordDetailActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RechargeRecordDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment must be attached, because its activity supplies the builder's context.
            super(fragment.getActivity(), RechargeRecordDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RechargeRecordDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Preference order is support fragment, then platform fragment, then an Activity
            // context. The last fallback starts without a request code and returns no result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The options-bundle overload needs Jelly Bean or later; older devices
                        // call the two-argument form.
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
         * Writes the key "recordId", which is the same key injectExtras_ reads back in the started
         * activity.
         */
        public RechargeRecordDetailActivity_.IntentBuilder_ recordId(String recordId) {
            return super.extra("recordId", recordId);
        }

    }

}
