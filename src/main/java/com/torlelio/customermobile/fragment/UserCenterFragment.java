/*
 * Shows the "My" tab: a login and register prompt when no user is signed in, otherwise the
 * signed-in user's avatar, name, gender, age and VIP badge, plus rows that open other screens.
 * initView picks between the two layouts. It runs again after a successful login or registration
 * and whenever an UpdateMainTabFragementEvent arrives. Screens that return data are started with
 * fixed request codes, and their results come back through the matching @OnActivityResult methods.
 * The fragment is registered on the default EventBus from onCreate to onDestroy, and its
 * onEventMainThread methods handle consultant-scan, tab-refresh and member-info events.
 */
package com.torlelio.customermobile.fragment;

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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * 我的
 */
@EFragment(R.layout.fragment_usercenter)
public class UserCenterFragment extends Fragment {

    @StringRes(R.string.text_age_unit)
    protected String TEXT_AGE_UNIT;
    @StringRes(R.string.text_gender_male)
    protected String TEXT_MALE;
    @StringRes(R.string.text_gender_female)
    protected String TEXT_FEMALE;

    @Bean
    UserService userService;
    @ViewById
    LinearLayout layoutUnlogin;
    @ViewById
    ScrollView layoutContentView;
    @ViewById
    TextView tvNavTitle;
    @ViewById
    ImageView imgAvatar, imgVipStatus;
    @ViewById
    TextView tvName, tvGender, tvAge;
    @Bean
    LoginUserManager userManager;
    @Bean
    AccountTask accountTask;
    @Bean
    ConsultantTask consultantTask;

    /**
     * Created in init rather than injected; updateCustomerView uses it, so it must be set before
     * any path that shows the logged-in view.
     */
    private ImageLoaderManager imageLoaderManager;

    @AfterViews
    protected void init() {
        tvNavTitle.setText(R.string.title_my);
        imageLoaderManager = new ImageLoaderManager();
        initView();
    }

    private void initView() {
        // Only the logged-in branch reads the stored user and asks for member info; the logged-out
        // branch just swaps which layout is visible.
        if (!userService.isLogin()) {
            layoutUnlogin.setVisibility(View.VISIBLE);
            layoutContentView.setVisibility(View.GONE);
        } else {
            layoutUnlogin.setVisibility(View.GONE);
            layoutContentView.setVisibility(View.VISIBLE);
            updateCustomerView();
            // Asks for member info; the VIP badge itself is only changed in the GetMemberInfoEvent
            // handler below.
            accountTask.getMemberInfo();
        }
    }

    @Click(R.id.tv_login)
    protected void onLoginViewClick() {
        // Request code 10003 must match onLoginResult, just as 10013 must match onRegisterResult.
        LoginActivity_.intent(this).startForResult(10003);
    }

    @Click(R.id.tv_register)
    protected void onRegisterViewClick() {
        RegisterActivity_.intent(this).startForResult(10013);
    }

    @OnActivityResult(10003)
    public void onLoginResult(int resultCode, Intent intent) {
        // A cancelled login sends the user back to the main tab at position 0 with
        // FLAG_ACTIVITY_CLEAR_TOP, so the logged-out tab is not left in front; a cancelled
        // registration just leaves the prompt showing.
        if (resultCode == getActivity().RESULT_OK) {
            initView();
        } else {
            MainTabActivity_.intent(this)
                    .extra("position", 0).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .start();
        }
    }

    @OnActivityResult(10013)
    protected void onRegisterResult(int resultCode, Intent data) {
        if (resultCode == getActivity().RESULT_OK) {
            initView();
        }
    }

    @Click(R.id.layout_user)
    public void onUserTopClick() {
        // Request code 10002 routes back to onSetCustomerInfo, which redraws the header from the
        // stored user.
        SetOrderCustomerInfoActivity_.intent(this).startForResult(10002);
    }


    @Click(R.id.layout_my_wallet)
    public void onWalletClick() {
        MyWalletActivity_.intent(UserCenterFragment.this).start();
    }

    @Click(R.id.layout_my_order)
    public void onOrderClick() {
        // Orders are not a separate screen here: this reopens the main tab activity at position 1
        // and clears the activities above it.
        MainTabActivity_.intent(this).extra("position", 1).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    @Click(R.id.layout_my_consult_order)
    public void onConsultOrderClick() {
        MyConsultOrderActivity_.intent(UserCenterFragment.this).start();
    }

    @Click(R.id.layout_my_casebooks)
    public void onCasebookClick() {
        MyCasebookActivity_.intent(UserCenterFragment.this).start();
    }

    @Click(R.id.layout_scan)
    protected void onScanClick() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MipcaActivityCapture.class);
        // The scanner is started with plain startActivityForResult; code 10009 is picked up by
        // onQRCodeScanResult.
        startActivityForResult(intent, 10009);

    }

    @Click(R.id.layout_settings)
    protected void onSettingsClick() {
        SettingsActivity_.intent(this).start();
    }

    @Click(R.id.layout_share)
    protected void onShareClick() {
        ShareActivity_.intent(this).start();
    }

    @Click(R.id.layout_customer_service)
    protected void onCustomerServiceClick() {
        TipDialog tipDialog = new TipDialog(getActivity());
        tipDialog.setContentLeftGravity(true);
        tipDialog.setTipContent(getString(R.string.tip_customer_service_call));
        tipDialog.setOnConfirmButtonClickListener(new TipDialog.OnConfirmButtonClickListener() {
            @Override
            public void onClick() {
                // ACTION_CALL places the call directly instead of opening the dialer, and this
                // runs only after the user confirms in the dialog.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                startActivity(intent);
            }
        });
        tipDialog.getDialog().show();
    }

    @Click(R.id.layout_member)
    protected void onMemberClick() {
        MemberActivity_.intent(this).start();
    }

    /**
     * Reads the cached user from LoginUserManager and draws the avatar round at size 40. An empty
     * name shows the "not set" string. Gender 1 shows male, 0 shows female, and any other value
     * leaves the previous text. An age of 30 shows 30 followed by the age unit, while 0 or less
     * clears the field.
     */
    private void updateCustomerView() {
        User user = userManager.getUser();
        imageLoaderManager.displayRemoteRoundAvatar(getActivity(), imgAvatar, user.getAvatar(), 40);
        if (!TextUtils.isEmpty(user.getName())) {
            tvName.setText(user.getName());
        } else {
            tvName.setText(R.string.text_un_set);
        }
        if (user.getGender() == 1) {
            tvGender.setText(TEXT_MALE);
        } else if (user.getGender() == 0) {
            tvGender.setText(TEXT_FEMALE);
        }
        if (user.getAge() > 0) {
            tvAge.setText(user.getAge() + TEXT_AGE_UNIT);
        } else {
            tvAge.setText("");
        }

    }

    @OnActivityResult(10002)
    protected void onSetCustomerInfo(int resultCode, Intent data) {
        if (resultCode == getActivity().RESULT_OK) {
            updateCustomerView();
        }
    }

    @OnActivityResult(10009)
    protected void onQRCodeScanResult(int resultCode, Intent data) {
        if (resultCode == getActivity().RESULT_OK) {
            String result = data.getStringExtra("result");
            // Scans are routed by prefix in this order: the custom action scheme, then the WeChat
            // QR link, then any other http or https URL. Anything else is ignored.
            if (result.startsWith("yihu-action://")) {
                String action = result.substring("yihu-action://".length());
                // For a payload like membership_card/bind/ABC the split gives membership_card,
                // bind and ABC, and the third segment is the card id or inviter code. A payload
                // with fewer than three segments throws on the index and is dropped by the catch.
                String[] item = action.split("/");
                try {
                    if (item[0].equals("membership_card") && item[1].equals("bind") && !TextUtils.isEmpty(item[2])) {   //绑定体验卡 Action:membership_card/bind/
                        BindMembershipCardActivity_.intent(this).cardId(item[2]).start();
                    } else if (item[0].equals("inviter") && item[1].equals("bind") && !TextUtils.isEmpty(item[2])) {    //绑定邀请人 Action:inviter/bind/
                        BindInviterActivity_.intent(this).inviterCode(item[2]).start();
                    }
                } catch (Exception e) {

                }

            } else if (result.startsWith("http://weixin.qq.com/q/")) {   //扫描微信二维码解析
                // Whatever follows the prefix is passed on as the consultant's work number.
                // Opening a consultant happens in the ScanConsultantQRCodeEvent handler.
                String workNum = result.substring("http://weixin.qq.com/q/".length());
                consultantTask.scanConsultantQRCode(workNum);
            } else if (result.startsWith("http://") || result.startsWith("https://")) {
                WebBrowserActivity_.intent(this).url(result).start();
            }

        }
    }

    public void onEventMainThread(ScanConsultantQRCodeEvent event) {
        // An id of 0 is treated as no match, so nothing opens.
        if (event.getConsultantId() != 0) {
            DoctorInfoActivity_.intent(this).consultantId(event.getConsultantId()).start();
        }
    }

    public void onEventMainThread(UpdateMainTabFragementEvent event) {
        initView();
    }

    public void onEventMainThread(GetMemberInfoEvent event) {
        // The valid badge needs both VIP status and a membership that has not expired; a non-VIP
        // user also gets the expired icon.
        if (event.isVip() && !event.isVipExpire()) {
            imgVipStatus.setImageResource(R.drawable.icon_vip_valid);
        } else {
            imgVipStatus.setImageResource(R.drawable.icon_vip_expired);
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registration lasts from onCreate to onDestroy, so the onEventMainThread methods receive
        // events for the whole life of the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
