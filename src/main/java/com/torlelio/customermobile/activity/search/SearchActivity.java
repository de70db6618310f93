/*
 * Runs a doctor search screen in which the user types a keyword or taps one from stored search
 * history, and the results fill a single list. Each new keyword, history tap or filter event
 * (hospital, department, sort field) stores its value in a field and calls loadData. loadData
 * hides the tip and history views and starts a request through searchTask. Results come back as a
 * GetSearchDoctorListByKeyEvent that onEventMainThread merges into doctorList and hands to the
 * adapter. The adapter's loading flag, page, doctorList and reloadPending are shared between these
 * paths; expert mode turns off paging and uses a different search call.
 */
package com.torlelio.customermobile.activity.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.expert.SelectExpertTimeActivity_;
import com.torlelio.customermobile.activity.expert.TopExpertDetailActivity_;
import com.torlelio.customermobile.activity.home.DoctorInfoActivity_;
import com.torlelio.customermobile.adapter.DoctorListAdapter;
import com.torlelio.customermobile.custom.view.ClearEditText;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.GetSearchDoctorListByKeyEvent;
import com.torlelio.customermobile.event.UpdateDepartmentSearchEvent;
import com.torlelio.customermobile.event.UpdateHospitalSearchEvent;
import com.torlelio.customermobile.event.UpdateSortFieldSearchEvent;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.logic.DeviceService;
import com.torlelio.customermobile.task.background.DoctorFilterTask;
import com.torlelio.customermobile.task.background.SearchTask;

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

/**
 * AndroidAnnotations generates a SearchActivity_ subclass that injects the views, beans, extras
 * and system service below and calls init once the views are bound.
 */
@EActivity(R.layout.activity_search)
public class SearchActivity extends BaseListViewFragmentActivity {
    @ViewById
    LinearLayout layoutContent, layoutFilterDialog, layoutHistoryContainer, layoutNoContentTip;
    @ViewById
    ClearEditText etSearch;
    @Bean
    SearchTask searchTask;
    @Bean
    DoctorFilterTask doctorFilterTask;
    @SystemService
    InputMethodManager inputMethodManager;
    @Bean
    DeviceService deviceService;

    @Extra
    int cityId;
    /**
     * Must be non-null when init runs, because init calls scope.equals("phone") in non-expert
     * mode.
     */
    @Extra
    String scope;
    @Extra
    boolean isSearchExpert;
    @ViewById
    RelativeLayout layoutSearchTip;
    @ViewById
    TextView tvSearchKey;

    /**
     * Filter fields start at 0 or null and are only changed by the filter events further down.
     */
    private int hospitalId;
    private int departmentId;
    private String sortField;
    private String searchKey;
    private DoctorListAdapter adapter;
    /**
     * Results page number, used only in non-expert searches.
     */
    private int page;
    /**
     * Holds the accumulated results; the first result event's own list is adopted as this list.
     */
    private List<Doctor> doctorList;
    /**
     * Set when a new search or filter arrives while a request is still running.
     */
    private boolean reloadPending;


    @Override
    @AfterViews
    protected void init() {
        super.init();

        // Opens the keyboard 200 ms after init; the TimerTask runs on the Timer's own thread, not
        // the main thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                inputMethodManager.showSoftInput(etSearch, 0);
            }
        }, 200);

        // Expert results arrive in one batch, so pull-to-refresh and load-more are turned off for
        // them.
        if (isSearchExpert) {
            listView.getListView().setRefreshEnabled(false);
            listView.getListView().setLoadMoreEnabled(false);
        } else {
            listView.getListView().setRefreshEnabled(true);
            listView.getListView().setLoadMoreEnabled(true);
        }

        adapter = new DoctorListAdapter(this);
        adapter.setShowDepartment(true);
        adapter.setShowSpeciality(true);
        // The visit-time column only appears in non-expert searches whose scope is not "phone".
        if (!isSearchExpert && !scope.equals("phone")) {
            adapter.setShowAccessVisitTime(true);
        }
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item at position - 1, and the instanceof check ignores any row that is
                // not a Doctor.
                Object object = parent.getItemAtPosition(position - 1);
                if (object instanceof Doctor) {
                    Doctor doctor = (Doctor) object;
                    if (!isSearchExpert) {
                        DoctorInfoActivity_.intent(SearchActivity.this).isFromSearch(true).consultantId(doctor.getConsultantId()).start();
                    } else {
                        // Expert type 1 opens time selection and type 2 opens the top-expert
                        // detail; any other type falls back to the same doctor info screen as a
                        // normal search.
                        if (doctor.getExpertType() == 1) {
                            SelectExpertTimeActivity_.intent(SearchActivity.this).doctor(doctor).isFromSearch(true).start();
                        } else if(doctor.getExpertType() == 2) {
                            TopExpertDetailActivity_.intent(SearchActivity.this).doctor(doctor).isFromSearch(true).start();
                        } else {
                            DoctorInfoActivity_.intent(SearchActivity.this).isFromSearch(true).consultantId(doctor.getConsultantId()).start();
                        }
                    }
                }
            }
        });
        listView.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the list go on handling scrolls and clicks after the
                // keyboard is hidden.
                inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                return false;
            }
        });

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter starts the search, and returning false leaves the key event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    searchKeyValue();
                }
                return false;
            }
        });

        showSearchHistory();
        // Gives the filter task the same city, scope and expert flag as this screen so its filters
        // match the search.
        doctorFilterTask.setCityId(cityId);
        doctorFilterTask.setScope(scope);
        doctorFilterTask.setIsSearchExpert(isSearchExpert);
        doctorFilterTask.setIsSearch(true);
    }

    @Override
    protected void loadData(boolean isFirstLoadData, boolean isLoadMore) {
        // Before any request, the tip and history views are hidden and the list area is shown.
        super.loadData(isFirstLoadData, isLoadMore);
        layoutSearchTip.setVisibility(View.GONE);
        layoutHistoryContainer.setVisibility(View.GONE);
        layoutNoContentTip.setVisibility(View.GONE);
        findViewById(R.id.refreshableListview).setVisibility(View.VISIBLE);
        layoutContent.setVisibility(View.VISIBLE);
        // The adapter's loading flag is the single guard against overlapping requests: a second
        // loadData while one is in flight returns here without touching page or the list, and the
        // flag is cleared only when a result event arrives. A new search or filter dropped here is
        // run once that result arrives, and the result is thrown away.
        if (!adapter.isLoadingMore()) {
            adapter.setLoadingMore(true);
        } else {
            if (!isLoadMore) {
                reloadPending = true;
            }
            return;
        }

        // A fresh load starts again at page 1 in non-expert mode, and clearing doctorList makes
        // the next result replace the list instead of adding to it.
        if (!isLoadMore) {
            if (!isSearchExpert) {
                page = 1;
            }
            if (doctorList != null) {
                doctorList.clear();
            }
        } else {
            // Load-more moves to the next page, so after page 1 the request asks for page 2.
            page++;
        }

        // Expert search sends only the keyword and city, so the hospital, department, sort and
        // page values are not used.
        if (isSearchExpert) {
            searchTask.search(searchKey, cityId, isSearchExpert, false);
        } else {
            searchTask.searchDoctor(scope, cityId, hospitalId, departmentId, sortField, searchKey, page);
        }

    }

    @TextChange(R.id.etSearch)
    protected void onSearchEditChange() {
        // Emptying the box brings the history back; typed text does nothing until a search is
        // triggered.
        String keyValues = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyValues)) {
            showSearchHistory();
        }
    }

    @Click(R.id.ivSearch)
    protected void onSearchImgClick() {
        searchKeyValue();
    }

    @Click(R.id.tvCancel)
    protected void onCancelClick() {
        onBackPressed();
    }

    private void searchKeyValue() {
        inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        String keyValues = etSearch.getText().toString().trim();
        // searchKey is set before loadData because loadData reads it. The setText("") that follows
        // fires onSearchEditChange, which shows the history again until the result handler hides
        // it.
        if (!TextUtils.isEmpty(keyValues)) {
            deviceService.addSearchHistory(keyValues);
            searchKey = keyValues;
            loadData(false, false);
            etSearch.setText("");
            tvSearchKey.setText(searchKey);
        } else {
            // An empty keyword clears the results and goes back to the history view.
            adapter.clear();
            layoutContent.setVisibility(View.GONE);
            layoutNoContentTip.setVisibility(View.GONE);
            findViewById(R.id.refreshableListview).setVisibility(View.GONE);
            showSearchHistory();
        }
    }

    private void showSearchHistory() {
        layoutContent.setVisibility(View.GONE);
        String searchHistory = deviceService.getSearchHistory();
        // With no stored history, only the search tip is shown.
        if (TextUtils.isEmpty(searchHistory)) {
            layoutSearchTip.setVisibility(View.VISIBLE);
            layoutHistoryContainer.setVisibility(View.GONE);
        } else {
            // Rows are removed first so repeated calls do not stack duplicate rows.
            layoutHistoryContainer.removeAllViews();
            // History is one string with entries separated by ";;". The loop walks it backwards,
            // so the last stored entry is drawn first: "a;;b$x" gives rows "b" then "a".
            final String[] searchHistoryArrays = searchHistory.split(";;");
            layoutSearchTip.setVisibility(View.GONE);
            layoutHistoryContainer.setVisibility(View.VISIBLE);
            for (int i = searchHistoryArrays.length - 1; i >= 0; i--) {
                View searchHistoryItemView = LayoutInflater.from(this).inflate(R.layout.item_search_history, null);
                TextView tvSearchHistoryKey = (TextView) searchHistoryItemView.findViewById(R.id.tvSearchHistoryKey);
                // the group search keeps its entries as "keyword$category": this screen searches the keyword
                String key = searchHistoryArrays[i].split("\\$")[0];
                tvSearchHistoryKey.setText(key);
                searchHistoryItemView.setTag(key);
                searchHistoryItemView.setOnClickListener(searchHistoryItemClickListener);

                layoutHistoryContainer.addView(searchHistoryItemView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The clear-history row is always added after all keyword rows.
            View clearSearchHistoryView = LayoutInflater.from(this).inflate(R.layout.item_search_history_clear, null);
            clearSearchHistoryView.setOnClickListener(clearSearchHistoryViewClickListener);
            layoutHistoryContainer.addView(clearSearchHistoryView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * A history tap sets searchKey before loadData and stores the keyword again through
     * addSearchHistory.
     */
    private View.OnClickListener searchHistoryItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String value = (String) v.getTag();
            searchKey = value;
            loadData(false, false);
            deviceService.addSearchHistory(value);
            tvSearchKey.setText(searchKey);
        }
    };

    private View.OnClickListener clearSearchHistoryViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // History is cleared only when the dialog is confirmed. The container is then hidden
            // without being rebuilt.
            final TipDialog dialog = new TipDialog(SearchActivity.this);
            dialog.setTipContent(getString(R.string.text_clear_search_history_dialog));
            dialog.setOnConfirmButtonClickListener(new TipDialog.OnConfirmButtonClickListener() {
                @Override
                public void onClick() {
                    deviceService.clearSearchHistory();
                    layoutSearchTip.setVisibility(View.VISIBLE);
                    layoutHistoryContainer.setVisibility(View.GONE);
                }
            });
            dialog.getDialog().show();
        }
    };

    /**
     * departmentId goes back to 0 so a department chosen earlier is not sent together with the new
     * hospital.
     */
    public void onEventMainThread(UpdateHospitalSearchEvent updateHospitalSearchEvent) {
        hospitalId = updateHospitalSearchEvent.getHospitalId();
        departmentId = 0;
        loadData(false, false);
    }

    /**
     * Each filter change restarts the search through the same loadData(false, false) path as a new
     * keyword.
     */
    public void onEventMainThread(UpdateDepartmentSearchEvent updateDepartmentSearchEvent) {
        departmentId = updateDepartmentSearchEvent.getDepartmentId();
        loadData(false, false);
    }

    public void onEventMainThread(UpdateSortFieldSearchEvent updateSortFieldSearchEvent) {
        sortField = updateSortFieldSearchEvent.getSortField();
        loadData(false, false);
    }

    /**
     * Results that arrive while a reload is pending are dropped. The loading flag must be cleared
     * before loadData runs; otherwise loadData would see it still set, mark the reload pending
     * again and return without sending a request.
     */
    public void onEventMainThread(GetSearchDoctorListByKeyEvent getSearchDoctorListByKeyEvent) {
        if (reloadPending) {
            reloadPending = false;
            adapter.setLoadingMore(false);
            loadData(false, false);
            return;
        }
        // Later results are copied into the existing list. In non-expert mode page 1 replaces it,
        // and higher pages are appended.
        if (doctorList == null) {
            doctorList = getSearchDoctorListByKeyEvent.getDoctorList();
        } else {
            if (!isSearchExpert) {
                if (page == 1) {
                    doctorList.clear();
                }
            }
            doctorList.addAll(getSearchDoctorListByKeyEvent.getDoctorList());
        }
        // The adapter is rebuilt each time from the whole accumulated list, shown as one group
        // with an empty title.
        adapter.clear();
        adapter.setLoadingMore(false);
        adapter.addGroup("", doctorList);

        listView.getListView().onRefreshComplete();
        listView.getListView().onLoadMoreComplete();
        listView.getListView().requestLayout();

        if (!isSearchExpert) {
            // A page shorter than 20 rows counts as the last page: 20 rows passes true and 7 rows
            // passes false.
            updateListView(getSearchDoctorListByKeyEvent.getDoctorList().size() < 20 ? false : true);
        } else {
            listView.getListView().setLoadMoreEnabled(false);
        }

        layoutSearchTip.setVisibility(View.GONE);
        layoutHistoryContainer.setVisibility(View.GONE);
        // The empty check uses the adapter count after the rebuild, so it reflects every page
        // loaded so far and not only this event.
        if (listView.getListView().getAdapter().getCount() > 0) {
            listView.setStatus(CommonListView.ListStatus.IDLE);
            layoutNoContentTip.setVisibility(View.GONE);
            layoutContent.setVisibility(View.VISIBLE);
            findViewById(R.id.refreshableListview).setVisibility(View.VISIBLE);
            inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            // searchKey is replaced by the key carried in the event, so the shown key matches the
            // results.
            searchKey = getSearchDoctorListByKeyEvent.getSearchKey();
            tvSearchKey.setText(getSearchDoctorListByKeyEvent.getSearchKey());
        } else {
            listView.setStatus(CommonListView.ListStatus.EMPTY, R.string.tip_xlistview_no_content);
            layoutNoContentTip.setVisibility(View.VISIBLE);
            findViewById(R.id.refreshableListview).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registering in onCreate and unregistering in onDestroy ties the event handlers to the
        // activity's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // When the filter dialog is open, Back closes it first instead of leaving the screen.
        if (layoutFilterDialog.getVisibility() == View.VISIBLE) {
            doctorFilterTask.dismissFilterDialog();
        } else {
            super.onBackPressed();
        }
    }

}
