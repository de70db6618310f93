/*
 * Shows a pull-to-refresh list of cities grouped under letter headings, topped by a header with
 * the current city and a grid of hot cities, and hands the user's pick back to the caller.
 * loadData reads the current city from the launching intent and asks the presenter for the list.
 * The presenter answers through onCityListLoaded, which sorts the cities, groups them into adapter
 * sections and adds the header on the first load. Taps on a list row or on a hot-city cell go
 * through selectCity, which saves the choice, posts a change event, sets the result and closes the
 * screen. The load callback relies on the list, adapter and inflater built in initViews.
 */
package com.torlelio.customermobile.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.AllCityBean;
import com.torlelio.customermobile.bean.CityBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.event.CityChangedEvent3;
import com.torlelio.customermobile.util.LocationUtils;
import com.torlelio.customermobile.util.PinyinUtil;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.util.ViewUtils;
import com.torlelio.customermobile.adapter.CityListAdapter;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.home.contract.CityContract;
import com.torlelio.customermobile.ui.home.presenter.CitySelectPresenter;
import com.torlelio.customermobile.views.AutoLineFeedLayout;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class SelectCityActivity extends BaseActivity<CitySelectPresenter> implements View.OnClickListener, CityContract.CityView {

    private AutoLineFeedLayout hotCityLayout;

    /**
     * City list from the last load; onCityListLoaded sorts it in place.
     */
    private List<CityBean> cities;

    /**
     * Current city id from the intent, replaced by the picked city's id in selectCity.
     */
    private int cityId;

    /**
     * Hot cities from the last load; each one becomes a tappable cell in the header.
     */
    private List<CityBean> hotCities;

    /**
     * Current city name; it also fills the header's selected-city label.
     */
    private String cityName;

    private LayoutInflater inflater;

    private PullRefreshListView listView;

    private CityListAdapter cityAdapter;

    @BindView(R.id.ptrFrameLayout)
    PtrFrameLayout ptrFrameLayout;

    /**
     * Null until the first successful load; it also serves as the flag that the header was already
     * added.
     */
    private View headerView;

    /**
     * Starts the screen for a result with request code 61. When a city is chosen, the caller's
     * onActivityResult gets the "cityId" and "cityName" extras back.
     */
    public static void start(Activity activity, int cityId, String cityName) {
        Intent intent = new Intent(activity, SelectCityActivity.class);
        intent.putExtra("cityId", cityId);
        intent.putExtra("cityName", cityName);
        activity.startActivityForResult(intent, 61);
    }

    private void selectCity(CityBean cityBean) {
        // A null bean or an id of 0 is ignored: nothing is saved, no event is posted and the
        // screen stays open.
        if (cityBean == null || cityBean.getId() == 0) {
            return;
        }

        this.cityId = cityBean.getId();
        this.cityName = cityBean.getName();

        Intent data = new Intent();
        data.putExtra("cityId", cityId);
        data.putExtra("cityName", cityName);

        // Saves the choice and broadcasts the change, so screens other than the caller can also
        // react to it.
        LocationUtils.setCityId(cityBean.getId());
        LocationUtils.setCityName(cityBean.getName());
        EventBus.getDefault().post(new CityChangedEvent3());

        setResult(RESULT_OK, data);
        pop();
    }

    private void addCityHeader() {

        // Inflated with no parent; the ListView supplies its layout params when it is added as a
        // header.
        headerView = inflater.inflate(R.layout.layout_city_header_view, null);
        hotCityLayout = (AutoLineFeedLayout) headerView.findViewById(R.id.layoutCityAutoLine);

        ((TextView) headerView.findViewById(R.id.tvSelectedCity)).setText(cityName);
        headerView.findViewById(R.id.tvSelectedCity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCity(null);
            }
        });

        // With no hot cities, the whole hot-city block is hidden instead of showing an empty
        // frame.
        if (hotCities.size() == 0) {
            headerView.findViewById(R.id.layoutHotCity).setVisibility(View.GONE);
        } else {
            // Removes the old cells before filling the grid again.
            hotCityLayout.removeAllViews();
            for (int i = 0; i < hotCities.size(); i++) {
                TextView tv = (TextView) inflater.inflate(R.layout.item_hot_city, null);
                tv.setText(hotCities.get(i).getName());
                // Five cells per row: the screen width minus 20dp of margin, split five ways. For
                // example, a 1080 px screen at density 3 gives (1080 - 60) / 5 = 204 px wide cells
                // that are 120 px tall.
                int width = (ScreenUtils.getScreenSize(context)[0] - ViewUtils.dp2px(context, 20.0F)) / 5;
                int height = ViewUtils.dp2px(context, 40.0F);
                tv.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                // The tag carries the CityBean, so the shared onClick can recover it.
                tv.setTag(hotCities.get(i));
                tv.setOnClickListener(this);
                hotCityLayout.addView(tv);
            }
        }

        // The header sits above the lettered sections, which is why item clicks offset their
        // position by the header count.
        listView.getListView().addHeaderView(headerView);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvNavTitle)).setText("选择城市");

        // The list is built in code rather than taken from the layout; the index bar lets the user
        // jump between letter sections.
        listView = new PullRefreshListView(SelectCityActivity.this, null);
        listView.getListView().setIndexableEnabled(true);
        listView.getListView().setFocusable(true);
        listView.getListView().setDividerHeight(0);
        cityAdapter = new CityListAdapter(SelectCityActivity.this);

        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted by the number of header rows before the lookup. Only
                // CityBean items lead to a selection.
                Object object = parent.getItemAtPosition(position - ((ListView) parent).getHeaderViewsCount());
                if (object instanceof CityBean) {
                    CityBean cityBean = (CityBean) object;
                    selectCity(cityBean);
                }
            }
        });

        // Set here because addCityHeader, reached from the load callback, inflates its views with
        // it.
        inflater = LayoutInflater.from(context);

        //下拉刷新初始化
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh reloads through the presenter, and the result comes back again
                // through onCityListLoaded.
                presenter.loadCityList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh can start only when the inner list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView.getListView(), header);
            }
        });
    }

    @Override
    public void onCityListLoaded(AllCityBean allCityBean) {
        // A null result shows the error state and returns early.
        if (allCityBean == null) {
            showError();
            return;
        } else {
            showEmpty();
        }

        // Ends the pull-to-refresh animation.
        ptrFrameLayout.refreshComplete();

        cities = allCityBean.getList();
        hotCities = allCityBean.getHotList();

        //按字母排序
        Collections.sort(cities, new Comparator() {
            @Override
            public int compare(Object a, Object b) {

                CityBean cityA = (CityBean) a;
                CityBean cityB = (CityBean) b;

                // The sort key is computed once and cached on the bean. It is the first letter of
                // the code in upper case, or else the pinyin initial of the name; a code of
                // "beijing" gives "B".
                if (cityA.getCapital() == null) {
                    cityA.setCapital(!TextUtils.isEmpty(cityA.getCode()) ? cityA.getCode().substring(0, 1).toUpperCase() : PinyinUtil.getFirstLetter(cityA.getName()));
                }

                if (cityB.getCapital() == null) {
                    cityB.setCapital(!TextUtils.isEmpty(cityB.getCode()) ? cityB.getCode().substring(0, 1).toUpperCase() : PinyinUtil.getFirstLetter(cityB.getName()));
                }

                // Only the single letter is compared, and Collections.sort is stable, so cities
                // sharing a letter keep their earlier relative order.
                return cityA.getCapital().compareTo(cityB.getCapital());
            }
        });

        //合并相同首字母
        if (cities.size() > 0) {
            // Groups runs of equal first letters. The key is recomputed with the same rule as the
            // sort, so the runs follow the sorted order.
            String str0 = !TextUtils.isEmpty(cities.get(0).getCode()) ? cities.get(0).getCode().substring(0, 1).toUpperCase() : PinyinUtil.getFirstLetter(cities.get(0).getName());

            List<CityBean> sameCities = new LinkedList<>();
            sameCities.add(cities.get(0));

            // Example: for codes beijing, baoding, chengdu, the first two collect under "B".
            // chengdu's "C" differs, so the "B" section is added and a new run starts with
            // chengdu.
            for (int i = 1; i < cities.size(); i++) {
                String str;

                if (!TextUtils.isEmpty(cities.get(i).getCode())) {
                    str = cities.get(i).getCode().substring(0, 1).toUpperCase();
                } else {
                    str = PinyinUtil.getFirstLetter(cities.get(i).getName());
                }

                if (str0.equals(str)) {
                    sameCities.add(cities.get(i));
                } else {
                    cityAdapter.addSection(str0, sameCities);
                    sameCities.clear();
                    sameCities.add(cities.get(i));
                    str0 = str;
                }
            }

            // Adds the last run, which the loop itself never emits.
            if (sameCities.size() > 0) {
                cityAdapter.addSection(str0, sameCities);
            }
        }

        listView.getListView().setAdapter(cityAdapter);
        // When no section was added, the list shows its empty state with the no-content message.
        if (cityAdapter.getCount() > 0) {
            listView.setState(PullRefreshListView.ListState.IDLE);
        } else {
            listView.setState(PullRefreshListView.ListState.EMPTY, R.string.text_no_content);
        }

        // The header is added only on the first load, so a pull-to-refresh does not add it twice
        // (the list always holds its own refresh row as a header).
        if (headerView == null) {
            addCityHeader();
        }
    }

    @Override
    public void inject(ActivityModule module) {
        // Dagger fills this activity's injected members, the presenter among them, from the
        // module.
        DaggerActivityComponent.builder().activityModule(module).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_city;
    }

    @Override
    public void loadData() {
        // Without a launching intent, nothing is loaded.
        if (getIntent() == null) {
            return;
        }

        // Defaults to 0 when the caller passed no id.
        cityId = getIntent().getIntExtra("cityId", 0);
        cityName = getIntent().getStringExtra("cityName");

        showContent();
        presenter.loadCityList();
    }

    @Override
    public void reload() {
        // A retry reruns the whole load, including rereading the intent.
        loadData();
    }

    @Override
    public void onClick(View view) {
        // Only hot-city cells use this activity as their listener, and each carries its CityBean
        // as the tag.
        Object object = view.getTag();
        selectCity((CityBean) object);
    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        pop();
    }
}
