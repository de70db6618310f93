/*
 * Presents a menu of order categories to a signed-in user, or a login/register panel otherwise.
 * initView chooses between the two from UserService and runs after view injection, after a
 * successful login or registration result, and whenever an UpdateMainTabFragementEvent arrives.
 * Each menu row opens its own order activity; some rows share one activity and differ only in the
 * extra they pass. A cancelled login returns the user to the main tab at position 0.
 */
package com.torlelio.customermobile.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.MainTabActivity_;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.account.RegisterActivity_;
import com.torlelio.customermobile.activity.order.MyConsultOrderActivity_;
import com.torlelio.customermobile.activity.order.OrderHistoryActivity_;
import com.torlelio.customermobile.activity.order.PhoneOrderActivity_;
import com.torlelio.customermobile.activity.order.SellerServiceOrderActivity_;
import com.torlelio.customermobile.activity.order.YZJOrderActivity_;
import com.torlelio.customermobile.activity.registration.RegistrationOrderListActivity_;
import com.torlelio.customermobile.event.UpdateMainTabFragementEvent;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.RegistrationTask;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_order)
public class OrderFragment extends Fragment {

    @ViewById
    Button btnNavRight;

    @ViewById
    LinearLayout layoutUnlogin;

    @ViewById
    ScrollView layoutContentView;

    @ViewById
    TextView tvNavTitle;

    @ViewById
    TextView tvFetchOrder;

    @Bean
    UserService userService;

    @Bean
    RegistrationTask registrationTask;

    /**
     * Runs after view injection, so the nav views and panels exist; the right nav button is shown
     * here and is not tied to login state.
     */
    @AfterViews
    protected void init() {
        tvNavTitle.setText(R.string.title_order);
        btnNavRight.setVisibility(View.VISIBLE);

        initView();
    }

    /**
     * No data is loaded here; the method only swaps which panel is visible, and each order list
     * lives in the activity its row opens.
     */
    private void initView() {
        if (!userService.isLogin()) {
            layoutUnlogin.setVisibility(View.VISIBLE);
            layoutContentView.setVisibility(View.GONE);
        } else {
            layoutUnlogin.setVisibility(View.GONE);
            layoutContentView.setVisibility(View.VISIBLE);
        }
    }

    @Click(R.id.button_login)
    protected void onLoginViewClick() {
        LoginActivity_.intent(this).startForResult(10003);
    }

    @Click(R.id.button_register)
    protected void onRegisterViewClick() {
        RegisterActivity_.intent(this).startForResult(10013);
    }

    /**
     * This is the result of the login screen started with request code 10003: success reveals the
     * order menu, while any other code, including cancel, goes to main tab position 0 with
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    @OnActivityResult(10003)
    public void onLoginResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            initView();
        } else {
            MainTabActivity_.intent(this).extra("position", 0).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        }
    }

    /**
     * This is the result of the registration screen started with request code 10013: only success
     * refreshes the panels, and a cancelled registration leaves the fragment as it was.
     */
    @OnActivityResult(10013)
    protected void onRegisterResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            initView();
        }
    }

    @Click(R.id.layout_visit_order)
    protected void onVisitOrderClick() {
        OrderHistoryActivity_.intent(this).start();
    }

    @Click(R.id.layout_registration_order)
    protected void onRegisterOrderClick() {
        RegistrationOrderListActivity_.intent(this).start();
    }

    @Click(R.id.layout_phone_order)
    protected void onPhoneOrderClick() {
        PhoneOrderActivity_.intent(this).start();
    }

    @Click(R.id.layout_consult_order)
    protected void onConsultOrderClick() {
        MyConsultOrderActivity_.intent(this).start();
    }

    /**
     * The two YZJ rows open the same activity and differ only in versionType, 1 here and 2 below.
     */
    @Click(R.id.layout_meet_famous_doctor_order)
    protected void onMeetFamousDoctorOrderClick() {
        YZJOrderActivity_.intent(this).versionType(1).start();
    }

    @Click(R.id.layout_yzj_order)
    protected void onYZJOrderClick() {
        YZJOrderActivity_.intent(this).versionType(2).start();
    }

    /**
     * Both seller-service rows open one activity: categoryType 1 with the liren title here, and
     * categoryType 0 with the health title below.
     */
    @Click(R.id.layout_liren_service_order)
    protected void onLiRenServiceOrderClick() {
        SellerServiceOrderActivity_.intent(this).categoryType(1)
                .title(getString(R.string.title_liren_service_order)).start();
    }

    @Click(R.id.layout_health_service_order)
    protected void onHealthServiceOrderClick() {
        SellerServiceOrderActivity_.intent(this).categoryType(0)
                .title(getString(R.string.title_health_service_order)).start();
    }

    /**
     * Re-applies the login check whenever this event is posted, so the panel shown stays in step
     * with login state.
     */
    public void onEventMainThread(UpdateMainTabFragementEvent event) {
        initView();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registration lasts from onCreate to onDestroy, and EventBus delivers onEventMainThread
        // on the main thread, so initView may change view visibility directly.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
