/*
 * Wires up the pre-payment confirmation screen defined by ConfirmYzjOrderBeforePayActivity. Extras
 * for the order, schedule, amounts and creation time are copied into the inherited fields before
 * the parent's onCreate runs. Setting the layout then fires onViewChanged, which binds the views,
 * hooks the service-phone and confirm clicks and calls init(). The nested IntentBuilder_ writes
 * the same keys that injectExtras_ reads, so callers launch the screen through typed setters
 * instead of raw keys.
 */
package com.torlelio.customermobile.activity.yzj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.torlelio.customermobile.Const;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.dialog.TipDialog;

public final class ConfirmYzjOrderBeforePayActivity_
    extends ConfirmYzjOrderBeforePayActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Belongs to this instance, and only this notifier's notifyViewChanged triggers onViewChanged,
     * so binding follows each setContentView call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Static entry point: chain the extra setters on the returned builder, then start or
     * startForResult.
     */
    public static ConfirmYzjOrderBeforePayActivity_.IntentBuilder_ intent(Context context) {
        return new ConfirmYzjOrderBeforePayActivity_.IntentBuilder_(context);
    }
    public static ConfirmYzjOrderBeforePayActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ConfirmYzjOrderBeforePayActivity_.IntentBuilder_(fragment);
    }
    public static ConfirmYzjOrderBeforePayActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ConfirmYzjOrderBeforePayActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current so that init_ registers the activity on it. The
        // previous notifier is restored once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so orderId, createTime and the other fields
        // are set before any parent setup runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged and then init(), so init() sees both the
        // injected fields and the bound views.
        setContentView(R.layout.activity_confirm_yzj_order_before_pay);
    }

    /**
     * Unlike the other screens, this one gets no background task and only registers for view
     * callbacks and reads extras.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after the views exist. Calling any overload again rebinds the
        // fields and runs init() once more.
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
        // The cast is unchecked, so a mismatched type only fails at the caller's explicit cast.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field stays null if the layout has no view with that id.
        this.tvTip = ((TextView) hasViews.internalFindViewById(R.id.tvTip));
        this.tvOrderType = ((TextView) hasViews.internalFindViewById(R.id.tvOrderType));
        this.tvHospital = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        this.tvDepartment = ((TextView) hasViews.internalFindViewById(R.id.tvDepartment));
        this.tvScheduleTime = ((TextView) hasViews.internalFindViewById(R.id.tvScheduleTime));
        this.layoutDepartment = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutDepartment));
        this.tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        // tv_confirm is looked up twice: once to keep it as the tvConfirm field and once below to
        // attach the pay handler. Both lookups return the same view.
        this.tvConfirm = ((TextView) hasViews.internalFindViewById(R.id.tv_confirm));
        View view_tv_call_service_phone = hasViews.internalFindViewById(R.id.tv_call_service_phone);
        View view_tv_confirm = hasViews.internalFindViewById(R.id.tv_confirm);
        // A missing view skips its listener instead of causing a crash.
        if (view_tv_call_service_phone!= null) {
            view_tv_call_service_phone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // A tap on tv_call_service_phone is forwarded to onServicePhoneCLick, with the
                    // name spelled exactly as the parent class defines it.
                    ConfirmYzjOrderBeforePayActivity_.this.onServicePhoneCLick();
                }

            });
        }
        if (view_tv_confirm!= null) {
            view_tv_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The confirm view triggers onPayClick. What that method does next is up to
                    // the parent class.
                    ConfirmYzjOrderBeforePayActivity_.this.onPayClick();
                }

            });
        }
        // init() runs only after all fields and listeners are ready.
        init();
    }

    private void injectExtras_() {
        // With no extras, the fields keep their defaults: null strings, 0 for the ints and 0L for
        // createTime.
        Bundle extras_ = getIntent().getExtras();
        // A field is assigned only when its key is present. On setIntent, keys missing from the
        // new intent leave the earlier values in place.
        if (extras_!= null) {
            if (extras_.containsKey("yzjScope")) {
                this.yzjScope = ((Const.YzjScope) extras_.getSerializable("yzjScope"));
            }
            if (extras_.containsKey("orderId")) {
                this.orderId = extras_.getString("orderId");
            }
            if (extras_.containsKey("hospitalId")) {
                this.hospitalId = extras_.getInt("hospitalId");
            }
            if (extras_.containsKey("departmentId")) {
                this.departmentId = extras_.getInt("departmentId");
            }
            if (extras_.containsKey("hospitalName")) {
                this.hospitalName = extras_.getString("hospitalName");
            }
            if (extras_.containsKey("departmentName")) {
                this.departmentName = extras_.getString("departmentName");
            }
            if (extras_.containsKey("scheduleTime")) {
                // scheduleTime is carried as a String. Any parsing or formatting is left to the
                // parent class.
                this.scheduleTime = extras_.getString("scheduleTime");
            }
            if (extras_.containsKey("price")) {
                this.price = extras_.getInt("price");
            }
            if (extras_.containsKey("deposit")) {
                this.deposit = extras_.getInt("deposit");
            }
            if (extras_.containsKey("createTime")) {
                // getLong returns 0L when the value is missing or has another type, for example an
                // int put under "createTime". That is why the builder's createTime setter takes a
                // long.
                this.createTime = extras_.getLong("createTime");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Collects typed extras for this screen and starts it, recording a launching fragment when one
     * is given.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ConfirmYzjOrderBeforePayActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is non-null, depending on which constructor was used.
         * startForResult checks them in turn.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ConfirmYzjOrderBeforePayActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity is used as the context, so a fragment that is not
            // attached gives a null context.
            super(fragment.getActivity(), ConfirmYzjOrderBeforePayActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ConfirmYzjOrderBeforePayActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // The support-fragment path does not pass lastOptions.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The fragment overload with options needs API 16 (JELLY_BEAN), so older
                    // versions start without options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat applies lastOptions only where the platform supports
                        // them.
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
            // The returned starter wraps the same context that was used to build the intent.
            return new PostActivityStarter(context);
        }

        public ConfirmYzjOrderBeforePayActivity_.IntentBuilder_ yzjScope(Const.YzjScope yzjScope) {
            // Casting to Serializable picks the overload that matches getSerializable("yzjScope")
            // on the reading side.
            return super.extra("yzjScope", ((java.io.Serializable) yzjScope));
        }

        public ConfirmYzjOrderBeforePayActivity_.IntentBuilder_ orderId(String orderId) {
            return super.extra("orderId", orderId);
        }

        public ConfirmYzjOrderBeforePayActivity_.IntentBuilder_ hospitalId(int hospitalId) {
            return super.extra("hospitalId", hospitalId);
        }

        public ConfirmYzjOrderBeforePayActivity_.IntentBuilder_ departmentId(int departmentId) {
            return super.extra("departmentId", departmentId);
        }

        public ConfirmYzjOrderBeforePayActivity_.IntentBuilder_ hospitalName(String hospitalName) {
            return super.extra("hospitalName", hospitalName);
        }

        public ConfirmYzjOrderBeforePayActivity_.IntentBuilder_ departmentName(String departmentName) {
            return super.extra("departmentName", departmentName);
        }

        public ConfirmYzjOrderBeforePayActivity_.IntentBuilder_ scheduleTime(String scheduleTime) {
            return super.extra("scheduleTime", scheduleTime);
        }

        public ConfirmYzjOrderBeforePayActivity_.IntentBuilder_ price(int price) {
            return super.extra("price", price);
        }

        public ConfirmYzjOrderBeforePayActivity_.IntentBuilder_ deposit(int deposit) {
            return super.extra("deposit", deposit);
        }

        public ConfirmYzjOrderBeforePayActivity_.IntentBuilder_ createTime(long createTime) {
            // The long parameter makes the extra a long, which is what getLong("createTime")
            // expects.
            return super.extra("createTime", createTime);
        }

    }

}
