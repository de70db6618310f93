/*
 * Landing screen for Chinese-medicine doctors with two actions: the more-hospitals link opens the
 * doctor list for the current city, and the search bar opens the doctor search screen.
 */
package com.torlelio.customermobile.activity.chinese.doctor;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.visit.ChineseMedicineDoctorListActivity_;
import com.torlelio.customermobile.manager.ChineseDoctorService;
import com.torlelio.customermobile.service.api.HospitalService2;
import com.torlelio.customermobile.service.logic.CityProvider;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_chinese_medicine_doctor)
public class ChineseMedicineDoctorActivity extends BaseActivity {

    @Bean
    ChineseDoctorService chineseDoctorService;

    @Bean
    HospitalService2 hospitalService;

    @Bean
    CityProvider searchHistoryService;

    @AfterViews
    protected void initViews() {
        enableBackButton();
    }

    @Click(R.id.tvHospitalMore)
    protected void onHospitalMoreClick() {
        // The city id is read from CityProvider when the link is tapped, so a city changed
        // elsewhere is used on the next tap.
        ChineseMedicineDoctorListActivity_.intent(context)
                .cityId(this.searchHistoryService.getCityId())
                .start();
    }

    @Click(R.id.layoutNavigatorSearch)
    protected void onSearchClick() {
        SearchChineseDoctorActivity_.intent(context).start();
    }
}
