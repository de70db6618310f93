/*
 * Lists hospitals for the current city, twenty per page, with filters by hospital type, price
 * range and level that switch the request into filter mode. loadData resets or advances paging and
 * sends a request through hospitalBean. The results come back as a HospitalListEvent5 on EventBus,
 * and onEventMainThread appends them, updates paging and chooses among the normal list, a
 * no-results panel and a fallback request. City, type, price and level events update the shared
 * filter fields and reload from page one. Adding a hot hospital requires login, and a successful
 * login result resumes that action.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.HospitalAdapter;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.search.SearchHospitalActivity_;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.CityChangedEvent;
import com.torlelio.customermobile.event.HospitalListEvent5;
import com.torlelio.customermobile.event.HospitalTypeChangedEvent;
import com.torlelio.customermobile.event.LevelChangedEvent;
import com.torlelio.customermobile.event.PriceFilterChangedEvent;
import com.torlelio.customermobile.module.bean.FilterMenu;
import com.torlelio.customermobile.module.bean.HospitalFilterBean;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.model.Hospital;
import com.torlelio.customermobile.service.logic.CityProvider;
import com.torlelio.customermobile.service.logic.LoginChecker;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_hot_hospital_list_v4)
public class HotHospitalListV4Activity extends BaseListViewFragmentActivity {

    /**
     * Accumulates every page received since the last fresh load; the list object from the first
     * response becomes this accumulator itself.
     */
    private List<Hospital> hospitals;
    private HospitalAdapter adapter;
    private int mode = 1; // 0-筛选; 1-默认;
    private int hospitalType = 0;
    private int priceFilter = 0;
    private int minPrice;
    private int maxPrice;
    private String cityName;
    private int cityId;
    /**
     * 0 for an ordinary request, 2 while the fallback request for an empty, unfiltered list is
     * pending. It is set back to 0 once that result is shown.
     */
    private int emptyState;
    /**
     * Next page to request; reset to 1 by a fresh load and incremented after each response.
     */
    private int pageIndex;
    private LayoutInflater inflater;

    @ViewById
    LinearLayout layoutContent;

    @ViewById
    LinearLayout layoutNoContent;

    @ViewById
    TextView tvCity;

    @Bean
    HospitalListBean3 hospitalBean;

    @Bean
    LoginChecker loginChecker;

    @Bean
    CityProvider cityProvider;

    @Bean
    HospitalFilterBean hospitalFilterBean;

    @Bean
    FilterMenu loginPromptBean;

    /**
     * Header and footer are added for fallback and short-page results. They are removed on every
     * fresh load so they never stack.
     */
    private View headerView;
    private View footerView;

    private void openAddHotHospital() {
        // When not logged in, opens login with request code 3. onLoginResult calls back here on
        // success, and the login state is checked again.
        if (loginChecker.isLoggedIn()) {
            AddHotHospitalActivity_.intent(context).start();
        } else {
            LoginActivity_.intent(context).startForResult(3);
        }
    }

    @Override
    @AfterViews
    protected void init() {
        super.init();
        inflater = LayoutInflater.from(context);

        // The city is read from cityProvider once here; after that, CityChangedEvent keeps cityId
        // and cityName current.
        cityId = cityProvider.getCityId();
        cityName = cityProvider.getCityName();
        tvCity.setText(cityName);
        hospitalFilterBean.setCityId(cityId);

        listView.getListView().setLoadMoreEnabled(true);
        listView.getListView().setRefreshEnabled(true);
        listView.getListView().setDividerHeight(0);
        adapter = new HospitalAdapter(this);
        listView.getListView().setAdapter(adapter);

        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Subtracts the header count so a header added for fallback results does not shift
                // taps onto the wrong hospital. Type 1 opens the public page; any other type opens
                // the private page with that type.
                Object obj = adapterView.getItemAtPosition(position - listView.getListView().getHeaderViewsCount());
                if (obj instanceof Hospital) {
                    Hospital hospital = (Hospital) obj;
                    if (hospital.getType() == 1) {
                        PublicHospitalActivity_.intent(context).hospitalId(hospital.getHospitalId()).start();
                    } else {
                        PrivateHospitalActivity_.intent(context).hospitalId(hospital.getHospitalId()).type(hospital.getType()).start();
                    }
                }
            }
        });
        loadData(false, false);
    }

    @OnActivityResult(3)
    protected void onLoginResult(int resultCode, Intent data) {
        // Any non-OK result, such as the user backing out of login, leaves the add screen
        // unopened.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        openAddHotHospital();
    }


    @Override
    protected void loadData(boolean refreshOrClearAll, boolean loadMoreOrClearAll) {
        super.loadData(refreshOrClearAll, loadMoreOrClearAll);
        // Open popups are dismissed before reloading so they do not stay over a list that is about
        // to change.
        if (loginPromptBean.isShowing()) {
            loginPromptBean.dismiss();
        }
        if (hospitalFilterBean.isShowing()) {
            hospitalFilterBean.dismiss();
        }
        // Only one request runs at a time: a load started while one is pending is ignored. The
        // flag is cleared in the HospitalListEvent5 handler.
        if (adapter.isLoading()) {
            return;
        }
        adapter.setLoading(true);
        // A fresh load (loadMoreOrClearAll false) restarts at page 1, clears the accumulated
        // hospitals and drops any header or footer.
        if (!loadMoreOrClearAll) {
            pageIndex = 1;
            if (hospitals != null) {
                hospitals.clear();
            }
            if (footerView != null) {
                listView.getListView().removeFooterView(footerView);
            }
            if (headerView != null) {
                listView.getListView().removeHeaderView(headerView);
            }
        }
        // The fallback request always sends mode 2 with a page size of 10. Every other request
        // sends the current mode with a page size of 20.
        if (emptyState == 2) {
            hospitalBean.loadHospitals(cityId, 2, hospitalType, priceFilter, minPrice, maxPrice, cityProvider.getSortId(), cityProvider.getRegionId(), pageIndex, 10);
        } else {
            hospitalBean.loadHospitals(cityId, mode, hospitalType, priceFilter, minPrice, maxPrice, cityProvider.getSortId(), cityProvider.getRegionId(), pageIndex, 20);
        }
    }

    @Click(R.id.layoutSearch)
    protected void onSearchClick() {
        // cityId is passed as the search screen's regionId.
        SearchHospitalActivity_.intent(context).regionId(cityId).origin("hospital").start();
    }

    @Click(R.id.tvAddHotHospital_v2)
    protected void onAddClick() {
        openAddHotHospital();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open popup and only leaves the screen when none is showing.
        if (loginPromptBean.isShowing()) {
            loginPromptBean.dismiss();
            return;
        }
        if (hospitalFilterBean.isShowing()) {
            hospitalFilterBean.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers after super.onCreate. In the subclass, setContentView, and with it init and
        // the first load, runs only after this method returns, so the first response already has a
        // subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers onEventMainThread handlers on the main thread, so this may update views
     * directly.
     */
    public void onEventMainThread(HospitalListEvent5 event) {
        if (hospitals == null) {
            hospitals = event.getHospitals();
        } else {
            hospitals.addAll(event.getHospitals());
        }
        pageIndex++;
        adapter.clearItems();
        adapter.setItems("", hospitals);
        // Loading is cleared before the empty-result check below. That check may call loadData
        // again, which its isLoading guard would otherwise block.
        adapter.setLoading(false);
        // A full page of 20 means more may follow: 20 items keep load-more on, while 13 turn it
        // off.
        listView.getListView().setLoadMoreEnabled(event.getHospitals().size() >= 20);
        listView.getListView().onRefreshComplete();
        listView.getListView().onLoadMoreComplete();
        if (pageIndex == 1) {
            listView.getListView().setSelection(0);
        }
        listView.getListView().setRefreshEnabled(true);
        layoutContent.setVisibility(View.VISIBLE);
        layoutNoContent.setVisibility(View.GONE);
        // Taken only when no hospital type is chosen and an ordinary request came back empty. For
        // example, 0 results with emptyState 0 and hospitalType 0 set emptyState to 2 and send a
        // mode-2 request for 10 items.
        if (emptyState == 0 && hospitals.size() == 0 && hospitalType == 0) {
            // 无结果时改用类型2重新加载
            emptyState = 2;
            loadData(false, false);
        } else if (hospitals.size() == 0 && (hospitalType != 0 || minPrice == 1 || maxPrice == 1)) {
            layoutNoContent.setVisibility(View.VISIBLE);
            layoutContent.setVisibility(View.GONE);
        } else if (emptyState == 2) {
            headerView = inflater.inflate(R.layout.layout_hot_hospital_empty, null);
            headerView.findViewById(R.id.layoutHospitalNoHot).setVisibility(hospitals.size() != 0 ? View.VISIBLE : View.GONE);
            headerView.findViewById(R.id.tvAddHotHospital).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAddHotHospital();
                }
            });
            listView.getListView().setRefreshEnabled(false);
            listView.getListView().addHeaderView(headerView);
            listView.setStatus(CommonListView.ListStatus.IDLE);
            emptyState = 0;
        } else {
            listView.setStatus(CommonListView.ListStatus.IDLE);
        }
        // Reads emptyState after the branches above have changed it. Right after a fallback result
        // it is 0 again, so a fallback page of 7 items in mode 1 gets the footer. A response that
        // just triggered the fallback, leaving emptyState at 2, does not.
        if (emptyState == 0 && mode == 1 && event.getHospitals().size() < 20) {
            // 添加热门医院的footer
            footerView = inflater.inflate(R.layout.layout_hospital_footer, null);
            listView.getListView().addFooterView(footerView);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The footer opens the more-hospitals screen for the same city id and name.
                    HotHospitalMoreActivityV2_.intent(context).cityId(cityId).cityName(cityName).start();
                }
            });
        }
    }

    public void onEventMainThread(CityChangedEvent event) {
        // A city change clears every filter, returns to default mode 1 and reloads page one for
        // the new city.
        cityId = event.getCityId();
        cityName = event.getCityName();
        tvCity.setText(cityName);
        hospitalFilterBean.reset();
        mode = 1;
        hospitalType = 0;
        priceFilter = 0;
        minPrice = 0;
        maxPrice = 0;
        hospitalFilterBean.setCityId(cityId);
        loadData(false, false);
    }

    public void onEventMainThread(HospitalTypeChangedEvent event) {
        // Each filter event switches to mode 0 and reloads from page one, keeping the other filter
        // values as they are.
        hospitalType = event.getType();
        mode = 0;
        loadData(false, false);
    }

    public void onEventMainThread(PriceFilterChangedEvent event) {
        minPrice = event.getMinPrice();
        maxPrice = event.getMaxPrice();
        mode = 0;
        loadData(false, false);
    }

    public void onEventMainThread(LevelChangedEvent event) {
        // The level from LevelChangedEvent is stored in priceFilter, which loadHospitals receives
        // as its fourth argument.
        priceFilter = event.getLevel();
        mode = 0;
        loadData(false, false);
    }
}
