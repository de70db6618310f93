/*
 * Shows one doctor's profile and sends the user into a visit, phone, consult or expert flow for
 * that doctor. On view setup, init logs an analytics event and asks ConsultantTask for the doctor
 * by consultantId. The page is filled only when a GetDoctorEvent arrives on the main thread: that
 * handler keeps the DoctorInfo in a field, shows the button for each offered service, ticks clinic
 * periods on a 7x3 grid and sets up the collapsible introduction. The expert button later reads
 * that stored field. The consult button either opens a live chat session or requests consult
 * terms, and the GetConsultDoctorInfoEvent reply opens the order confirmation screen.
 */
package com.torlelio.customermobile.activity.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.consult.ChatActivity_;
import com.torlelio.customermobile.activity.expert.SelectExpertTimeActivity_;
import com.torlelio.customermobile.activity.expert.TopExpertDetailActivity_;
import com.torlelio.customermobile.activity.visit.AccessVisitTimeActivity_;
import com.torlelio.customermobile.custom.view.EllipsizingTextView;
import com.torlelio.customermobile.event.GetConsultDoctorInfoEvent;
import com.torlelio.customermobile.event.GetDoctorEvent;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.ConsultDoctorInfo;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.DoctorInfo;
import com.torlelio.customermobile.service.logic.SessionService;
import com.torlelio.customermobile.task.background.ConsultantTask;
import com.torlelio.customermobile.util.BlurUtil;
import com.yihucustomer.dao.TalkSession;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Doctor Info.
 *
 */
@EActivity(R.layout.activity_doctor_info)
public class DoctorInfoActivity extends BaseActivity {
    /**
     * Line limit for the collapsed introduction, used both when the text is first set and each
     * time the user collapses it again.
     */
    private static final int ELLIPSIS_MAX_LINES = 4;

    /**
     * Assigned in init before the doctor request is sent; it is used only to load the round avatar
     * when the doctor data arrives.
     */
    private ImageLoaderManager imageLoaderManager;
    /**
     * Becomes true on the first ellipsize callback, so the show/hide row is decided once, from the
     * text's initial collapsed state, and later toggles do not change it.
     */
    private boolean isEllipsisViewInitialized;
    
    /**
     * Passed on to the visit, phone and expert screens and reported in the analytics events.
     */
    @Extra
    boolean isFromSearch;
    /**
     * Key for the doctor request, the stored chat session lookup and every screen opened from
     * here.
     */
    @Extra
    int consultantId;

    @Bean
    ConsultantTask consultantTask;
    @Bean
    SessionService sessionService;

    @ViewById
    ImageView imgAvatar, imgDoctorExpert;
    @ViewById
    TextView tvName, tvTitle, tvHospital, tvDepartment, tvSpeciality, tvEllipsisInfo, tvClinicInfo;
    @ViewById
    EllipsizingTextView tvIntroduction;
    @ViewById
    LinearLayout layoutPlus, layoutPhone, layoutConsulting, layoutExpert,layoutService,
            layoutSpeciality, layoutIntroduction, layoutEllipsisInfo, layoutClinic;


    /**
     * Null until the first GetDoctorEvent; onExpertClick builds its Doctor from this value.
     */
    private DoctorInfo doctorInfo;
    private int orderType;
	// clinic time ticks: 7 days x 3 periods of the day
	private static final int[] imgTickIds = {R.id.imgTick_11, R.id.imgTick_12, R.id.imgTick_13,
			R.id.imgTick_21, R.id.imgTick_22, R.id.imgTick_23,
			R.id.imgTick_31, R.id.imgTick_32, R.id.imgTick_33,
			R.id.imgTick_41, R.id.imgTick_42, R.id.imgTick_43,
			R.id.imgTick_51, R.id.imgTick_52, R.id.imgTick_53,
			R.id.imgTick_61, R.id.imgTick_62, R.id.imgTick_63,
			R.id.imgTick_71, R.id.imgTick_72, R.id.imgTick_73};

    @AfterViews
    protected void init() {
        // Analytics records whether the page was reached from search; the doctor request is sent
        // last, after imageLoaderManager exists.
        enableBackButton();
        initTitle(R.string.title_doctor_info);
        
        HashMap<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("isFromSearch", String.valueOf(isFromSearch));
        FlurryAgent.logEvent("DoctorInfoPageFromEvent", articleParams);

        imageLoaderManager = new ImageLoaderManager();
        // Nothing on the page is filled by this call itself; the views are set only in the
        // GetDoctorEvent handler.
        consultantTask.getConsultantInfo(consultantId);
    }

    /**
     * Visit button, made visible only when visitService is 1; logs the click and opens visit time
     * selection for the same consultant.
     */
    @Click(R.id.layoutPlus)
    protected void onPlusClick() {
    	HashMap<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("action", "VisitButtonClick");
        FlurryAgent.logEvent("DoctorInfoPageClickEvent", articleParams);
        
        AccessVisitTimeActivity_.intent(this).isFromSearch(isFromSearch).consultantId(consultantId).start();
    }

    @Click(R.id.layoutPhone)
    protected void onPhoneClick() {
    	HashMap<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("action", "PhoneButtonClick");
        FlurryAgent.logEvent("DoctorInfoPageClickEvent", articleParams);
        
        // Phone button, made visible only when phoneService is 1.
        SelectPhoneOrderTimeActivity_.intent(this).consultantId(consultantId).isFromSearch(isFromSearch).start();
    }

    @Click(R.id.layoutConsulting)
    protected void onConsultClick() {
    	HashMap<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("action", "ConsultButtonClick");
        FlurryAgent.logEvent("DoctorInfoPageClickEvent", articleParams);
        
        // Reuses a stored chat session if there is one: it opens the chat only while the session's
        // end time is still ahead; a missing or expired session requests consult terms instead.
        TalkSession talkSession = sessionService.getTalkSession(consultantId);
        if (talkSession != null) {
            // For example, an end time one hour from now opens the chat with the stored name and
            // end time, while an end time that has already passed falls through to the request.
            if (talkSession.getEndtime().getTime() > System.currentTimeMillis()) {
                ChatActivity_.intent(this).doctorId(consultantId).doctorName(talkSession.getName())
                        .endTime(talkSession.getEndtime().getTime()).start();
            } else {
                consultantTask.getConsultDoctorInfo(consultantId);
            }
        } else {
            consultantTask.getConsultDoctorInfo(consultantId);
        }
    }

    @Click(R.id.layoutExpert)
    protected void onExpertClick() {
        // Copies the loaded profile into a Doctor for the expert screens. Flag 1 opens expert time
        // selection and flag 2 opens the top expert detail; any other value opens nothing.
        Doctor doctor = new Doctor();
        doctor.setConsultantId(consultantId);
        doctor.setName(doctorInfo.getName());
        doctor.setAvatar(doctorInfo.getAvatar());
        doctor.setHospitalName(doctorInfo.getHospitalName());
        doctor.setDepartmentName(doctorInfo.getDeptName());
        doctor.setTitleName(doctorInfo.getTitleName());

        if (doctorInfo.isExpert() == 1) {
            SelectExpertTimeActivity_.intent(this).doctor(doctor).isFromSearch(isFromSearch).start();
        } else if (doctorInfo.isExpert() == 2) {
            TopExpertDetailActivity_.intent(this).doctor(doctor).isFromSearch(isFromSearch).start();
        }
    }

    @Click(R.id.layoutEllipsisInfo)
    protected void onEllipsisInfoClick() {
        // Flips the introduction between full text (no ellipsis, multi-line) and the four-line
        // collapsed form, and switches the label to match.
        if (tvIntroduction.isEllipsized()) {
            tvIntroduction.setEllipsize(null);
            tvIntroduction.setSingleLine(false);
            tvEllipsisInfo.setText(R.string.text_hide_ellipsis_info);
        } else {
            tvIntroduction.setMaxLines(ELLIPSIS_MAX_LINES);
            tvIntroduction.setEllipsize(TextUtils.TruncateAt.END);
            tvEllipsisInfo.setText(R.string.text_show_ellipsis_info);
        }
    }

    private void setBlurBackground() {
        // Decodes bg_white, blurs it through BlurUtil and posts the background change to
        // layoutService's message queue, so the view is changed on the UI thread.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_white);
        Bitmap blurBmp = BlurUtil.fastblur(this, bmp, 25);
        final Drawable newBitmapDrawable = new BitmapDrawable(blurBmp);
        layoutService.post(new Runnable() {
            @Override
            public void run() {
                layoutService.setBackgroundDrawable(newBitmapDrawable);
            }
        });
    }

    /**
     * Fills every section from the reply. Service buttons are only switched to visible here and
     * never hidden, except that the whole service block is hidden when none applies.
     */
    public void onEventMainThread(GetDoctorEvent event) {
        doctorInfo = event.getDoctorInfo();
        // This hides the expert badge when the expert flag is zero, which is the opposite of the
        // condition that shows layoutExpert below.
        if (doctorInfo.isExpert() == 0) {
            imgDoctorExpert.setVisibility(View.GONE);
        }

        imageLoaderManager.displayRemoteRoundAvatar(this, imgAvatar,
                doctorInfo.getHeadImg(), 40, false);
        tvName.setText(doctorInfo.getName());
        tvTitle.setText(doctorInfo.getTitleName());
        tvHospital.setText(doctorInfo.getHospitalName());
        tvDepartment.setText(doctorInfo.getDeptName());
        if (doctorInfo.getVisitService() == 1) {
            layoutPlus.setVisibility(View.VISIBLE);
        }
        if (doctorInfo.getPhoneService() == 1) {
            layoutPhone.setVisibility(View.VISIBLE);
        }
        // The consult button depends only on a non-empty QR code string, not on a service flag.
        if (!TextUtils.isEmpty(doctorInfo.getQrCode())) {
            layoutConsulting.setVisibility(View.VISIBLE);
        }
        if (doctorInfo.isExpert() != 0) {
            layoutExpert.setVisibility(View.VISIBLE);
        }
        // True only when all four checks above left every button off, e.g. visit 0, phone 0, no QR
        // code and expert 0.
        if(doctorInfo.getVisitService() != 1 && doctorInfo.getPhoneService() != 1 &&
        		TextUtils.isEmpty(doctorInfo.getQrCode()) && doctorInfo.isExpert() == 0){
        	layoutService.setVisibility(View.GONE);
        }

        // The clinic grid appears only when there is consult hour text; getClinicTimes is read as
        // 7 days by 3 periods, where 1 marks an open period.
        if (!TextUtils.isEmpty(doctorInfo.getConsultHour())){
            tvClinicInfo.setVisibility(View.VISIBLE);
            layoutClinic.setVisibility(View.VISIBLE);

            for (int i = 0; i < 7; i++) {
                for (int j = 0; j < 3; j++) {
                    if(doctorInfo.getClinicTimes()[i][j] == 1){
                        // Row-major index into imgTickIds: day i=2 and period j=1 give 2*3+1 = 7,
                        // which is imgTick_32.
                        int index = i * 3 + j;
                        findViewById(imgTickIds[index]).setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        tvSpeciality.setText(doctorInfo.getSpeciality());
        // Speciality row visibility is set both ways on every reply, based on whether the text is
        // empty.
        if (TextUtils.isEmpty(doctorInfo.getSpeciality())) {
            layoutSpeciality.setVisibility(View.GONE);
        } else {
            layoutSpeciality.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(doctorInfo.getIntroduction())) {
            layoutIntroduction.setVisibility(View.GONE);
        } else {
            layoutIntroduction.setVisibility(View.VISIBLE);
            tvIntroduction.setVisibility(View.VISIBLE);
            // The introduction starts collapsed to four lines; onEllipsisInfoClick toggles it from
            // this state.
            tvIntroduction.setMaxLines(ELLIPSIS_MAX_LINES);
            tvIntroduction.setText(doctorInfo.getIntroduction());
            tvIntroduction.addEllipsizeListener(new EllipsizingTextView.EllipsizeListener() {
                @Override
                public void ellipsizeStateChanged(boolean ellipsized) {
                    // Only the first callback counts: the show/hide row appears if the text
                    // overflowed four lines and is hidden otherwise.
                    if (!isEllipsisViewInitialized) {
                        isEllipsisViewInitialized = true;
                        if (ellipsized) {
                            layoutEllipsisInfo.setVisibility(View.VISIBLE);
                        } else {
                            layoutEllipsisInfo.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens order confirmation with orderType 0 and the price, limits and pause state copied from
     * the consult reply. The local variable shadows the doctorInfo field, so the field is left
     * unchanged.
     */
    public void onEventMainThread(GetConsultDoctorInfoEvent event) {
        ConsultDoctorInfo doctorInfo = event.getConsultDoctorInfo();

        ConfirmOrderActivity_.intent(this).orderType(0)
                .doctorName(doctorInfo.getName()).consultantId(doctorInfo.getConsultantId()).department(doctorInfo.getDeptName())
                .hospital(doctorInfo.getHospitalName()).timeLimit(doctorInfo.getTimeLimit()).questionLimit(doctorInfo.getQuestionLimit())
                .avatar(doctorInfo.getAvatar()).price(doctorInfo.getPrice()).doctorTitle(doctorInfo.getTitleName())
                .isPause(doctorInfo.getIsPause()).start();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registers for the reply events handled above; onDestroy unregisters, so the closed
        // activity stops receiving them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
