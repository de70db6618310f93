/*
 * Wraps UserCenterFragment with its setup. onCreate loads the age-unit and gender strings and
 * fills userService, userManager, accountTask and consultantTask, and registers for view
 * notifications. onCreateView keeps the parent's view or inflates fragment_usercenter. After
 * onViewCreated, onViewChanged binds the panes, avatar, VIP badge and name, gender and age texts.
 * It gives the login and register texts and each menu row a click handler, then calls init().
 * onActivityResult routes four request codes to their handlers, and onDestroyView clears every
 * bound view.
 */
package com.torlelio.customermobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.UserService_;
import com.torlelio.customermobile.task.background.AccountTask_;
import com.torlelio.customermobile.task.background.ConsultantTask_;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.MainTabActivity_;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.account.RegisterActivity_;
import com.torlelio.customermobile.activity.casebook.MyCasebookActivity_;
import com.torlelio.customermobile.activity.home.DoctorInfoActivity_;
import com.torlelio.customermobile.activity.home.SetOrderCustomerInfoActivity_;
import com.torlelio.customermobile.activity.member.MemberActivity_;
import com.torlelio.customermobile.activity.order.MyConsultOrderActivity_;
import com.torlelio.customermobile.activity.settings.SettingsActivity_;
import com.torlelio.customermobile.activity.share.ShareActivity_;
import com.torlelio.customermobile.activity.usercenter.BindInviterActivity_;
import com.torlelio.customermobile.activity.wallet.BindMembershipCardActivity_;
import com.torlelio.customermobile.activity.wallet.MyWalletActivity_;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.GetMemberInfoEvent;
import com.torlelio.customermobile.event.ScanConsultantQRCodeEvent;
import com.torlelio.customermobile.event.UpdateMainTabFragementEvent;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.AccountTask;
import com.torlelio.customermobile.task.background.ConsultantTask;
import com.torlelio.qrcodescan.MipcaActivityCapture;
import de.greenrobot.event.EventBus;

public final class UserCenterFragment_
    extends UserCenterFragment
    implements HasViews, OnViewChangedListener
{
    /**
     * Gets this fragment as a listener in init_. Calling notifyViewChanged on it in onViewCreated
     * leads to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is pointed at this instance's own while init_ registers,
        // then put back, so the listener is attached to the notifier this fragment later triggers.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must precede super.onCreate so the strings and services are ready for the parent's
        // onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Without a root view, every lookup is null, which is the state before onCreateView and
        // after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; only a null leads to inflating fragment_usercenter
        // below.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false since the fragment manager adds the view to the container.
            contentView_ = inflater.inflate(R.layout.fragment_usercenter, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every widget field is cleared along with the root view so the old hierarchy can be
        // released. onViewChanged fills them again for the next view.
        contentView_ = null;
        this.layoutUnlogin = null;
        this.layoutContentView = null;
        this.tvNavTitle = null;
        this.imgAvatar = null;
        this.imgVipStatus = null;
        this.tvName = null;
        this.tvGender = null;
        this.tvAge = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The strings are read through the host activity, which exists in onCreate, and are loaded
        // once per fragment instance.
        this.TEXT_AGE_UNIT = getActivity().getResources().getString(R.string.text_age_unit);
        this.TEXT_MALE = getActivity().getResources().getString(R.string.text_gender_male);
        this.TEXT_FEMALE = getActivity().getResources().getString(R.string.text_gender_female);
        this.userService = UserService_.getInstance_(getActivity());
        // userManager and the two tasks come from the same getInstance_ call on the host activity
        // as userService.
        this.userManager = LoginUserManager_.getInstance_(getActivity());
        this.accountTask = AccountTask_.getInstance_(getActivity());
        this.consultantTask = ConsultantTask_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so bindings and init() work on a finished view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the widget type in the layout; a missing id gives null, a different
        // type throws ClassCastException.
        this.layoutUnlogin = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutUnlogin));
        this.layoutContentView = ((ScrollView) hasViews.internalFindViewById(R.id.layoutContentView));
        this.tvNavTitle = ((TextView) hasViews.internalFindViewById(R.id.tvNavTitle));
        this.imgAvatar = ((ImageView) hasViews.internalFindViewById(R.id.imgAvatar));
        this.imgVipStatus = ((ImageView) hasViews.internalFindViewById(R.id.imgVipStatus));
        this.tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        this.tvGender = ((TextView) hasViews.internalFindViewById(R.id.tvGender));
        this.tvAge = ((TextView) hasViews.internalFindViewById(R.id.tvAge));
        // Login and register are wired from text views, tv_login and tv_register, not button ids
        // as in the other fragments.
        View view_tv_login = hasViews.internalFindViewById(R.id.tv_login);
        View view_tv_register = hasViews.internalFindViewById(R.id.tv_register);
        View view_layout_user = hasViews.internalFindViewById(R.id.layout_user);
        View view_layout_my_wallet = hasViews.internalFindViewById(R.id.layout_my_wallet);
        View view_layout_my_order = hasViews.internalFindViewById(R.id.layout_my_order);
        View view_layout_my_consult_order = hasViews.internalFindViewById(R.id.layout_my_consult_order);
        View view_layout_my_casebooks = hasViews.internalFindViewById(R.id.layout_my_casebooks);
        View view_layout_scan = hasViews.internalFindViewById(R.id.layout_scan);
        View view_layout_settings = hasViews.internalFindViewById(R.id.layout_settings);
        View view_layout_share = hasViews.internalFindViewById(R.id.layout_share);
        View view_layout_customer_service = hasViews.internalFindViewById(R.id.layout_customer_service);
        View view_layout_member = hasViews.internalFindViewById(R.id.layout_member);
        // A handler is set only if its id is found, so removing a row from the layout just removes
        // its action.
        if (view_tv_login!= null) {
            view_tv_login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCenterFragment_.this.onLoginViewClick();
                }

            });
        }
        if (view_tv_register!= null) {
            view_tv_register.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCenterFragment_.this.onRegisterViewClick();
                }

            });
        }
        // The whole user header row is clickable and calls onUserTopClick.
        if (view_layout_user!= null) {
            view_layout_user.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCenterFragment_.this.onUserTopClick();
                }

            });
        }
        if (view_layout_my_wallet!= null) {
            view_layout_my_wallet.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCenterFragment_.this.onWalletClick();
                }

            });
        }
        if (view_layout_my_order!= null) {
            view_layout_my_order.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCenterFragment_.this.onOrderClick();
                }

            });
        }
        // The consult order row calls onConsultOrderClick, separate from the general order row,
        // which calls onOrderClick.
        if (view_layout_my_consult_order!= null) {
            view_layout_my_consult_order.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCenterFragment_.this.onConsultOrderClick();
                }

            });
        }
        if (view_layout_my_casebooks!= null) {
            view_layout_my_casebooks.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCenterFragment_.this.onCasebookClick();
                }

            });
        }
        // The scan row calls onScanClick; scan results that come back under request code 10009 are
        // handled in onActivityResult.
        if (view_layout_scan!= null) {
            view_layout_scan.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCenterFragment_.this.onScanClick();
                }

            });
        }
        if (view_layout_settings!= null) {
            view_layout_settings.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCenterFragment_.this.onSettingsClick();
                }

            });
        }
        if (view_layout_share!= null) {
            view_layout_share.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCenterFragment_.this.onShareClick();
                }

            });
        }
        // The customer service row calls onCustomerServiceClick, and the member row below calls
        // onMemberClick.
        if (view_layout_customer_service!= null) {
            view_layout_customer_service.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCenterFragment_.this.onCustomerServiceClick();
                }

            });
        }
        if (view_layout_member!= null) {
            view_layout_member.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCenterFragment_.this.onMemberClick();
                }

            });
        }
        // init() runs once all fields and listeners are ready, and again whenever a new view is
        // created.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent receives every result before the routing below.
        super.onActivityResult(requestCode, resultCode, data);
        // 10003 goes to onLoginResult, 10013 to onRegisterResult, 10002 to onSetCustomerInfo and
        // 10009 to onQRCodeScanResult. Other codes reach no handler here.
        switch (requestCode) {
            case  10003 :
                UserCenterFragment_.this.onLoginResult(resultCode, data);
                break;
            case  10013 :
                UserCenterFragment_.this.onRegisterResult(resultCode, data);
                break;
            case  10002 :
                UserCenterFragment_.this.onSetCustomerInfo(resultCode, data);
                break;
            case  10009 :
                UserCenterFragment_.this.onQRCodeScanResult(resultCode, data);
                break;
        }
    }

    public static UserCenterFragment_.FragmentBuilder_ builder() {
        return new UserCenterFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UserCenterFragment_.FragmentBuilder_, UserCenterFragment>
    {

        @Override
        public UserCenterFragment build() {
            // The subclass is built so that the binding and routing in this class apply.
            UserCenterFragment_ fragment_ = new UserCenterFragment_();
            // The arguments are attached before the fragment is added, so onCreate can already
            // read them.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
