/*
 * Shows a top expert's header, introduction and price, and lets the user book directly. init fills
 * the header from the doctor extra and requests expert info; the GetExpertInfoEvent handler stores
 * expertInfo and shows the introduction collapsed to three lines, with a show/hide toggle only if
 * the text was cut. The confirm button goes to order creation, routing through login with request
 * code 10003 first when needed. EventBus registration spans onCreate to onDestroy so the info
 * response reaches the handler.
 */
package com.torlelio.customermobile.activity.expert;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.home.ConfirmOrderActivity_;
import com.torlelio.customermobile.activity.home.DoctorInfoActivity_;
import com.torlelio.customermobile.custom.view.EllipsizingTextView;
import com.torlelio.customermobile.event.GetExpertInfoEvent;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.ExpertInfo;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.DoctorTask;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_top_expert_detail)
public class TopExpertDetailActivity extends BaseActivity {

    @ViewById
    ImageView imgAvatar;

    @ViewById
    TextView tvTitle;

    @ViewById
    TextView tvName;

    @ViewById
    TextView tvHospital;

    @ViewById
    TextView tvDepartment;

    @ViewById
    EllipsizingTextView tvExpertDescription;

    @ViewById
    TextView tvPrice;

    @ViewById
    LinearLayout layoutEllipsisInfo;

    @ViewById
    TextView tvEllipsisInfo;

    @ViewById
    TextView tvConfirm;

    @ViewById
    TextView tvExpertDescriptionInfo;

    @Extra
    Doctor doctor;

    @Extra
    boolean isFromSearch;

    @Bean
    DoctorTask doctorTask;
    @Bean
    UserService userService;

    private ImageLoaderManager imageLoaderManager;

    /**
     * Number of introduction lines shown while collapsed, used both at load and when collapsing
     * again.
     */
    private static final int ELLIPSIS_MAX_LINES = 3;
    private ExpertInfo expertInfo;
    /**
     * Set on the first ellipsize callback so the toggle's visibility is decided only once, from
     * the initial layout.
     */
    private boolean isEllipsisViewInitialized;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_appointment);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("isFromSearch", String.valueOf(isFromSearch));
        FlurryAgent.logEvent("DoctorExpertPageFromEvent", params);

        imageLoaderManager = new ImageLoaderManager();
        imageLoaderManager.displayRoundAvatar(this, imgAvatar, doctor.getAvatar(), 40);
        tvName.setText(doctor.getName());
        tvTitle.setText(doctor.getTitleName());
        tvHospital.setText(doctor.getHospitalName());
        tvDepartment.setText(doctor.getDepartmentName());
        // The response arrives as GetExpertInfoEvent and fills the description and price.
        doctorTask.getExpertInfo(doctor.getConsultantId());
    }

    @Click(R.id.layoutTop)
    protected void onLayoutTopClick() {
        DoctorInfoActivity_.intent(this).consultantId(doctor.getConsultantId()).isFromSearch(isFromSearch).start();
    }

    @Click(R.id.layoutEllipsisInfo)
    protected void onEllipsisInfoClick() {
        // Expands when the text is cut: removing the ellipsis and single-line mode shows it in
        // full. Otherwise collapses back to three lines ending with an ellipsis. The toggle label
        // follows the new state.
        if (tvExpertDescription.isEllipsized()) {
            tvExpertDescription.setEllipsize(null);
            tvExpertDescription.setSingleLine(false);
            tvEllipsisInfo.setText(R.string.text_hide_ellipsis_info);
        } else {
            tvExpertDescription.setMaxLines(ELLIPSIS_MAX_LINES);
            tvExpertDescription.setEllipsize(TextUtils.TruncateAt.END);
            tvEllipsisInfo.setText(R.string.text_show_ellipsis_info);
        }
    }

    @Click(R.id.tvConfirm)
    protected void onConfirmClick() {
        gotoCreateOrder();
    }

    /**
     * Uses expertInfo, which is null until GetExpertInfoEvent arrives, so confirming before then
     * does nothing. Login uses request code 10003, which must match onLoginResult.
     */
    private void gotoCreateOrder() {
        if (!userService.isLogin()) {
            LoginActivity_.intent(this).startForResult(10003);
        } else if (expertInfo != null) {
            // Unlike the header, the order's name, hospital and department come from expertInfo;
            // the price is truncated to int.
            ConfirmOrderActivity_.intent(this).orderType(
                    5).consultantId(doctor.getConsultantId())
                    .doctorName(expertInfo.getName()).hospital(expertInfo.getHospitalName()).department(expertInfo.getDeptName())
                    .addressName(expertInfo.getAddress()).price((int) expertInfo.getPrice()).start();
        }
    }

    @OnActivityResult(10003)
    public void onLoginResult(int resultCode, Intent data) {
        // On any other result nothing happens and the user stays on this screen.
        if (resultCode == Activity.RESULT_OK) {
            gotoCreateOrder();
        }
    }

    public void onEventMainThread(GetExpertInfoEvent event) {
        expertInfo = event.getExpertInfo();
        // Sets the line limit before the text so the first layout already measures against three
        // lines.
        tvExpertDescription.setMaxLines(ELLIPSIS_MAX_LINES);
        if (!TextUtils.isEmpty(expertInfo.getIntroduction())) {
            tvExpertDescriptionInfo.setVisibility(View.VISIBLE);
            tvExpertDescription.setVisibility(View.VISIBLE);
            tvExpertDescription.setText(expertInfo.getIntroduction());
            // The listener shows the toggle only when the first layout cut the text; later changes
            // from expanding or collapsing are ignored, so the toggle stays visible.
            tvExpertDescription.addEllipsizeListener(new EllipsizingTextView.EllipsizeListener() {
                @Override
                public void ellipsizeStateChanged(boolean isEllipsized) {
                    if (!isEllipsisViewInitialized) {
                        isEllipsisViewInitialized = true;
                        if (isEllipsized) {
                            layoutEllipsisInfo.setVisibility(View.VISIBLE);
                        } else {
                            layoutEllipsisInfo.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
        // The price is cast to int before formatting, so a fractional price shows without its
        // fraction.
        tvPrice.setText(String.format(getString(R.string.text_price), (int) expertInfo.getPrice()));
        tvConfirm.setText(getString(R.string.title_appointment));
    }

    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registered for the activity's whole life so the info response requested in init reaches
        // onEventMainThread.
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
