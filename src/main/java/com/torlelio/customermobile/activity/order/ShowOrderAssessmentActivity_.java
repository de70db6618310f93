/*
 * Adds injection, view binding and a typed launch intent on top of ShowOrderAssessmentActivity.
 * Before the parent's onCreate, init_ obtains userManager, orderTask and walletTask through
 * getInstance_ and reads an OrderDetail from the order extra. Inflating the layout then fires
 * onViewChanged, which binds five star images plus the name and assessment texts, wires the
 * nav_right, phone call and red envelope views to their handlers, and calls init(). Unlike the two
 * order screens above, it overrides no onActivityResult, so results reach only the parent.
 */
package com.torlelio.customermobile.activity.order;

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
import com.torlelio.customermobile.task.background.OrderTask_;
import com.torlelio.customermobile.task.background.WalletTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.Config;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.dialog.ShowRedEnvelopeSuccessDialog;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.GetAssessmentEvent;
import com.torlelio.customermobile.event.RequestCouponEvent;
import com.torlelio.customermobile.event.ShareWXSuccessEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.OrderDetail;
import com.torlelio.customermobile.task.background.OrderTask;
import com.torlelio.customermobile.task.background.WalletTask;
import com.torlelio.customermobile.util.ImageUtils;
import com.torlelio.customermobile.util.SecurityUtils;
import de.greenrobot.event.EventBus;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class ShowOrderAssessmentActivity_
    extends ShowOrderAssessmentActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Receives the listener registered in init_ and fires it after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Builder entry points. A fragment passed here becomes the result target in startForResult.
     */
    public static ShowOrderAssessmentActivity_.IntentBuilder_ intent(Context context) {
        return new ShowOrderAssessmentActivity_.IntentBuilder_(context);
    }
    public static ShowOrderAssessmentActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ShowOrderAssessmentActivity_.IntentBuilder_(fragment);
    }
    public static ShowOrderAssessmentActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ShowOrderAssessmentActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap scopes registration to this instance during init_ and super.onCreate.
        // Restoring the previous notifier afterwards stops later objects from registering here.
        // Managers, tasks and the order extra are therefore ready when the parent's onCreate runs,
        // but views are not.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binding and init() happen here, through the overridden setContentView.
        setContentView(R.layout.activity_show_order_assessment);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.userManager = LoginUserManager_.getInstance_(this);
        this.orderTask = OrderTask_.getInstance_(this);
        this.walletTask = WalletTask_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each inflate rebinds all views and runs init() again, so calling setContentView twice
        // repeats the whole setup.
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
        // Unchecked cast: a mismatched view type fails only when the caller assigns the result.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Five separate star views are bound. A missing id leaves its field null rather than
        // failing here.
        this.imgStar_0 = ((ImageView) hasViews.internalFindViewById(R.id.imgStar_0));
        this.imgStar_1 = ((ImageView) hasViews.internalFindViewById(R.id.imgStar_1));
        this.imgStar_2 = ((ImageView) hasViews.internalFindViewById(R.id.imgStar_2));
        this.imgStar_3 = ((ImageView) hasViews.internalFindViewById(R.id.imgStar_3));
        this.imgStar_4 = ((ImageView) hasViews.internalFindViewById(R.id.imgStar_4));
        this.tvProxyName = ((TextView) hasViews.internalFindViewById(R.id.tvProxyName));
        this.tvAssessment = ((TextView) hasViews.internalFindViewById(R.id.tvAssessment));
        View view_nav_right = hasViews.internalFindViewById(R.id.nav_right);
        View view_layout_phone_call = hasViews.internalFindViewById(R.id.layout_phone_call);
        View view_img_red_envelope = hasViews.internalFindViewById(R.id.img_red_envelope);
        // Handlers are attached only to views that are present in the layout.
        if (view_nav_right!= null) {
            view_nav_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShowOrderAssessmentActivity_.this.onNavRightClick();
                }

            });
        }
        if (view_layout_phone_call!= null) {
            view_layout_phone_call.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShowOrderAssessmentActivity_.this.onPhoneCallClick();
                }

            });
        }
        if (view_img_red_envelope!= null) {
            view_img_red_envelope.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShowOrderAssessmentActivity_.this.onRedEnvelopeClick();
                }

            });
        }
        // init() runs after every view field and handler is set.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("order")) {
                // The extra is read with getSerializable and cast, so a value stored under this
                // key that is not an OrderDetail throws ClassCastException here, during onCreate.
                this.order = ((OrderDetail) extras_.getSerializable("order"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ShowOrderAssessmentActivity_.IntentBuilder_>
    {

        /**
         * Set by at most one constructor; it decides where startForResult delivers the result.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ShowOrderAssessmentActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ShowOrderAssessmentActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ShowOrderAssessmentActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of choice is support fragment, platform fragment, activity context, then a
            // plain startActivity for any other context, which cannot return a result. Below API
            // 16 (JELLY_BEAN) the options bundle is left out, because those overloads are missing
            // there.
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
            // The starter wraps the context given to the builder, which for the fragment
            // constructors is the fragment's activity.
            return new PostActivityStarter(context);
        }

        /**
         * The cast picks the Serializable overload of extra. injectExtras_ reads the value back
         * with getSerializable under the same order key.
         */
        public ShowOrderAssessmentActivity_.IntentBuilder_ order(OrderDetail order) {
            return super.extra("order", ((java.io.Serializable) order));
        }

    }

}
