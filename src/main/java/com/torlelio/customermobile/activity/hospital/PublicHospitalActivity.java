/*
 * Shows a public hospital's home page. initViews asks HospitalService2 for the hospital by
 * hospitalId. When the item parses, it retitles the page, hands the same PublicHospital to every
 * presenter bean and then loads the first comments. hospital stays null until that response
 * arrives, so the department, doctor and comment taps do nothing before then. Writing a comment
 * needs a login: a tap without one opens login with request 53, and a successful login re-runs the
 * comment tap. A comment saved under request 52, or a CommentListChangedEvent from EventBus,
 * reloads the comment list.
 */
package com.torlelio.customermobile.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.custom.view.cycleview.ImageCycleView;
import com.torlelio.customermobile.event.CommentListChangedEvent;
import com.torlelio.customermobile.module.bean.AnalyticsTracker;
import com.torlelio.customermobile.module.bean.CommentListPresenter;
import com.torlelio.customermobile.module.bean.DeptListPresenter;
import com.torlelio.customermobile.module.bean.DoctorListPresenter;
import com.torlelio.customermobile.module.bean.DoctorPresenter;
import com.torlelio.customermobile.module.bean.HospitalCommentPresenter2;
import com.torlelio.customermobile.module.bean.HospitalIntroPresenter;
import com.torlelio.customermobile.module.bean.HospitalPlanPresenter;
import com.torlelio.customermobile.module.bean.NoticePresenter;
import com.torlelio.customermobile.module.bean.PlayVideoEvent;
import com.torlelio.customermobile.module.bean.ScheduleListPresenter;
import com.torlelio.customermobile.module.bean.ServiceListPresenter;
import com.torlelio.customermobile.model.Comment;
import com.torlelio.customermobile.model.PublicHospital;
import com.torlelio.customermobile.service.api.HospitalService2;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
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

/**
 * 公立医院主页
 */
@EActivity(R.layout.activity_public_hospital)
public class PublicHospitalActivity extends BaseActivity {
    @Extra
    int hospitalId;
    @ViewById
    ImageCycleView imageCycleView;
    @Bean
    LoginChecker loginChecker;
    @Bean
    HospitalService2 hospitalService;
    @Bean
    HospitalCommentPresenter2 hospitalCommentPresenter;
    @Bean
    HospitalIntroPresenter hospitalIntroPresenter;
    @Bean
    CommentListPresenter commentListPresenter;
    @Bean
    DoctorPresenter doctorPresenter;
    @Bean
    DeptListPresenter deptListPresenter;
    @Bean
    DoctorListPresenter doctorListPresenter;
    @Bean
    ServiceListPresenter serviceListPresenter;
    @Bean
    ScheduleListPresenter scheduleListPresenter;
    @Bean
    PlayVideoEvent recordPresenter;
    @Bean
    NoticePresenter noticePresenter;
    @Bean
    HospitalPlanPresenter planPresenter;
    @Bean
    AnalyticsTracker analyticsTracker;
    /**
     * Null until the detail response parses; every click handler checks it before reading the
     * name.
     */
    private PublicHospital hospital;

    /**
     * Each request here is preceded by its own setCallback, so the handler installed below
     * receives the comment list. It is called from the hospital callback, after result 52 and on
     * CommentListChangedEvent.
     */
    private void loadComments() {
        // 加载评论列表
        hospitalService.setCallback(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject responseContent) {
               // optInt gives 0 when "num" is absent, so a missing count shows as zero comments
               // instead of failing.
               final int num = responseContent.optInt("num");
                commentListPresenter.setDisplayCount(3);
                commentListPresenter.setComments(hospitalId, Comment.parseHospitalCommentList(responseContent.optJSONArray("list")), responseContent.optInt("num"));
                // new Handler() posts to the looper of the thread running onSuccess, and
                // doctorPresenter gets the total 100 ms after the list has been set.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doctorPresenter.setCommentCount(num);
                    }
                }, 100);
            }
        });
        // The 3 here matches setDisplayCount(3) above.
        hospitalService.getHospitalCommentList(hospitalId, 1, 3, 0);
    }

    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle("医院主页");
        getRightButton();
        analyticsTracker.setTargetId(hospitalId);
        analyticsTracker.setSource("publicHospital");
        // The detail response is handled before any comment request is made: loadComments only
        // runs from inside this callback, once the hospital is parsed.
        hospitalService.setCallback(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject responseContent) {
                // 医院主页详情
                hospital = PublicHospital.parsePublicHospital(responseContent.optJSONObject("item"));
                // When parsePublicHospital returns null, the title stays generic, no presenter is
                // filled and comments are never requested.
                if (hospital == null) {
                    return;
                }
                PublicHospitalActivity.this.initTitle(hospital.getName());
                hospitalCommentPresenter.setHospital(hospital);
                hospitalIntroPresenter.setHospital(hospital);
                doctorPresenter.setHospital(hospital);
                deptListPresenter.setHospital(hospital);
                doctorListPresenter.setHospital(hospital);
                serviceListPresenter.setHospital(hospital);
                scheduleListPresenter.setHospital(hospital);
                recordPresenter.setHospital(hospital);
                noticePresenter.setHospital(hospital);
                planPresenter.setHospital(hospital);
                loadComments();
            }
        });
        hospitalService.loadPublicHospital(hospitalId);
    }

    /**
     * Re-running the comment tap after a successful login opens the comment screen the user was
     * trying to reach. A cancelled login does nothing.
     */
    @OnActivityResult(53)
    protected void onLoginResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        onCommentClick();
    }

    @Click(R.id.layoutAllDept)
    protected void onAllDeptClick() {

        if (hospital != null) {
            AllHospitalDeptActivity_.intent(context).hospitalId(hospitalId).hospitalName(hospital.getName()).start();
        }
    }

    /**
     * 52 is the request code used when opening CommentHospitalActivityV2_, so a saved comment
     * refreshes the three shown.
     */
    @OnActivityResult(52)
    protected void onCommentResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        // 重新加载评论列表
        loadComments();
    }

    @Click(R.id.layoutAllDoctor)
    protected void onDoctorListClick() {
        if (hospital != null) {
            HospitalDoctorListActivity_.intent(context).hospitalId(hospital.getId()).hospitalName(hospital.getName()).start();
        }
    }

    @Click(R.id.tvComment)
    protected void onCommentClick() {
        // Either branch starts a screen for a result. The answers come back through
        // onCommentResult (52) and onLoginResult (53).
        if (loginChecker.isLoggedIn()) {
            if (hospital != null) {
                CommentHospitalActivityV2_.intent(context).hospitalId(hospitalId).hospitalName(hospital.getName()).startForResult(52);
            }
        } else {
            LoginActivity_.intent(this).startForResult(53);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, which bounds when onEventMainThread can
        // be called.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each CommentListChangedEvent posted while the
     * activity is registered.
     */
    public void onEventMainThread(CommentListChangedEvent event) {
        loadComments();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The image carousel is paused while the page is not in the foreground and resumed again
        // in onResume.
        imageCycleView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        imageCycleView.resume();
    }
}
