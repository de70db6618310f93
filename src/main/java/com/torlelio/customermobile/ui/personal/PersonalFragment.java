/*
 * Builds the signed-in user's personal page: it switches between a logged-out panel and the
 * content panel, fills the profile header, shows per-status order badges and a recharge promotion
 * text, and opens many other screens when tapped. Loading is split between loadData, which fetches
 * the activity switch info and, when logged in, order counts and profile, and onResume, which
 * re-checks login and reloads order counts each time the page returns. Results come back through
 * the PersonalContract callbacks showOrderCounts, showDoctorInfo and showActivitySwitchInfo.
 * Screens started for a result with request codes 2, 3, 13 and 9 are handled in onActivityResult,
 * so those codes must match on both sides.
 */
package com.torlelio.customermobile.ui.personal;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.account.RegisterActivity_;
import com.torlelio.customermobile.activity.balance.AccountBalanceActivity_;
import com.torlelio.customermobile.activity.casebook.MyCasebookActivity_;
import com.torlelio.customermobile.activity.coupon.AllCardActivity_;
import com.torlelio.customermobile.activity.doctor.DoctorInfoV2Activity_;
import com.torlelio.customermobile.activity.message.MyDoctorActivity_;
import com.torlelio.customermobile.activity.settings.SettingsActivity_;
import com.torlelio.customermobile.activity.usercenter.BindInviterActivity_;
import com.torlelio.customermobile.activity.usercenter.MyContactsActivity_;
import com.torlelio.customermobile.activity.usercenter.UpdateCustomerInfoActivity_;
import com.torlelio.customermobile.activity.wallet.BindMembershipCardActivity_;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.bean.ActivitySwitchInfoListBean;
import com.torlelio.customermobile.bean.DefaultIntBean;
import com.torlelio.customermobile.bean.OrderCountListBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.util.LoginUtils;
import com.torlelio.customermobile.util.PhoneUtils;
import com.torlelio.customermobile.ui.base.BaseFragment;
import com.torlelio.customermobile.ui.call.CallCaseActivity;
import com.torlelio.customermobile.ui.call.CallHistoryActivity;
import com.torlelio.customermobile.ui.health.card.MyHealthCardActivity;
import com.torlelio.customermobile.ui.personal.contract.PersonalContract;
import com.torlelio.customermobile.ui.personal.presenter.PersonalPresenter;
import com.torlelio.customermobile.ui.proxy.MyProxyActivity;
import com.torlelio.qrcodescan.MipcaActivityCapture;

import java.util.List;

public class PersonalFragment extends BaseFragment<PersonalPresenter> implements PersonalContract.PersonalView {

    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;

    @BindView(R.id.layoutUnlogin)
    View layoutUnlogin;

    @BindView(R.id.layoutContentView)
    View layoutContentView;

    // 充值优惠
    @BindView(R.id.rechargeDesc)
    TextView rechargeDesc;

    // 我的订单
    @BindView(R.id.layoutOrderNum_0)
    View layoutOrderNum_0;
    @BindView(R.id.layoutOrderNum_1)
    View layoutOrderNum_1;
    @BindView(R.id.layoutOrderNum_2)
    View layoutOrderNum_2;
    @BindView(R.id.layoutOrderNum_3)
    View layoutOrderNum_3;

    @BindView(R.id.tvOrderNum_0)
    TextView tvOrderNum_0;
    @BindView(R.id.tvOrderNum_1)
    TextView tvOrderNum_1;
    @BindView(R.id.tvOrderNum_2)
    TextView tvOrderNum_2;
    @BindView(R.id.tvOrderNum_3)
    TextView tvOrderNum_3;

    /**
     * Holds the last non-null list passed to showOrderCounts; it is replaced as a whole on each
     * call.
     */
    private List<OrderCountListBean.OrderCountBean> orderCounts;


    @BindView(R.id.imgAvatar)
    ImageView imgAvatar;

    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.tvGender)
    TextView tvGender;

    /**
     * These three strings are filled from resources by PersonalFragment_ViewBinding and are used
     * by refreshUserInfo for the gender label and the age suffix.
     */
    @BindString(R.string.text_gender_male)
    protected String TEXT_MALE;
    @BindString(R.string.text_gender_female)
    protected String TEXT_FEMALE;

    @BindView(R.id.tvAge)
    TextView tvAge;

    @BindString(R.string.text_age_unit)
    protected String TEXT_AGE_UNIT;

    /**
     * Shown or hidden in refreshUserInfo by the user's proxy flag; it is also the click target for
     * onMyProxyClick.
     */
    @BindView(R.id.layoutMyProxy)
    View layoutMyProxy;

    /**
     * Attaches an empty arguments Bundle, so getArguments() returns a non-null but empty bundle.
     */
    public static PersonalFragment newInstance() {
        Bundle args = new Bundle();
        PersonalFragment fragment = new PersonalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds an activity-scoped Dagger component from the given module and injects it into this
     * fragment.
     */
    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal;
    }

    /**
     * The activity switch info is requested even when logged out, so the recharge text can fill in
     * either way. Order counts and profile are loaded only for a logged-in user.
     */
    @Override
    public void loadData() {
        presenter.loadActivitySwitchInfo();
        if (LoginUtils.isLoggedIn(context)) {
            presenter.loadOrderCounts();
            refreshUserInfo();
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        tvNavTitle.setText(R.string.title_my);
        showLoginState();
    }

    /**
     * Runs on every return to the page, so a login, logout or new order made on another screen is
     * reflected here. Because showLoginState also calls refreshUserInfo, the header is redrawn on
     * each resume when logged in.
     */
    @Override
    public void onResume() {
        super.onResume();
        showLoginState();
        if (LoginUtils.isLoggedIn(context)) {
            presenter.loadOrderCounts();
        }
    }

    /**
     * Exactly one of the two panels is visible. The logged-in branch also redraws the header from
     * the stored user.
     */
    private void showLoginState() {
        if (LoginUtils.isLoggedIn(context)) {
            layoutUnlogin.setVisibility(View.GONE);
            layoutContentView.setVisibility(View.VISIBLE);
            refreshUserInfo();
        } else {
            layoutUnlogin.setVisibility(View.VISIBLE);
            layoutContentView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the stored user and writes it into the header views. With no stored user it returns
     * and leaves the header as it was.
     */
    private void refreshUserInfo() {
        User user = LoginUtils.getUser(context);
        if (user == null) {
            return;
        }
        // The avatar is loaded into imgAvatar with rounding; 35 and true are passed through to
        // ImageLoader2 unchanged.
        new ImageLoader2().loadRoundImage(getActivity(), imgAvatar, user.getAvatar(), 35, true);
        if (!TextUtils.isEmpty(user.getName())) {
            tvName.setText(user.getName());
        } else {
            tvName.setText(R.string.text_un_set);
        }
        // Only 1 and 0 set a label. Any other gender value leaves the previous text in tvGender.
        if (user.getGender() == 1) {
            tvGender.setText(TEXT_MALE);
        } else if (user.getGender() == 0) {
            tvGender.setText(TEXT_FEMALE);
        }
        // An age of 30 shows as "30" followed by TEXT_AGE_UNIT. Zero or a negative age clears the
        // field.
        tvAge.setText(user.getAge() > 0 ? user.getAge() + TEXT_AGE_UNIT : "");
        // A flag of 0 hides the proxy entry, and any other value shows it.
        layoutMyProxy.setVisibility(user.getIsProxyUser() == 0 ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.layoutUserTop)
    public void onUserTopClick() {
        // Request code 2 is matched in onActivityResult, which then redraws the header after a
        // successful edit.
        UpdateCustomerInfoActivity_.intent(getActivity()).startForResult(2);
    }
    @OnClick(R.id.layoutMyProxy)
    protected void onMyProxyClick() {
        MyProxyActivity.start(context);
    }

    @OnClick(R.id.tvLogin)
    protected void onLoginViewClick() {
        // Request code 3 is matched in onActivityResult; a RESULT_OK there switches the page to
        // the logged-in panel.
        LoginActivity_.intent(getActivity()).startForResult(3);
    }

    @OnClick(R.id.tvRegister)
    protected void onRegisterViewClick() {
        // Request code 13 is handled the same way as the login result, through showLoginState.
        RegisterActivity_.intent(getActivity()).startForResult(13);
    }

    @OnClick(R.id.layoutMyOrder)
    protected void onOrderClick() {
        // The "my order" entry, the "more" entry and order tab 0 all open the order list at index
        // 0.
        OrderListActivity.start(context, 0);
    }

    @OnClick(R.id.layoutVipOrder)
    protected void onVipOrderClick() {
        MyVipOrderActivity.start(context);
    }

    @OnClick(R.id.layoutMyCallHistory)
    protected void onCallHistoryClick() {
        CallHistoryActivity.start(context);
    }

    @OnClick(R.id.layoutMyCallCase)
    protected void onCallCaseClick() {
        CallCaseActivity.start(context);
    }

    @OnClick(R.id.layoutOrderMore)
    protected void onOrderMoreClick() {
        OrderListActivity.start(context, 0);
    }

    @OnClick(R.id.layoutOrder_0)
    protected void onLayoutOrderClick_0() {
        OrderListActivity.start(context, 0);
    }

    @OnClick(R.id.layoutOrder_1)
    protected void onLayoutOrderClick_1() {
        // Tabs 1 to 3 open the order list at the matching index, in the same order as the badges
        // set in showOrderCounts.
        OrderListActivity.start(context, 1);
    }

    @OnClick(R.id.layoutOrder_2)
    protected void onLayoutOrderClick_2() {
        OrderListActivity.start(context, 2);
    }

    @OnClick(R.id.layoutOrder_3)
    protected void onLayoutOrderClick_3() {
        OrderListActivity.start(context, 3);
    }

    @OnClick(R.id.layoutMyCasebook)
    public void onCasebookClick() {
        MyCasebookActivity_.intent(this).start();
    }

    @OnClick(R.id.layoutMyDoctor)
    protected void onDoctorClick() {
        MyDoctorActivity_.intent(this).start();
    }

    @OnClick(R.id.layoutScan)
    protected void onScanClick() {
        // The runtime camera check applies only from API 23 (M) onward, because older versions
        // grant the permission at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager
                        .PERMISSION_GRANTED)) {
            Toast.makeText(getActivity(), "请开启摄像头权限", Toast.LENGTH_SHORT).show();
            // The permission is requested on the host activity and the method returns. The scanner
            // does not open on this tap; it opens on a later tap once the permission is granted.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 0X2E);
            return;
        }
        Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
        // The scanner is started from the activity with request code 9, which onActivityResult
        // parses as scan content.
        getActivity().startActivityForResult(intent, 9);
    }

    @OnClick(R.id.layoutMyContacts)
    protected void onMyContactsClick() {
        MyContactsActivity_.intent(this).start();
    }

    @OnClick(R.id.layoutMyAccountBalance)
    protected void onAccountBalanceClick() {
        AccountBalanceActivity_.intent(this).start();
    }

    @OnClick(R.id.layoutMyWithdraw)
    protected void onWithdrawClick() {
        CallVipWithdrawActivity.start(context);
    }

    @OnClick(R.id.layoutMyCoupon)
    protected void onMyCouponClick() {
        AllCardActivity_.intent(this).start();
    }

    @OnClick(R.id.layoutMyHealthCard)
    protected void onMyHealthCardClick() {
        MyHealthCardActivity.start(context);
    }

    @OnClick(R.id.layoutSettings)
    protected void onSettingsClick() {
        SettingsActivity_.intent(this).start();
    }

    @OnClick(R.id.layoutCustomerService)
    protected void onCustomerServiceClick() {
        // The call is placed only from the confirm listener, so dismissing the dialog does
        // nothing.
        final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
        dialog.setMessage(getString(R.string.tip_customer_service_call));
        dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                PhoneUtils.call(getActivity(), "");
            }
        });
        dialog.create().show();
    }

    @Override
    public void showOrderCounts(OrderCountListBean orderCountList) {
        if (orderCountList == null || orderCountList.getList() == null) {
            return;
        }
        orderCounts = orderCountList.getList();
        for (int i = 0; i < orderCounts.size(); i++) {
            OrderCountListBean.OrderCountBean orderCount = orderCounts.get(i);
            // Status 5 maps to badge 0, status 6 to badge 1, status 1 to badge 2 and status 4 to
            // badge 3. Badge n sits on the tab that opens order list index n.
            if (orderCount.getStatus() == 5) {
                // For example, {status 5, num 0} hides badge 0, while {status 5, num 3} shows it
                // with "3". The text is set in both cases.
                layoutOrderNum_0.setVisibility(orderCount.getNum() != 0 ? View.VISIBLE : View.GONE);
                tvOrderNum_0.setText(String.valueOf(orderCount.getNum()));
            } else if (orderCount.getStatus() == 6) {
                layoutOrderNum_1.setVisibility(orderCount.getNum() != 0 ? View.VISIBLE : View.GONE);
                tvOrderNum_1.setText(String.valueOf(orderCount.getNum()));
            } else if (orderCount.getStatus() == 1) {
                layoutOrderNum_2.setVisibility(orderCount.getNum() != 0 ? View.VISIBLE : View.GONE);
                tvOrderNum_2.setText(String.valueOf(orderCount.getNum()));
            } else if (orderCount.getStatus() == 4) {
                layoutOrderNum_3.setVisibility(orderCount.getNum() != 0 ? View.VISIBLE : View.GONE);
                tvOrderNum_3.setText(String.valueOf(orderCount.getNum()));
            }
        }
    }

    @Override
    public void showDoctorInfo(DefaultIntBean doctorIdBean) {
        if (doctorIdBean.getItem() == 0) {
            return;
        }
        DoctorInfoV2Activity_.intent(getActivity()).consultantId(doctorIdBean.getItem()).start();
    }

    @Override
    public void showActivitySwitchInfo(ActivitySwitchInfoListBean activitySwitchInfoListBean) {
        if (activitySwitchInfoListBean != null && activitySwitchInfoListBean.getList() != null) {
            List<ActivitySwitchInfoListBean.ActivitySwitchInfoBean> activitySwitchInfoBeanList = activitySwitchInfoListBean.getList();
            for (int i = 0; i < activitySwitchInfoBeanList.size(); i++) {
                if (activitySwitchInfoBeanList.get(i).getName().equals("recharge") && activitySwitchInfoBeanList.get(i).getItem() != null) {
                    rechargeDesc.setText(activitySwitchInfoBeanList.get(i).getItem().getDesc());
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 &&
                resultCode == getActivity().RESULT_OK) {
            showLoginState();
        }
        if (requestCode == 13 &&
                resultCode == getActivity().RESULT_OK) {
            showLoginState();
        }
        if (requestCode == 2
                && resultCode == getActivity().RESULT_OK) {
            refreshUserInfo();
        }
        if (requestCode == 9 && resultCode == getActivity().RESULT_OK) {
            // The scan result string arrives in the "result" extra. Its prefix selects the action:
            // the ticket prefix queries a doctor, the app's action scheme binds a card or an
            // inviter, and any other http or https text opens in the in-app browser.
            String codeContent = data.getStringExtra("result");
            // This prefix check comes before the generic http branch, so these codes go to
            // queryDoctorByTicket instead of the browser. Only the text after the prefix is passed
            // on.
            if (codeContent.startsWith("http://weixin.qq.com/q/")) {
                String ticket = codeContent.substring("http://weixin.qq.com/q/".length());
                presenter.queryDoctorByTicket(ticket);
            } else if (codeContent.startsWith("yihu-action://")) {
                // Splits the part after the scheme on "/". For example, "membership_card/bind/A1"
                // gives ["membership_card", "bind", "A1"] and opens card binding with id "A1",
                // while "inviter/bind/X9" opens inviter binding with code "X9".
                String[] uris = codeContent.substring("yihu-action://".length()).split("/");
                // A path with fewer than three segments throws an index exception when it is read.
                // The catch swallows it, so a short path does nothing.
                try {
                    if (uris[0].equals("membership_card") && uris[1].equals("bind") && !TextUtils.isEmpty(uris[2])) {
                        BindMembershipCardActivity_.intent(this).cardId(uris[2]).start();
                    } else if (uris[0].equals("inviter") && uris[1].equals("bind") && !TextUtils.isEmpty(uris[2])) {
                        BindInviterActivity_.intent(this).inviterCode(uris[2]).start();
                    }
                } catch (Exception e) {
                    // ignore
                }
            } else if (codeContent.startsWith("http://") || codeContent.startsWith("https://")) {
                // Reached only for http or https text that did not match the ticket prefix. Any
                // other scanned text is ignored.
                WebBrowserActivity_.intent(this).url(codeContent).start();
            }
        }
    }
}
