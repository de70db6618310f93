/*
 * Disease search screen with a saved keyword history. Typing, pressing Enter or tapping a history
 * entry sets keyword and calls loadData, which sends diseaseApi.searchDisease; the results return
 * as a DiseaseSearchEvent on the main thread. Only one search is in flight at a time:
 * loadingKeyword records what was sent, and if keyword has changed by the time results arrive, the
 * handler drops them and searches again. Three panels share the screen (history, result content
 * and a no-content layout), and each path sets their visibility. The history is one ";;"-separated
 * string kept by historyService, drawn last entry first.
 */
package com.torlelio.customermobile.activity.disease;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.DiseaseListAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.custom.view.ClearEditText;
import com.torlelio.customermobile.custom.view.list.CommonRefreshableListView;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.custom.view.list.RefreshableListView;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.DiseaseSearchEvent;
import com.torlelio.customermobile.manager.api.DiseaseApi;
import com.torlelio.customermobile.model.Disease;
import com.torlelio.customermobile.service.logic.CityProvider;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search_disease)
public class SearchDiseaseActivity extends BaseListViewFragmentActivity {
    @ViewById
    ClearEditText searchInput;
    @ViewById
    LinearLayout noContentLayout;
    @ViewById
    LinearLayout historyContainer;
    @ViewById
    LinearLayout contentLayout;
    @ViewById
    TextView searchKeyView;

    @SystemService
    InputMethodManager inputMethodManager;
    @Bean
    DiseaseApi diseaseApi;
    @Bean
    CityProvider historyService;

    private DiseaseListAdapter adapter;
    private String keyword;
    /**
     * Set when DEL goes down, so that the text change from that deletion does not start a search;
     * onSearchTextChanged clears it again.
     */
    private boolean deleting;
    /**
     * Keyword of the request in flight, compared with keyword when the results come back.
     */
    private String loadingKeyword;
    private List<Disease> diseases;

    /**
     * Searches the tapped entry's tag and saves it again to history; the search box text is left
     * alone, and only searchKeyView shows the keyword.
     */
    private View.OnClickListener historyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String key = (String) v.getTag();
            keyword = key;
            loadData(false, false);
            historyService.addSearchHistory(key);
            searchKeyView.setText(keyword);
        }
    };

    /**
     * The input is trimmed, so "  flu " searches "flu". Non-empty input is saved to history and
     * searched; empty or all-space input clears the results, hides both result panels and shows
     * history.
     */
    private void submitSearch() {
        String key = searchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {
            historyService.addSearchHistory(key);
            keyword = key;
            loadData(false, false);
            searchKeyView.setText(keyword);
        } else {
            adapter.clearItems();
            contentLayout.setVisibility(View.GONE);
            noContentLayout.setVisibility(View.GONE);
            showHistory();
        }
    }

    /**
     * Rebuilds the rows from scratch on each call, and removeAllViews keeps a redraw after a
     * delete from doubling them. Example: a stored "a;;b;;c" gives rows c, b, a and then the clear
     * row. An empty history hides the container and adds no clear row.
     */
    private void showHistory() {
        contentLayout.setVisibility(View.GONE);
        String history = historyService.getSearchHistory();
        if (TextUtils.isEmpty(history)) {
            historyContainer.setVisibility(View.GONE);
            return;
        }

        historyContainer.removeAllViews();
        String[] historyList = history.split(";;");
        historyContainer.setVisibility(View.VISIBLE);
        for (int i = historyList.length - 1; i >= 0; i -= 1) {
            View v = LayoutInflater.from(this).inflate(R.layout.item_search_history, null);
            TextView tvHistory = (TextView) v.findViewById(R.id.tvSearchHistoryKey);
            tvHistory.setText(historyList[i]);
            // The tag carries the raw entry, so the shared click listener and the delete button
            // know which key to act on.
            tvHistory.setTag(historyList[i]);
            tvHistory.setOnClickListener(historyClickListener);
            ImageView imgDelete = (ImageView) v.findViewById(R.id.imgDelete);
            imgDelete.setTag(historyList[i]);
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    historyService.removeSearchHistory((String) v.getTag());
                    // Redraws after the removal; if that was the last entry, the container is
                    // hidden.
                    showHistory();
                }
            });
            historyContainer.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        View clearHistory = LayoutInflater.from(this).inflate(R.layout.item_search_history_clear, null);
        clearHistory.setOnClickListener(clearHistoryListener);
        historyContainer.addView(clearHistory, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private View.OnClickListener clearHistoryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ConfirmDialog2 dialog = new ConfirmDialog2(context);
            dialog.setMessage(getString(R.string.text_clear_search_history_dialog));
            dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // This only hides the container; its rows stay inside until the next
                    // showHistory rebuilds them.
                    historyService.clearSearchHistory();
                    historyContainer.setVisibility(View.GONE);
                }
            });
            dialog.build().show();
        }
    };

    @AfterViews
    protected void initViews() {
        enableBackButton();
        // The keyboard is requested 200 ms after setup, from the Timer's own thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(searchInput, 0);
            }
        }, 200);

        // The list is built inside contentLayout. Retry and refresh start a fresh search, and
        // load-more passes loadMore as true, though searchDisease takes only the keyword.
        this.listView = new CommonRefreshableListView(contentLayout, new CommonListView.OnRetryLoadingListListener() {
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

        listView.getListView().setDividerHeight(0);
        // searchDisease has no page argument, so refresh and load-more are both switched off.
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setLoadMoreEnabled(false);
        adapter = new DiseaseListAdapter(this);
        adapter.setShowTitle(true);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = parent.getItemAtPosition(position - 1);
                if (obj instanceof Disease) {
                    Disease disease = (Disease) obj;
                    // Opens the disease detail screen with the tapped disease's id and name.
                    DiseaseDetailV2Activity_.intent(context).setDiseaseId(disease.getId())
                            .setDiseaseName(disease.getName()).start();
                }
            }
        });
        listView.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the keyboard; returning false lets the list still
                // handle the touch.
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                return false;
            }
        });
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key code is checked here, not the key action.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    submitSearch();
                }
                // Only the down event of DEL sets the flag, so the text change that follows is
                // skipped by onSearchTextChanged.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    deleting = true;
                }
                return false;
            }
        });
        // The screen opens on the history panel.
        showHistory();
    }

    @Override
    protected void loadData(boolean refresh, boolean loadMore) {
        super.loadData(refresh, loadMore);
        // Every call switches to the content panel before the loading check, so a deferred search
        // still shows the results area.
        historyContainer.setVisibility(View.GONE);
        noContentLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

        // The flag is cleared only in onEventMainThread.
        if (adapter.isLoading()) return;
        adapter.setLoading(true);
        // A search already in progress defers later keywords; the latest one is searched when its
        // DiseaseSearchEvent arrives.
        loadingKeyword = keyword;
        diseaseApi.searchDisease(keyword);
    }

    /**
     * Runs on every text change. Empty text shows history; otherwise each typed character searches
     * at once unless the change came from a delete.
     */
    @TextChange(R.id.etSearch)
    protected void onSearchTextChanged() {
        if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
            showHistory();
        } else {
            if (!deleting) {
                submitSearch();
            }
            // Reset here so that only the single change right after a DEL press is skipped.
            deleting = false;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registering here and unregistering in onDestroy limit when search results reach this
        // screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Example: typing "flu" sends a search for "f"; "fl" and "flu" hit the loading guard while it
     * is pending. When the "f" results arrive, loadingKeyword "f" differs from keyword "flu", so
     * they are dropped and "flu" is searched.
     */
    public void onEventMainThread(DiseaseSearchEvent event) {
        diseases = event.getDiseases();
        adapter.setLoading(false);
        if (keyword != null && !keyword.equals(loadingKeyword)) {
            loadData(false, false);
            return;
        }
        adapter.clearItems();
        adapter.addItems("", diseases);

        // Both complete calls end any refresh or load-more indicator, and load-more stays off
        // after each result.
        listView.getListView().onRefreshComplete();
        listView.getListView().onLoadMoreComplete();
        listView.getListView().requestLayout();
        listView.getListView().setLoadMoreEnabled(false);

        historyContainer.setVisibility(View.GONE);
        // An empty result shows both the list's empty status and the no-content layout.
        if (diseases.size() > 0) {
            listView.setStatus(CommonListView.ListStatus.IDLE);
            noContentLayout.setVisibility(View.GONE);
        } else {
            listView.setStatus(CommonListView.ListStatus.EMPTY, R.string.tip_xlistview_no_content);
            noContentLayout.setVisibility(View.VISIBLE);
        }
        contentLayout.setVisibility(View.VISIBLE);
    }
}
