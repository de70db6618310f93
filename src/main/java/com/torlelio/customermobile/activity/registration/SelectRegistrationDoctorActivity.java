/*
 * Lets the user pick several doctors for one hospital, department and date, then hands them back
 * to the caller. init requests the doctor list, and GetRegistrationDoctorListEvent fills the
 * adapter. Each tap toggles the doctor's own selected flag, which the adapter displays, and adds
 * the doctor to or removes it from selectedDoctors. The save button returns that list with
 * RESULT_OK.
 */
package com.torlelio.customermobile.activity.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.adapter.RegistrationDoctorListAdapter;
import com.torlelio.customermobile.event.GetRegistrationDoctorListEvent;
import com.torlelio.customermobile.model.RegistrationDoctor;
import com.torlelio.customermobile.task.background.RegistrationTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 选择预约专家
 */
@EActivity(R.layout.activity_listview)
public class SelectRegistrationDoctorActivity extends BaseListViewFragmentActivity {

    @Extra String hospitalId;
    @Extra String hospitalName;
    @Extra String departmentId;
    @Extra String departmentName;
    @Extra String date;
    @Extra String website;
    @Bean RegistrationTask registrationTask;
    private ArrayList<RegistrationDoctor> doctors;
    private RegistrationDoctorListAdapter adapter;
    /**
     * Chosen doctors in tap order, matched by id; the list is not cleared when a new doctor list
     * arrives.
     */
    private ArrayList<RegistrationDoctor> selectedDoctors = new ArrayList<>();

    @AfterViews
    protected void init() {
        super.init();
        enableBackButton();
        initTitle(R.string.title_select_dept);
        getRightButton().setText(R.string.text_save);
        findViewById(R.id.btnFAQ).setVisibility(View.GONE);

        adapter = new RegistrationDoctorListAdapter(this);
        adapter.setShowSelectStatus(true);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setDividerHeight(0);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted down by one before lookup, as in the other lists; rows
                // that are not doctors are ignored.
                Object object = parent.getItemAtPosition(position - 1);
                if (object instanceof RegistrationDoctor) {
                    RegistrationDoctor doctor = (RegistrationDoctor) object;
                    doctor.setSelected(!doctor.isSelected());
                    adapter.notifyDataSetChanged();
                    // A doctor already in the list is removed and the handler returns early;
                    // otherwise control falls through to the add below. Tapping A, then B, then A
                    // again leaves [B].
                    for (int i = 0; i < selectedDoctors.size(); i++) {
                        if (doctor.getId().equals(selectedDoctors.get(i).getId())) {
                            selectedDoctors.remove(i);
                            return;
                        }
                    }
                    selectedDoctors.add(doctor);
                }
            }
        });

        registrationTask.getConsultantList(hospitalId, departmentId, date, website);
    }

    @Click(R.id.layout_nav_right)
    protected void onNavRightClick() {
        Intent intent = new Intent();
        // Returned under the key selectedDoctor, and empty if nothing was picked.
        intent.putExtra("selectedDoctor", selectedDoctors);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onEventMainThread(GetRegistrationDoctorListEvent event) {
        // Each response replaces the doctors shown; the adapter holds them as one group with an
        // empty header.
        doctors = event.getDoctorList();
        adapter.clear();
        adapter.addGroup("", doctors);
        adapter.notifyDataSetChanged();
        updateListView(false);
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
}
