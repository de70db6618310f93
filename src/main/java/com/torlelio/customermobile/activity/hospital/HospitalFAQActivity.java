/*
 * Lists hospitals from a single unpaged load and opens a web page about the tapped hospital. init
 * disables refresh and load-more, sets the adapter and click handler and calls loadData, which
 * asks hospitalService for the list. The answer comes back as a HospitalListEvent3 on the EventBus
 * and replaces the adapter's data. The adapter's loading flag blocks a second request until that
 * answer arrives.
 */
package com.torlelio.customermobile.activity.hospital;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.HospitalFaqAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.web.NativeH5WebBrowserActivity_;
import com.torlelio.customermobile.event.HospitalListEvent3;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.model.Hospital;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

/**
 * FAQ 医院列表
 */
@EActivity(R.layout.activity_hospital_faq)
public class HospitalFAQActivity extends BaseListViewFragmentActivity {

    @Bean
    HospitalListBean3 hospitalService;

    private List<Hospital> hospitals;
    private HospitalFaqAdapter hospitalAdapter;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        initTitle("就医攻略");
        // Load-more and refresh are off, so here loadData is started from init.
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setDividerHeight(0);
        hospitalAdapter = new HospitalFaqAdapter(this);
        listView.getListView().setAdapter(hospitalAdapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Looks up one position earlier, and rows that are not a Hospital are ignored.
                Object tag = adapterView.getItemAtPosition(position - 1);
                if (tag instanceof Hospital) {
                    Hospital hospital = (Hospital) tag;
                    // The hospital's integer id fills the %d; for example, id 42 ends the address
                    // with id=42.
                    final String url = String.format("http://st.app.example/public_hospital.html?id=%d", hospital.getHospitalId());
                    // The page title is the hospital name followed by "就医攻略".
                    NativeH5WebBrowserActivity_.intent(activityContext)
                            .title(hospital.getName() + "就医攻略")
                            .url(url)
                            .start();
                }
            }
        });

        loadData(false, false);
    }

    @Override
    protected void loadData(boolean forceRefresh, boolean loadMore) {
        super.loadData(forceRefresh, loadMore);
        if (hospitalAdapter.isLoading()) {
            // 防止重复加载
            return;
        }
        // Cleared in the HospitalListEvent3 handler; until then, later loadData calls return
        // early.
        hospitalAdapter.setLoading(true);
        hospitalService.loadHospitals();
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

    public void onEventMainThread(HospitalListEvent3 event) {
        // Each answer replaces the whole list; nothing is merged.
        hospitals = event.getHospitals();
        hospitalAdapter.resetPaging();
        hospitalAdapter.setData("", hospitals);
        // Loading is cleared only after the data is set, which allows a new request.
        hospitalAdapter.setLoading(false);
        hospitalAdapter.notifyDataSetChanged();
        updateListView(false);
    }

}
