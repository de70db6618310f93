/*
 * Shows the signed-in user's doctors as a paged, refreshable list, or a login/register panel when
 * no user is signed in. initView picks the panel from UserService and starts loadData, which asks
 * OrderTask for one page after a consultant-id cursor. Pages come back through
 * onEventMainThread(GetMyDoctorListEvent), which appends them, advances the cursor and rebuilds
 * the adapter. The adapter's loading-more flag is the shared lock between request and response.
 * EventBus registration in onCreate lets these events and UpdateMainTabFragementEvent reach the
 * handlers.
 */
package com.torlelio.customermobile.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.MainTabActivity_;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.account.RegisterActivity_;
import com.torlelio.customermobile.activity.home.DoctorInfoActivity_;
import com.torlelio.customermobile.adapter.DoctorListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.custom.view.list.CommonRefreshableListView;
import com.torlelio.customermobile.custom.view.list.RefreshableListView;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_my_doctor)
public class MyDoctorFragment extends Fragment {

    @ViewById
    LinearLayout layoutUnlogin;

    @ViewById
    FrameLayout layoutContentView;

    @ViewById
    TextView tvNavTitle;

    @ViewById
    LinearLayout layoutEmptyTip;

    @Bean
    UserService userService;

    @Bean
    OrderTask task;

    /**
     * doctorList accumulates every page loaded since the last reset and starts null until the
     * first reply arrives.
     */
    private DoctorListAdapter adapter;
    private List<Doctor> doctorList;
    /**
     * A reply shorter than this page size turns off load-more, ending paging.
     */
    private static final int PAGE_SIZE = 20;
    private CommonRefreshableListView listView;
    /**
     * Paging cursor: the consultant id of the last doctor received, with 0 meaning start from the
     * first page.
     */
    private int lastConsultantId;

    @AfterViews
    protected void init() {
        tvNavTitle.setText(R.string.title_message);

        // Wires the three list triggers to loadData: retry reloads from scratch with the LOADING
        // status, pull-to-refresh reloads with the REFRESH status, and reaching the end fetches
        // the next page after the cursor.
        listView = new CommonRefreshableListView(getActivity(), new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadData(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true, false);
            }

            @Override
            public void onLoadMore() {
                loadData(false, true);
            }
        });

        listView.getListView().setLoadMoreEnabled(true);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setDividerHeight(0);

        adapter = new DoctorListAdapter(getActivity());
        adapter.setShowDepartment(true);
        adapter.setShowSpeciality(true);
        adapter.setShowService(true);
        listView.getListView().setRefreshEnabled(true);
        listView.getListView().setLoadMoreEnabled(true);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is shifted down by one before lookup, so row 1 maps to
                // adapter item 0; any item that is not a Doctor, including null, is ignored.
                Object item = parent.getItemAtPosition(position - 1);
                if (item instanceof Doctor) {
                    Doctor doctor = (Doctor) item;
                    DoctorInfoActivity_.intent(MyDoctorFragment.this).consultantId(doctor.getConsultantId()).start();
                }
            }
        });

        initView();
    }

    /**
     * A fresh load or refresh re-enables load-more, shows a status and resets the cursor; a
     * load-more keeps the status and cursor. Either way a request goes out only when none is
     * pending, and its result is applied later in onEventMainThread.
     */
    protected void loadData(boolean isRefresh, boolean isLoadMore) {
        if (!isLoadMore) {
            listView.getListView().setLoadMoreEnabled(true);
            if (!isRefresh) {
                listView.setStatus(CommonListView.ListStatus.LOADING, R.string.tip_pull_to_refresh_refreshing_label);
            } else {
                listView.setStatus(CommonListView.ListStatus.REFRESH, R.string.tip_pull_to_refresh_refreshing_label);
            }
        }
        // The loading-more flag guards against overlapping requests; a refresh or retry arriving
        // while one is pending updates the status but sends nothing, and the flag is cleared only
        // when the reply event is handled.
        if (!adapter.isLoadingMore()) {
            adapter.setLoadingMore(true);
            if (!isLoadMore) {
                // Resetting the cursor to 0 and emptying the kept list means the next reply
                // replaces, rather than extends, what is shown.
                lastConsultantId = 0;
                if (doctorList != null) {
                    doctorList.clear();
                }
            }

            task.getMyDoctorList(lastConsultantId, PAGE_SIZE);
        }
    }

    private void initView() {
        // Logged out shows only the login/register panel and loads nothing; logged in shows the
        // list and starts a fresh load.
        if (!userService.isLogin()) {
            layoutUnlogin.setVisibility(View.VISIBLE);
            layoutContentView.setVisibility(View.GONE);
        } else {
            layoutUnlogin.setVisibility(View.GONE);
            layoutContentView.setVisibility(View.VISIBLE);

            loadData(false, false);
        }
    }

    @Click(R.id.button_login)
    protected void onLoginViewClick() {
        // Request code 10003 ties the login screen's result to onLoginResult below.
        LoginActivity_.intent(this).startForResult(10003);
    }

    @Click(R.id.button_register)
    protected void onRegisterViewClick() {
        RegisterActivity_.intent(this).startForResult(10013);
    }

    @OnActivityResult(10003)
    public void onLoginResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            initView();
        } else {
            // Any non-OK result, including cancel, opens the main tab activity at position 0 with
            // FLAG_ACTIVITY_CLEAR_TOP instead of leaving this tab on its login panel.
            MainTabActivity_.intent(this).extra("position", 0).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        }
    }

    public void onEventMainThread(GetMyDoctorListEvent event) {
        if (doctorList != null) {
            doctorList.addAll(event.getDoctorList());
        } else {
            // On the first reply the event's own list object is kept, so later clears and appends
            // change that same list in place.
            doctorList = event.getDoctorList();
        }
        // Example: a page of 20 ending with consultant id 87 sets the cursor to 87, so the next
        // load-more requests getMyDoctorList(87, 20); an empty list leaves the cursor unchanged.
        if (doctorList.size() != 0)
            lastConsultantId = doctorList.get(doctorList.size() - 1).getConsultantId();

        // The adapter is rebuilt from the whole accumulated list as one untitled group rather than
        // receiving only the new page.
        adapter.clear();
        adapter.addGroup("", doctorList);
        adapter.setLoadingMore(false);
        // Decided by this reply's size, not the total: a page of 20 keeps load-more on, and a page
        // of 7 turns it off.
        listView.getListView().setLoadMoreEnabled(event.getDoctorList().size() >= PAGE_SIZE);
        listView.getListView().onRefreshComplete();
        listView.getListView().onLoadMoreComplete();
        listView.getListView().requestLayout();

        if (listView.getListView().getAdapter().getCount() > 0) {
            listView.setStatus(CommonListView.ListStatus.IDLE);
        } else {
            listView.setStatus(CommonListView.ListStatus.EMPTY, R.string.tip_xlistview_no_content);
        }

        // When there are no doctors at all, the empty-status view is replaced with IDLE plus the
        // separate empty-tip layout.
        if (doctorList.size() == 0) {
            listView.setStatus(CommonListView.ListStatus.IDLE);
            // A later load that returns doctors makes the list visible again.
            listView.getListView().setVisibility(View.GONE);
            layoutEmptyTip.setVisibility(View.VISIBLE);
        } else {
            listView.getListView().setVisibility(View.VISIBLE);
            layoutEmptyTip.setVisibility(View.GONE);
        }
    }

    /**
     * Re-checks login state and reloads whenever this event is posted, without recreating the
     * fragment.
     */
    public void onEventMainThread(UpdateMainTabFragementEvent event) {
        initView();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Subscribing here and unsubscribing in onDestroy keeps the handlers live for the
        // fragment's whole life; EventBus calls onEventMainThread methods on the main thread, so
        // they can touch views directly.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
