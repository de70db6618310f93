/*
 * Serves as the "my" tab: it shows either a login/register prompt or the signed-in user's profile
 * along with entry points to other pages. initView() picks between the two layouts from
 * UserService.isLogin(), and it is rerun after a successful login or registration and on
 * UpdateMainTabFragementEvent. Results from child pages come back through request codes 10002,
 * 10003, 10009 and 10013, each handled by its @OnActivityResult method. A QR scan is routed to an
 * in-app action, to ConsultantTask, whose reply arrives as ScanConsultantQRCodeEvent, or to the
 * in-app browser.
 */
package com.torlelio.customermobile.activity.usercenter;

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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * "用户中心"主页面
 */
@EActivity(R.layout.activity_usercenter)
public class UserCenterActivity extends BaseActivity {
    @ViewById
    ImageView imgAvatar;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvAge;
    @ViewById
    TextView tvGender;
    @ViewById
    LinearLayout layoutUnlogin;
    @ViewById
    ScrollView layoutContentView;

    @StringRes(R.string.text_age_unit)
    protected String TEXT_AGE_UNIT;
    @StringRes(R.string.text_gender_male)
    protected String TEXT_MALE;
    @StringRes(R.string.text_gender_female)
    protected String TEXT_FEMALE;

    @Bean
    LoginUserManager userManager;
    @Bean
    ConsultantTask consultantTask;
    @Bean
    UserService userService;

    private ImageLoaderManager imageLoaderManager;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long lastBackTime;

    @AfterViews
    protected void init() {
        initTitle(R.string.title_my);
        imageLoaderManager = new ImageLoaderManager();
        initView();
    }

    private void initView() {
        if (!userService.isLogin()) {
            layoutUnlogin.setVisibility(View.VISIBLE);
            layoutContentView.setVisibility(View.GONE);
        } else {
            layoutUnlogin.setVisibility(View.GONE);
            layoutContentView.setVisibility(View.VISIBLE);
            // updateCustomerView() reads the stored user, so it is called only on the logged-in
            // branch.
            updateCustomerView();
        }
    }

    @Click(R.id.btn_login)
    protected void onLoginViewClick() {
        LoginActivity_.intent(this).startForResult(10003);
    }

    @Click(R.id.btn_register)
    protected void onRegisterViewClick() {
        RegisterActivity_.intent(this).startForResult(10013);
    }

    @OnActivityResult(10003)
    public void onLoginResult(int resultCode, Intent data) {
        // Leaving login without success sends the user to the first main tab and clears the
        // activities above it, instead of leaving the guest view showing here.
        if (resultCode != RESULT_OK) {
            MainTabActivity_.intent(this).tabPosition(0).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        } else {
            initView();
        }
    }

    @OnActivityResult(10013)
    protected void onRegisterResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            initView();
        }
    }

    @Click(R.id.layout_user_top_view)
    public void onUserTopClick() {
        // Code 10002 brings the user back to onSetCustomerInfo, which redraws the profile on
        // RESULT_OK.
        SetOrderCustomerInfoActivity_.intent(this).startForResult(10002);
    }

    @Click(R.id.layout_my_wallet_view)
    public void onWalletClick() {
        MyWalletActivity_.intent(this).start();
    }

    @Click(R.id.layout_my_order_view)
    public void onOrderClick() {
        OrderHistoryActivity_.intent(this).start();
    }

    @Click(R.id.layout_my_consult_record_view)
    public void onConsultOrderClick() {
        MyConsultOrderActivity_.intent(this).start();
    }

    @Click(R.id.layout_my_casebook_view)
    public void onCasebookClick() {
        MyCasebookActivity_.intent(this).start();
    }

    @Click(R.id.layout_scan_view)
    protected void onScanClick() {
        Intent intent = new Intent();
        intent.setClass(this, MipcaActivityCapture.class);
        startActivityForResult(intent, 10009);
    }

    @Click(R.id.layout_settings_view)
    protected void onSettingsClick() {
        SettingsActivity_.intent(this).start();
    }

    @Click(R.id.layout_share_view)
    protected void onShareClick() {
        ShareActivity_.intent(this).start();
    }

    @Click(R.id.layout_customer_service_view)
    protected void onCustomerServiceClick() {
        TipDialog dialog = new TipDialog(this);
        dialog.setTipContent(getString(R.string.tip_customer_service_call));
        dialog.setOnConfirmButtonClickListener(new TipDialog.OnConfirmButtonClickListener() {
            @Override
            public void onClick() {
                // The call is placed only from the dialog's confirm button; ACTION_CALL dials
                // directly rather than opening the dialer.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                startActivity(intent);
            }
        });
        dialog.getDialog().show();
    }

    private void updateCustomerView() {
        User user = userManager.getUser();
        imageLoaderManager.displayRemoteRoundAvatar(this, imgAvatar,
                user.getAvatar(), 40);

        if (!TextUtils.isEmpty(user.getName())) {
            tvName.setText(user.getName());
        } else {
            tvName.setText(R.string.text_un_set);
        }

        // Gender 1 shows male and 0 shows female; any other value leaves whatever text the view
        // already had.
        if (user.getGender() == 1) {
            tvGender.setText(TEXT_MALE);
        } else if (user.getGender() == 0) {
            tvGender.setText(TEXT_FEMALE);
        }

        // Age is shown as the number followed by the unit string, e.g. 30 becomes "30" plus
        // TEXT_AGE_UNIT; zero or a negative age clears the field.
        if (user.getAge() > 0) {
            tvAge.setText(user.getAge() + TEXT_AGE_UNIT);
        } else {
            tvAge.setText("");
        }
    }

    @OnActivityResult(10002)
    protected void onSetCustomerInfo(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            updateCustomerView();
        }
    }

    @OnActivityResult(10009)
    protected void onQRCodeScanResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");

            //判断是否是指令扫描
            if (result.startsWith("yihu-action://")) {
                // Example: the action prefix followed by membership_card/bind/ABC splits into
                // three items and opens BindMembershipCardActivity with card id ABC;
                // inviter/bind/<code> opens BindInviterActivity the same way.
                String[] item = result.substring("yihu-action://".length()).split("/");
                try {
                    if (item[0].equals("membership_card") && item[1]
                            .equals("bind") && !TextUtils.isEmpty(item[2])) {
                        BindMembershipCardActivity_.intent(this).cardId(item[2]).start();
                        return;
                    }

                    if (item[0].equals("inviter") && item[1]
                            .equals("bind") && !TextUtils.isEmpty(item[2])) {
                        BindInviterActivity_.intent(this).inviterCode(item[2]).start();
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
            }

            //其他扫描
            if (result.startsWith("http://weixin.qq.com/q/")) {
                consultantTask.scanConsultantQRCode(result
                        .substring("http://weixin.qq.com/q/".length()));
            } else if (result.startsWith("http://")
                    || result.startsWith("https://")) {
                WebBrowserActivity_.intent(this).url(result).start();
            }
        }
    }

    public void onEventMainThread(ScanConsultantQRCodeEvent event) {
        // A consultant id of 0 opens nothing; any other id opens that consultant's info page.
        if (event.getConsultantId() != 0) {
            DoctorInfoActivity_.intent(this).consultantId(event.getConsultantId()).start();
        }
    }

    public void onEventMainThread(UpdateMainTabFragementEvent event) {
        // Rechecks login state, so this tab switches layouts whenever this event is posted.
        initView();
    }

    //----------------- 生命周期函数 -----------------
    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // The activity stays registered until onDestroy, so consultant-scan and tab-update events
        // reach the handlers above while the page is in the back stack.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //两次按返回键才退出
    @Override
    public void onBackPressed() {
        long current = System.currentTimeMillis();
        // Example: presses at 10000 ms and 11500 ms exit on the second; presses 2500 ms apart show
        // the hint twice, since each hint resets the window.
        if (current - lastBackTime > 2000) {
            Toast.makeText(this, R.string.tip_backpressed_info, Toast.LENGTH_SHORT).show();
            lastBackTime = current;
        } else {
            super.onBackPressed();
        }
    }
}
