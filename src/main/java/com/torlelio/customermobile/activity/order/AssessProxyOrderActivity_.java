/*
 * Extends AssessProxyOrderActivity with its task and manager instances, the "orderId" extra, view
 * references and click handlers. Before the superclass onCreate, onCreate fetches OrderTask_,
 * WalletTask_, LoginUserManager_ and the system NotificationManager and reads orderId; it then
 * inflates the layout. The inflation reaches onViewChanged, which binds five star images, eight
 * tip labels with their containers, the text entry, confirm and red envelope views. It wires one
 * handler per clickable view and calls init() last. IntentBuilder_ carries orderId to the screen
 * and launches it from a context or a fragment.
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

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.Config;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.MainTabActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.dialog.RedEnvelopeDialog;
import com.torlelio.customermobile.dialog.ShowRedEnvelopeSuccessDialog;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.CheckIfGetCouponFromOrderEvent;
import com.torlelio.customermobile.event.CommentOrderEvent;
import com.torlelio.customermobile.event.GetOrderDetailEvent;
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

public final class AssessProxyOrderActivity_
    extends AssessProxyOrderActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * This activity registers itself here in init_, and every setContentView overload notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static AssessProxyOrderActivity_.IntentBuilder_ intent(Context context) {
        return new AssessProxyOrderActivity_.IntentBuilder_(context);
    }
    public static AssessProxyOrderActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AssessProxyOrderActivity_.IntentBuilder_(fragment);
    }
    public static AssessProxyOrderActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AssessProxyOrderActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is replaced only for the span of init_ and super.onCreate.
        // Restoring it afterwards leaves the global notifier as it was before this activity was
        // created.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Dependencies and orderId are set before super.onCreate, so the superclass can already
        // use them. The views cannot be used yet, because they are bound only after the layout
        // below is set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged and, through it, init().
        setContentView(R.layout.activity_assess_proxy_order);
    }

    /**
     * Registration must come first, while this activity's notifier is the current one.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.orderTask = OrderTask_.getInstance_(this);
        this.walletTask = WalletTask_.getInstance_(this);
        this.userManager = LoginUserManager_.getInstance_(this);
        // Taken from the platform's system services by name rather than from a getInstance_ call.
        this.notificationManager = ((NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE));
        injectExtras_();
    }

    /**
     * Setting content again repeats the whole binding, including listener setup and init().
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
     * Casts to whatever type the caller assigns. A layout view of another type fails at the cast
     * in onViewChanged, and unknown ids give null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id absent from the inflated layout leaves its field null. The null checks below
        // guard only the views that receive listeners.
        this.tvProxyName = ((TextView) hasViews.internalFindViewById(R.id.tvProxyName));
        this.tvAssessTip = ((TextView) hasViews.internalFindViewById(R.id.tvAssessTip));
        this.layoutContent = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutContent));
        this.layoutAssessment = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAssessment));
        // The five stars are bound in index order, and each later gets its own handler,
        // onClickImgStar_0 through onClickImgStar_4.
        this.imgStar_0 = ((ImageView) hasViews.internalFindViewById(R.id.imgStar_0));
        this.imgStar_1 = ((ImageView) hasViews.internalFindViewById(R.id.imgStar_1));
        this.imgStar_2 = ((ImageView) hasViews.internalFindViewById(R.id.imgStar_2));
        this.imgStar_3 = ((ImageView) hasViews.internalFindViewById(R.id.imgStar_3));
        this.imgStar_4 = ((ImageView) hasViews.internalFindViewById(R.id.imgStar_4));
        this.tvAssessScoreInfo = ((TextView) hasViews.internalFindViewById(R.id.tvAssessScoreInfo));
        // The low and high tip containers receive no listener here.
        this.layoutLowAssessTip = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutLowAssessTip));
        this.layoutHighAssessTip = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutHighAssessTip));
        // Each tip label n later calls onTipClick_n. Their containers layoutAssessTip_0 to
        // layoutAssessTip_7 are bound below without listeners.
        this.tvAssessTip_0 = ((TextView) hasViews.internalFindViewById(R.id.tvAssessTip_0));
        this.tvAssessTip_1 = ((TextView) hasViews.internalFindViewById(R.id.tvAssessTip_1));
        this.tvAssessTip_2 = ((TextView) hasViews.internalFindViewById(R.id.tvAssessTip_2));
        this.tvAssessTip_3 = ((TextView) hasViews.internalFindViewById(R.id.tvAssessTip_3));
        this.tvAssessTip_4 = ((TextView) hasViews.internalFindViewById(R.id.tvAssessTip_4));
        this.tvAssessTip_5 = ((TextView) hasViews.internalFindViewById(R.id.tvAssessTip_5));
        this.tvAssessTip_6 = ((TextView) hasViews.internalFindViewById(R.id.tvAssessTip_6));
        this.tvAssessTip_7 = ((TextView) hasViews.internalFindViewById(R.id.tvAssessTip_7));
        // Neither the entry field nor the text view gets a listener in this method.
        this.etAssessment = ((EditText) hasViews.internalFindViewById(R.id.etAssessment));
        this.tvAssessment = ((TextView) hasViews.internalFindViewById(R.id.tvAssessment));
        this.layoutAssessTip_0 = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAssessTip_0));
        this.layoutAssessTip_1 = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAssessTip_1));
        this.layoutAssessTip_2 = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAssessTip_2));
        this.layoutAssessTip_3 = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAssessTip_3));
        this.layoutAssessTip_4 = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAssessTip_4));
        this.layoutAssessTip_5 = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAssessTip_5));
        this.layoutAssessTip_6 = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAssessTip_6));
        this.layoutAssessTip_7 = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAssessTip_7));
        this.tvConfirm = ((TextView) hasViews.internalFindViewById(R.id.tvConfirm));
        this.imgRedEnvelope = ((ImageView) hasViews.internalFindViewById(R.id.imgRedEnvelope));
        // The right button and phone icon are held only locally, since nothing but their listeners
        // needs them. Without these ids in the layout their handlers are never attached.
        View view_right_button = hasViews.internalFindViewById(R.id.right_button);
        View view_imgPhoneCall = hasViews.internalFindViewById(R.id.imgPhoneCall);
        // Each listener ignores the clicked view and calls one fixed superclass method, so the
        // pairing of view to method is set entirely here.
        if (view_right_button!= null) {
            view_right_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AssessProxyOrderActivity_.this.onNavRightClick();
                }

            });
        }
        if (view_imgPhoneCall!= null) {
            view_imgPhoneCall.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AssessProxyOrderActivity_.this.onPhoneCallClick();
                }

            });
        }
        // A separate listener per star maps each star to a distinct method, so no index has to be
        // read from the view.
        if (imgStar_0!= null) {
            imgStar_0.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AssessProxyOrderActivity_.this.onClickImgStar_0();
                }

            });
        }
        if (imgStar_1!= null) {
            imgStar_1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AssessProxyOrderActivity_.this.onClickImgStar_1();
                }

            });
        }
        if (imgStar_2!= null) {
            imgStar_2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AssessProxyOrderActivity_.this.onClickImgStar_2();
                }

            });
        }
        if (imgStar_3!= null) {
            imgStar_3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AssessProxyOrderActivity_.this.onClickImgStar_3();
                }

            });
        }
        if (imgStar_4!= null) {
            imgStar_4.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AssessProxyOrderActivity_.this.onClickImgStar_4();
                }

            });
        }
        // The same pattern applies to the eight tip labels: label n calls onTipClick_n, and a
        // missing label only loses its handler.
        if (tvAssessTip_0!= null) {
            tvAssessTip_0.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AssessProxyOrderActivity_.this.onTipClick_0();
                }

            });
        }
        if (tvAssessTip_1!= null) {
            tvAssessTip_1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AssessProxyOrderActivity_.this.onTipClick_1();
                }

            });
        }
        if (tvAssessTip_2!= null) {
            tvAssessTip_2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AssessProxyOrderActivity_.this.onTipClick_2();
                }

            });
        }
        if (tvAssessTip_3!= null) {
            tvAssessTip_3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AssessProxyOrderActivity_.this.onTipClick_3();
                }

            });
        }
        if (tvAssessTip_4!= null) {
            tvAssessTip_4.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AssessProxyOrderActivity_.this.onTipClick_4();
                }

            });
        }
        if (tvAssessTip_5!= null) {
            tvAssessTip_5.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AssessProxyOrderActivity_.this.onTipClick_5();
                }

            });
        }
        if (tvAssessTip_6!= null) {
            tvAssessTip_6.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AssessProxyOrderActivity_.this.onTipClick_6();
                }

            });
        }
        if (tvAssessTip_7!= null) {
            tvAssessTip_7.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AssessProxyOrderActivity_.this.onTipClick_7();
                }

            });
        }
        // The confirm and red envelope views keep their field references, and their clicks go to
        // onConfirmClick and onRedEnvelopeClick.
        if (tvConfirm!= null) {
            tvConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AssessProxyOrderActivity_.this.onConfirmClick();
                }

            });
        }
        if (imgRedEnvelope!= null) {
            imgRedEnvelope.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AssessProxyOrderActivity_.this.onRedEnvelopeClick();
                }

            });
        }
        // Called after every field and listener above is set, so init() can use any bound view.
        init();
    }

    /**
     * A null bundle leaves orderId unchanged. The key is read only when present, so an intent
     * without it keeps the earlier value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("orderId")) {
                // A value of another type under this key makes getString return null rather than
                // throw.
                this.orderId = extras_.getString("orderId");
            }
        }
    }

    /**
     * Re-reads orderId from the replacing intent without calling init(), so views already bound
     * are not refreshed by this method.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Writes orderId under the key injectExtras_ reads, and records the launching fragment, if
     * any, so a result returns to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AssessProxyOrderActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AssessProxyOrderActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity is the context for the intent, and the fragment is kept so
            // startForResult can launch through it.
            super(fragment.getActivity(), AssessProxyOrderActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AssessProxyOrderActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The launcher is chosen in this order: support fragment, platform fragment, Activity
         * context, then a plain start. Only the last cannot deliver a result for requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // No options bundle is forwarded by this call.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Options are passed only on JELLY_BEAN and later, where that overload exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat itself decides whether the options can be used on the
                        // running version.
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // A non-Activity context has no result channel, so this only starts
                            // the screen.
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned for chaining further calls against the launching context.
            return new PostActivityStarter(context);
        }

        /**
         * The key must match the one injectExtras_ reads; otherwise orderId stays unset on the
         * receiving side.
         */
        public AssessProxyOrderActivity_.IntentBuilder_ orderId(String orderId) {
            return super.extra("orderId", orderId);
        }

    }

}
