/*
 * Lists hospitals for registration, filtered by province and city, then either moves on to
 * department selection or returns the chosen hospital. init requests the provinces.
 * GetRegistrationProvinceEvent picks the province whose name equals the device's selected city
 * name and starts the first hospital load. Later filter changes arrive as
 * UpdateRegistrationHospitalEvent, which resets the province and city and reloads. Every load,
 * including a refresh through loadData, sends the current province and city ids to
 * RegistrationTask, and GetRegistrationHospitalEvent refills the list.
 */
package com.torlelio.customermobile.activity.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.adapter.RegistrationHospitalListAdapter;
import com.torlelio.customermobile.event.GetRegistrationHospitalEvent;
import com.torlelio.customermobile.event.GetRegistrationProvinceEvent;
import com.torlelio.customermobile.event.UpdateRegistrationHospitalEvent;
import com.torlelio.customermobile.model.FilterData;
import com.torlelio.customermobile.model.RegistrationHospital;
import com.torlelio.customermobile.service.logic.DeviceService;
import com.torlelio.customermobile.task.background.RegistrationFilterTask;
import com.torlelio.customermobile.task.background.RegistrationTask;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 选择预约医院
 */
@EActivity(R.layout.activity_select_registration_hospital)
public class SelectRegistrationHospitalActivity extends BaseListViewFragmentActivity {

    @ViewById LinearLayout layoutFilterDialog;
    @ViewById TextView tvFilterProvince;
    /**
     * When true, a tapped hospital is returned to the caller instead of opening the department
     * screen.
     */
    @Extra boolean isSelectHospital;
    @Bean DeviceService deviceService;
    @Bean RegistrationFilterTask registrationFilterTask;
    @Bean RegistrationTask registrationTask;
    /**
     * Null until the province event or a filter update chooses a province.
     */
    private String selectedProvinceId;
    /**
     * Sent as the city id with every hospital request until a filter update replaces it.
     */
    private String selectedCityId = "all";
    private RegistrationHospitalListAdapter adapter;

    @AfterViews
    protected void init() {
        super.init();
        enableBackButton();
        initTitle(R.string.title_registration);

        adapter = new RegistrationHospitalListAdapter(this);
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setRefreshEnabled(true);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted down by one before lookup; rows that are not hospitals
                // are ignored.
                Object obj = parent.getItemAtPosition(position - 1);
                if (obj instanceof RegistrationHospital) {
                    RegistrationHospital hospitalSelected = (RegistrationHospital) obj;
                    if (!isSelectHospital) {
                        // Passes on the id, name and website, which the department screen uses for
                        // its own requests.
                        SelectRegistrationDepartmentActivity_.intent(SelectRegistrationHospitalActivity.this)
                                .hospitalId(hospitalSelected.getId())
                                .hospitalName(hospitalSelected.getName())
                                .website(hospitalSelected.getWebsite())
                                .start();
                    } else {
                        Intent intent = new Intent();
                        // The caller reads the hospital back under the key selectedHospital.
                        intent.putExtra("selectedHospital", hospitalSelected);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
        registrationTask.getProvince();
    }

    @Override
    protected void loadData(boolean isRefresh, boolean isLoadMore) {
        super.loadData(isRefresh, isLoadMore);
        registrationTask.getHospitalList(selectedProvinceId, selectedCityId);
    }

    public void onEventMainThread(GetRegistrationProvinceEvent event) {
        // Preselect the province matching the device's selected city name
        for (int i = 0; i < event.getFilterDataList().size(); i++) {
            FilterData filterData = event.getFilterDataList().get(i);
            if (deviceService.getSelectedCityName().equals(filterData.getName())) {
                selectedProvinceId = filterData.getId();
                tvFilterProvince.setText(filterData.getName());
                // Keeps the filter task's selected province in step with this screen's.
                registrationFilterTask.setProvinceIdSelected(selectedProvinceId);
                loadData(false, false);
                // Only the first match is used. If no province matches, this handler starts no
                // load, and the list stays empty until a refresh or a filter update.
                return;
            }
        }
    }

    /**
     * Each result replaces the whole list.
     */
    public void onEventMainThread(GetRegistrationHospitalEvent event) {
        adapter.clear();
        adapter.addGroup("", event.getRegistrationHospitalList());
        adapter.notifyDataSetChanged();
        updateListView(false);
    }

    public void onEventMainThread(UpdateRegistrationHospitalEvent event) {
        selectedProvinceId = event.getProvinceId();
        selectedCityId = event.getCityId();
        loadData(false, false);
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
        // While the filter panel is visible, Back closes it through the filter task instead of
        // leaving the screen.
        if (layoutFilterDialog.getVisibility() == View.VISIBLE) {
            registrationFilterTask.dismissFilterDialog();
        } else {
            super.onBackPressed();
        }
    }
}
