/*
 * Shows an alternative screen for a doctor whose appointment slots are full: it requests
 * recommended doctors and offers two follow-up actions, each behind a confirmation dialog.
 * initViews sets the title, starts the recommendation request and builds the list. The
 * DoctorListEvent5 handler then fills the list, adds a header and a footer, and requests the
 * hospital's grab configuration. The GrabAvailabilityEvent handler chooses which buttons and empty
 * states are visible. That handler reads doctors and the footer views set by the first handler, so
 * the events must arrive in that order. Delivery comes through the EventBus registration made in
 * onCreate and removed in onDestroy.
 */
package com.torlelio.customermobile.activity.doctor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.DoctorListAdapter2;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.grab.EditGrabMonitorActivityV2_;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.dialog.GrabMonitorDialog;
import com.torlelio.customermobile.dialog.GrabSetupDialog;
import com.torlelio.customermobile.event.DoctorListEvent5;
import com.torlelio.customermobile.event.GrabAvailabilityEvent;
import com.torlelio.customermobile.request.search.CommentService;
import com.torlelio.customermobile.manager.api.GrabApiService;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.logic.CityProvider;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_doctor_visit_time_no_access)
public class DoctorVisitTimeNoAccessActivity extends BaseActivity {

    @Bean
    CommentService visitTimeBean;

    @Bean
    CityProvider userBean;

    @Bean
    GrabApiService hospitalBean;

    @ViewById
    TextView noRecommendTitle;

    @ViewById
    LinearLayout
            noRecommendGrabThirdButton;

    @ViewById
    LinearLayout
            noRecommendGrabMonitorButton;

    @ViewById
    LinearLayout
        content;

    @ViewById
    RelativeLayout
        noRecommendDoctor;

    @ViewById
    LinearLayout
        noRecommendButton;

    @ViewById
    LinearLayout
        noRecommendEmpty;

    /**
     * Required extra: initViews and both event handlers read its name and ids, and it is passed on
     * to the follow-up screens.
     */
    @Extra
    Doctor doctor;

    private DoctorListAdapter2 adapter;

    private PullRefreshListView listView;

    /**
     * Assigned only in the DoctorListEvent5 handler. showRotatingDoctors and the
     * GrabAvailabilityEvent handler both read it.
     */
    private List<Doctor> doctors;

    /**
     * Index of the next doctor to show. It keeps growing, and the modulo in showRotatingDoctors
     * maps it back into the list.
     */
    private int rotateIndex;
    
    // Short lists are shown whole; longer ones show the next three doctors on each call.
    private void showRotatingDoctors() {
        List<Doctor> data = new ArrayList<>();
        // With 3 or fewer doctors, the same list object is shown whole. The refresh control is
        // also hidden for those sizes.
        if (doctors.size()  < 4) {
            data = doctors;
        } else {
            // Worked example with 5 doctors: the first call shows indices 0, 1, 2; the second
            // shows 3, 4, 0; the third shows 1, 2, 3.
            for (int i = 0; i < 3; i++) {
                data.add(doctors.get(rotateIndex % doctors.size()));
                rotateIndex++;
            }
        }
        // Clearing first means the adapter holds only the current page, in a single unnamed
        // section.
        adapter.clear();
        adapter.addSection("", data);
        adapter.notifyDataSetChanged();
    }

    /**
     * On confirmation, opens the doctor-specific monitor editor with this doctor as its extra. No
     * result is expected back.
     */
    private void showGrabSetupDialog() {
        GrabSetupDialog setupDialog = new GrabSetupDialog(this);
        setupDialog.setOnConfirmListener(new GrabSetupDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                EditDoctorGrabMonitorActivity_.intent(context).doctor(doctor).start();
            }
        });
        setupDialog.build().show();
    }

    /**
     * On confirmation, opens the other monitor editor with request code 40, passing this doctor.
     */
    private void showGrabMonitorDialog() {
        GrabMonitorDialog setupDialog = new GrabMonitorDialog(this);
        setupDialog.setOnConfirmListener(new GrabMonitorDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                EditGrabMonitorActivityV2_.intent(context).withDoctor(doctor).startForResult(40);
            }
        });
        setupDialog.build().show();
    }

    /**
     * Top-area button; it opens the same setup dialog as the footer's third button.
     */
    @Click(R.id.layoutNoRecommendGrabThirdButton)
    protected void onNoRecommendGrabThirdClick() {
        showGrabSetupDialog();
    }

    /**
     * Top-area button; it opens the same monitor dialog as the footer's monitor button.
     */
    @Click(R.id.layoutNoRecommendGrabMonitorButton)
    protected void onNoRecommendGrabMonitorClick() {
        showGrabMonitorDialog();
    }

    @AfterViews
    protected void initViews() {
        initTitle("推荐医生列表");
        enableBackButton();
        noRecommendTitle.setText(String.format("%s专家号源已经约满\n不过您可以试试以下功能", doctor.getName()));

        // Sends the user's city id and the doctor's department, hospital and consultant ids. The
        // list is filled later, when DoctorListEvent5 is handled.
        visitTimeBean.requestRecommendDoctors(userBean.getCityId(), doctor.getDepartmentId(), doctor.getHospitalId(), doctor.getConsultantId(), 30);

        // The list and its adapter must exist before DoctorListEvent5 arrives, because that
        // handler sets the list state and adds header and footer views to it.
        listView = new PullRefreshListView(this, null);
        listView.getListView().setDividerHeight(0);
        adapter = new DoctorListAdapter2(this);
        adapter.setRecommendMode(true);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header count is subtracted from the position before the lookup. Only Doctor
                // items react: each opens the private-hospital visit screen with that doctor's
                // consultant id.
                Object item = parent.getItemAtPosition(position - listView.getListView().getHeaderViewsCount());
                if (item instanceof Doctor) {
                    Doctor doctor = (Doctor) item;
                    DoctorVisitTimeViaPrivateHospitalActivity_.intent(context)
                            .setConsultantId(doctor.getConsultantId()).start();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy. Both onEventMainThread handlers run on
        // the main thread, so they can change views directly.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * These header and footer references are assigned in the DoctorListEvent5 handler. The
     * GrabAvailabilityEvent handler later toggles grabMonitorButton, grabThirdButton and
     * footerView.
     */
    TextView topTip;

    TextView tvTitle;

    TextView doctorName1;

    TextView doctorName2;

    LinearLayout grabMonitorButton;

    LinearLayout grabThirdButton;

    LinearLayout layoutRefresh;

    private View footerView;

    /**
     * An empty result still adds the header and footer and still requests the grab configuration,
     * so the availability handler can always run afterwards.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(DoctorListEvent5 event) {
        doctors = event.getDoctors();
        if (doctors.size() == 0) {
            listView.setState(PullRefreshListView.ListState.EMPTY, R.string.text_no_content);
        } else {
            listView.setState(PullRefreshListView.ListState.IDLE);
            showRotatingDoctors();
        }
        View headerView = getLayoutInflater().inflate(R.layout.layout_recommend_doctor_header, null);
        listView.getListView().addHeaderView(headerView);

        topTip = (TextView) headerView.findViewById(R.id.tvTopTip);
        topTip.setText(String.format("%s专家号源已经约满。", doctor.getName()));

        tvTitle = (TextView) headerView.findViewById(R.id.tvTitle);
        // The count is the full list size, even though at most three doctors are shown at once.
        tvTitle.setText(String.format("根据您的请求，系统为您推荐了%d位相关专家", doctors.size()));

        layoutRefresh = (LinearLayout) headerView.findViewById(R.id.layoutRefresh);
        // Below four doctors the whole list is already visible, so the refresh control is hidden.
        // Otherwise each tap shows the next three.
        if (doctors.size() < 4) {
            layoutRefresh.setVisibility(View.GONE);
        }
        layoutRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRotatingDoctors();
            }
        });

        footerView = getLayoutInflater().inflate(R.layout.layout_recommend_doctor_bottom, null);
        listView.getListView().addFooterView(footerView);
        doctorName1 = (TextView) footerView.findViewById(R.id.tvDoctorName_1);
        doctorName2 = (TextView) footerView.findViewById(R.id.tvDoctorName_2);

        grabMonitorButton = (LinearLayout) footerView.findViewById(R.id.layoutGrabMonitorButton);
        grabThirdButton = (LinearLayout) footerView.findViewById(R.id.layoutGrabThirdButton);

        // Both footer labels name the doctor whose slots are full.
        doctorName1.setText(doctor.getName());
        doctorName2.setText(doctor.getName());

        footerView.findViewById(R.id.layoutGrabMonitorButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGrabMonitorDialog();
            }
        });

        footerView.findViewById(R.id.layoutGrabThirdButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGrabSetupDialog();
            }
        });

        // Requested only after the footer buttons have been found, because the availability
        // handler sets their visibility.
        hospitalBean.loadGrabConfig(doctor.getHospitalId());
    }

    /**
     * Three outcomes follow. With no doctors and neither feature enabled, an empty page titled
     * "出诊详情" is shown. With no doctors but at least one feature, a button-only page is shown. With
     * doctors, the list stays and only the buttons change. Each feature flag drives both its
     * footer button and its top button.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(GrabAvailabilityEvent event) {
        // 判断是否有约号提醒功能
        if (doctors.size() == 0 && !event.isGrabMonitorEnabled() && !event.isGrabThirdEnabled()) {
            initTitle("出诊详情");

            content.setVisibility(View.GONE);
            noRecommendDoctor.setVisibility(View.VISIBLE);
            noRecommendButton.setVisibility(View.GONE);
            noRecommendEmpty.setVisibility(View.VISIBLE);
        } else {
            noRecommendButton.setVisibility(View.VISIBLE);
            noRecommendEmpty.setVisibility(View.GONE);

            if (doctors.size() == 0) {
                initTitle("预约挂号");

                content.setVisibility(View.GONE);
                noRecommendDoctor.setVisibility(View.VISIBLE);
            }

            if (!event.isGrabMonitorEnabled()) {
                grabMonitorButton.setVisibility(View.GONE);
                noRecommendGrabMonitorButton.setVisibility(View.GONE);
            } else {
                grabMonitorButton.setVisibility(View.VISIBLE);
                noRecommendGrabMonitorButton.setVisibility(View.VISIBLE);
            }

            if (!event.isGrabThirdEnabled()) {
                grabThirdButton.setVisibility(View.GONE);
                noRecommendGrabThirdButton.setVisibility(View.GONE);
            } else {
                grabThirdButton.setVisibility(View.VISIBLE);
                noRecommendGrabThirdButton.setVisibility(View.VISIBLE);
            }
        }
        // The footer is hidden whenever both features are off, whatever the number of doctors.
        if (!event.isGrabMonitorEnabled() && !event.isGrabThirdEnabled()) {
            footerView.setVisibility(View.GONE);
        }
    }
}
