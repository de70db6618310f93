/*
 * Search screen for Chinese-medicine doctors that switches one area between four panels: search
 * history, a suggestion list, doctor results and a no-result notice. Typing sends the text to
 * doctorSearchService, and suggestions appear when an AssociateKeysEvent arrives. Submitting, or
 * tapping a history row or a suggestion, sets keyword and calls loadData, which asks for a page of
 * doctors. DoctorsLoadedEvent then merges that page into doctors and shows either the results or
 * the empty state. doctorAdapter's loading flag together with reloadPending keeps at most one
 * doctor request running.
 */
package com.torlelio.customermobile.activity.chinese.doctor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.AssociateKeyAdapter;
import com.torlelio.customermobile.adapter.DoctorListAdapter2;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.doctor.DoctorVisitTimeViaPrivateHospitalActivity_;
import com.torlelio.customermobile.custom.view.ClearEditText;
import com.torlelio.customermobile.custom.view.list.ListViewController;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.custom.view.list.RefreshableListView;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.AssociateKeysEvent;
import com.torlelio.customermobile.event.DoctorsLoadedEvent;
import com.torlelio.customermobile.service.api.AssociateKeyService;
import com.torlelio.customermobile.manager.bean.DepartmentGroupBean;
import com.torlelio.customermobile.model.AssociateKey;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.logic.CityProvider;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search_chinese_doctor)
public class SearchChineseDoctorActivity extends BaseListViewFragmentActivity {

    @ViewById
    ClearEditText searchInput;

    @ViewById
    RelativeLayout historyLayout;

    @ViewById
    LinearLayout noResultLayout;

    @ViewById
    LinearLayout historyContainer;

    @ViewById
    LinearLayout resultLayout;

    @ViewById
    LinearLayout associateLayout;

    @SystemService
    InputMethodManager inputMethodManager;

    @Bean
    DepartmentGroupBean doctorSearchService;

    @Bean
    CityProvider searchHistoryService;

    @Bean
    AssociateKeyService associateKeyService;

    /**
     * The term for the doctor search, set by a submit, a history tap or a suggestion tap before
     * loadData runs; if it is already set at init, a search starts instead of the keyboard
     * opening.
     */
    String keyword;

    private ListViewController listViewController;
    private DoctorListAdapter2 doctorAdapter;
    /**
     * Results accumulated across pages; null until the first DoctorsLoadedEvent, and cleared on a
     * new search and on page-1 results.
     */
    private List<Doctor> doctors;

    private PullRefreshListView associateListView;
    private List<AssociateKey> associateKeys;
    private AssociateKeyAdapter associateAdapter;

    /**
     * Page of the last doctor request: reset to 1 by a new search or refresh, and raised by one on
     * each load-more.
     */
    private int pageNumber;
    /**
     * Set by loadData when it swallows a search or refresh, and consumed by the next
     * DoctorsLoadedEvent.
     */
    private boolean reloadPending;

    /**
     * History rows carry their keyword as the view tag; a tap runs a first-page search for it and
     * records it in the history again.
     */
    private View.OnClickListener historyItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String keyword = (String)v.getTag();
            SearchChineseDoctorActivity.this.keyword = keyword;
            loadData(false, false);
            searchHistoryService.addSearchHistory(keyword);
        }
    };

    private View.OnClickListener clearHistoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing happens only after the dialog is confirmed; afterwards the panels match the
            // empty-history state of showSearchHistory.
            ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(context);
            confirmDialog2.setMessage(getString(R.string.text_clear_search_history_dialog));
            confirmDialog2.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onConfirm() {
                    searchHistoryService.clearSearchHistory();
                    historyLayout.setVisibility(View.VISIBLE);
                    historyContainer.setVisibility(View.GONE);
                }
            });
            confirmDialog2.create().show();
        }
    };

    private void submitSearch() {
        // The keyboard is hidden first on both branches, including an empty search.
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        String searchKey = searchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(searchKey)) {
            // 加入搜索历史
            searchHistoryService.addSearchHistory(searchKey);

            keyword = searchKey;
            loadData(false, false);
        } else {
            // 文本框没有输入内容直接按了搜索，显示搜索历史
            doctorAdapter.clear();
            resultLayout.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.GONE);
            // The refreshable list is hidden by id too, since loadData shows it separately from
            // resultLayout.
            findViewById(R.id.refreshableListview).setVisibility(View.GONE);
            showSearchHistory();
        }
    }

    private void showSearchHistory() {
        resultLayout.setVisibility(View.GONE);
        associateLayout.setVisibility(View.GONE);

        String searchHistory = searchHistoryService.getSearchHistory();
        if (TextUtils.isEmpty(searchHistory)) {
            historyLayout.setVisibility(View.VISIBLE);
            historyContainer.setVisibility(View.GONE);
            // Returns before removeAllViews; the old rows stay in the container, but the container
            // is hidden.
            return;
        }
        // Old rows are dropped so that each call rebuilds the list from the stored string.
        historyContainer.removeAllViews();

        // Entries are joined by ";;" and shown in reverse stored order because the loop runs
        // backwards: "a;;b;;c" lists c, b, a, followed by the clear row.
        String histories[] = searchHistory.split(";;");
        historyLayout.setVisibility(View.GONE);
        historyContainer.setVisibility(View.VISIBLE);
        for (int i = histories.length - 1; i >= 0; i--) {
            View historyView = LayoutInflater.from(this).inflate(R.layout.item_search_history, null);
            TextView historyText = (TextView) historyView.findViewById(R.id.tvSearchHistoryKey);
            historyText.setText(histories[i]);
            historyText.setTag(histories[i]);
            historyText.setOnClickListener(historyItemClickListener);

            ImageView deleteHistoryButton = (ImageView) historyView.findViewById(R.id.imgDelete);
            deleteHistoryButton.setTag(histories[i]);
            // Delete removes the tagged keyword and then rebuilds through this method; if the
            // history is then empty, the empty branch shows historyLayout instead.
            deleteHistoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String keyword = (String) v.getTag();
                    searchHistoryService.removeSearchHistory(keyword);
                    showSearchHistory();
                }
            });

            historyContainer.addView(historyView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Add clear button.
        View clearHistoryView = LayoutInflater.from(this).inflate(R.layout.item_search_history_clear, null);
        clearHistoryView.setOnClickListener(clearHistoryClickListener);
        historyContainer.addView(clearHistoryView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    @AfterViews
    protected void init() {
        super.init();
        if (TextUtils.isEmpty(keyword)) {
            // The keyboard is opened only when no keyword is preset, 200 ms after init, from a
            // Timer thread.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(searchInput, 0);
                }
            }, 200);
        }

        // Pull-to-refresh runs loadData(true, false), which restarts at page 1; the refresh
        // listener's load-more runs loadData(false, true), which asks for the next page.
        listViewController = new ListViewController(resultLayout, new PullRefreshListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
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
        listViewController.getListView().setDividerHeight(0);
        listViewController.getListView().setRefreshEnabled(true);
        listViewController.getListView().setLoadMoreEnabled(true);

        doctorAdapter = new DoctorListAdapter2(this);
        doctorAdapter.setChineseMedicineMode(true);
        listViewController.getListView().setAdapter(doctorAdapter);
        listViewController.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is shifted down by one before lookup, so row position 3
                // reads adapter item 2; rows that are not a Doctor are ignored.
                Object os = parent.getItemAtPosition(position - 1);
                if (os instanceof Doctor) {
                    Doctor doctor = (Doctor) os;
                    DoctorVisitTimeViaPrivateHospitalActivity_.intent(context).setConsultantId(doctor.getConsultantId()).start();
                }
            }
        });
        // Hide input keyboard for the doctor list
        listViewController.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                return false;
            }
        });

        // The suggestion list is filled whole from each AssociateKeysEvent rather than paged.
        associateAdapter = new AssociateKeyAdapter(this);
        associateListView = new PullRefreshListView(associateLayout, null);
        associateListView.getListView().setDividerHeight(0);
        associateListView.getListView().setAdapter(associateAdapter);
        associateListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same one-row shift as the doctor list; choosing a suggestion searches
                // for its name and saves the name in the history.
                Object os = parent.getItemAtPosition(position - 1);
                if (os instanceof AssociateKey) {
                    AssociateKey associateKey = (AssociateKey) os;
                    keyword = associateKey.getName();
                    loadData(false, false);
                    searchHistoryService.addSearchHistory(associateKey.getName());
                }
            }
        });
        associateListView.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                return false;
            }
        });

        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any key event with the Enter code submits, and returning false lets the edit
                // text handle the key as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    submitSearch();
                }

                return false;
            }
        });

        // History is shown first; with a preset keyword, the loadData call below switches straight
        // to results.
        showSearchHistory();

        if (!TextUtils.isEmpty(keyword)) {
            loadData(false, false);
        }
    }

    @Override
    protected void loadData(boolean needRefresh, boolean needLoadMore) {
        // The base class handles its part of the request first; needRefresh goes only there, while
        // this method uses only needLoadMore.
        super.loadData(needRefresh, needLoadMore);
        historyLayout.setVisibility(View.GONE);
        historyContainer.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        findViewById(R.id.refreshableListview).setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.VISIBLE);
        associateLayout.setVisibility(View.GONE);

        // A load already running swallows the new request, but the panels above are still switched
        // to results. A new search or refresh swallowed here is run once that load's result
        // arrives, and the result is thrown away.
        if (doctorAdapter.isLoading()) {
            if (!needLoadMore) {
                reloadPending = true;
            }
            return;
        }
        doctorAdapter.setLoading(true);

        // A new search or refresh starts again from page 1 and empties the list: after pages 1 to
        // 3, pageNumber goes back to 1, whereas a load-more steps from 3 to 4.
        if (!needLoadMore) {
            pageNumber = 1;
            if (doctors != null) {
                doctors.clear();
            }
        }
        else {
            pageNumber += 1;
        }

        // The doctor search is asked for the keyword and the page; the page number also decides
        // when the results come back whether they replace the list or are added on.
        associateKeyService.searchDoctors(keyword, pageNumber);
    }

    /**
     * Each text change either shows the history, when the trimmed text is empty, or sends the
     * trimmed text with the current city id to doctorSearchService.
     */
    @TextChange(R.id.searchInput)
    protected void onSearchTextChanged() {
        String searchKey = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(searchKey)) {
            showSearchHistory();
            return;
        }

        doctorSearchService.search(searchHistoryService.getCityId(), searchKey, 1, 100, "");
    }

    @Click(R.id.imgSearch)
    protected void onSearchButtonClick() {
        submitSearch();
    }

    @Click(R.id.tvCancel)
    protected void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers after the base onCreate and pairs with the unregister in onDestroy, so the bus
        // stops calling this activity once it is destroyed; EventBus runs the onEventMainThread
        // handlers on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(AssociateKeysEvent event) {
        associateKeys = event.getAssociateKeys();
        // An empty suggestion list changes nothing on screen, so whichever panel was shown before
        // stays.
        if (associateKeys.size() == 0)
            return;

        historyLayout.setVisibility(View.GONE);
        historyContainer.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        associateLayout.setVisibility(View.VISIBLE);

        associateAdapter.clear();
        associateAdapter.addItems("", associateKeys);
        associateAdapter.notifyDataSetChanged();
        associateListView.setState(PullRefreshListView.ListState.IDLE);
    }

    public void onEventMainThread(DoctorsLoadedEvent event) {
        // A search or refresh was swallowed while this load ran, so this load's doctors are
        // dropped. The loading flag is cleared so loadData is not swallowed again, and the new
        // first-page search starts.
        if (reloadPending) {
            reloadPending = false;
            doctorAdapter.setLoading(false);
            loadData(false, false);
            return;
        }
        // Page 1 replaces the list and later pages append to it: with 20 doctors shown, a page 2
        // bringing 5 leaves 25. The very first result becomes the list object itself.
        if (doctors != null) {
            if (pageNumber == 1) {
                doctors.clear();
            }
            doctors.addAll(event.getDoctors());
        }
        else {
            doctors = event.getDoctors();
        }

        // The adapter is cleared and refilled with the whole accumulated list each time, not just
        // the new page.
        doctorAdapter.clear();
        doctorAdapter.setLoading(false);
        doctorAdapter.addItems("", doctors);
        listViewController.getListView().onRefreshComplete();
        listViewController.getListView().onLoadMoreComplete();
        listViewController.getListView().requestLayout();

        // The flag is true only when this page held at least 20 doctors: 20 gives true, 7 gives
        // false.
        updateListView(event.getDoctors().size() >= 20);

        historyLayout.setVisibility(View.GONE);
        historyContainer.setVisibility(View.GONE);
        // The check uses the accumulated list, so an empty later page still shows results if
        // earlier pages had doctors.
        if (doctors.size() > 0) {
            listViewController.setState(PullRefreshListView.ListState.IDLE);
            noResultLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.refreshableListview).setVisibility(View.VISIBLE);

            // The keyboard is hidden only when there are results; with no results it stays as it
            // was.
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
        else {
            // With no results, resultLayout stays visible with the empty state and noResultLayout
            // is shown, while the list itself is hidden.
            listViewController.setState(PullRefreshListView.ListState.EMPTY, R.string.tip_xlistview_no_content);
            noResultLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.refreshableListview).setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
        }
    }
}
