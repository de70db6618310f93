/*
 * Runs the search screen: it shows stored search history while the box is empty, keyword
 * suggestions while the user types, and grouped doctor and hospital results once a keyword is
 * searched. A search starts from the submit button, the Enter key, a history row or a suggestion.
 * Each of these sets searchKeyword and subCategory and calls loadData, which asks searchService
 * for a page. Results come back as EventBus events handled in the onEventMainThread methods, so
 * the activity must stay registered between onCreate and onDestroy. The flags skipTextWatch and
 * historyClicked decide whether the next text change in the search box starts a suggestion query
 * or is ignored.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.AssociateKeyAdapter;
import com.torlelio.customermobile.adapter.DoctorListAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.consult.ChatActivity_;
import com.torlelio.customermobile.activity.doctor.HospitalListActivity_;
import com.torlelio.customermobile.activity.hospital.PrivateHospitalActivity_;
import com.torlelio.customermobile.custom.view.ClearEditText;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.custom.view.list.CommonRefreshableListView;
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
import com.torlelio.customermobile.ui.visit.DoctorMainActivity;
import com.torlelio.customermobile.ui.visit.VisitHospitalInfoActivity;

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

@EActivity(R.layout.activity_search_group_result)
public class SearchGroupResultActivity extends BaseListViewFragmentActivity {

    @ViewById
    ClearEditText searchInput;

    @ViewById
    RelativeLayout emptyHistoryLayout;

    @ViewById
    LinearLayout noResultLayout;

    @ViewById
    LinearLayout historyContainer;

    @ViewById
    ScrollView resultScroll;

    @ViewById
    TextView keywordText;

    @ViewById
    LinearLayout contentLayout;

    @ViewById
    ImageView searchIcon;

    @ViewById
    LinearLayout associateLayout;

    @ViewById
    LinearLayout headerLayout;

    @ViewById
    TextView cancelText;

    @ViewById
    ImageView deleteIcon;

    @ViewById
    LinearLayout toolbarLayout;

    @ViewById
    LinearLayout tipLayout;

    @ViewById
    TextView tipText;

    @ViewById
    ImageView voiceIcon;

    @ViewById
    LinearLayout doctorLayout;

    @ViewById
    LinearLayout resultContainer;

    /**
     * Compared with "phone" in initViews, so it must not be null; it is also passed on as the
     * scope when opening SearchActivity_.
     */
    @Extra
    String sourceType;

    /**
     * Passed on as cityId to HospitalListActivity_; set by CategoryChangedEvent and reset to 0 by
     * resetPaging.
     */
    @Extra
    int categoryId;

    @SystemService
    InputMethodManager inputMethodManager;

    /**
     * Supplies the city name, city id and coordinates sent with each query, and stores the search
     * history string.
     */
    @Bean
    CityProvider sessionManager;

    /**
     * Runs both queries: searchGroup for results, which arrive as SearchResultEvent, and search
     * for suggestions, which arrive as AssociateKeysEvent.
     */
    @Bean
    DepartmentGroupBean searchService;

    private ImageLoader2 imageLoader;
    /**
     * Total counts reported by the last SearchResultEvent; a value above 3 shows the "more" row of
     * a group, because each group draws at most 3 rows.
     */
    private int doctorCount;
    /**
     * Null until the first result arrives; after that it collects doctors across pages and is
     * cleared whenever page 1 is requested.
     */
    private List<Doctor> doctors;
    private int hospitalCount;
    private List<Hospital> hospitals;

    /**
     * If it is non-empty at launch, initViews searches right away and does not pop up the
     * keyboard.
     */
    @Extra
    String searchKeyword;

    private String searchFilter; // 搜索过滤器

    private int sortOrder; // 排序方式

    private int filterType; // 筛选类型

    private String subCategory = ""; // 子类别参数，这里其实是记录搜索历史关键字的类型, 默认传空

    private PullRefreshListView associateListView;

    private DoctorListAdapter doctorAdapter;

    private AssociateKeyAdapter associateAdapter;

    private List<AssociateKey> associateKeys;

    /**
     * Consumed by onKeywordChanged; it suppresses a single suggestion query after the search box
     * is refilled from a history row.
     */
    private boolean historyClicked; // 是否搜索了历史关键字

    /**
     * One-shot flag: the next text change sees it, clears it and returns without doing anything.
     */
    private boolean skipTextWatch; // 是否忽略文本框变化事件

    /**
     * Set to 1 for a fresh search and raised by one for each load-more; it is read again when a
     * result arrives, to decide whether to replace or append.
     */
    private int pageNumber; // 查询医生的分页页码

    /**
     * Swaps the refreshable list for the grouped view and rebuilds it from scratch. The order of
     * the two groups follows groupDoctor, and a group whose list is empty adds nothing, so the
     * container may end up with one group or none.
     */
    private void showResults(boolean groupDoctor, String groupTitle) {
        // Hide the listview
        findViewById(R.id.refreshableListview).setVisibility(View.GONE);
        resultContainer.setVisibility(View.VISIBLE);
        resultContainer.removeAllViews();
        if (groupDoctor) {
            addDoctorGroup();
            addHospitalGroup(groupTitle);
        } else {
            addHospitalGroup(groupTitle);
            addDoctorGroup();
        }
    }

    /**
     * Expects hospitals to be non-null, because size() is called on it. The more panel appears
     * only when hospitalCount exceeds 3; for example, a count of 5 shows the panel and 3 rows.
     */
    private void addHospitalGroup(String groupTitle) {

        if (hospitals.size() == 0) {
            return;
        }

        View hospitalGroup = getLayoutInflater().inflate(R.layout.layout_search_group_result_container, null);
        View morePanel = hospitalGroup.findViewById(R.id.layoutGroupMore);
        if (hospitalCount <= 3) {
            morePanel.setVisibility(View.GONE);
        } else {
            morePanel.setVisibility(View.VISIBLE);
        }
        morePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HospitalListActivity_.intent(context).searchKey(searchKeyword).searchKeyType(subCategory).cityId(categoryId).start();
            }
        });
        ((TextView)hospitalGroup.findViewById(R.id.tvGroupTitle)).setText(TextUtils.isEmpty(groupTitle) ? "相关医院" : groupTitle);
        LinearLayout hospitalContainer = (LinearLayout)hospitalGroup.findViewById(R.id.layoutGroupContainer);
        hospitalContainer.removeAllViews();
        // Draws at most the first three hospitals even when the list holds more.
        for (int i = 0; i < hospitals.size(); i++) {
            if (i >= 3) {
                break;
            }
            final Hospital hospital = hospitals.get(i);
            LinearLayout hospitalLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.item_hot_hospital_v3, null);
            ImageView avatar = (ImageView)hospitalLayout.findViewById(R.id.imgAvatar);
            ImageView imgMedicare =(ImageView)hospitalLayout.findViewById(R.id.imgMedicare);
            TextView tvName = (TextView)hospitalLayout.findViewById(R.id.tvName);
            TextView tvDistance = (TextView)hospitalLayout.findViewById(R.id.tvDistance);
            TextView tvScore = (TextView)hospitalLayout.findViewById(R.id.tvScore);
            TextView tvComment = (TextView)hospitalLayout.findViewById(R.id.tvComment);
            RatingBar rb = (RatingBar)hospitalLayout.findViewById(R.id.ratingBar);
            View viewPanel = hospitalLayout.findViewById(R.id.layoutComment);
            TextView tvOrderCount = (TextView)hospitalLayout.findViewById(R.id.tvOrderCount);

            hospitalLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            if (TextUtils.isEmpty(hospital.getAvatar())) {
                avatar.setImageResource(R.drawable.image_hospital_small_default);
            } else {
                imageLoader.displayImage(hospitalLayout.getContext(), avatar, hospital.getAvatar());
            }
            // Distance is hidden for empty text, the literal "null", "0km" and the placeholder
            // checked here; otherwise it is shown with a prefix.
            if (TextUtils.isEmpty(hospital.getDistance()) || hospital.getDistance().equals("null") ||
                    hospital.getDistance().contains("未知") || hospital.getDistance().equals("0km")) {
                tvDistance.setVisibility(View.GONE);
            } else {
                tvDistance.setVisibility(View.VISIBLE);
                tvDistance.setText("距您" + hospital.getDistance());
            }
            tvName.setText(hospital.getName());
            rb.setRating((float)hospital.getReputation());
            // One decimal place, so a reputation of 4.56 appears as "4.6" next to the star bar.
            tvScore.setText(String.format("%.1f", hospital.getReputation()));
            imgMedicare.setVisibility(hospital.getIsMedicare() == 1 ? View.VISIBLE : View.GONE);

            //无评论不显示推荐栏
            if (TextUtils.isEmpty(hospital.getHotComment()) || hospital.getHotComment().equals("null")) {
                viewPanel.setVisibility(View.GONE);
            } else {
                viewPanel.setVisibility(View.VISIBLE);
                tvComment.setText(hospital.getHotComment());
            }

            // The text is set even when the count is 0; in that case the view is only hidden.
            tvOrderCount.setVisibility(hospital.getOrderCount() == 0 ? View.GONE : View.VISIBLE);
            tvOrderCount.setText("预约量：" + hospital.getOrderCount());

            // Type 1 opens the public hospital info screen by id; every other type opens
            // PrivateHospitalActivity_ with both the id and the type.
            hospitalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Go to hospital info
                    if (hospital.getType() == 1) {
                        VisitHospitalInfoActivity.start(context, hospital.getHospitalId());
                    } else {
                        PrivateHospitalActivity_.intent(context)
                                .hospitalId(hospital.getHospitalId())
                                .type(hospital.getType())
                                .start();
                    }
                }
            });
            hospitalContainer.addView(hospitalLayout);
        }

        // Add hospital list to result
        resultContainer.addView(hospitalGroup);
    }

    @Click(R.id.imgSearch)
    protected void onSearchClick() {
        onSearchSubmit();
    }

    // 提交搜索
    private void onSearchSubmit() {
        // Set before the keyboard is hidden and before loadData writes the keyword back into the
        // box, so that text change does not start a suggestion query.
        skipTextWatch = true;
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

        String keyword = searchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            this.searchKeyword = keyword;
            // A typed keyword has no type, so any type left over from an earlier history or
            // suggestion pick is cleared before the keyword is saved.
            subCategory = "";
            sessionManager.saveSearchHistory(searchKeyword, subCategory);
            resetPaging();
            loadData(false, false);
            keywordText.setText(searchKeyword);
        } else {
            // An empty or whitespace-only submit clears the doctor adapter, hides every result
            // view and falls back to the history list.
            doctorAdapter.clear();
            resultScroll.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.GONE);
            findViewById(R.id.refreshableListview).setVisibility(View.GONE);
            showSearchHistory();
        }
    }

    /**
     * Clears the category, sort, filter and filter keyword before a new typed search. The page
     * number is not touched here; loadData resets it.
     */
    private void resetPaging() {
        categoryId = 0;
        sortOrder = 0;
        filterType = 0;
        searchFilter = "";
    }

    // 搜索历史关键字绑定事件
    private View.OnClickListener historyClickListener = new View.OnClickListener() {
        // The tag holds the raw stored entry, so a type stored with the keyword is restored
        // together with it.
        @Override
        public void onClick(View v) {
            historyClicked = true; // 让文本变化回调跳过联想搜索
            String keyword = (String)v.getTag();
            // The entry "abc$2" gives keyword "abc" and subCategory "2"; "abc" and "abc$" both
            // give one element, so subCategory becomes empty.
            String[] keywords = keyword.split("\\$");
            searchKeyword = keywords[0];
            if (keywords.length > 1) {
                subCategory = keywords[1];
            } else {
                subCategory = "";
            }
            // loadData refills the search box, and historyClicked lets onKeywordChanged skip the
            // suggestion query that this would otherwise start.
            loadData(false, false);
            sessionManager.saveSearchHistory(searchKeyword, subCategory);
            keywordText.setText(searchKeyword);
        }
    };

    // 清空搜索历史绑定事件
    private View.OnClickListener clearHistoryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // History is cleared only inside the confirm callback, so closing the dialog any other
            // way leaves it in place.
            final ConfirmDialog2 dlg = new ConfirmDialog2(context);
            dlg.setMessage(getString(R.string.text_clear_search_history_dialog));
            dlg.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onConfirm() {
                    sessionManager.clearSearchHistory();
                    emptyHistoryLayout.setVisibility(View.VISIBLE);
                    historyContainer.setVisibility(View.GONE);
                }
            });
            dlg.create().show();
        }
    };

    // 展示搜索历史
    private void showSearchHistory() {
        // Hides results and suggestions, then shows either the empty-history layout or one row per
        // stored entry followed by a clear-all row.
        resultScroll.setVisibility(View.GONE);
        associateLayout.setVisibility(View.GONE);
        String history = sessionManager.getSearchHistory();
        if (TextUtils.isEmpty(history)) {
            emptyHistoryLayout.setVisibility(View.VISIBLE);
            historyContainer.setVisibility(View.GONE);
        } else {
            historyContainer.removeAllViews(); // 先清除容器，防止显示多条历史记录

            // Entries are separated by ";;", and each entry is a keyword, optionally followed by
            // "$" and a type.
            String[] historyArray = history.split(";;");

            emptyHistoryLayout.setVisibility(View.GONE);
            historyContainer.setVisibility(View.VISIBLE);

            // Walks the entries backwards so that the last stored entry appears first; "a;;b$1"
            // gives the rows "b" and then "a".
            for (int i = historyArray.length - 1; i >= 0; i--) {
                final View historyView = LayoutInflater.from(this).inflate(R.layout.item_search_history, null);
                String[] keys = historyArray[i].split("\\$"); // 0=关键字 1=子类
                String key = keys[0];
                TextView tvSearchHistoryKey = (TextView)historyView.findViewById(R.id.tvSearchHistoryKey);
                tvSearchHistoryKey.setText(key);
                tvSearchHistoryKey.setTag(historyArray[i]);
                tvSearchHistoryKey.setOnClickListener(historyClickListener); // 绑定历史点击事件
                ImageView imgDelete = (ImageView)historyView.findViewById(R.id.imgDelete);
                // The delete icon carries the full raw entry, type included, so
                // removeSearchHistory gets back exactly the stored text.
                imgDelete.setTag(historyArray[i]);
                imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sessionManager.removeSearchHistory((String)v.getTag()); // 删除单条关键字
                        // Redraws the whole list, which works only because removeAllViews runs
                        // before the rows are added again.
                        showSearchHistory(); // 刷新所有历史关键字
                    }
                });
                historyContainer.addView(historyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            View clearHistoryView = LayoutInflater.from(this).inflate(R.layout.item_search_history_clear, null);
            clearHistoryView.setOnClickListener(clearHistoryListener); // 绑定一键删除事件
            historyContainer.addView(clearHistoryView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Mirrors addHospitalGroup for doctors: it returns on an empty list, shows the more panel only
     * when doctorCount is above 3 and draws at most three rows.
     */
    private void addDoctorGroup() {
        if (doctors.size() == 0) {
            return;
        }

        View doctorGroup = getLayoutInflater().inflate(R.layout.layout_search_group_result_container, null);
        View morePanel = doctorGroup.findViewById(R.id.layoutGroupMore);
        if (doctorCount <= 3) {
            morePanel.setVisibility(View.GONE);
        } else {
            morePanel.setVisibility(View.VISIBLE);
        }
        morePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the hospital link, this passes neither the keyword nor the type on; only
                // the scope and the session's city id are sent.
                SearchActivity_.intent(context).scope(sourceType).
                        cityId(sessionManager.getCityId()).start();
            }
        });
        ((TextView)doctorGroup.findViewById(R.id.tvGroupTitle)).setText("相关医生");
        LinearLayout doctorContainer = (LinearLayout)doctorGroup.findViewById(R.id.layoutGroupContainer);
        doctorContainer.removeAllViews();
        for (int i = 0; i < doctors.size(); i++) {
            if (i >= 3) {
                break;
            }
            final Doctor doctor = doctors.get(i);
            RelativeLayout doctorLayout = (RelativeLayout)getLayoutInflater().inflate(R.layout.item_doctor_list_v3, null);
            ImageView avatar = (ImageView)doctorLayout.findViewById(R.id.imgAvatar);
            TextView tvName = (TextView)doctorLayout.findViewById(R.id.tvDoctorName);
            TextView tvTitle = (TextView)doctorLayout.findViewById(R.id.tvDoctorTitle);
            TextView tvHospital = (TextView)doctorLayout
                    .findViewById(R.id.tvDoctorHospital);
            TextView tvDepartment = (TextView)doctorLayout
                    .findViewById(R.id.tvDoctorDepartment);
            TextView tvSpeciality = (TextView)doctorLayout
                    .findViewById(R.id.tvSpeciality);
            View imgWellknown = doctorLayout
                    .findViewById(R.id.imgDoctorWellKnown);
            RatingBar rb = (RatingBar)doctorLayout.findViewById(R.id.ratingBar);
            TextView tvRating = (TextView)doctorLayout.findViewById(R.id.tvScore);
            View coopHostitalPanel = doctorLayout.findViewById(R.id.layoutCoopHospital);
            LinearLayout coopHostitalContainer = (LinearLayout)doctorLayout.findViewById(R.id.layoutCoopHospitalContainer);
            TextView tvOrderCount = (TextView)doctorLayout.findViewById(R.id.tvOrderCount);

            // For v3
            View viewDivider = doctorLayout.findViewById(R.id.viewBottomDivider);
            View viewDefault = doctorLayout.findViewById(R.id.viewBottomDefault);
            viewDivider.setVisibility(View.VISIBLE);
            viewDefault.setVisibility(View.GONE);
            // The bottom divider is hidden only for the row whose index is the last index of
            // doctors.
            if (i == doctors.size() - 1) {
                viewDivider.setVisibility(View.GONE);
            }


            // A head image is preferred; displayAvatar with the avatar field is used only when the
            // head image is empty.
            if (!TextUtils.isEmpty(doctor.getHeadImg())) {
                imageLoader.displayImage(context, avatar, doctor.getHeadImg(), 30, false);
            } else {
                imageLoader.displayAvatar(context, avatar, doctor.getAvatar(), 30, false);
            }
            tvName.setText(doctor.getName());
            tvTitle.setText(doctor.getTitleName());
            tvHospital.setText(doctor.getHospitalName());
            tvDepartment.setText(doctor.getDepartmentName());
            imgWellknown.setVisibility(doctor.getIsWellKnown() == 1 ? View.VISIBLE : View.GONE);

            if (TextUtils.isEmpty(doctor.getSpeciality())) {
                tvSpeciality.setVisibility(View.GONE);
            } else {
                tvSpeciality.setVisibility(View.VISIBLE);
                tvSpeciality.setText("主治：" + doctor.getSpeciality());
            }

            // A reputation that is NaN or exactly 0 hides both the stars and the score text,
            // though both values are still set.
            rb.setVisibility((Double.isNaN(doctor.getReputation()) || doctor.getReputation() == 0) ? View.GONE :View.VISIBLE); // 如果没有评论分数，不显示星星
            rb.setRating((float)doctor.getReputation());
            tvRating.setVisibility(
                    (Double.isNaN(doctor.getReputation()) || doctor.getReputation() == 0) ? View.GONE :View.VISIBLE); // 如果没有评论分数，不显示分数
            tvRating.setText(String.format("%.1f", doctor.getReputation()));
            if (doctor.getHospitalList() == null || doctor.getHospitalList().size() == 0) {
                coopHostitalPanel.setVisibility(View.GONE);
            } else {
                coopHostitalPanel.setVisibility(View.VISIBLE);
            }

            coopHostitalContainer.removeAllViews();
            // The null check is repeated in the loop condition, so a doctor without a hospital
            // list simply adds no rows.
            for (int j = 0; doctor.getHospitalList() != null && j < doctor.getHospitalList().size(); j++) {
                TextView chosenText = (TextView)getLayoutInflater().inflate(R.layout.item_doctor_coop_hospital, null);
                chosenText.setText(doctor.getHospitalList().get(j).getName());
                coopHostitalContainer.addView(chosenText);
            }

            if (doctor.getOrderCount() == 0) {
                tvOrderCount.setVisibility(View.GONE);
            } else {
                tvOrderCount.setVisibility(View.VISIBLE);
            }
            String preOrderCount = "预约量：" + doctor.getOrderCount();
            tvOrderCount.setText(preOrderCount);

            doctorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Go to doctor detail
                    DoctorMainActivity.start(context, doctor.getConsultantId());
                }
            });

            doctorContainer.addView(doctorLayout);
        }
        resultContainer.addView(doctorGroup);
    }

    /**
     * Builds both lists and their listeners, shows the history, and starts a search at once when a
     * keyword was passed in.
     */
    @AfterViews
    protected void initViews() {
        imageLoader = new ImageLoader2();
        // With no keyword the keyboard is shown 200 ms later by a Timer instead of right away.
        if (TextUtils.isEmpty(searchKeyword)) {
            // Popup keyboard
            new Timer().schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            inputMethodManager.showSoftInput(searchInput, 0);
                        }
                    },
                    200
            );
        }

        // The refreshable list wraps resultScroll. A retry and a pull-to-refresh both reload page
        // 1; only the refresh passes clearData=true to the superclass. Load-more asks for the next
        // page.
        listView = new CommonRefreshableListView(resultScroll, new CommonListView.OnRetryLoadingListListener() {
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
        listView.getListView().setRefreshEnabled(true);
        listView.getListView().setLoadMoreEnabled(true);
        doctorAdapter = new DoctorListAdapter(this);
        // The service display is turned on for every source type except "phone".
        if (!sourceType.equals("phone")) {
            doctorAdapter.setShowService(true);
        }
        listView.getListView().setAdapter(doctorAdapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The item is read at position minus one, and anything that is not a Doctor is
                // ignored.
                Object item = parent.getItemAtPosition(position - 1);
                if (item instanceof Doctor) {
                    Doctor d = (Doctor)item;
                    DoctorMainActivity.start(context, d.getConsultantId());
                }
            }
        });
        // Touching the list hides the keyboard and arms skipTextWatch. It returns false so the
        // list still handles scrolling and clicks.
        listView.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                skipTextWatch = true;
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                return false;
            }
        });

        associateAdapter = new AssociateKeyAdapter(this);
        associateListView = new PullRefreshListView(associateLayout, null);
        associateListView.getListView().setDividerHeight(0);
        associateListView.getListView().setAdapter(associateAdapter);
        associateListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Don't need to minus 1 because the data is directly filled to listview
                Object item = parent.getItemAtPosition(position - 1);
                if (item instanceof AssociateKey) {
                    AssociateKey key = (AssociateKey)item;
                    // A suggestion carries its own type, which becomes subCategory and is saved
                    // with the keyword in the history.
                    searchKeyword = key.getName();
                    subCategory = key.getType();
                    loadData(false, false);
                    sessionManager.saveSearchHistory(searchKeyword, subCategory);
                    keywordText.setText(searchKeyword);
                }
            }
        });
        associateListView.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                skipTextWatch = true;
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                return false;
            }
        });

        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any Enter key event clears the type and submits. The listener returns false, so
                // the event is not consumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    subCategory = "";
                    onSearchSubmit();
                }
                return false;
            }
        });

        // History is drawn first; if a keyword was passed in, loadData then hides it again in
        // favour of the results view.
        showSearchHistory();
        if (!TextUtils.isEmpty(searchKeyword)) {
            loadData(false, false);
        }
    }

    /**
     * Puts the screen into the results state, refills the search box and asks searchService for
     * one page of 20. A fresh load sets the page to 1 and empties doctors; a load-more raises the
     * page, so two load-mores after a search ask for page 3.
     */
    @Override
    protected void loadData(boolean clearData, boolean loadNextPage) {
        super.loadData(clearData, loadNextPage);

        emptyHistoryLayout.setVisibility(View.GONE);
        historyContainer.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        // The raw list is made visible and resultContainer is hidden until a result event rebuilds
        // the groups through showResults.
        findViewById(R.id.refreshableListview).setVisibility(View.VISIBLE);
        resultScroll.setVisibility(View.VISIBLE);
        associateLayout.setVisibility(View.GONE);
        resultContainer.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(searchKeyword)) {
            // Writing the keyword back into the box fires onKeywordChanged; the caller's
            // skipTextWatch or historyClicked flag decides whether that triggers a suggestion
            // query.
            searchInput.setText(searchKeyword);
        }
        if (!loadNextPage) {
            pageNumber = 1;
            if (doctors != null) {
                doctors.clear();
            }
        } else {
            pageNumber++;
        }
        // Only the city name, keyword, type, page, page size and coordinates are sent here.
        searchService.searchGroup(sessionManager.getCityName(),
                searchKeyword, subCategory, pageNumber,
                20, sessionManager.getLatitude(), sessionManager.getLongitude());
    }

    /**
     * Opens the chat screen with a fixed doctor id and the health assistant title.
     */
    @Click(R.id.imgXiaoHu)
    protected void onAssistantClick() {
        // Go to chat with assistant
        ChatActivity_.intent(this).doctorId(-10086).doctorName(getString(R.string.title_health_assistant)).start();
    }

    /**
     * Reacts to edits in the search box: an empty box shows history, and other text starts a
     * suggestion query unless one of the two flags says to skip it.
     */
    @TextChange(R.id.etSearch)
    protected void onKeywordChanged() {
        // Consumes the flag, so exactly one text change is ignored per time it is set.
        if (skipTextWatch) {
            skipTextWatch = false;
            return;
        }
        String keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showSearchHistory();
        } else {
            // This path only clears historyClicked, so the refill made by loadData after a history
            // click starts no suggestion query.
            if (historyClicked) {  // 如果点击了搜索历史
                historyClicked = false;
            } else {
                // Suggestions are asked for as page 1 of up to 100 with an empty type; they come
                // back through the AssociateKeysEvent handler.
                searchService.search(sessionManager.getCityName(), keyword, 1, 100, "");
            }
        }
    }

    @Click(R.id.tvCancel)
    protected void onBackClick() {
        onBackPressed();
    }

    @Click(R.id.layoutDoctorMore)
    protected void onMoreDoctorsClick() {
        // Matches the more-panel rule: fewer than 4 doctors means every result is already shown,
        // so nothing opens.
        if (doctorCount < 4) {
            return;
        }
        SearchActivity_.intent(context).scope(sourceType).
                cityId(sessionManager.getCityId()).start();
    }

    @Click(R.id.layoutHospitalMore)
    protected void onMoreHospitalsClick() {
        // Passes the current keyword, its type and categoryId, so the full hospital list continues
        // the same search.
        if (hospitalCount < 4) {
            return;
        }
        HospitalListActivity_
                .intent(context)
                .searchKey(searchKeyword)
                .searchKeyType(subCategory)
                .cityId(categoryId)
                .start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for the onEventMainThread handlers below, which EventBus calls on
        // the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity and its views.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fills the suggestion list and hides history and results. An empty suggestion list leaves the
     * current view as it is.
     */
    public void onEventMainThread(AssociateKeysEvent event) {
        associateKeys = event.getAssociateKeys();
        if (associateKeys.size() == 0) {
            return;
        }

        emptyHistoryLayout.setVisibility(View.GONE);
        historyContainer.setVisibility(View.GONE);
        resultScroll.setVisibility(View.GONE);
        associateLayout.setVisibility(View.VISIBLE);
        associateAdapter.clear();
        associateAdapter.setData("", associateKeys);
        associateAdapter.notifyDataSetChanged();
        associateListView.setState(PullRefreshListView.ListState.IDLE);
    }

    /**
     * Expects the event's doctor and hospital lists to be non-null.
     */
    public void onEventMainThread(SearchResultEvent event) {
        // The first result adopts the event's list object itself; later pages append to it, and a
        // page-1 result clears it first so a new search does not mix with the old one.
        if (doctors == null) {
            doctors = event.getDoctors();
        } else {
            if (pageNumber == 1) {
                doctors.clear(); // 第一页的时候，清除之前的数据
            }
            doctors.addAll(event.getDoctors());
        }
        doctorCount = event.getDoctorCount();

        // Hospitals are replaced on every result instead of being added up across pages.
        hospitals = event.getHospitals();
        hospitalCount = event.getHospitalCount();

        emptyHistoryLayout.setVisibility(View.GONE);
        historyContainer.setVisibility(View.GONE);

        // When both lists are empty, the list status becomes EMPTY and the no-result layout is
        // shown inside the scroll view instead of the groups.
        if (doctors.size() <= 0 && hospitals.size() <= 0) {
            // 无数据时的布局
            listView.setStatus(CommonListView.ListStatus.EMPTY,
                    R.string.tip_xlistview_no_content);

            findViewById(R.id.refreshableListview).setVisibility(View.GONE);
            resultContainer.setVisibility(View.GONE);

            noResultLayout.setVisibility(View.VISIBLE);
            resultScroll.setVisibility(View.VISIBLE);
        } else {
            listView.setStatus(CommonListView.ListStatus.IDLE);

            noResultLayout.setVisibility(View.GONE);
            resultScroll.setVisibility(View.VISIBLE);
            findViewById(R.id.refreshableListview).setVisibility(View.VISIBLE);
            // Armed before the keyboard is hidden so that the next text change is ignored.
            skipTextWatch = true;
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

            // The keyword reported by the event replaces searchKeyword and the label.
            searchKeyword = event.getKeyword();
            keywordText.setText(event.getKeyword());

            // Show hospital and doctor results
            showResults(event.isDoctorFirst(), event.getGroupTitle());
        }
    }

    /**
     * A new category resets sort and filter and reloads page 1.
     */
    public void onEventMainThread(CategoryChangedEvent event) {
        categoryId = event.getCategoryId();

        // Reset
        sortOrder = 0;
        filterType = 0;

        loadData(false, false);
    }

    /**
     * Only the filter changes; the category and sort stay as they were before the reload.
     */
    public void onEventMainThread(FilterChangedEvent event) {
        filterType = event.getFilterType();

        loadData(false, false);
    }

    /**
     * A new sort order resets the filter but keeps the category.
     */
    public void onEventMainThread(SortChangedEvent event) {
        sortOrder = event.getSortOrder();

        // Reset
        filterType = 0;

        loadData(false, false);
    }

    /**
     * The event's keyword goes into searchFilter, not searchKeyword, before page 1 is reloaded.
     */
    public void onEventMainThread(KeywordChangedEvent2 event) {
        searchFilter = event.getKeyword();

        loadData(false, false);
    }
}
