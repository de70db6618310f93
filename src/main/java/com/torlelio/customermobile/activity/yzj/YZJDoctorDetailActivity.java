/*
 * Loads one doctor's details by consultantId and fills the profile views when
 * GetYZJDoctorInfoEvent arrives. Confirming is possible only after that reply. Confirming first
 * requires login, with a round trip through the login screen on request code 10003. In normal
 * mode, confirming opens order confirmation for this doctor. In consultation mode, it adds the
 * doctor to the shared selected list and opens the add-consultation screen on request code 10018.
 * That screen's returned list is passed back to this screen's caller.
 */
package com.torlelio.customermobile.activity.yzj;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.Const;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.custom.view.EllipsizingTextView;
import com.torlelio.customermobile.event.GetYZJDoctorInfoEvent;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.YZJTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * Desc: 选择预诊金出诊医生，点进去的医生详情页，这里是有最后提交按钮的
 */
@EActivity(R.layout.activity_yzj_doctor_detail)
public class YZJDoctorDetailActivity extends BaseActivity {

    /**
     * Line limit for the summary and part-time-job texts while collapsed. The same value is used
     * on first display and when collapsing again.
     */
    private static final int ELLIPSIS_MAX_LINES = 4;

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
    TextView tvSpeciality;

    @ViewById
    EllipsizingTextView tvSummary;

    @ViewById
    EllipsizingTextView tvPartTimeJob;

    @ViewById
    LinearLayout layoutSpeciality;

    @ViewById
    LinearLayout layoutPartTimeJob;

    @ViewById
    LinearLayout layoutSummary;

    @ViewById
    TextView tvEllipsisSummary;

    @ViewById
    TextView tvEllipsisPartTimeJob;

    @ViewById
    LinearLayout layoutEllipsisPartTimeJob;

    @ViewById
    LinearLayout layoutEllipsisSummary;

    @ViewById
    TextView tvConfirm;

    @Extra
    int price;

    @Extra
    int deposit;
    @Extra
    int door2DoorAddPrice;

    @Extra
    int consultantId;

    @Extra
    Const.YzjScope yzjScope;

    @Extra
    boolean isConsultation;  // 是否是会诊

    @Extra
    ArrayList<Doctor> selectedDoctorList;

    @Bean
    YZJTask yzjTask;

    @Bean
    UserService userService;

    private ImageLoaderManager imageLoaderManager;

    /**
     * Shared by both ellipsize listeners below, so only the first callback from either text view
     * sets a toggle's visibility.
     */
    private boolean isEllipsisViewInitialized;
    /**
     * Stays null until the detail reply arrives; gotoConfirmAction returns early while it is null.
     */
    private Doctor doctor;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_doctor_detail);
        imageLoaderManager = new ImageLoaderManager();

        // In consultation mode, selectedDoctorList must be non-null because it is iterated here.
        // The label switches to the already-selected text when this consultantId is in the list.
        if (isConsultation) {
            tvConfirm.setText(R.string.text_select_yzj_doctor_for_consultation);
            for (int i = 0; i < selectedDoctorList.size(); i++) {
                if (consultantId == selectedDoctorList.get(i).getConsultantId()) {
                    tvConfirm.setText(R.string.text_selected_yzj_doctor_for_consultation);
                    break;
                }
            }
        }

        // The doctor field stays null until the detail event arrives, so confirming before then
        // does nothing.
        yzjTask.getYZJDoctorDetail(consultantId);
    }

    @Click(R.id.btn_confirm)
    protected void onConfirmClick() {

        gotoConfirmAction();
    }

    @Click(R.id.layout_ellipsis_part_time_job)
    protected void onEllipsisPartTimeJobClick() {
        // Expanding removes the ellipsis and the single-line restriction so the full text shows.
        // Collapsing restores the line limit with an end ellipsis, and the toggle label flips each
        // time.
        if (tvPartTimeJob.isEllipsized()) {
            tvPartTimeJob.setEllipsize(null);
            tvPartTimeJob.setSingleLine(false);
            tvEllipsisPartTimeJob.setText(R.string.text_hide_ellipsis_info);
        } else {
            tvPartTimeJob.setMaxLines(ELLIPSIS_MAX_LINES);
            tvPartTimeJob.setEllipsize(TextUtils.TruncateAt.END);
            tvEllipsisPartTimeJob.setText(R.string.text_show_ellipsis_info);
        }
    }

    @Click(R.id.layout_ellipsis_summary)
    protected void onEllipsisSummaryClick() {
        if (tvSummary.isEllipsized()) {
            tvSummary.setEllipsize(null);
            tvSummary.setSingleLine(false);
            tvEllipsisSummary.setText(R.string.text_hide_ellipsis_info);
        } else {
            tvSummary.setMaxLines(ELLIPSIS_MAX_LINES);
            tvSummary.setEllipsize(TextUtils.TruncateAt.END);
            tvEllipsisSummary.setText(R.string.text_show_ellipsis_info);
        }
    }

    @OnActivityResult(10018)
    protected void onAddConsultationDoctorResult(int resultCode, Intent data) {
        // A result other than RESULT_OK leaves this screen open. Otherwise the returned list is
        // passed back to the caller and the screen closes.
        if (resultCode == RESULT_OK) {
            selectedDoctorList = (ArrayList<Doctor>) data.getSerializableExtra("doctorList");

            Intent intent = new Intent();
            intent.putExtra("doctorList", selectedDoctorList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @OnActivityResult(10003)
    protected void onLoginResult(int resultCode, Intent data) {
        // After a successful login, the confirm action runs again and now takes the logged-in
        // path.
        if (resultCode == RESULT_OK) {
            gotoConfirmAction();
        }

    }

    private void gotoConfirmAction() {
        if (doctor == null) {
            return;
        }

        if (userService.isLogin()) {
            if (!isConsultation) {
                // The price sent is the doctor's own appointment-with-consultant price, not the
                // price extra. The consultantId is sent as a string.
                ConfirmYzjOrderActivity_.intent(this).hospitalId(doctor.getHospitalId()).hospitalName(doctor.getHospitalName())
                        .departmentId(doctor.getDepartmentId()).departmentName(doctor.getDepartmentName())
                        .yzjScope(yzjScope).price(doctor.getAppointmentWithConsultantPrice())
                        .deposit(deposit).consultantId(String.valueOf(doctor.getConsultantId()))
                        .start();
            } else {
                // Add the doctor only if not already in the selected list
                if (selectedDoctorList.size() != 0) {
                    // The doctor is appended only when the loop reaches the last index without a
                    // match. For example, with [A, B] and doctor C, i=0 misses and i=1 misses, so
                    // C is added. With doctor B, i=1 matches and the loop breaks without adding.
                    for (int i = 0; i < selectedDoctorList.size(); i++) {
                        if (doctor!=null && doctor.getConsultantId() == selectedDoctorList.get(i).getConsultantId())
                            break;

                        if (i == selectedDoctorList.size() - 1) {
                            selectedDoctorList.add(doctor);
                            break;
                        }
                    }

                } else {
                    selectedDoctorList.add(doctor);
                }

                // The list was changed in place above, so the add-consultation screen receives it
                // with this doctor included.
                AddConsultationDoctorActivity_.intent(this).selectedDoctorList(selectedDoctorList)
                        .door2DoorAddPrice(door2DoorAddPrice).deposit(deposit).startForResult(10018);
            }
        } else {
            LoginActivity_.intent(this).startForResult(10003);
        }
    }


    public void onEventMainThread(GetYZJDoctorInfoEvent event) {
        // Setting the doctor here is what enables the confirm action.
        doctor = event.getDoctor();
        imageLoaderManager.displayRemoteRoundAvatar(this, imgAvatar, doctor.getHeadImg(), 40, false);
        tvName.setText(doctor.getName());
        tvTitle.setText(doctor.getTitleName());
        tvHospital.setText(doctor.getHospitalName());
        tvDepartment.setText(doctor.getDepartmentName());
        tvSpeciality.setText(doctor.getSpeciality());

        // Each optional section is hidden when its text is empty, so only filled sections take
        // space.
        if (TextUtils.isEmpty(doctor.getSpeciality())) {
            layoutSpeciality.setVisibility(View.GONE);
        } else {
            layoutSpeciality.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(doctor.getSummary())) {
            layoutSummary.setVisibility(View.GONE);
        } else {
            layoutSummary.setVisibility(View.VISIBLE);
            tvSummary.setVisibility(View.VISIBLE);
            tvSummary.setMaxLines(ELLIPSIS_MAX_LINES);
            tvSummary.setText(doctor.getSummary());
            tvSummary.addEllipsizeListener(new EllipsizingTextView.EllipsizeListener() {
                @Override
                public void ellipsizeStateChanged(boolean isEllipsized) {
                    // Only the first state report sets the expand toggle's visibility, and later
                    // reports are ignored. Because the flag is shared with the part-time-job
                    // listener, whichever view reports first sets it for both.
                    if (!isEllipsisViewInitialized) {
                        isEllipsisViewInitialized = true;
                        if (isEllipsized) {
                            layoutEllipsisSummary.setVisibility(View.VISIBLE);
                        } else {
                            layoutEllipsisSummary.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

        if (TextUtils.isEmpty(doctor.getPartTimeJob())) {
            layoutPartTimeJob.setVisibility(View.GONE);
        } else {
            layoutPartTimeJob.setVisibility(View.VISIBLE);
            tvPartTimeJob.setVisibility(View.VISIBLE);
            tvPartTimeJob.setMaxLines(ELLIPSIS_MAX_LINES);
            tvPartTimeJob.setText(doctor.getPartTimeJob());
            tvPartTimeJob.addEllipsizeListener(new EllipsizingTextView.EllipsizeListener() {
                @Override
                public void ellipsizeStateChanged(boolean isEllipsized) {
                    // Checks the same flag as the summary listener. If the summary has already
                    // reported, this toggle keeps its layout's visibility.
                    if (!isEllipsisViewInitialized) {
                        isEllipsisViewInitialized = true;
                        if (isEllipsized) {
                            layoutEllipsisPartTimeJob.setVisibility(View.VISIBLE);
                        } else {
                            layoutEllipsisPartTimeJob.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

    }

    ///////////////////////////
    //        Event          //
    ///////////////////////////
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
