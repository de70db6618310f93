/*
 * Shows a hospital's home page. Once views are bound, it requests the hospital or institution
 * detail by hospitalId and type, parses the item, hands it to six presenters, then loads the
 * status and the first three comments. One HospitalService2 instance serves every request, and
 * each request is preceded by setCallback with its own JsonCallback. Login, comment-submission and
 * edit results come back by request code and trigger a reload or a retry. EventBus events for
 * video, single comment and comment-list changes are handled while registered between onCreate and
 * onDestroy.
 */
package com.torlelio.customermobile.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.video.PlayVideoActivity_;
import com.torlelio.customermobile.custom.view.cycleview.ImageCycleView;
import com.torlelio.customermobile.event.PlayVideoEvent;
import com.torlelio.customermobile.event.CommentEvent;
import com.torlelio.customermobile.event.CommentListChangedEvent;
import com.torlelio.customermobile.module.bean.HospitalDetailPresenter;
import com.torlelio.customermobile.module.bean.HospitalStatusPresenter;
import com.torlelio.customermobile.module.bean.CommentListPresenter;
import com.torlelio.customermobile.ui.controller.DepartmentController;
import com.torlelio.customermobile.ui.controller.DoctorController;
import com.torlelio.customermobile.module.bean.HospitalCommentPresenter;
import com.torlelio.customermobile.ui.controller.FacilityController;
import com.torlelio.customermobile.module.bean.AnalyticsTracker;
import com.torlelio.customermobile.model.Comment;
import com.torlelio.customermobile.model.HighLevelHospital;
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

@EActivity(R.layout.activity_private_hospital)
public class PrivateHospitalActivity extends BaseActivity {

    /**
     * hospitalId keys every request. type 3 selects the institution detail and comment screen, and
     * type is also passed to the comment-list request and presenter.
     */
    @Extra
    int hospitalId;
    @Extra
    int type;
    @ViewById
    ImageCycleView imageCycleView;
    @ViewById(R.id.imgShare)
    ImageView shareImage;
    @Bean
    LoginChecker loginService;
    @Bean
    HospitalService2 hospitalService;
    @Bean
    HospitalDetailPresenter hospitalInfoPresenter;
    @Bean
    HospitalStatusPresenter hospitalStatusPresenter;
    @Bean
    DoctorController doctorPresenter;
    @Bean
    HospitalCommentPresenter commentPresenter;
    @Bean
    FacilityController servicePresenter;
    @Bean
    DepartmentController levelPresenter;
    @Bean
    CommentListPresenter commentListPresenter;
    @Bean
    AnalyticsTracker statisticsPresenter;

    /**
     * Null until the detail response parses successfully; onCommentClick reads its name.
     */
    private HighLevelHospital hospitalData;

    /**
     * Status is read with optInt, so a missing status field gives 0 to the presenter.
     */
    private void loadHospitalStatus() {
        hospitalService.setCallback(new JsonCallback(activityContext, true, true) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                final int status = jsonObject.optInt("status");
                hospitalStatusPresenter.setStatus(status);
            }
        });

        hospitalService.getHospitalStatus(hospitalId);
    }

    /**
     * Requests page 1 with 3 items, matching the display count of 3. num, the total count, goes to
     * the list presenter at once and to commentPresenter 100 ms later.
     */
    private void loadComments() {
        hospitalService.setCallback(new JsonCallback(activityContext, true, true) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                final int num = jsonObject.optInt("num");
                commentListPresenter.setDisplayCount(3);
                commentListPresenter.setComments(
                        hospitalId,
                        Comment.parseHospitalCommentList(jsonObject.optJSONArray("list")),
                        jsonObject.optInt("num")
                );
                // new Handler() attaches to the looper of the thread running onSuccess. The count
                // is captured in the final local num for the delayed runnable.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentPresenter.setCommentCount(num);
                    }
                }, 100);
            }
        });

        hospitalService.getHospitalCommentList(hospitalId, 1, 3, type);
    }

    /**
     * The title starts as a fixed string and is replaced by the hospital name once the detail
     * arrives.
     */
    @AfterViews
    protected void setupPage() {
        enableBackButton();
        initTitle("医院主页");

        statisticsPresenter.setTargetId(hospitalId);
        statisticsPresenter.setSource("privateHospital");
        commentListPresenter.setHospitalType(type);

        // The detail callback is set before the request. Its success path sets new callbacks
        // through loadHospitalStatus and loadComments, so status and comments are fetched only
        // after the detail has parsed.
        hospitalService.setCallback(new JsonCallback(activityContext, true, true) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                hospitalData = HighLevelHospital.parseHighLevelHospitalV2(jsonObject.optJSONObject("item"));
                // A null parse result ends here: no presenters are bound, and status and comments
                // are never requested.
                if (hospitalData == null) {
                    return;
                }

                initTitle(hospitalData.getName());
                hospitalInfoPresenter.bindHospital(hospitalData);
                hospitalStatusPresenter.bindHospital(hospitalData);
                doctorPresenter.bindHospital(hospitalData);
                commentPresenter.bindHospital(hospitalData);
                servicePresenter.bindHospital(hospitalData);
                levelPresenter.bindHospital(hospitalData);

                loadHospitalStatus();
                loadComments();
            }
        });

        // type 3 loads an institution instead of a hospital
        if (type == 3){
        	hospitalService.getInstitutionDetail(hospitalId);
        } else {
            hospitalService.getHospitalDetail(hospitalId);
        }
    }

    /**
     * Result of request code 12. Only RESULT_OK refreshes the status presenter; any other result
     * is ignored.
     */
    @OnActivityResult(12)
    protected void onRefreshResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }

        hospitalStatusPresenter.refreshStatus();
    }

    @Click(R.id.tvComment)
    protected void onCommentClick() {
        // The click does nothing for a logged-in user until hospitalData is loaded, because its name is read here.
        if (loginService.isLoggedIn()) {
            if (hospitalData == null) {
                return;
            }
        	if (type == 3) {
        		CommentInstitutionActivity_
                .intent(activityContext)
                .hospitalId(hospitalId)
                .hospitalName(hospitalData.getName())
                .startForResult(52);
        	} else {
        		CommentHospitalActivityV2_
                .intent(activityContext)
                .hospitalId(hospitalId)
                .hospitalName(hospitalData.getName())
                .startForResult(52);
        	}
            
        } else {
            // Request code 53 brings the login result back to onLoginResult.
            LoginActivity_
                    .intent(this)
                    .startForResult(53);
        }
    }

    /**
     * On a successful login the click is replayed, which takes the logged-in branch if isLoggedIn
     * then reports true.
     */
    @OnActivityResult(53)
    protected void onLoginResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }

        onCommentClick();
    }

    /**
     * A submitted comment (request 52 from onCommentClick) reloads the three-item list.
     */
    @OnActivityResult(52)
    protected void onCommentSubmitted(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }

        loadComments();
    }

    /**
     * Request 62 reloads only the status, not the detail or comments.
     */
    @OnActivityResult(62)
    protected void onHospitalEditResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }

        loadHospitalStatus();
    }

    /**
     * Registered after super.onCreate and unregistered in onDestroy, so the onEventMainThread
     * handlers below receive events only between those calls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * By the onEventMainThread naming, EventBus delivers these on the main thread. The video opens
     * with its SD url.
     */
    public void onEventMainThread(PlayVideoEvent event) {
        PlayVideoActivity_
                .intent(activityContext)
                .videoUrl(event.getVideo().getSdUrl())
                .start();
    }

    public void onEventMainThread(CommentEvent event) {
        commentPresenter.updateComment(event.getComment());
    }

    /**
     * Any comment-list change reloads the first page of three.
     */
    public void onEventMainThread(CommentListChangedEvent event) {
        loadComments();
    }

    /**
     * The image carousel is paused while the activity is paused and resumed in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        imageCycleView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        imageCycleView.resume();
    }

}
