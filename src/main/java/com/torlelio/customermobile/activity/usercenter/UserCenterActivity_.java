/*
 * Wires UserCenterActivity to AndroidAnnotations at run time. init_ caches three display strings
 * from resources and takes the user manager, consultant task and user service singletons before
 * the parent's onCreate runs. Setting the user-center layout fires onViewChanged, which binds the
 * profile views and the logged-out and content containers, routes eleven clickable areas to the
 * parent's click handlers, and calls init(). onActivityResult forwards four request codes to the
 * parent's result handlers. IntentBuilder_ launches this subclass from a context, a framework
 * fragment or a support fragment.
 */
package com.torlelio.customermobile.activity.usercenter;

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
import com.torlelio.customermobile.service.logic.UserService_;
import com.torlelio.customermobile.task.background.ConsultantTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.MainTabActivity_;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.account.RegisterActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.casebook.MyCasebookActivity_;
import com.torlelio.customermobile.activity.home.DoctorInfoActivity_;
import com.torlelio.customermobile.activity.home.SetOrderCustomerInfoActivity_;
import com.torlelio.customermobile.activity.order.MyConsultOrderActivity_;
import com.torlelio.customermobile.activity.order.OrderHistoryActivity_;
import com.torlelio.customermobile.activity.settings.SettingsActivity_;
import com.torlelio.customermobile.activity.share.ShareActivity_;
import com.torlelio.customermobile.activity.wallet.BindMembershipCardActivity_;
import com.torlelio.customermobile.activity.wallet.MyWalletActivity_;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.ScanConsultantQRCodeEvent;
import com.torlelio.customermobile.event.UpdateMainTabFragementEvent;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.ConsultantTask;
import com.torlelio.qrcodescan.MipcaActivityCapture;
import de.greenrobot.event.EventBus;

public final class UserCenterActivity_
    extends UserCenterActivity
    implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static UserCenterActivity_.IntentBuilder_ intent(Context context) {
        return new UserCenterActivity_.IntentBuilder_(context);
    }
    public static UserCenterActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new UserCenterActivity_.IntentBuilder_(fragment);
    }
    public static UserCenterActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new UserCenterActivity_.IntentBuilder_(supportFragment);
    }
    /**
     * The order here is required. The notifier is swapped so that registration in init_ lands on
     * this instance, fields are filled before super.onCreate, the notifier is restored, and only
     * then is the layout set, which runs onViewChanged and init().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_usercenter);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The strings are read once per creation and kept in fields, so later display code does
        // not reload them. A change of locale takes effect only when the activity is created
        // again.
        this.TEXT_AGE_UNIT = getResources().getString(R.string.text_age_unit);
        this.TEXT_MALE = getResources().getString(R.string.text_gender_male);
        this.TEXT_FEMALE = getResources().getString(R.string.text_gender_female);
        // Each getInstance_ call receives this activity as its context, and the results are stored
        // before the parent's onCreate can use them.
        this.userManager = LoginUserManager_.getInstance_(this);
        this.consultantTask = ConsultantTask_.getInstance_(this);
        this.userService = UserService_.getInstance_(this);
    }

    /**
     * Every overload notifies after the parent installs the view. Replacing the content later
     * therefore rebinds every field below and runs init() a second time.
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
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is null when the current layout lacks that id. Code in the parent that uses
        // these fields depends on the layout keeping these ids.
        this.imgAvatar = ((ImageView) hasViews.internalFindViewById(R.id.imgAvatar));
        this.tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        this.tvAge = ((TextView) hasViews.internalFindViewById(R.id.tvAge));
        this.tvGender = ((TextView) hasViews.internalFindViewById(R.id.tvGender));
        this.layoutUnlogin = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutUnlogin));
        this.layoutContentView = ((ScrollView) hasViews.internalFindViewById(R.id.layoutContentView));
        // These views are looked up only to attach listeners and are not stored, so the parent
        // cannot reach them through fields.
        View view_btn_login = hasViews.internalFindViewById(R.id.btn_login);
        View view_btn_register = hasViews.internalFindViewById(R.id.btn_register);
        View view_layout_user_top_view = hasViews.internalFindViewById(R.id.layout_user_top_view);
        View view_layout_my_wallet_view = hasViews.internalFindViewById(R.id.layout_my_wallet_view);
        View view_layout_my_order_view = hasViews.internalFindViewById(R.id.layout_my_order_view);
        View view_layout_my_consult_record_view = hasViews.internalFindViewById(R.id.layout_my_consult_record_view);
        View view_layout_my_casebook_view = hasViews.internalFindViewById(R.id.layout_my_casebook_view);
        View view_layout_scan_view = hasViews.internalFindViewById(R.id.layout_scan_view);
        View view_layout_settings_view = hasViews.internalFindViewById(R.id.layout_settings_view);
        View view_layout_share_view = hasViews.internalFindViewById(R.id.layout_share_view);
        View view_layout_customer_service_view = hasViews.internalFindViewById(R.id.layout_customer_service_view);
        if (view_btn_login!= null) {
            // Each listener only forwards to the parent's handler and holds a reference to this
            // activity through ShareActivity-style outer access (UserCenterActivity_.this).
            view_btn_login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCenterActivity_.this.onLoginViewClick();
                }

            });
        }
        if (view_btn_register!= null) {
            view_btn_register.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCenterActivity_.this.onRegisterViewClick();
                }

            });
        }
        if (view_layout_user_top_view!= null) {
            view_layout_user_top_view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCenterActivity_.this.onUserTopClick();
                }

            });
        }
        if (view_layout_my_wallet_view!= null) {
            view_layout_my_wallet_view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCenterActivity_.this.onWalletClick();
                }

            });
        }
        if (view_layout_my_order_view!= null) {
            view_layout_my_order_view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCenterActivity_.this.onOrderClick();
                }

            });
        }
        if (view_layout_my_consult_record_view!= null) {
            view_layout_my_consult_record_view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCenterActivity_.this.onConsultOrderClick();
                }

            });
        }
        if (view_layout_my_casebook_view!= null) {
            view_layout_my_casebook_view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCenterActivity_.this.onCasebookClick();
                }

            });
        }
        if (view_layout_scan_view!= null) {
            view_layout_scan_view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCenterActivity_.this.onScanClick();
                }

            });
        }
        if (view_layout_settings_view!= null) {
            view_layout_settings_view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCenterActivity_.this.onSettingsClick();
                }

            });
        }
        if (view_layout_share_view!= null) {
            view_layout_share_view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCenterActivity_.this.onShareClick();
                }

            });
        }
        if (view_layout_customer_service_view!= null) {
            view_layout_customer_service_view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCenterActivity_.this.onCustomerServiceClick();
                }

            });
        }
        // Called after every view is bound and every listener is attached, so init() can rely on
        // the fields that the layout provides.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so any result handling in the parent classes still happens. A request
        // code not listed below reaches only that call.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // For example, a result launched with request code 10003 arrives here as
            // onLoginResult(resultCode, data), with both values passed unchanged. A launch that
            // used any other code would not reach that handler.
            case  10003 :
                UserCenterActivity_.this.onLoginResult(resultCode, data);
                break;
            case  10013 :
                UserCenterActivity_.this.onRegisterResult(resultCode, data);
                break;
            case  10002 :
                UserCenterActivity_.this.onSetCustomerInfo(resultCode, data);
                break;
            case  10009 :
                UserCenterActivity_.this.onQRCodeScanResult(resultCode, data);
                break;
        }
    }

    /**
     * Builds an intent aimed at UserCenterActivity_, so launching through it always starts this
     * wired subclass rather than the bare parent.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserCenterActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on the constructor used. When both are
         * null, the builder was made from a plain context.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserCenterActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), UserCenterActivity_.class);
            fragment_ = fragment;
        }

        /**
         * The fragment's getActivity() becomes the context, so the fragment must be attached when
         * the builder is made.
         */
        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserCenterActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is checked first, so its onActivityResult receives the result.
            // No options are handed over on this path.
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
                    // An Activity context launches through ActivityCompat, which passes
                    // lastOptions where the platform supports them. The result goes to that
                    // activity.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot get a result, so the activity is started
                        // plainly. Options are passed only from Jelly Bean onward.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned on every path and wraps the builder's context for any step the caller
            // chains after the launch.
            return new PostActivityStarter(context);
        }

    }

}
