/*
 * Shows the signed-in user's doctors in a paged list that can refresh and load more, or shows
 * login and register buttons when no user is signed in. loadData passes the last loaded consultant
 * id as a cursor, with PAGE_SIZE, to task.getMyDoctorList. Each page arrives as a
 * GetMyDoctorListEvent on the main thread, is appended to doctorList, and the adapter is rebuilt
 * from the whole list. The adapter's loadingMore flag blocks overlapping requests. A successful
 * login or an UpdateMainTabFragementEvent re-runs initView, and leaving by back takes two presses
 * within two seconds.
 */
package com.torlelio.customermobile.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.MainTabActivity_;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.account.RegisterActivity_;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.home.DoctorInfoActivity_;
import com.torlelio.customermobile.adapter.DoctorListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.GetMyDoctorListEvent;
import com.torlelio.customermobile.event.UpdateMainTabFragementEvent;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.OrderTask;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 描述：我的医生
 */
@EActivity(R.layout.activity_my_doctor)
public class MyDoctorActivity extends BaseListViewFragmentActivity {

    @ViewById
    LinearLayout layoutUnlogin;
    @ViewById
    FrameLayout layoutContentView;
    @ViewById
    LinearLayout layoutEmptyTip;

    @Bean
    OrderTask task;
    @Bean
    UserService userService;

    /**
     * A reply with fewer rows than this turns load-more off.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Consultant id of the last doctor loaded, used as the paging cursor. Zero starts from the
     * beginning.
     */
    private int lastConsultantId;
    private DoctorListAdapter adapter;
    /**
     * Null until the first reply arrives, then it holds every page loaded since the last reset.
     */
    private List<Doctor> doctorList;
    /**
     * Time of the previous back press, checked against a two-second window.
     */
    private long lastBackTime;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        initTitle(R.string.title_message);

        adapter = new DoctorListAdapter(this);
        adapter.setShowDepartment(true);
        adapter.setShowSpeciality(true);
        adapter.setShowService(true);
        listView.getListView().setRefreshEnabled(true);
        listView.getListView().setLoadMoreEnabled(true);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item one position earlier than the clicked row. Only Doctor items open
                // the detail screen, keyed by consultant id.
                Object item = parent.getItemAtPosition(position - 1);
                if (item instanceof Doctor) {
                    Doctor doctor = (Doctor) item;
                    DoctorInfoActivity_.intent(MyDoctorActivity.this).consultantId(doctor.getConsultantId()).start();
                }
            }
        });

        initView();
    }

    private void initView() {
        // When no user is signed in, only the login and register views show and no data is
        // requested.
        if (!userService.isLogin()) {
            layoutUnlogin.setVisibility(View.VISIBLE);
            layoutContentView.setVisibility(View.GONE);
        } else {
            layoutUnlogin.setVisibility(View.GONE);
            layoutContentView.setVisibility(View.VISIBLE);
            loadData(false, false);
        }
    }

    @Click(R.id.btnLogin)
    protected void onLoginViewClick() {
        // Request code 10003 is handled by onLoginResult. The register request 10013 has no
        // handler here.
        LoginActivity_.intent(this).startForResult(10003);
    }

    @Click(R.id.btnRegister)
    protected void onRegisterViewClick() {
        RegisterActivity_.intent(this).startForResult(10013);
    }

    @OnActivityResult(10003)
    public void onLoginResult(int resultCode, Intent data) {
        // A cancelled login goes back to main tab 0. A successful one re-runs initView, which now
        // loads the list.
        if (resultCode != RESULT_OK) {
            MainTabActivity_.intent(this).tabPosition(0).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        } else {
            initView();
        }
    }

    @Override
    protected void loadData(boolean isRefresh, boolean isLoadMore) {
        super.loadData(isRefresh, isLoadMore);
        // The flag is set before the request and cleared in the event handler, so any call in
        // between is ignored, a refresh included.
        if (!adapter.isLoadingMore()) {
            adapter.setLoadingMore(true);
            // A first load or refresh resets the cursor and empties the gathered list, so the
            // reply replaces the list instead of adding to it.
            if (!isLoadMore) {
                lastConsultantId = 0;
                if (doctorList != null) {
                    doctorList.clear();
                }
            }
            task.getMyDoctorList(lastConsultantId, PAGE_SIZE);
        }
    }

    public void onEventMainThread(GetMyDoctorListEvent event) {
        if (doctorList != null) {
            doctorList.addAll(event.getDoctorList());
        } else {
            doctorList = event.getDoctorList();
        }
        if (doctorList.size() != 0) {
            // Moves the cursor forward: after 20 doctors, the next request passes the 20th
            // doctor's consultant id.
            lastConsultantId = doctorList.get(doctorList.size() - 1).getConsultantId();
        }
        // The adapter is cleared and refilled from the full list as a single group with an empty
        // name.
        adapter.clear();
        adapter.addGroup("", doctorList);
        adapter.setLoadingMore(false);
        // More pages are offered only when this page came back full: 20 of 20 keeps load-more on,
        // 7 turns it off.
        updateListView(event.getDoctorList().size() >= PAGE_SIZE);
        // When the list is empty, the list view is hidden, its status set to IDLE and the empty
        // tip shown.
        if (doctorList.size() == 0) {
            listView.setStatus(CommonListView.ListStatus.IDLE);
            listView.getListView().setVisibility(View.GONE);
            layoutEmptyTip.setVisibility(View.VISIBLE);
        } else {
            layoutEmptyTip.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(UpdateMainTabFragementEvent event) {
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

    @Override
    public void onBackPressed() {
        long current = System.currentTimeMillis();
        // A first press, or one more than 2000 ms after the last, shows a tip and records the
        // time. A second press within 2000 ms exits.
        if (current - lastBackTime > 2000) {
            Toast.makeText(this, R.string.tip_backpressed_info, Toast.LENGTH_SHORT).show();
            lastBackTime = current;
        } else {
            super.onBackPressed();
        }
    }
}
