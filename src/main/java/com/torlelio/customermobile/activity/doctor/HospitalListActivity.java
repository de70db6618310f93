/*
 * Lists hospitals page by page in a refreshable list, showing either the general list or hot
 * hospitals depending on isFromHotHospital. loadData requests a page of 20 for the session's city
 * from DepartmentGroupBean. The page arrives on the main thread as HospitalListEvent4, which
 * merges it into hospitals and rebuilds the adapter. The adapter's loading flag blocks overlapping
 * requests and, in this class, is cleared only by that event. Taps open one of two detail screens
 * by hospital type, and adding a hot hospital first passes through login when needed, resuming
 * after the login result.
 */
package com.torlelio.customermobile.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.HospitalAdapter;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.hospital.AddHotHospitalActivity_;
import com.torlelio.customermobile.activity.hospital.PrivateHospitalActivity_;
import com.torlelio.customermobile.activity.search.SearchGroupResultActivity_;
import com.torlelio.customermobile.event.HospitalListEvent4;
import com.torlelio.customermobile.manager.bean.DepartmentGroupBean;
import com.torlelio.customermobile.model.Hospital;
import com.torlelio.customermobile.service.logic.CityProvider;
import com.torlelio.customermobile.service.logic.LoginChecker;
import com.torlelio.customermobile.ui.visit.VisitHospitalInfoActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_hospital_list)
public class HospitalListActivity extends BaseListViewFragmentActivity {

    @ViewById
    LinearLayout emptyLayout;
    @ViewById
    LinearLayout contentLayout;

    @Bean
    DepartmentGroupBean hospitalService;
    @Bean
    CityProvider userSession;
    @Bean
    LoginChecker loginChecker;

    @Extra
    boolean isFromHotHospital;
    @Extra
    int cityId;
    @Extra
    String searchKey;
    @Extra
    String searchKeyType;
    @Extra
    String keyWordType;

    private HospitalAdapter hospitalAdapter;
    /**
     * 1-based page number, reset to 1 on refresh and incremented before each load-more request.
     */
    private int pageIndex;
    /**
     * Rows accumulated across pages; null until the first event, which adopts that event's list
     * object directly.
     */
    private List<Hospital> hospitals;

    @AfterViews
    protected void initViews() {
        super.init();
        // The title is set before enableBackButton.
        initTitle("医院列表");//设置标题

        enableBackButton();

        // With no search key the right nav button shows the search icon; with a key it keeps the
        // layout's image.
        if (TextUtils.isEmpty(searchKey)){
            ((ImageButton) findViewById(R.id.imgRightButton)).setImageResource(R.drawable.icon_search_nav);//替换右边按钮图标
        }

        listView.getListView().setLoadMoreEnabled(true);
        listView.getListView().setRefreshEnabled(true);

        hospitalAdapter = new HospitalAdapter(HospitalListActivity.this);
        listView.getListView().setAdapter(hospitalAdapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one before lookup, so a tap at position 1 reads item 0; the instanceof
                // check skips rows that are not a Hospital.
                Object object = parent.getItemAtPosition(position - 1);
                if (object instanceof Hospital) {
                    Hospital hospital = (Hospital) object;
                    // Type 1 opens VisitHospitalInfoActivity; every other type goes to
                    // PrivateHospitalActivity_ with the type passed along.
                    if (hospital.getType() == 1) {
                        VisitHospitalInfoActivity.start(context,hospital.getHospitalId());
                        return;
                    }
                    PrivateHospitalActivity_.intent(context).hospitalId(hospital.getHospitalId()).type(hospital.getType()).start();
                }
            }
        });

        // The first load is a refresh, so pageIndex starts at 1.
        loadData(false, false);
    }

    /**
     * Request code 3 matches the login launch in goToHotHospitalOrLogin; on RESULT_OK it retries,
     * which goes on to AddHotHospitalActivity_ once loginChecker reports logged in.
     */
    @OnActivityResult(3)
    protected void onLoginResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            goToHotHospitalOrLogin();
        }
    }

    @Click(R.id.imgRightButton)
    protected  void onSearchClick(){
        SearchGroupResultActivity_.intent(this).scope("visit").start();
    }

    private void goToHotHospitalOrLogin() {
        if (loginChecker.isLoggedIn()) {
            AddHotHospitalActivity_.intent(context).start();
        } else {
            LoginActivity_.intent(context).startForResult(3);
        }
    }

    @Click(R.id.tvAddHotHospital)
    protected void onAddHotHospitalClick() {
        goToHotHospitalOrLogin();
    }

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

    @Override
    protected void loadData(boolean isViewCreated, boolean isLoadingMore) {
        super.loadData(isViewCreated, isLoadingMore);

        // Returns early while a request is outstanding, so repeated refresh or load-more triggers
        // do not send duplicate pages.
        if (hospitalAdapter.isLoading()) return;
        hospitalAdapter.setLoading(true);

        // A refresh restarts at page 1 and empties the current rows; load-more advances the page,
        // for example from 2 to 3.
        if (!isLoadingMore) {
            pageIndex = 1;
            if (hospitals != null) {
                hospitals.clear();
            }
        } else {
            pageIndex++;
        }

        if(isFromHotHospital){
            // The page size of 20 here must match the 20 that onEventMainThread uses to decide
            // whether more pages exist.
            hospitalService.loadHotHospitals(searchKey, userSession.getCityId(), pageIndex, 20, searchKeyType, keyWordType);
        } else {
            hospitalService.loadHospitals(searchKey, userSession.getCityId(), pageIndex, 20, searchKeyType);
        }
    }

    /**
     * Merges one page. The first event takes the list itself; later events clear the list on page
     * 1 and append otherwise. The adapter is then rebuilt from the whole list as a single group
     * with an empty title.
     */
    public void onEventMainThread(HospitalListEvent4 event) {
        if (hospitals == null) {
            hospitals = event.getHospitals();
        } else {
            if (pageIndex == 1){
                hospitals.clear();
            }
            hospitals.addAll(event.getHospitals());
        }

        hospitalAdapter.setLoading(false);

        hospitalAdapter.clear();
        hospitalAdapter.addGroup("", hospitals);

        // Passes true only when the page held 20 or more rows; a page of 13 passes false.
        updateListView(!(event.getHospitals().size() < 20));

        // The empty placeholder is shown only for the hot-hospital list; an empty general list
        // still shows the content layout.
        if (isFromHotHospital && 0 == hospitals.size()){
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }else {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }
}
