/*
 * Lets the user pick a city and returns it to the caller as the "city" extra with RESULT_OK.
 * initViews sets up the indexed list and asks HospitalListBean3 to load cities. The CityListEvent
 * that follows is sorted by first letter and split into lettered sections for CityListAdapter.
 * Only then is the header with hot cities and the located city built. The header starts location
 * when permissions are present, or marks them missing so a tap on the location row launches
 * PermissionsActivity_ with request 46. LocationEvent then fills in or fails the located city.
 */
package com.torlelio.customermobile.activity.hospital;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.CityListAdapter;
import com.torlelio.customermobile.activity.PermissionsActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.event.CityListEvent;
import com.torlelio.customermobile.event.LocationEvent;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.module.bean.LocationPresenter;
import com.torlelio.customermobile.model.City;
import com.torlelio.customermobile.util.PermissionHelper;
import com.torlelio.customermobile.util.PinyinUtil;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;

@EActivity(R.layout.activity_select_city)
public class SelectHospitalCityActivity extends BaseActivity {
    /**
     * Passed as one set both to PermissionHelper.lacksPermissions and to PermissionsActivity_.
     */
    static final String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    };
    /**
     * Four fixed header slots, so hot cities beyond the fourth are never shown.
     */
    private static final int[] hotCityIds = new int[]{
            R.id.tvHotCity_1, R.id.tvHotCity_2,
            R.id.tvHotCity_3, R.id.tvHotCity_4
    };
    @Bean
    HospitalListBean3 cityPresenter;
    @Bean
    LocationPresenter locationPresenter;
    private PullRefreshListView cityListView;
    private CityListAdapter cityListAdapter;
    private List<City> allCities, hotCities;
    private City locatedCity;

    private TextView locationTipView;
    private TextView locatedCityView;
    private View headerView;
    private PermissionHelper permissionHelper;
    /**
     * Decides what a tap on the location row does: ask for permissions while true, select
     * locatedCity while false.
     */
    private boolean locationPermissionDenied;

    private void selectCity(City city) {
        if (city != null) {
            // A city with id 0 is not returned, and the screen stays open.
            if (city.getId() == 0) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("city", city);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void addHeader() {
        // Built from the latest CityListEvent, so hotCities must already be set. It also creates
        // the two location TextViews that the LocationEvent handler writes to.
        headerView = this.getLayoutInflater().inflate(R.layout.layout_select_hospital_city_header, null);
        locationTipView = (TextView) headerView.findViewById(R.id.tvLocationTip);
        locatedCityView = (TextView) headerView.findViewById(R.id.tvLocationCity);
        // An empty hot list hides the whole section; otherwise up to four slots are filled.
        // Example: with two hot cities, slots 1 and 2 get names and tap listeners, while slots 3
        // and 4 keep their layout text and react to nothing.
        if (hotCities.size() == 0) {
            // 隐藏热门城市
            headerView.findViewById(R.id.layoutHotCity).setVisibility(View.GONE);
        } else {
            // 显示热门城市
            for (int i = 0; i < hotCities.size() && i < 4; i++) {
                ((TextView) headerView.findViewById(hotCityIds[i])).setText(hotCities.get(i).getName());
                // Held in a final local so each listener keeps the city of its own slot.
                final City city = hotCities.get(i);
                headerView.findViewById(hotCityIds[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectCity(city);
                    }
                });
            }
        }
        headerView.findViewById(R.id.layoutLocationCity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While permission is marked missing, the row requests it; otherwise it returns
                // the located city. A tap before location has succeeded does nothing.
                if (locationPermissionDenied) {
                    // 定位权限不存在，申请定位权限
                    PermissionsActivity_.intent(SelectHospitalCityActivity.this).permissions(locationPermissions)
                            .startForResult(46);

                } else {
                    if (locatedCity != null) {
                        selectCity(locatedCity);
                    }
                }
            }
        });
        cityListView.getListView().addHeaderView(headerView);

        permissionHelper = new PermissionHelper(context);
        // Within this class, location is started only here and in onPermissionResult after a
        // granted request.
        if (permissionHelper.lacksPermissions(locationPermissions)) {
            locationTipView.setText("定位失败，点击重新定位");
            locationPermissionDenied = true;
        } else {
            locationPermissionDenied = false;
            // 初始化定位工具
            locationPresenter.startLocation();
            locationTipView.setText("正在定位...");
        }

    }

    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle("选择城市");
        // Wraps the layout's own list_view (with its empty_view); no view is created here.
        cityListView = new PullRefreshListView(this, null);
        cityListView.getListView().setIndexableEnabled(true);
        cityListView.getListView().setFocusable(true);
        cityListView.getListView().setDividerHeight(0);
        cityListAdapter = new CityListAdapter(this);
        // 注册item监听事件
        cityListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap position is reduced by the header count before lookup: with one header,
                // a tap at position 1 looks up item 0. Anything that is not a City is ignored.
                Object obj = parent.getItemAtPosition(position - cityListView.getListView().getHeaderViewsCount());
                if (obj instanceof City) {
                    City city = (City) obj;
                    selectCity(city);
                }
            }
        });
        // The answer is handled in onEventMainThread(CityListEvent), where the sections, adapter
        // and header are built.
        cityPresenter.loadCities();
    }

    @OnActivityResult(46)
    protected void onPermissionResult(int resultCode, Intent data) {
        // PermissionsActivity returns RESULT_OK only when every permission was granted: any other
        // code is a denial, and RESULT_OK restarts location.
        if (resultCode != RESULT_OK) {
            locationTipView.setText("定位失败，没有定位权限");
            locationPermissionDenied = true;
        } else {
            locationPresenter.startLocation();
            locationTipView.setText("正在定位...");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the subclass's setContentView runs initViews, so this activity is
        // already registered when loadCities is called.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CityListEvent event) {
        allCities = event.getCities();
        hotCities = event.getHotCities();
        // 排序
        Collections.sort(allCities, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                // Missing capitals are filled in and stored on the City, so each is derived once:
                // the upper-cased first letter of the code, or the name's pinyin first letter when
                // the code is empty. Example: codes "sh", "bj", "sz" give S, B, S and sort as bj,
                // sh, sz, because Collections.sort is stable and keeps sh before sz.
                City city1 = (City) o1;
                City city2 = (City) o2;
                // 首字母为null时，由编码或名称取首字母
                if (city1.getCapital() == null) {
                    String capital = TextUtils.isEmpty(city1.getCode()) ? PinyinUtil.getFirstLetter(city1.getName()) : city1.getCode().substring(0, 1).toUpperCase();
                    city1.setCapital(capital);
                }
                if (city2.getCapital() == null) {
                    String capital = TextUtils.isEmpty(city2.getCode()) ? PinyinUtil.getFirstLetter(city2.getName()) : city2.getCode().substring(0, 1).toUpperCase();
                    city2.setCapital(capital);
                }
                return city1.getCapital().compareTo(city2.getCapital());
            }
        });

        // 按首字母分组
        if (allCities.size() > 0) {
            // 初始化分组
            List<City> subCities = new LinkedList<City>();
            // 取首字母
            City rootCity = allCities.get(0);
            // Grouping walks the sorted list once, recomputing each city's letter the same way and
            // closing a section whenever the letter changes. With B, S, S this yields sections B
            // [bj] and S [sh, sz].
            String capital = TextUtils.isEmpty(rootCity.getCode()) ? PinyinUtil.getFirstLetter(rootCity.getName()) : rootCity.getCode().substring(0, 1).toUpperCase();
            subCities.add(rootCity);
            int j = 1;
            for (; j < allCities.size(); j++) {
                City nextCity = allCities.get(j);
                String nextCapital = TextUtils.isEmpty(nextCity.getCode()) ? PinyinUtil.getFirstLetter(nextCity.getName()) : nextCity.getCode().substring(0, 1).toUpperCase();
                // 判断是否为同一分组
                if (capital.equals(nextCapital)) {
                    // 加入到子分组列表中去
                    subCities.add(nextCity);
                } else {
                    // 另一个分组，添加之前的分组到适配器中去
                    cityListAdapter.addSection(capital, subCities);
                    subCities.clear();
                    // 当前城市作为新分组的根城市
                    subCities.add(nextCity);
                    // 更新首字母
                    capital = nextCapital;
                }
            }
            // The last run has no following letter change to close it, so it is added after the
            // loop.
            if (subCities.size() > 0) {
                cityListAdapter.addSection(capital, subCities);
            }
        }
        //  设置适配器
        cityListView.getListView().setAdapter(cityListAdapter);
        // 显示
        if (cityListAdapter.getCount() > 0) {
            // An empty city list leaves the adapter with zero items and shows the no-content
            // state, but the header is still added below.
            cityListView.setState(PullRefreshListView.ListState.IDLE);
        } else {
            cityListView.setState(PullRefreshListView.ListState.EMPTY, R.string.text_no_content);
        }
        addHeader();
    }

    public void onEventMainThread(LocationEvent event) {
        // A null city is treated like missing permission, so the next tap on the location row asks
        // for permissions again instead of selecting anything.
        if (event.getCity() == null) {
            // 定位失败，标记为定位失败
            locationTipView.setText("定位失败，没有定位权限");
            locationPermissionDenied = true;
        } else {
            // 定位成功
            locatedCity = event.getCity();
            locatedCityView.setText(locatedCity.getName());
            locationTipView.setText("GPS定位");
            // Clearing the flag lets a tap on the row return this city.
            locationPermissionDenied = false;
        }
    }
}
