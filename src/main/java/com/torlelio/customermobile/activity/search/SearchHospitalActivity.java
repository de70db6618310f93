/*
 * Search screen that suggests keywords, shows a grouped preview of doctors and hospitals, and
 * keeps a local search history. Typing in the input sends a suggestion query through
 * hospitalSearchService. Results come back as EventBus events handled on the main thread:
 * AssociateKeysEvent fills the suggestion list, and SearchResultEvent fills up to three doctors
 * and three hospitals. Submitting a query opens the hospital list screen and saves the query to
 * history; this can happen through the enter key, the search button, a suggestion or a history
 * row. The flags ignoreTextChange and skipSearch are shared between listeners and let the
 * text-change handler skip one event after the code itself moves focus or text.
 */
package com.torlelio.customermobile.activity.search;

import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.AssociateKeyAdapter;
import com.torlelio.customermobile.adapter.DoctorListAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.consult.ChatActivity_;
import com.torlelio.customermobile.activity.hospital.visit.DepartmentGroupListForHospitalVisitActivity_;
import com.torlelio.customermobile.activity.doctor.DoctorInfoV2Activity_;
import com.torlelio.customermobile.activity.doctor.HospitalListActivity_;
import com.torlelio.customermobile.activity.map.RouteActivity;
import com.torlelio.customermobile.custom.view.ClearEditText;
import com.torlelio.customermobile.custom.view.list.ListViewController;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.custom.view.list.RefreshableListView;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.AssociateKeysEvent;
import com.torlelio.customermobile.event.CategoryChangedEvent;
import com.torlelio.customermobile.event.FilterChangedEvent;
import com.torlelio.customermobile.event.KeywordChangedEvent2;
import com.torlelio.customermobile.event.SearchResultEvent;
import com.torlelio.customermobile.event.SortChangedEvent;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.manager.bean.DepartmentGroupBean;
import com.torlelio.customermobile.model.AssociateKey;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.Hospital;
import com.torlelio.customermobile.service.logic.CityProvider;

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

@EActivity(R.layout.activity_search_hospital)
public class SearchHospitalActivity extends BaseListViewFragmentActivity {
    /**
     * Passed as the scope when the doctor "more" row opens SearchActivity_.
     */
    @Extra
    String origin;
    /**
     * Sent as the city in suggestion queries and list intents; resetFilters sets it to 0 on a
     * typed submit, and CategoryChangedEvent overwrites it.
     */
    @Extra
    int regionId;
    /**
     * categoryKey, filterType and sortType are set by bus events and cleared by resetFilters.
     */
    private String categoryKey;
    private int filterType;
    private int sortType;
    /**
     * Current query: starts as the caller's extra and is replaced by typed submits, suggestion and
     * history picks, and the keyword echoed back in SearchResultEvent.
     */
    @Extra
    String keyword;
    /**
     * Forwarded unchanged with every suggestion query.
     */
    @Extra
    String departmentId;

    private List<AssociateKey> associateKeys;
    private DoctorListAdapter doctorAdapter;
    private ImageLoader2 imageLoader;

    @ViewById
    ClearEditText searchInput;
    @ViewById
    RelativeLayout historyLayout;
    @ViewById
    LinearLayout emptyLayout;
    @ViewById
    LinearLayout historyListLayout;
    @ViewById
    ScrollView resultScroll;

    @ViewById
    TextView keywordView;
    @ViewById
    LinearLayout keywordSection;
    @ViewById
    ImageView keywordArrow;

    @ViewById
    LinearLayout doctorHeader;
    @ViewById
    TextView doctorCountView;
    @ViewById
    ImageView doctorArrow;
    @ViewById
    LinearLayout doctorContainer;

    @ViewById
    LinearLayout hospitalHeader;
    @ViewById
    TextView hospitalCountView;
    @ViewById
    ImageView hospitalArrow;
    @ViewById
    LinearLayout hospitalContainer;

    @ViewById
    LinearLayout resultContainer;
    @ViewById
    LinearLayout associateContainer;

    private int pageIndex = 1; // the grouped results shown here are never paged
    /**
     * Totals reported by the server, which can exceed the rows shown; they drive the count labels
     * and the guards on the "more" rows.
     */
    private int doctorTotal;
    private List<Doctor> doctors;
    private int hospitalTotal;
    private List<Hospital> hospitals;

    @SystemService
    InputMethodManager inputMethodManager;

    private boolean ignoreTextChange; // 为true时忽略下一次文本变化
    /**
     * Set by a history click and consumed by the next non-empty text change, so that change does
     * not fire a suggestion query.
     */
    private boolean skipSearch;
    /**
     * Empty for typed queries; a suggestion or a stored history entry supplies a type.
     */
    private String keywordType = "";

    @Bean
    DepartmentGroupBean hospitalSearchService;
    /**
     * History is read back as one string of entries joined by ";;", each entry being "key" or
     * "key$type", as parsed in showSearchHistory.
     */
    @Bean
    CityProvider searchHistory;

    /**
     * Suggestion list hosted inside associateContainer; it is shown only when a non-empty
     * AssociateKeysEvent arrives.
     */
    private PullRefreshListView associateList;
    private AssociateKeyAdapter associateAdapter;
    private ListViewController listViewController;
    /**
     * Runs after view injection and wires the list, suggestion, touch and enter-key listeners,
     * then shows history. If the caller supplied a keyword, it opens the hospital list straight
     * away.
     */
    @AfterViews
    protected void initViews() {
        imageLoader = new ImageLoader2();

        // The keyboard is raised only when no keyword was passed in. The 200 ms Timer task
        // requests it after the screen has been laid out.
        if (TextUtils.isEmpty(keyword)) {
            // 显示软键盘
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(searchInput, 0);
                }

            }, 200L);
        }

        // Load-more, refresh and refresh-view load-more all route to startHospitalList with
        // different flag pairs.
        listViewController = new ListViewController(resultScroll, new PullRefreshListView.LoadMoreListener() {

            @Override
            public void onLoadMore() {
                startHospitalList(false, false);
            }

        }, new RefreshableListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                startHospitalList(true, false);
            }

            @Override
            public void onLoadMore() {
                startHospitalList(false, true);
            }

        });
        listViewController.getListView().setDividerHeight(0);
        listViewController.getListView().setRefreshEnabled(true);
        listViewController.getListView().setLoadMoreEnabled(true);

        doctorAdapter = new DoctorListAdapter(this);

        listViewController.getListView().setAdapter(doctorAdapter);
        listViewController.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position - 1); // 去除 HeaderView
                if (item instanceof Doctor) {
                    Doctor dt = (Doctor) item;
                    DoctorInfoV2Activity_.intent(context)
                            .fromSearch(true).consultantId(dt.getConsultantId()).start();
                }
            }

        });

        // Touching the results list hides the keyboard and sets ignoreTextChange so the next text
        // change is skipped. Returning false lets the touch still reach scrolling and item clicks.
        listViewController.getListView().setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                ignoreTextChange = true;
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                return false;
            }

        });



        associateAdapter = new AssociateKeyAdapter(this);

        associateList = new PullRefreshListView(associateContainer, null);
        associateList.getListView().setDividerHeight(0);
        associateList.getListView().setAdapter(associateAdapter);
        associateList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Offsets by one for the list header, as in the doctor list above.
                Object item = parent.getItemAtPosition(position - 1);
                if (item instanceof AssociateKey) {
                    AssociateKey ak = (AssociateKey) item;

                    keyword = ak.getName();
                    keywordType = ak.getType();

                    // A picked suggestion replaces both keyword and type, opens the list, then
                    // saves the pair to history and shows it in keywordView.
                    startHospitalList(false, false);

                    // 保存到CityProvider History
                    searchHistory.saveSearchHistory(keyword, keywordType);
                    keywordView.setText(keyword);
                }
            }

        });
        associateList.getListView().setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                ignoreTextChange = true;
                inputMethodManager.hideSoftInputFromWindow
                        (searchInput.getWindowToken(), 0);
                return false;
            }

        });

        // 回车事件
        searchInput.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one enter press submits once instead of once for
                // down and once for up. Returning false leaves the key event to the input view as
                // well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 执行搜索动作
                    submitSearch();
                }
                return false;
            }

        });

        // History is shown first, so the screen has content even when a passed-in keyword
        // immediately opens the list screen.
        showSearchHistory();
        if (!TextUtils.isEmpty(keyword)) {
            startHospitalList(false, false);
        }
    }

    /**
     * Opens the hospital list screen with the current keyword, keywordType and regionId as the
     * city id. The refresh and loadMore flags do not change the intent.
     */
    protected void startHospitalList(boolean refresh, final boolean loadMore) {

        HospitalListActivity_.intent(context)
                .searchKey(keyword)
                .keyWordType(keywordType)
                .cityId(regionId)
                .start();
    }

    @Click(R.id.consultRecordLayout)
    protected void openHealthAssistant() {
        ChatActivity_.intent(this).doctorId(-10086).doctorName(
                getString(R.string.title_health_assistant)).start();
    }

    /**
     * Checks run in order. A set ignoreTextChange swallows exactly one change, even an empty one.
     * Empty text shows history. A set skipSearch swallows only a non-empty change. Example: after
     * submitSearch the input is cleared; that change is swallowed by ignoreTextChange, so history
     * is not redrawn over the opened list.
     */
    @TextChange(R.id.searchInput)
    protected void onKeywordChanged() {
        if(ignoreTextChange) {
            ignoreTextChange = false;
            return;
        }

        String keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showSearchHistory();
            return;
        }

        if(skipSearch) {
            skipSearch = false;
            return;
        }

        // 显示关联词
        hospitalSearchService.search(regionId, keyword, 1, 100, departmentId);
    }

    /**
     * Handles both enter and the search button. Empty input hides every result view and shows
     * history. Otherwise it stores the query with an empty type, saves it, resets filters, opens
     * the list and clears the input.
     */
    private void submitSearch() {
        // Must be set before setText("") below, because clearing the input fires onKeywordChanged.
        ignoreTextChange = true;

        // 隐藏键盘
        inputMethodManager.hideSoftInputFromWindow
                (searchInput.getWindowToken(), 0);
        String keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            doctorAdapter.clear();
            resultScroll.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            findViewById(R.id.refreshableListview).setVisibility(View.GONE);
            showSearchHistory();
        } else {
            this.keyword = keyword;
            this.keywordType = "";

            // 保存到CityProvider History
            searchHistory.saveSearchHistory(this.keyword, keywordType);

            // 初始化搜索条件
            resetFilters();
            startHospitalList(false, false);

            searchInput.setText("");
            keywordView.setText(this.keyword);
        }
    }

    /**
     * Clears region, filter, sort and category so a typed query starts from defaults.
     */
    private void resetFilters() {
        regionId = 0;
        filterType = 0;
        sortType = 0;
        categoryKey = "";
    }

    @Click(R.id.searchBtn)
    protected void onSearchClick() {
        submitSearch();
    }

    @Click(R.id.btn_back)
    protected void onBackClick() {
        onBackPressed();
    }

    @Click(R.id.layoutDoctorMore)
    protected void onDoctorMoreClick() {
        // Acts only when there are more than three doctors, the same cut-off at which showResults
        // shows the count and arrow. Example: doctorTotal 3 returns here; 4 opens the search
        // screen.
        if (doctorTotal < 4) {
            return;
        }

        // Passes the city and origin scope but no keyword.
        SearchActivity_.intent(context)
                .cityId(regionId)
                .scope(origin)
                .start();
    }

    @Click(R.id.layoutHospitalMore)
    protected void onHospitalMoreClick() {
        if (hospitalTotal < 4) {
            return;
        }

        // Unlike startHospitalList, this intent carries the keyword only, without type or city.
        HospitalListActivity_.intent(context)
                .searchKey(keyword)
                .start();
    }

    /**
     * Rebuilds the history panel from storage on every call and hides results and suggestions
     * first.
     */
    private void showSearchHistory() {
        resultScroll.setVisibility(View.GONE);
        associateContainer.setVisibility(View.GONE);

        String history = searchHistory.getSearchHistory(); //获取所有的历史索引项
        if (TextUtils.isEmpty(history)) {
            historyLayout.setVisibility(View.VISIBLE);
            historyListLayout.setVisibility(View.GONE);
        } else {
            historyListLayout.removeAllViews(); //清空原来的历史记录列表
            // Example: "heart$1;;clinic" splits into "heart$1" and "clinic"; the loop below walks
            // backwards, so "clinic" is drawn first.
            String[] historyValues = history.split(";;");

            historyLayout.setVisibility(View.GONE);
            historyListLayout.setVisibility(View.VISIBLE); //显示历史搜索纪录列表
            View view = null;

            for (int i = historyValues.length-1; i >= 0; i--) { // 从最近到最远排序
                view = LayoutInflater.from(this).inflate(R.layout.item_search_history, null);
                // split takes a regex, and a bare $ would be an end anchor, so it is escaped to
                // split on the literal character.
                String[] pair = historyValues[i].split("\\$");
                String key = pair[0];

                TextView keyView = (TextView) view.findViewById(R.id.tvSearchHistoryKey);
                keyView.setText(key); //设置控件的值
                // The raw entry, with its type, is stored as the tag so that clicking or deleting
                // works on the exact stored string.
                keyView.setTag(historyValues[i]);
                keyView.setOnClickListener(historyClickListener);

                ImageView deleteButton = (ImageView) view.findViewById(R.id.imgDelete);
                deleteButton.setTag(historyValues[i]);
                deleteButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 删除一项
                        searchHistory.removeSearchHistory((String) (v.getTag()));
                        showSearchHistory(); //重新显示历史纪录列表
                    }
                });
                historyListLayout.addView(view, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            // The clear-all row is appended after every entry, so it always sits at the bottom.
            View button = LayoutInflater.from(this).inflate(R.layout.item_search_history_clear, null);
            button.setOnClickListener(clearHistoryListener);
            historyListLayout.addView(button, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

    }

    private View.OnClickListener historyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The click does not edit the input text; the flag only affects the next non-empty
            // text change.
            skipSearch = true;

            String[] pair = ((String) v.getTag()).split("\\$");
            keyword = pair[0];
            // An entry with no "$" part gets an empty type.
            if (pair.length > 1) {
                keywordType = pair[1];
            } else {
                keywordType = "";
            }

            startHospitalList(false, false);

            searchHistory.saveSearchHistory(keyword, keywordType);
            keywordView.setText(keyword);
        }
    };

    private View.OnClickListener clearHistoryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final ConfirmDialog2 dialog = new ConfirmDialog2(context);
            dialog.setMessage(getString(R.string.text_clear_search_history_dialog));
            dialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // After clearing, the panel is only switched to the empty layout. The old rows
                    // stay inside historyListLayout but are hidden until the next rebuild.
                    searchHistory.clearSearchHistory();
                    historyLayout.setVisibility(View.VISIBLE);
                    historyListLayout.setVisibility(View.GONE);
                }
            });
            dialog.create().show();
        }
    };

    /**
     * Needs doctors and hospitals to be non-null; SearchResultEvent sets both before calling this.
     * Each group shows at most three rows, and a group's header is hidden when it has no rows.
     */
    private void showResults() {
        findViewById(R.id.refreshableListview).setVisibility(View.GONE);
        resultContainer.setVisibility(View.VISIBLE);

        // 医生
        if(doctors.size() == 0) {
            doctorHeader.setVisibility(View.GONE);
        } else {
            doctorHeader.setVisibility(View.VISIBLE);
            doctorCountView.setText(doctorTotal + " 人");
            // The count and arrow appear only above three, because three rows are already visible;
            // this matches the guards in the "more" click handlers.
            if (doctorTotal <= 3) {
                doctorCountView.setVisibility(View.GONE);
                doctorArrow.setVisibility(View.GONE);
            } else {
                doctorCountView.setVisibility(View.VISIBLE);
                doctorArrow.setVisibility(View.VISIBLE);
            }
        }

        // 机构
        if(hospitals.size() == 0) {
            hospitalHeader.setVisibility(View.GONE);
        } else {
            hospitalHeader.setVisibility(View.VISIBLE);
            hospitalCountView.setText(hospitalTotal + " 家");
            if (hospitalTotal <= 3) {
                hospitalCountView.setVisibility(View.GONE);
                hospitalArrow.setVisibility(View.GONE);
            } else {
                hospitalCountView.setVisibility(View.VISIBLE);
                hospitalArrow.setVisibility(View.VISIBLE);
            }
        }

        doctorContainer.removeAllViews();
        for(int i = 0; i < doctors.size() && i < 3; i++) {
            final Doctor doctor = doctors.get(i);
            LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.item_doctor_list_v2_no_bg, null);
            ImageView avatar = (ImageView) item.findViewById(R.id.imgAvatar);
            TextView name = (TextView) item.findViewById(R.id.tvDoctorName);
            TextView title = (TextView) item.findViewById(R.id.tvDoctorTitle);
            TextView hospitalName = (TextView) item.findViewById(R.id.tvDoctorHospital);
            TextView department = (TextView) item.findViewById(R.id.tvDoctorDepartment);
            TextView speciality = (TextView) item.findViewById(R.id.tvSpeciality);

            if(i == doctors.size() - 1) { // 隐藏最后一项的分隔栏
                item.findViewById(R.id.viewBottomDivider).setVisibility(View.GONE);
            }

            // headImg is preferred; without it a default avatar is drawn from getAvatar(). Both
            // are drawn at size 30.
            if (!TextUtils.isEmpty(doctor.getHeadImg())) {
                imageLoader.loadAvatar(context, avatar, doctor.getHeadImg(), 30, false);
            } else {
                imageLoader.loadDefaultAvatar(context, avatar, doctor.getAvatar(), 30, false);
            }
            name.setText(doctor.getName());
            title.setText(doctor.getTitleName());
            hospitalName.setText(doctor.getHospitalName());
            department.setText(doctor.getDepartmentName());
            // An empty speciality shows a placeholder after the same "主治:" prefix.
            speciality.setText(TextUtils.isEmpty(doctor.getSpeciality()) ? "主治:暂无信息"
                    : "主治:" + doctor.getSpeciality());

            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DoctorInfoV2Activity_.intent(context)
                            .consultantId(doctor.getConsultantId()).start();
                }
            });

            doctorContainer.addView(item);
        }

        hospitalContainer.removeAllViews();
        for(int i = 0; i < hospitals.size() && i < 3; i++) {
            final Hospital hospital = hospitals.get(i);
            LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.item_hospital_no_bg, null);

            ImageView img = (ImageView) item.findViewById(R.id.imgAvatar);
            TextView name = (TextView) item.findViewById(R.id.tvName);
            TextView address = (TextView) item.findViewById(R.id.tvAddress);
            TextView distance = (TextView) item.findViewById(R.id.tvDistance);
            LinearLayout layoutLocation = (LinearLayout) item.findViewById(R.id.layoutLocation);

            if(i == hospitals.size() - 1) { // 隐藏最后一项的分隔栏
                // INVISIBLE, unlike GONE in the doctor rows, keeps the divider's space in the
                // hospital row layout.
                item.findViewById(R.id.viewBottomDivider).setVisibility(View.INVISIBLE);
            }

            item.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            // Avatars that start with "http" go to the URL loader; any other value, including
            // empty, goes to loadRounded. Both use corner radius 5.
            if (!TextUtils.isEmpty(hospital.getAvatar()) &&
                    hospital.getAvatar().startsWith("http")) {
                imageLoader.loadUrlRounded(context, img, hospital.getAvatar(), 5);
            } else {
                imageLoader.loadRounded(context, img, hospital.getAvatar(), 5);
            }

            name.setText(hospital.getName());
            address.setText(hospital.getAddress());
            distance.setText(hospital.getDistance());
            if (TextUtils.isEmpty(hospital.getCoordinate())) {
                layoutLocation.setVisibility(View.GONE);
            } else {
                layoutLocation.setVisibility(View.VISIBLE);
                // Example: "120.1:30.2" gives longitude 120.1 and latitude 30.2. A value without
                // ":" or with non-numeric parts throws, and the catch hides the route link.
                String[] location = hospital.getCoordinate().split(":"); // 经度:纬度
                try {
                    final double longitude = Double.parseDouble(location[0]);
                    final double latitude = Double.parseDouble(location[1]);

                    layoutLocation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // RouteActivity receives latitude, longitude and the address as the
                            // place name.
                            Intent intent = new Intent(context, RouteActivity.class);
                            intent.putExtra("latitude", latitude);
                            intent.putExtra("longitude", longitude);
                            intent.putExtra("addressName", hospital.getAddress());
                            context.startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    layoutLocation.setVisibility(View.GONE);
                }
            }

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DepartmentGroupListForHospitalVisitActivity_.intent(context)
                            .hospital(hospital).start();
                }
            });

            hospitalContainer.addView(item);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registration here and unregistration in onDestroy limit event delivery to the activity's
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * An empty suggestion list returns early and leaves whatever panel is showing. Otherwise the
     * suggestion panel replaces history and results.
     */
    public void onEventMainThread(AssociateKeysEvent e) {
        this.associateKeys = e.getAssociateKeys();

        if (associateKeys.size() == 0) {
            return;
        }

        historyLayout.setVisibility(View.GONE);
        historyListLayout.setVisibility(View.GONE);
        resultScroll.setVisibility(View.GONE);
        associateContainer.setVisibility(View.VISIBLE);

        associateAdapter.clear();
        associateAdapter.setKeywords("", associateKeys);
        associateAdapter.notifyDataSetChanged();
        associateList.setState(PullRefreshListView.ListState.IDLE);
    }

    /**
     * The first event adopts the event's doctor list. Later events clear it and add the new
     * doctors, because pageIndex stays 1. Hospitals are replaced outright. If either group is
     * non-empty, results are shown; otherwise the empty state is.
     */
    public void onEventMainThread(SearchResultEvent e) {
        if (doctors == null) { // 第一页
            doctors = e.getDoctors();
        } else {
            if (pageIndex == 1) { // 清空旧数据
                doctors.clear();
            }
            doctors.addAll(e.getDoctors());
        }
        doctorTotal = e.getDoctorCount();

        hospitals = e.getHospitals();
        hospitalTotal = e.getHospitalCount();

        historyLayout.setVisibility(View.GONE);
        historyListLayout.setVisibility(View.GONE);
        if (doctors.size() > 0 || hospitals.size() > 0) {
            listViewController.setState(PullRefreshListView.ListState.IDLE);

            emptyLayout.setVisibility(View.GONE);
            resultScroll.setVisibility(View.VISIBLE);
            findViewById(R.id.refreshableListview).setVisibility(View.VISIBLE);
            // Suppresses one text change after results arrive, in the same way as the list touch
            // handlers.
            ignoreTextChange = true;
            inputMethodManager.hideSoftInputFromWindow
                    (searchInput.getWindowToken(), 0);

            // The server's keyword overwrites the local one, so later "more" and list intents use
            // the echoed value.
            keyword = e.getKeyword();
            keywordView.setText(e.getKeyword());

            showResults();
        } else {
            // resultScroll stays visible in the empty case because it hosts emptyLayout.
            listViewController.setState(PullRefreshListView.ListState.EMPTY,
                    R.string.tip_xlistview_no_content);

            findViewById(R.id.refreshableListview).setVisibility(View.GONE);
            resultContainer.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            resultScroll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A category change takes its region, resets filter and sort to 0 and reopens the list with
     * the current keyword.
     */
    public void onEventMainThread(CategoryChangedEvent e) {
        regionId = e.getRegionId();

        // 重置过虑和排序
        filterType = 0;
        sortType = 0;

        startHospitalList(false, false);
    }


    /**
     * 过滤变更
     */
    public void onEventMainThread(FilterChangedEvent e) {
        sortType = e.getSortType();

        startHospitalList(false, false);
    }

    /**
     * 排序变更
     */
    public void onEventMainThread(SortChangedEvent e) {
        filterType = e.getFilterType();

        // 重置排序
        sortType = 0;

        startHospitalList(false, false);
    }

    /**
     * 条件变更
     */
    public void onEventMainThread(KeywordChangedEvent2 e) {
        categoryKey = e.getCategoryKey();
        startHospitalList(false, false);
    }
}
