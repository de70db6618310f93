/*
 * Lets the user pick a city from a list that arrives by event. setupViews builds the list, wires
 * item clicks and asks cityManager to load. The CityListEvent handler on the main thread sorts
 * cities by initial letter, groups them into adapter sections and attaches the adapter. It then
 * adds a header showing the current city and a row of hot-city buttons. Any pick stores the city's
 * id and name in cityService, posts CityChangedEvent3 and finishes the screen. EventBus
 * registration spans onCreate to onDestroy.
 */
package com.torlelio.customermobile.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.CityListAdapter;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.event.CityChangedEvent3;
import com.torlelio.customermobile.event.CityListEvent;
import com.torlelio.customermobile.manager.CityManager;
import com.torlelio.customermobile.model.City;
import com.torlelio.customermobile.util.PinyinUtil;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.util.ViewUtils;
import com.torlelio.customermobile.service.logic.CityProvider;
import com.torlelio.customermobile.views.AutoLineFeedLayout;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_select_city)
public class SelectCityActivity extends BaseActivity implements View.OnClickListener {
    private PullRefreshListView listView;
    private CityListAdapter adapter;
    private List<City> cities;
    private List<City> hotCities;
    @Bean
    CityProvider cityService;
    @Bean
    CityManager cityManager;

    /**
     * A null city or an id of 0 leaves the stored city unchanged, but the event is still posted
     * and the screen still closes.
     */
    private void selectCity(City city) {
        if (city != null && city.getId() != 0) {
            cityService.setCityId(city.getId());
            cityService.setCityName(city.getName());
        }
        EventBus.getDefault().post(new CityChangedEvent3());
        finish();
    }

    /**
     * The inflater is assigned at the end of setupViews and used only by initHeaderView.
     */
    private View headerView;
    private LayoutInflater inflater;
    private AutoLineFeedLayout autoLineLayout;

    /**
     * Called from the event handler, so setupViews has already set inflater and hotCities has just
     * been assigned.
     */
    private void initHeaderView() {
        headerView = inflater.inflate(R.layout.layout_city_header_view, null);
        autoLineLayout = (AutoLineFeedLayout) headerView.findViewById(R.id.layoutCityAutoLine);
        ((TextView) headerView.findViewById(R.id.tvSelectedCity)).setText(cityService.getCityName());
        headerView.findViewById(R.id.tvSelectedCity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the current city passes null, which closes the screen without changing
                // the stored city.
                selectCity(null);
            }
        });

        // With no hot cities, the whole hot-city block is hidden.
        if (hotCities.size() == 0)
            headerView.findViewById(R.id.layoutHotCity).setVisibility(View.GONE);
        else {
            autoLineLayout.removeAllViews();
            for (int i = 0; i < hotCities.size(); i++) {
                TextView textView = (TextView) inflater.inflate(R.layout.item_hot_city, null);
                textView.setText(hotCities.get(i).getName());
                // Five buttons fit per row: if the screen width is 1080 and dip2px gives 60 for
                // 20, each button is (1080-60)/5 = 204 px wide.
                int width = (ScreenUtils.getScreenSize(context)[0] - ViewUtils.dip2px(context, 20.0F)) / 5;
                int height = ViewUtils.dip2px(context, 40.0F);
                textView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                // The tag carries the City so onClick can hand it straight to selectCity.
                textView.setTag(hotCities.get(i));
                textView.setOnClickListener(this);
                autoLineLayout.addView(textView);
            }
        }

        listView.getListView().addHeaderView(headerView);
    }

    @AfterViews
    protected void setupViews() {
        enableBackButton();
        initTitle("选择城市");
        // Wraps the layout's own list_view (with its empty_view); its adapter is attached only when
        // the city list event arrives.
        listView = new PullRefreshListView(this, null);
        listView.getListView().setIndexableEnabled(true);
        listView.getListView().setFocusable(true);
        listView.getListView().setDividerHeight(0);
        adapter = new CityListAdapter(this);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position counts header rows, so it is shifted by the header count,
                // and only a City result is selected.
                Object item = parent.getItemAtPosition(position - listView.getListView().getHeaderViewsCount());
                if (item instanceof City) {
                    City city = (City) item;
                    selectCity(city);
                }
            }
        });
        // The adapter gets its content only when onEventMainThread receives a CityListEvent.
        cityManager.loadCities();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onClick(View v) {
        // Reached only from hot-city buttons, whose tag holds a City.
        selectCity((City) v.getTag());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the subclass's setContentView triggers setupViews and
        // loadCities, so an event posted immediately still has a receiver.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CityListEvent cityList) {
        cities = cityList.getCities();
        hotCities = cityList.getHotCities();
        // Missing capitals are filled lazily: the upper-cased first letter of the code, else the
        // pinyin first letter of the name. For example, code "bj" gives "B".
        Collections.sort(cities, new Comparator<City>() {
            @Override
            public int compare(City lhs, City rhs) {
                if (lhs.getCapital() == null)
                    lhs.setCapital(!TextUtils.isEmpty(lhs.getCode()) ? lhs.getCode().substring(0, 1).toUpperCase() : PinyinUtil.getFirstLetter(lhs.getName()));
                if (rhs.getCapital() == null)
                    rhs.setCapital(!TextUtils.isEmpty(rhs.getCode()) ? rhs.getCode().substring(0, 1).toUpperCase() : PinyinUtil.getFirstLetter(rhs.getName()));
                return lhs.getCapital().compareTo(rhs.getCapital());
            }
        });
        // group the sorted cities into adapter sections by their initial letter
        if (cities.size() > 0) {
            LinkedList<City> cityList2 = new LinkedList<City>();
            // Recomputes the initial with the same rule the comparator used, instead of reading
            // getCapital.
            String topCapital = !TextUtils.isEmpty(cities.get(0).getCode()) ? cities.get(0).getCode().substring(0, 1).toUpperCase() : PinyinUtil.getFirstLetter(cities.get(0).getName());
            cityList2.add(cities.get(0));
            // Run grouping: cities stay in cityList2 while the initial repeats. Initials A, A, B
            // call addSection for A when the B city is reached, and for B after the loop.
            for (int i = 1; i < cities.size(); i++) {
                String currentCapital = !TextUtils.isEmpty(cities.get(i).getCode()) ? cities.get(i).getCode().substring(0, 1).toUpperCase() : PinyinUtil.getFirstLetter(cities.get(i).getName());
                if(topCapital.equals(currentCapital))
                    cityList2.add(cities.get(i));
                else{
                    adapter.addSection(topCapital, cityList2);
                    cityList2.clear();
                    cityList2.add(cities.get(i));
                    topCapital = currentCapital;
                }
            }
            // The last run is never followed by a change of initial, so it is added here.
            if(cityList2.size()>0)
                adapter.addSection(topCapital, cityList2);
        }
        listView.getListView().setAdapter(adapter);
        // An empty adapter switches the list to its EMPTY state with a no-content message.
        if (adapter.getCount() > 0)
            listView.setState(PullRefreshListView.ListState.IDLE);
        else
            listView.setState(PullRefreshListView.ListState.EMPTY, R.string.text_no_content);

        // The header is built only now, because it depends on hotCities from this event.
        initHeaderView();
    }
}
