/*
 * Wires RechargeActivity to its layout. Before the base onCreate runs, it installs the AliPayTask,
 * WalletTask and WxPayTask instances, the login user manager and the input method manager, and
 * then inflates the layout. When the content view is set, it binds the price field, total,
 * discount and payment-method views. It then routes price edits, scroll-view touches and the Wx,
 * Alipay and pay clicks to the activity's handlers, and finally calls init(). IntentBuilder_
 * launches the screen from a context or from either kind of fragment, so a result can return to
 * the caller.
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
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.task.background.AliPayTask_;
import com.torlelio.customermobile.task.background.WalletTask_;
import com.torlelio.customermobile.task.background.WxPayTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.CancelPayEvent;
import com.torlelio.customermobile.event.CheckOrderStatusAfterPayEvent;
import com.torlelio.customermobile.event.CheckOrderStatusEvent;
import com.torlelio.customermobile.event.GetRechargeDiscountListEvent;
import com.torlelio.customermobile.event.GetRechargeRecordDetailEvent;
import com.torlelio.customermobile.event.GetRechargeRecordIdEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.RechargeDiscount;
import com.torlelio.customermobile.task.background.AliPayTask;
import com.torlelio.customermobile.task.background.WalletTask;
import com.torlelio.customermobile.task.background.WxPayTask;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;

public final class RechargeActivity_
    extends RechargeActivity
    implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static RechargeActivity_.IntentBuilder_ intent(Context context) {
        return new RechargeActivity_.IntentBuilder_(context);
    }
    public static RechargeActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new RechargeActivity_.IntentBuilder_(fragment);
    }
    public static RechargeActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new RechargeActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current while init_ and the base onCreate run, so this
        // activity registers on it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Every collaborator, imm included, is assigned before super.onCreate, so the base class
        // and all later handlers find them set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored. Through the override below it triggers
        // onViewChanged, which binds views and then calls init().
        setContentView(R.layout.activity_recharge);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.aliPayTask = AliPayTask_.getInstance_(this);
        this.walletTask = WalletTask_.getInstance_(this);
        this.wxPayTask = WxPayTask_.getInstance_(this);
        this.userManager = LoginUserManager_.getInstance_(this);
        // getSystemService is usable here because the activity's base context is attached before
        // onCreate is called.
        this.imm = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after inflating, so swapping the content rebinds
        // the fields and runs init() again.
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
        // Fields are filled from the current layout. An id the layout lacks leaves its field null,
        // and the null checks below then skip that listener.
        this.etPrice = ((EditText) hasViews.internalFindViewById(R.id.etPrice));
        this.tvTotalPrice = ((TextView) hasViews.internalFindViewById(R.id.tvTotalPrice));
        this.layoutDiscountTop = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutDiscountTop));
        this.layoutDiscountBottom = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutDiscountBottom));
        this.layoutPayViaWeixin = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPayViaWeixin));
        this.layoutPayViaAlipay = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPayViaAlipay));
        this.layoutTotalPrice = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutTotalPrice));
        View view_scrollView = hasViews.internalFindViewById(R.id.scrollView);
        View view_tvPay = hasViews.internalFindViewById(R.id.tvPay);
        {
            // etPrice is fetched again as a TextView only to attach the watcher. It is the same
            // view already stored in the etPrice field.
            android.widget.TextView view = ((android.widget.TextView) hasViews.internalFindViewById(R.id.etPrice));
            if (view!= null) {
                view.addTextChangedListener(new android.text.TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Called for every change, including deletions that leave the field empty
                        // and text set from code, before the Editable settles in afterTextChanged.
                        RechargeActivity_.this.onPriceChange();
                    }

                    @Override
                    public void afterTextChanged(android.text.Editable s) {
                        
                    }

                });
            }
        }
        if (view_scrollView!= null) {
            view_scrollView.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, android.view.MotionEvent event) {
                    // onTouchScrollView is called for every touch event the scroll view receives,
                    // whether down, move or up, not once per gesture.
                    RechargeActivity_.this.onTouchScrollView();
                    // Returning true marks each event as consumed, so the scroll view's own
                    // onTouchEvent is not invoked for it.
                    return true;
                }

            });
        }
        // Uses the field bound just above, so the null check also covers a layout without this
        // view.
        if (layoutPayViaWeixin!= null) {
            layoutPayViaWeixin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RechargeActivity_.this.onWeixinPayClick();
                }

            });
        }
        if (layoutPayViaAlipay!= null) {
            layoutPayViaAlipay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RechargeActivity_.this.onAlipayClick();
                }

            });
        }
        // tvPay is not kept as a field; the only thing done with it is attaching the pay click
        // handler.
        if (view_tvPay!= null) {
            view_tvPay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RechargeActivity_.this.onPayClick();
                }

            });
        }
        // Runs after every listener is attached, so any text init() writes into etPrice already
        // reaches onPriceChange.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RechargeActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RechargeActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // getActivity() is read here, so the fragment must be attached when the builder is
            // created.
            super(fragment.getActivity(), RechargeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RechargeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, then platform fragment, then an Activity
            // context. Only these three paths keep the request code.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Jelly Bean is the first level with the options-bundle overload; before
                        // it the options are dropped.
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive results, so the activity is
                        // started plainly and requestCode is ignored.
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
