/*
 * Shows a doctor's visit details. It loads the doctor by consultantId, hands the result to several
 * binders, and then loads the first page of comments. Both requests share the single callback slot
 * on doctorInfoService. initViews therefore sets the info callback and requests the info, and only
 * that callback's success calls loadComments, which replaces the callback and requests comments.
 * OK results for request codes 50 and 58 refresh the coupon and comment binders. Comment events
 * for this consultant are forwarded to commentListBean after a 100 ms delay.
 */
package com.torlelio.customermobile.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.CommentAddedEvent;
import com.torlelio.customermobile.event.CommentDeletedEvent2;
import com.torlelio.customermobile.event.CommentLikedEvent2;
import com.torlelio.customermobile.module.bean.CommentBean;
import com.torlelio.customermobile.module.bean.CommentListBean;
import com.torlelio.customermobile.module.bean.CouponBean;
import com.torlelio.customermobile.module.bean.DoctorHeaderBinder;
import com.torlelio.customermobile.request.search.DoctorHospitalBean;
import com.torlelio.customermobile.module.bean.DoctorInfoBean;
import com.torlelio.customermobile.model.Comment;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.api.DoctorInfoService;
import com.torlelio.customermobile.service.api.callback.JsonCallback;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.json.JSONObject;

@EActivity(R.layout.activity_doctor_visit_time_v2)
public class DoctorVisitTimeV2Activity extends BaseActivity {

    /**
     * Required extra: it is used for both requests and overwrites the consultant id of the parsed
     * doctor.
     */
    @Extra
    int consultantId;

    /**
     * Null until the doctor-info request succeeds. The comment event handlers dereference it.
     */
    private Doctor doctor;

    @Bean
    DoctorInfoService doctorInfoService;

    @Bean
    DoctorInfoBean doctorInfoBean;

    @Bean
    CommentListBean commentListBean;

    @Bean
    CommentBean visitPresenter;

    @Bean
    CouponBean couponBean;

    @Bean
    DoctorHeaderBinder tabBean;

    @Bean
    DoctorHospitalBean hospitalBean;

    private void loadComments() {
        // Replaces the doctor-info callback, which has already run by the time this method is
        // called.
        doctorInfoService.setCallback(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject json) {
                // Read once so that the same count feeds both the tab and the delayed
                // setCommentCount call.
                final int num = json.optInt("num");
                tabBean.setSelectedTab(1);
                tabBean.setTabTitle("评价");
                tabBean.setComments(consultantId, Comment.parseDoctorCommentList(json.optJSONArray("list")), json.optInt("num"));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentListBean.setCommentCount(num);
                    }
                }, 100);
            }
        });
        doctorInfoService.getCommentList(consultantId, 1, 1, 0, "");
    }

    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle("出诊详情");
        doctorInfoService.setCallback(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject json) {
                doctor = Doctor.fromDoctorInfoWebJson(json.optJSONObject("item"));
                // The id comes from the extra, so the consultant checks in the event handlers
                // compare against the id this screen was opened with.
                doctor.setConsultantId(consultantId);
                doctorInfoBean.bind(doctor);
                commentListBean.bind(doctor);
                hospitalBean.setDoctor(doctor, true);
                visitPresenter.bind(doctor);
                couponBean.bind(doctor);
                // Comments are requested only after the doctor has been bound, so the two requests
                // never compete for the shared callback.
                loadComments();
            }
        });
        doctorInfoService.getDoctorInfo(consultantId);
    }

    @OnActivityResult(50)
    protected void onPaymentResult(int resultCode, Intent data) {
        // Cancelled or failed results are ignored. Only RESULT_OK refreshes the coupons.
        if (resultCode != RESULT_OK) {
            return;
        }
        couponBean.refresh();
    }

    @OnActivityResult(58)
    protected void onCommentSubmitted(int resultCode, Intent data) {
        // Only RESULT_OK triggers a refresh of the comment section.
        if (resultCode != RESULT_OK) {
            return;
        }
        visitPresenter.refresh();
    }

    @SuppressWarnings("unused")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @SuppressWarnings("unused")
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CommentAddedEvent event) {
        // Events for other consultants are dropped. This comparison needs the doctor-info request
        // to have completed first.
        if (event.getConsultantId() != doctor.getConsultantId()) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                commentListBean.onCommentAdded(true);
            }
        }, 100);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CommentDeletedEvent2 event) {
        if (event.getConsultantId() != doctor.getConsultantId()) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                commentListBean.onCommentDeleted(true);
            }
        }, 100);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CommentLikedEvent2 event) {
        if (event.getConsultantId() != doctor.getConsultantId()) {
            return;
        }
        // Copied into a final local so the delayed runnable can use it.
        final int commentId = event.getCommentId();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                commentListBean.onCommentLiked(commentId);
            }
        }, 100);
    }
}
