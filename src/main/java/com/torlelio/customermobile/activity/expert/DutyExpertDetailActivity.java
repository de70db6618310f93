/*
 * Shows one duty expert's profile and appointment slot and leads the user on to ordering it. init
 * asks doctorTask for the expert's info, and the answer comes back through EventBus as a
 * GetExpertInfoEvent. That event stores expertInfo and fills the views with it, together with the
 * date, slot and price passed in as extras. The confirm button needs a logged-in user: without one
 * it opens login for a result, and a successful login retries the order step. EventBus
 * registration spans onCreate to onDestroy so the event can be received.
 */
package com.torlelio.customermobile.activity.expert;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.home.ConfirmOrderActivity_;
import com.torlelio.customermobile.activity.home.DoctorInfoActivity_;
import com.torlelio.customermobile.event.GetExpertInfoEvent;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.DutyExpert;
import com.torlelio.customermobile.model.ExpertInfo;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.DoctorTask;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 专家信息
 */
@EActivity(R.layout.activity_duty_expert_detail)
public class DutyExpertDetailActivity extends BaseActivity {

    /**
     * Indexed directly by the duration extra, so duration must be 0, 1 or 2 (forenoon, afternoon,
     * night); any other value throws when initView builds the date line.
     */
    private static final int[] durationIds = {
            R.string.text_forenoon,
            R.string.text_afternoon,
            R.string.text_night};

    @ViewById
    ImageView imgAvatar;

    @ViewById
    TextView tvName;

    @ViewById
    TextView tvTitle;

    @ViewById
    TextView tvHospital;

    @ViewById
    TextView tvDepartment;

    @ViewById
    TextView tvExpertDescriptionInfo;

    @ViewById
    TextView tvExpertDescription;

    @ViewById
    TextView tvPrice;

    @ViewById
    TextView tvDate;

    @ViewById
    TextView tvAddress;

    @Extra
    DutyExpert dutyExpert;

    @Extra
    String date;

    @Extra
    int duration;

    @Extra
    double price;

    @Extra
    String arrangeId;

    @Bean
    DoctorTask doctorTask;

    @Bean
    UserService userService;

    /**
     * Null until the GetExpertInfoEvent arrives; gotoCreateOrder checks for this, but initView
     * assumes it is already set.
     */
    private ExpertInfo expertInfo;
    private ImageLoaderManager imageLoaderManager;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_appointment);

        imageLoaderManager = new ImageLoaderManager();

        // Only starts the request; the views stay unfilled until onEventMainThread receives the
        // result.
        doctorTask.getExpertInfo(dutyExpert.getConsultantId());
    }

    @Click(R.id.layout_top)
    protected void onLayoutTopClick() {
        DoctorInfoActivity_.intent(this)
                .consultantId(dutyExpert.getConsultantId())
                .start();
    }

    @Click(R.id.btn_confirm)
    protected void onConfirmClick() {
        gotoCreateOrder();
    }

    /**
     * Reads expertInfo, so this only works after the expert info event has arrived; a confirm tap
     * before that does nothing for a logged-in user.
     */
    private void gotoCreateOrder() {
        if (!userService.isLogin()) {
            // Request code 10003 must match the @OnActivityResult handler below, which retries
            // this method after a successful login.
            LoginActivity_.intent(this).startForResult(10003);
        } else if (expertInfo != null) {
            // Passes the slot extras on unchanged together with the fetched name, hospital,
            // department and address; the double price is cast to int, which truncates rather than
            // rounds, so 99.9 is passed as 99.
            ConfirmOrderActivity_.intent(this)
                    .orderType(3)
                    .consultantId(dutyExpert.getConsultantId())
                    .arrangeId(arrangeId)
                    .doctorName(expertInfo.getName())
                    .hospital(expertInfo.getHospitalName())
                    .department(expertInfo.getDeptName())
                    .addressName(expertInfo.getAddress())
                    .day(date)
                    .durationDay(duration)
                    .price((int) price)
                    .start();
        }
    }

    @OnActivityResult(10003)
    public void onLoginResult(int resultCode, Intent intent) {
        // A cancelled or failed login does nothing and leaves the user on this screen.
        if (resultCode == Activity.RESULT_OK) {
            gotoCreateOrder();
        }
    }

    private void initView() {
        imageLoaderManager.displayRemoteRoundAvatar(this, imgAvatar, expertInfo.getHeadImg(), 40, false);

        tvName.setText(expertInfo.getName());
        tvTitle.setText(expertInfo.getTitleName());
        tvHospital.setText(expertInfo.getHospitalName());
        tvDepartment.setText(expertInfo.getDeptName());

        // The speciality label and text are shown only when there is a speciality; otherwise they
        // keep whatever visibility the layout gives them.
        if (!TextUtils.isEmpty(expertInfo.getSpeciality())) {
            tvExpertDescriptionInfo.setVisibility(View.VISIBLE);
            tvExpertDescription.setVisibility(View.VISIBLE);

            tvExpertDescription.setText(expertInfo.getSpeciality());
        }

        // Uses the same int truncation as the order step, so the screen and the order show the
        // same price.
        tvPrice.setText(String.format(getString(R.string.text_price), (int) price));

        tvDate.setText(date + " " + getString(durationIds[duration]));
        tvAddress.setText(expertInfo.getAddress());
    }

    public void onEventMainThread(GetExpertInfoEvent event) {
        // Called on the main thread, so touching the views here is allowed.
        expertInfo = event.getExpertInfo();
        initView();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
