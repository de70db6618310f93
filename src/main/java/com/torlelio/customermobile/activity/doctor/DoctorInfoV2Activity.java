/*
 * Shows one doctor's profile. initViews requests the doctor's info with the current location,
 * turns the "item" object into a Doctor and hands it to each section binder, and then loads the
 * first three comments through the same service. Writing a comment needs a login: a tap without
 * one goes through the login screen. A successful login or comment comes back as an activity
 * result that either replays the tap or reloads the comments. While in the foreground, the screen
 * also listens for CommentEvent to update the comment count.
 */
package com.torlelio.customermobile.activity.doctor;

import android.content.Intent;
import android.os.Handler;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.CommentEvent;
import com.torlelio.customermobile.module.bean.AnalyticsTracker;
import com.torlelio.customermobile.module.bean.CommentCountBinder;
import com.torlelio.customermobile.module.bean.DoctorHeaderBinder;
import com.torlelio.customermobile.module.bean.DoctorIntroBinder;
import com.torlelio.customermobile.module.bean.DoctorPriceBinder;
import com.torlelio.customermobile.module.bean.DoctorProfileBinder;
import com.torlelio.customermobile.module.bean.DoctorServiceBinder;
import com.torlelio.customermobile.module.bean.DoctorSkillBinder;
import com.torlelio.customermobile.module.bean.DoctorSummaryBinder;
import com.torlelio.customermobile.module.bean.DoctorTagBinder;
import com.torlelio.customermobile.model.Comment;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.api.DoctorInfoService;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.logic.CityProvider;
import com.torlelio.customermobile.service.logic.LoginChecker;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_doctor_info_v2)
public class DoctorInfoV2Activity extends BaseActivity {

    @Extra
    int consultantId;

    @Extra
    boolean fromSearch;

    @Extra
    boolean fromChat;

    @Extra
    int source;

    @ViewById
    TextView titleView;

    /**
     * Provides the longitude and latitude sent with the info request.
     */
    @Bean
    CityProvider consultantParams;

    @Bean
    DoctorInfoService doctorInfoService;

    @Bean
    DoctorProfileBinder doctorHeaderBinder;

    @Bean
    CommentCountBinder commentCountBinder;

    @Bean
    DoctorSummaryBinder doctorSummaryBinder;

    @Bean
    DoctorTagBinder doctorTagBinder;

    @Bean
    DoctorSkillBinder doctorSkillBinder;

    @Bean
    DoctorIntroBinder doctorIntroBinder;

    @Bean
    DoctorPriceBinder doctorPriceBinder;

    @Bean
    DoctorServiceBinder doctorServiceBinder;

    @Bean
    DoctorHeaderBinder commentListBinder;

    @Bean
    LoginChecker loginSession;

    @Bean
    AnalyticsTracker trackingHelper;

    private Doctor doctor;

    /**
     * The callback is set right before the request so that this comment response reaches the
     * handler below; callers are the info handler and a successful comment result.
     */
    private void loadComments() {
        doctorInfoService.setCallback(new JsonCallback(context, true, true) {

            @Override
            public void onSuccess(JSONObject result) {

                // A missing "num" reads as 0.
                final int commentCount =  result.optInt("num");

                // At most three comments are shown, matching the page size of 3 requested below.
                commentListBinder.setDisplayCount(3);
                commentListBinder.setComments(consultantId,
                        Comment.parseDoctorCommentList(result.optJSONArray("list")),result.optInt("num"));
                // The count is applied 100 ms later rather than at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentCountBinder.setCommentCount(commentCount);
                    }
                }, 100);
            }
        });
        doctorInfoService.getCommentList(consultantId, 1, 3, 0, "");
    }

    @AfterViews
    protected void initViews() {

        enableBackButton();
        initTitle(R.string.title_doctor_info);
        enableBackButton();

        // Tags analytics with this doctor's id and the "doctor" source.
        trackingHelper.setTargetId(consultantId);
        trackingHelper.setSource("doctor");

        // The callback is set before the request so the info response is handled here.
        doctorInfoService.setCallback(new JsonCallback(context, true, true) {

            @Override
            public void onSuccess(JSONObject result) {

                doctor = Doctor.fromDoctorInfoWebJson(result.optJSONObject("item"));
                // The parsed doctor takes its id from the launch extra, and that id travels with
                // the doctor to the comment screen.
                doctor.setConsultantId(consultantId);
                initTitle(doctor.getName());

                doctorHeaderBinder.bind(doctor);
                commentCountBinder.bind(doctor);
                doctorSummaryBinder.bind(doctor, fromSearch, fromChat, source);
                doctorTagBinder.bind(doctor);
                doctorSkillBinder.bind(doctor);
                doctorIntroBinder.bind(doctor);
                doctorPriceBinder.bind(doctor);
                doctorServiceBinder.bind(doctor);
                // Comments are requested only after the info has arrived, and loadComments
                // installs its own callback for that request.
                loadComments();
            }
        });
        doctorInfoService.requestDoctorInfo(consultantId, consultantParams.getLongitude(), consultantParams.getLatitude());
    }

    @OnActivityResult(12)
    protected void onRefreshResult(int result, Intent data) {
        // A cancelled return leaves the summary as it is.
        if (result != RESULT_OK) return;

        doctorSummaryBinder.refresh();
    }

    @Click(R.id.tvCommentDoctor)
    protected void onCommentClick() {
        // If the user is logged in but the info has not loaded, the tap does nothing; if not
        // logged in, the login screen opens with request 53.
        if (loginSession.isLoggedIn()) {
            if (doctor != null) {
                CommentDoctorActivity_.intent(context).doctor(doctor).startForResult(7);
            }
        } else {
            LoginActivity_.intent(context).startForResult(53);
        }
    }

    @OnActivityResult(53)
    protected void onLoginResult(int result, Intent data) {
        if (result != RESULT_OK) return;
        // After a successful login the tap is replayed, which now opens the comment screen if the
        // doctor has loaded.
        onCommentClick();
    }

    @OnActivityResult(7)
    protected void onCommentResult(int result, Intent data) {
        if (result != RESULT_OK) return;
        // A posted comment triggers a fresh fetch of the first three comments and the count.
        loadComments();
    }

    public void onEventMainThread(CommentEvent event) {
        // Rebinds the count from the event's data instead of fetching again.
        commentCountBinder.bind(event.getData());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registered only between onResume and onPause, so a CommentEvent posted while another
        // screen covers this one does not reach it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

}
