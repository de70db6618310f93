/*
 * Lets the user pick a hospital in selectedCity: type a name, press Enter, then tap a result. The
 * tapped hospital goes back to the caller as the "hospital" extra with RESULT_OK, and the screen
 * finishes. loadData requests pages of 20 from hospitalSearchService. The HospitalListEvent4
 * handler, called on the main thread through EventBus, merges each page into hospitals and redraws
 * the adapter.
 */
package com.torlelio.customermobile.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.HospitalAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.event.HospitalListEvent4;
import com.torlelio.customermobile.manager.bean.DepartmentGroupBean;
import com.torlelio.customermobile.model.City;
import com.torlelio.customermobile.model.Hospital;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search_hospital_for_auth)
public class SearchHospitalForAuthActivity extends BaseListViewFragmentActivity {
    /**
     * Must be supplied: loadData reads its id for every request, so the first search fails with a
     * null extra.
     */
    @Extra
    City selectedCity;

    @ViewById
    EditText searchEditText;

    @SystemService
    InputMethodManager inputMethodManager;

    @ViewById
    View resultLayout;

    @ViewById
    View emptyView;

    @Bean
    DepartmentGroupBean hospitalSearchService;

    private HospitalAdapter hospitalAdapter;

    private int pageNo;
    private List<Hospital> hospitals;

    @AfterViews
    protected void initViews() {
        super.init();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(searchEditText, 0);
            }
        }, 200);

        resultLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        // Enter with blank text only hides the keyboard; otherwise it shows the results area and
        // starts a first-page search.
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    if (!TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                        resultLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        loadData(false, false);
                    }
                }
                return false;
            }
        });

        listView.getListView().setLoadMoreEnabled(true);
        listView.getListView().setRefreshEnabled(true);

        hospitalAdapter = new HospitalAdapter(this);
        listView.getListView().setAdapter(hospitalAdapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shifted by one as in the list lookups above; putExtra needs Hospital to be
                // Parcelable or Serializable to go into the result Intent.
                Object obj = parent.getItemAtPosition(position - 1);
                if (obj instanceof Hospital) {
                    Hospital hospital = (Hospital)obj;
                    Intent intent = new Intent();
                    intent.putExtra("hospital", hospital);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void loadData(boolean isRefresh, boolean loadMore) {
        super.loadData(isRefresh, loadMore);

        String keyword = searchEditText.getText().toString().trim();
        // A second call while a page is loading is dropped, not queued.
        if (hospitalAdapter.isLoading()) {
            return;
        }
        hospitalAdapter.setLoading(true);
        // A new search or refresh restarts at page 1 and empties the list; load more first
        // advances the page, for example from 1 to 2, and then sends the request.
        if (!loadMore) {
            pageNo = 1;
            if (hospitals != null) {
                hospitals.clear();
            }
        }
        else {
            pageNo++;
        }

        // The city id limits the search; 20 is the page size that the result handler checks.
        hospitalSearchService.searchHospitals(keyword, selectedCity.getId(), pageNo, 20, "", "");
    }

    @TextChange(R.id.etSearch)
    protected void onSearchTextChanged() {
        // Only blank text changes the views here; typing never starts a search.
        if (searchEditText.getText().toString().trim().length() == 0) {
            resultLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Click(R.id.btnBack)
    protected void onBackClicked() {
        onBackPressed();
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

    public void onEventMainThread(HospitalListEvent4 event) {
        // The first page's list is kept as returned; after that, a page-1 result replaces the
        // contents and any other page is appended.
        if (hospitals == null) {
            hospitals = event.getHospitals();
        }
        else {
            if (pageNo == 1) {
                hospitals.clear();
            }
            hospitals.addAll(event.getHospitals());
        }

        hospitalAdapter.setLoading(false);
        hospitalAdapter.clearAll();
        hospitalAdapter.setItems("", hospitals);
        // A page with fewer than 20 items means no further page is expected.
        updateListView(event.getHospitals().size() < 20 ? false : true);
        // Zero hospitals in total hides the results and shows the empty view.
        if (hospitals.size() == 0) {
            resultLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
