/*
 * Paged list of doctors filtered by hospital and department, also used to collect doctors for a
 * consultation. init sets up the adapter and loads page 1; hospital and department filter events
 * reset the filters and reload. yzjTask answers with GetYZJDoctorListEvent, which replaces or
 * extends doctorList and rebuilds the adapter. Tapping a doctor opens the detail screen for result
 * 10017, which returns the updated selectedDoctorList; the right button opens
 * AddConsultationDoctorActivity with that list, or a tip dialog when it is empty. The EventBus
 * registration runs from onCreate to onDestroy.
 */
package com.torlelio.customermobile.activity.yzj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torlelio.customermobile.Const;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.adapter.DoctorListAdapter;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.GetYZJDoctorListEvent;
import com.torlelio.customermobile.event.UpdateYZJDepartmentEvent;
import com.torlelio.customermobile.event.UpdateYZJHospitalEvent;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.task.background.YZJDoctorFilterTask;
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

@EActivity(R.layout.activity_select_yzj_doctor)
public class SelectYZJDoctorActivity extends BaseListViewFragmentActivity {
    @ViewById
    LinearLayout layoutContent;
    @ViewById
    RelativeLayout layoutEmpty;

    @Bean
    YZJTask yzjTask;
    @Bean
    YZJDoctorFilterTask yzjDoctorFilterTask;

    @Extra
    Const.YzjScope yzjScope;
    /**
     * Replaced as a whole by the list the detail screen returns, and passed to both the detail and
     * add screens.
     */
    private ArrayList<Doctor> selectedDoctorList = new ArrayList<Doctor>();

    @Extra
    int price;
    @Extra
    int door2DoorAddPrice;
    @Extra
    int deposit;
    @Extra
    boolean isConsultation;

    /**
     * hospitalId and deptName start as 0 and null until a filter event sets them; both go into
     * every doctor-list request.
     */
    private int hospitalId;
    private int departmentId;
    private String deptName;
    private DoctorListAdapter adapter;

    private ArrayList<Doctor> doctorList;

    /**
     * One-based page number, reset to 1 on a fresh load and raised on each load-more; the list
     * event reads it to choose between replacing and appending.
     */
    private int page;

    @Override
    @AfterViews
    protected void init() {
        super.init();

        enableBackButton();
        initTitle(R.string.title_select_famous_doctor);

        // The right button gets its label only in consultation mode.
        if (isConsultation){
            getRightButton().setText(R.string.text_selected_doctor);
        }

        // The filter task gets the scope before the first load.
        yzjDoctorFilterTask.setYzjScope(yzjScope);

        adapter = new DoctorListAdapter(this);
        adapter.setShowDepartment(true);
        adapter.setShowSpeciality(true);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read one row before the click position and checked with instanceof,
                // so a row without a Doctor there does nothing.
                Object item = parent.getItemAtPosition(position - 1);
                if (item instanceof Doctor) {
                    Doctor doctor = (Doctor) item;

                    YZJDoctorDetailActivity_.intent(SelectYZJDoctorActivity.this)
                            .consultantId(doctor.getConsultantId())
                            .yzjScope(yzjScope)
                            .price(price)
                            .isConsultation(isConsultation)
                            .door2DoorAddPrice(door2DoorAddPrice)
                            .selectedDoctorList(selectedDoctorList)
                            .deposit(deposit)
                            .startForResult(10017);
                }
            }
        });

        loadData(false, false);
    }

    @Click(R.id.tv_right)
    protected void onNavRightClick() {
        // With nothing selected a tip dialog opens instead of the add screen.
        if (selectedDoctorList.size() == 0) {
            TipDialog dialog = new TipDialog(this);
            dialog.setTipTitle(getString(R.string.text_tip_dialog_title));
            dialog.setTipContent(getString(R.string.tip_no_selected_doctor));
            dialog.getDialog().show();
        } else {
            AddConsultationDoctorActivity_
                    .intent(this)
                    .selectedDoctorList(selectedDoctorList)
                    .door2DoorAddPrice(door2DoorAddPrice)
                    .deposit(deposit)
                    .startForResult(10018);
        }
    }

    @Override
    protected void loadData(boolean isRefresh, boolean isLoadMore) {
        super.loadData(isRefresh, isLoadMore);

        // The loading flag blocks overlapping load-more requests, while a first-page load always
        // goes out. It is cleared only when a doctor list event arrives, so a request that never
        // answers blocks any further paging.
        if (!isLoadMore || !adapter.isLoadingMore()) {
            adapter.setLoadingMore(true);

            // Successive load-mores request pages 1, 2, 3 and so on, 20 doctors each.
            if (!isLoadMore) {
                page = 1;
                if (doctorList != null) {
                    doctorList.clear();
                }
            } else {
                page++;
            }

            yzjTask.getYZJDoctorList(hospitalId, deptName, yzjScope, page, 20);
        }
    }

    @OnActivityResult(10017)
    protected void onSelectMultiDoctorResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK){
            return;
        }
        // A non-OK result keeps the current selection; an OK result replaces it with the
        // doctorList extra through an unchecked cast.
        selectedDoctorList = (ArrayList<Doctor>) data.getSerializableExtra("doctorList");
    }

    public void onEventMainThread(UpdateYZJHospitalEvent event) {
        // Changing hospital also clears the department, so the old hospital's department name is
        // not sent with the new hospital.
        this.hospitalId = event.getHospitalId();
        departmentId = 0;
        deptName = "";

        loadData(false, false);
    }

    public void onEventMainThread(UpdateYZJDepartmentEvent event) {
        departmentId = event.getDepartmentId();
        deptName = event.getDeptName();

        loadData(false, false);
    }

    public void onEventMainThread(GetYZJDoctorListEvent event) {
        // The first reply adopts the event's list; later page-1 replies clear it before adding, so
        // a fresh load replaces and a load-more appends.
        if (doctorList == null) {
            doctorList = event.getDoctors();
        } else {
            if (page == 1) {
                doctorList.clear();
            }
            doctorList.addAll(event.getDoctors());
        }

        // Clearing the flag here is what lets loadData send the next load-more request.
        adapter.setLoadingMore(false);
        adapter.clear();
        adapter.addGroup("", doctorList);
        // A page with fewer than 20 doctors counts as the last: 13 results pass false to
        // updateListView, 20 pass true.
        updateListView(event.getDoctors().size() < 20 ? false : true);
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        // Registering here lets the filter and list events reach this activity until the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
}
