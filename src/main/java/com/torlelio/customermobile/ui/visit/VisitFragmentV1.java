/*
 * Shows a hospital-visit home screen: a RecyclerView whose adapter carries four header views above
 * a paged hospital list. The headers are action shortcuts, a banner carousel, service shortcuts,
 * and the department, famous and nearby tabs. Requests go out through the presenter and come back
 * through showBanners, showHospitals and appendHospitals, which update the views and advance
 * pageIndex. A location fix from the AMap client passes through locationHandler and is stored in
 * LocationUtils, then triggers a first-page hospital load; LocationUtils also supplies the city id
 * and coordinates for every hospital query. initViews must run before any click or callback,
 * because it creates the adapter and header views the other methods use.
 */
package com.torlelio.customermobile.ui.visit;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.PermissionsActivity_;
import com.torlelio.customermobile.activity.home.DoctorListOnServiceActivity_;
import com.torlelio.customermobile.activity.hospital.PrivateHospitalActivity_;
import com.torlelio.customermobile.activity.search.SearchGroupResultActivity_;
import com.torlelio.customermobile.activity.yzj.AppointSecondaryTreatmentOrderActivity_;
import com.torlelio.customermobile.bean.BannerListBean;
import com.torlelio.customermobile.bean.CityInfoBean;
import com.torlelio.customermobile.bean.HospitalBeanV1;
import com.torlelio.customermobile.bean.HospitalResultBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.event.CityChangedEvent3;
import com.torlelio.customermobile.util.ImageLoadUtils;
import com.torlelio.customermobile.util.LocationUtils;
import com.torlelio.customermobile.util.PermissionHelper;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.ui.adapter.VisitHospitalAdapter;
import com.torlelio.customermobile.ui.article.ArticleWebActivity;
import com.torlelio.customermobile.ui.base.BaseFragment;
import com.torlelio.customermobile.ui.grab.HospitalActivity;
import com.torlelio.customermobile.ui.home.SelectCityActivity;
import com.torlelio.customermobile.ui.vip.BeijingActivity;
import com.torlelio.customermobile.ui.vip.BingGanActivity;
import com.torlelio.customermobile.ui.vip.CallActivity;
import com.torlelio.customermobile.ui.vip.CarActivity;
import com.torlelio.customermobile.ui.vip.ChildActivity;
import com.torlelio.customermobile.ui.vip.CustomActivity;
import com.torlelio.customermobile.ui.vip.DaiActivity;
import com.torlelio.customermobile.ui.vip.GreenActivity;
import com.torlelio.customermobile.ui.vip.JapanActivity;
import com.torlelio.customermobile.ui.vip.MotherActivity;
import com.torlelio.customermobile.ui.vip.PeiActivity;
import com.torlelio.customermobile.ui.vip.PrivateActivity;
import com.torlelio.customermobile.ui.visit.contract.visit.VisitView;
import com.torlelio.customermobile.ui.visit.presenter.VisitPresenterV1;
import com.torlelio.customermobile.widget.LoadMoreView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class VisitFragmentV1 extends BaseFragment<VisitPresenterV1> implements View.OnClickListener, AMapLocationListener, VisitView {
    /**
     * Used by the runtime permission request in initViews, the lacksPermissions check and the
     * PermissionsActivity launched from the no-location hint, so all three work on the same set.
     */
    private static final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    };
    @BindView(R.id.mPtrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvCity)
    TextView tvCity;
    /**
     * Next page to request. Each new query resets it to 1, and each successful showHospitals or
     * appendHospitals adds one, so after a first page arrives a load-more asks for page 2.
     */
    private int pageIndex = 1;
    /**
     * Replaced with LocationUtils.getCityId() in initViews and on every CityChangeEvent, so this
     * value only applies before the view exists.
     */
    private int cityId = 10002;
    /**
     * Last non-empty banner list received; banner clicks index into it by position, and an empty
     * later response leaves it unchanged.
     */
    private List<BannerListBean.BannerBean> bannerList;
    private PermissionHelper permissionChecker;
    private VisitHospitalAdapter hospitalAdapter;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private View noLocationView, famousTab, nearbyTab, deptScrollLayout, famousIndicator, nearbyIndicator;
    private TextView deptTab0, deptTab1, deptTab2, deptTab3, deptTab4, deptTab5, deptTab6;
    private Banner banner;
    private View bannerContainer;
    private View bannerHeaderView;
    /**
     * Trimmed text of the selected department tab, sent as the department argument of the
     * non-nearby query; addDeptView sets it from tab 0.
     */
    private String selectedDept;

    /**
     * 加载数据 是否科室
     */
    private void loadHospitals() {
        // With the nearby tab selected it asks for hospitals near the stored coordinates,
        // otherwise for hospitals of selectedDept, both for the current pageIndex; both read the
        // city id from LocationUtils, not from the cityId field.
        if (nearbyTab.isSelected()) {
            presenter.loadNearbyHospitals(pageIndex, LocationUtils.getLongitude(), LocationUtils.getLatitude(), LocationUtils.getCityId());
        } else {
            presenter.loadDeptHospitals(LocationUtils.getCityId(), selectedDept, pageIndex, LocationUtils.getLongitude(), LocationUtils.getLatitude());
        }
    }


    /**
     * Called after startLocation creates locationOption and before setLocationOption, so the
     * client gets address lookup and GPS-first along with high-accuracy mode.
     */
    private void configureLocationOption() {
        locationOption.setNeedAddress(true);
        locationOption.setGpsFirst(true);
    }

    /**
     * The arguments Bundle is empty, so no state is passed in.
     */
    public static VisitFragmentV1 newInstance() {
        Bundle args = new Bundle();
        VisitFragmentV1 fragment = new VisitFragmentV1();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Built with the no-argument constructor, so messages run on the Looper of the thread that
     * creates the fragment; onLocationChanged queues fixes here as what 1, and dispatchMessage is
     * overridden so every message lands in this switch.
     */
    Handler locationHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1://定位成功
                    AMapLocation aMapLocation = (AMapLocation) msg.obj;
                    // A failed fix keeps the stored location and shows the no-location hint;
                    // updates keep running until a valid one arrives.
                    if (aMapLocation.getErrorCode() != 0) {
                        noLocationView.setVisibility(View.VISIBLE);
                        break;
                    }
                    // City name and coordinates are stored before the client stops, so
                    // updateLocationState and later queries read the new position; one good fix
                    // ends updates for this startLocation.
                    LocationUtils.setCity(aMapLocation.getCity());
                    LocationUtils.setLongitude(aMapLocation.getLongitude());
                    LocationUtils.setLatitude(aMapLocation.getLatitude());
                    locationClient.stopLocation();
                    updateLocationState();
                    // A fix without a city name skips the city lookup; showCityInfo, which
                    // receives that lookup's result, does nothing with it.
                    if (!TextUtils.isEmpty(aMapLocation.getCity())) {
                        presenter.loadCityInfo(aMapLocation.getCity());
                    }
                    break;
                case 2:
                    updateLocationState();
                    break;
                case 0:
                    break;

            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_visit_v1;
    }

    @Override
    public void loadData() {
        // Requests banners for the cityId field; the hospital list is loaded on a location fix,
        // tab change, city change or refresh.
        presenter.loadBanners(cityId);
    }

    @OnClick
    protected void onCityViewClick() {
        SelectCityActivity.start(getActivity(), LocationUtils.getCityId(), LocationUtils.getCityName());
    }

    @OnClick
    protected void onSearchClick() {
        // Called by the view binding for layoutSearch; the search opens with scope "all".
        SearchGroupResultActivity_.intent(context).scope("all").start();
    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        //城市改变的时候发的通知
        EventBus.getDefault().register(this);
        // Registration is matched by the unregister in onDestroy; without it onEventMainThread
        // would never receive city changes.
        permissionChecker = new PermissionHelper(context);
        tvCity.setText(LocationUtils.getCityName());
        // Replaces the field's default with the stored city before any banner request reads it.
        cityId = LocationUtils.getCityId();
        //没有定位权限
        boolean lacksLocationPermission = permissionChecker.lacksPermissions(locationPermissions);
        // With any location permission missing, only the request is made and startLocation is not
        // called; the no-location hint is shown once addDeptView has created it.
        if (lacksLocationPermission) {
            ActivityCompat.requestPermissions(getActivity(), locationPermissions, 57);
        } else {
            startLocation();
        }
        //初始化下拉刷新Layout
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts paging at 1 and reloads both the hospitals and the banners.
                pageIndex = 1;
                loadHospitals();
                presenter.loadBanners(cityId);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false keeps a pull gesture from starting a refresh, so onRefreshBegin
                // runs only when a refresh is started another way; showHospitals still calls
                // refreshComplete.
                return false;
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty; showHospitals replaces its data and appendHospitals adds to
        // it.
        recyclerView.setAdapter(hospitalAdapter = new VisitHospitalAdapter(getActivity(), new ArrayList<>()));
        hospitalAdapter.setEnableLoadMore(true);
        hospitalAdapter.openLoadAnimation(1);
        //设置加载更多视图
        hospitalAdapter.setLoadMoreView(new LoadMoreView());
        // The preload count of 1 makes load-more fire close to the list's end rather than only at
        // the final row.
        hospitalAdapter.setPreLoadNumber(1);
        //设置加载更多事件
        hospitalAdapter.setOnLoadMoreListener(new com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Because showHospitals and appendHospitals each advance pageIndex, this call asks
                // for the page after the last one received.
                loadHospitals();
            }
        }, recyclerView);
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // homePageType 1 opens the visit hospital page; any other value opens the private
                // hospital page with that type passed along.
                HospitalBeanV1 model = (HospitalBeanV1) adapter.getItem(position);
                if (model.getHomePageType() == 1) {
                    VisitHospitalInfoActivity.start(context, model.getHospitalId());
                } else {
                    PrivateHospitalActivity_.intent(context).hospitalId(model.getHospitalId()).type(model.getHomePageType()).start();
                }
            }
        });
        // Each add method appends a header, so this call order is their top-to-bottom order above
        // the hospital rows; addDeptView must come before the hint below because it creates
        // noLocationView.
        addAction();
        addBanner();
        addTop();
        addDeptView();
        // Only the missing-permission case is set here; with permission granted, the location
        // result sets the hint.
        if (lacksLocationPermission) {
            noLocationView.setVisibility(View.VISIBLE);
        }

        // Shown on every initViews call with a fixed title and message and no buttons set; back
        // and outside touches cannot dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setTitle("更新提醒");
        dialog.setMessage("APP功能已迁移至“示例健康” 公众号，有更多健康需求请联系公众号 我们将给您更好的服务。");
        dialog.show();
    }

    /**
     * Keeps references to the department header's tabs and hint and sets the starting state:
     * famous tab and department tab 0 selected, selectedDept taken from tab 0's text.
     */
    private void addDeptView() {
        getView();
        View deptHeaderView = View.inflate(context, R.layout.layout_home_hospital_top_v1, null);
        hospitalAdapter.addHeaderView(deptHeaderView);
        noLocationView = deptHeaderView.findViewById(R.id.layoutWithNoLocation);
        noLocationView.setOnClickListener(this);
        deptTab0 = (TextView) deptHeaderView.findViewById(R.id.tvDept_0);
        deptTab1 = (TextView) deptHeaderView.findViewById(R.id.tvDept_1);
        deptTab2 = (TextView) deptHeaderView.findViewById(R.id.tvDept_2);
        deptTab3 = (TextView) deptHeaderView.findViewById(R.id.tvDept_3);
        deptTab4 = (TextView) deptHeaderView.findViewById(R.id.tvDept_4);
        deptTab5 = (TextView) deptHeaderView.findViewById(R.id.tvDept_5);
        deptTab6 = (TextView) deptHeaderView.findViewById(R.id.tvDept_6);
        deptTab0.setSelected(true);
        selectedDept = deptTab0.getText().toString().trim();

        deptTab0.setOnClickListener(this);
        deptTab1.setOnClickListener(this);
        deptTab2.setOnClickListener(this);
        deptTab3.setOnClickListener(this);
        deptTab4.setOnClickListener(this);
        deptTab5.setOnClickListener(this);
        deptTab6.setOnClickListener(this);

        famousTab = deptHeaderView.findViewById(R.id.layoutTabFamous);
        famousIndicator = deptHeaderView.findViewById(R.id.viewTabFamous);
        nearbyTab = deptHeaderView.findViewById(R.id.layoutTabNearby);
        nearbyIndicator = deptHeaderView.findViewById(R.id.viewTabNearby);
        famousTab.setSelected(true);
        famousTab.setOnClickListener(this);
        nearbyTab.setOnClickListener(this);

        deptScrollLayout = deptHeaderView.findViewById(R.id.layoutScrollDept);
    }

    /**
     * All seven tabs are cleared before one is selected. A val outside 0 to 6 leaves every tab
     * unselected and selectedDept unchanged; selectDept(3) leaves only deptTab3 selected and
     * selectedDept equal to its label.
     */
    private void selectDept(int val) {
        deptTab0.setSelected(false);
        deptTab1.setSelected(false);
        deptTab2.setSelected(false);
        deptTab3.setSelected(false);
        deptTab4.setSelected(false);
        deptTab5.setSelected(false);
        deptTab6.setSelected(false);
        TextView selectedView;
        switch (val) {
            case 0:
                selectedView = deptTab0;
                deptTab0.setSelected(true);
                break;
            case 1:
                selectedView = deptTab1;
                deptTab1.setSelected(true);
                break;
            case 2:
                selectedView = deptTab2;
                deptTab2.setSelected(true);
                break;
            case 3:
                selectedView = deptTab3;
                deptTab3.setSelected(true);
                break;
            case 4:
                selectedView = deptTab4;
                deptTab4.setSelected(true);
                break;
            case 5:
                selectedView = deptTab5;
                deptTab5.setSelected(true);
                break;
            case 6:
                selectedView = deptTab6;
                deptTab6.setSelected(true);
                break;
            default:
                return;
        }
        selectedDept = selectedView.getText().toString().trim();
    }

    /**
     * Each shortcut view in this header goes to onClick, which maps its id to the screen it opens.
     */
    private void addAction() {
        getView();
        View actionHeadView = View.inflate(getActivity(), R.layout.layout_home_visit_top_v1, null);
        hospitalAdapter.addHeaderView(actionHeadView);
        actionHeadView.findViewById(R.id.imgActionVisit).setOnClickListener(this);
        actionHeadView.findViewById(R.id.layoutActionPei).setOnClickListener(this);
        actionHeadView.findViewById(R.id.layoutActionDai).setOnClickListener(this);
        actionHeadView.findViewById(R.id.layoutActionCar).setOnClickListener(this);
        actionHeadView.findViewById(R.id.layoutActionGreen).setOnClickListener(this);
        actionHeadView.findViewById(R.id.layoutActionCustom).setOnClickListener(this);
        actionHeadView.findViewById(R.id.layoutActionBeijing).setOnClickListener(this);
        actionHeadView.findViewById(R.id.layoutActionSecond).setOnClickListener(this);
        actionHeadView.findViewById(R.id.layoutActionGrab).setOnClickListener(this);
    }

    /**
     * The banner is sized to the screen width minus 20 dp, with height width times 200 over 686 in
     * integer math: a 1080 px screen at density 3 gives width 1080 − 60 = 1020 and height 204000 /
     * 686 = 297.
     */
    private void addBanner() {
        getView();
        View actionHeadView = View.inflate(getActivity(), R.layout.layout_banner_header_v1, null);
        hospitalAdapter.addHeaderView(actionHeadView);
        bannerHeaderView = actionHeadView;
        banner = (Banner) actionHeadView.findViewById(R.id.banner);
        bannerContainer = actionHeadView.findViewById(R.id.layoutBanner);
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenSize(getContext())[0] - (int) ScreenUtils.dp2px(context, 20f);
        layoutParams.height = layoutParams.width * 200 / 686;
        banner.setBannerStyle(1).setImageLoader(new ImageLoader() {
            // Both image hooks load through ImageLoadUtils with the host activity, whatever
            // context the banner passes in.
            public void loadImage(Context context, Object path, ImageView imageView) {
                ImageLoadUtils.load(VisitFragmentV1.this.getActivity(), path, imageView);
            }

            @Override
            public void displayImage(Context context, Object path, View imageView) {
                loadImage(context, path, (ImageView) imageView);
            }
        }).setDelayTime(4000).setIndicatorGravity(7);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Positions match bannerList because showBanners builds the image list from it in
                // the same order; canShare 1 turns sharing on in the article page.
                BannerListBean.BannerBean bannerBean = bannerList.get(position);
                ArticleWebActivity.start(context, bannerBean.getJumpVal(), bannerBean.getTitle(), bannerBean.getSummary(), "", false, bannerBean.getCanShare() == 1, bannerBean.getJumpType(), 0, 0);
            }
        });
    }

    /**
     * The six shortcut rows and the private-service image of this header all go to onClick.
     */
    private void addTop() {
        //v2
        getView();
        View topV2View = View.inflate(getActivity(), R.layout.layout_home_visit_top_v2, null);
        hospitalAdapter.addHeaderView(topV2View);
        topV2View.findViewById(R.id.layoutPhone).setOnClickListener(this);
        topV2View.findViewById(R.id.layoutCard).setOnClickListener(this);
        topV2View.findViewById(R.id.layoutMother).setOnClickListener(this);
        topV2View.findViewById(R.id.layoutChild).setOnClickListener(this);
        topV2View.findViewById(R.id.layoutJapan).setOnClickListener(this);
        topV2View.findViewById(R.id.layoutBingGan).setOnClickListener(this);

        topV2View.findViewById(R.id.imgPrivate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Department tabs and the famous and nearby tabs change the query and reload from page 1;
        // the other ids open screens, and ids not listed do nothing.
        switch (v.getId()) {
            case R.id.layoutActionPei:
                PeiActivity.start(context);
                break;
            case R.id.layoutActionDai:
                DaiActivity.start(context);
                break;
            case R.id.layoutActionCar:
                CarActivity.start(context);
                break;
            case R.id.layoutActionGreen:
                GreenActivity.start(context);
                break;
            case R.id.layoutActionCustom:
                CustomActivity.start(context);
                break;
            case R.id.imgPrivate:
                PrivateActivity.start(context);
                break;
            case R.id.layoutActionBeijing:
                BeijingActivity.launch(context);
                break;
            case R.id.layoutMother:
                MotherActivity.start(context);
                break;
            case R.id.layoutChild:
                ChildActivity.start(context);
                break;
            case R.id.layoutJapan:
                JapanActivity.start(context);
                break;
            case R.id.layoutBingGan:
                BingGanActivity.launch(context);
                break;
            case R.id.layoutActionGrab:
                HospitalActivity.start(context);
                break;
            case R.id.tvDept_0:
                // A department tab reloads from page 1 even when it is already selected.
                selectDept(0);
                pageIndex = 1;
                loadHospitals();
                break;
            case R.id.tvDept_1:
                selectDept(1);
                pageIndex = 1;
                loadHospitals();
                break;
            case R.id.tvDept_2:
                selectDept(2);
                pageIndex = 1;
                loadHospitals();
                break;
            case R.id.tvDept_3:
                selectDept(3);
                pageIndex = 1;
                loadHospitals();
                break;
            case R.id.tvDept_4:
                selectDept(4);
                pageIndex = 1;
                loadHospitals();
                break;
            case R.id.tvDept_5:
                selectDept(5);
                pageIndex = 1;
                loadHospitals();
                break;
            case R.id.tvDept_6:
                selectDept(6);
                pageIndex = 1;
                loadHospitals();
                break;
            case R.id.layoutTabFamous:
                // Tapping the tab already selected returns early, so it causes no reload;
                // switching back to famous shows the department strip again because that query
                // uses selectedDept.
                if (famousTab.isSelected()) {
                    return;
                }
                famousTab.setSelected(true);
                nearbyTab.setSelected(false);
                famousIndicator.setVisibility(View.VISIBLE);
                nearbyIndicator.setVisibility(View.INVISIBLE);
                deptScrollLayout.setVisibility(View.VISIBLE);
                pageIndex = 1;
                loadHospitals();
                break;
            case R.id.layoutTabNearby:
                if (nearbyTab.isSelected()) {
                    return;
                }
                famousTab.setSelected(false);
                nearbyTab.setSelected(true);
                famousIndicator.setVisibility(View.INVISIBLE);
                nearbyIndicator.setVisibility(View.VISIBLE);
                // The department strip is hidden because the nearby query takes coordinates, not a
                // department.
                deptScrollLayout.setVisibility(View.GONE);
                pageIndex = 1;
                loadHospitals();
                break;
            case R.id.layoutWithNoLocation:
                PermissionsActivity_.intent(context).permissions(locationPermissions).startForResult(46);
                break;
            case R.id.imgActionVisit:
                VisitMainActivity.start(context);
                break;
            case R.id.layoutPhone:
                // Opens the on-service doctor list for the stored city with scope "phone" and
                // order type 2.
                DoctorListOnServiceActivity_.intent(context).cityId(LocationUtils.getCityId()).orderType(2).scope("phone").start();
                break;
            case R.id.layoutCard:
                Intent intent = new Intent();
                intent.setClass(context, CallActivity.class);
                startActivity(intent);
                break;
            case R.id.layoutActionSecond:
                AppointSecondaryTreatmentOrderActivity_.intent(context).start();
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The client exists only if permission was present at initViews, so it is released only in
        // that case.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
        super.onDestroy();
    }

    public void onEventMainThread(CityChangedEvent3 event) {
        // The event's fields are not read; the city comes from LocationUtils, banners and page 1
        // of hospitals are reloaded, and then the label is updated.
        cityId = LocationUtils.getCityId();
        presenter.loadBanners(cityId);
        pageIndex = 1;
        loadHospitals();
        tvCity.setText(LocationUtils.getCityName());
    }

    private void updateLocationState() {
        // A coordinate of exactly 0 on either axis counts as no location, so latitude 39.9 with
        // longitude 0 shows the hint and sends no query; otherwise the hint is hidden and page 1
        // is loaded.
        if (LocationUtils.getLatitude() == 0 || LocationUtils.getLongitude() == 0) {
            //没有获取到当前位置
            noLocationView.setVisibility(View.VISIBLE);
        } else {//获取到了当前位置 展示数据
            noLocationView.setVisibility(View.GONE);
            pageIndex = 1;
            loadHospitals();
        }
    }

    @Override
    public void showBanners(BannerListBean bannerListBean) {
        // showEmpty runs before the checks, so it is called even when the banner section is then
        // hidden.
        showEmpty();
        // A null bean, null list or empty list hides the banner and its container and keeps the
        // previous bannerList.
        if (bannerListBean == null || bannerListBean.getList() == null || bannerListBean.getList().size() == 0) {
            banner.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.GONE);
            return;
        }
        List<String> images = new ArrayList<>();
        bannerList = bannerListBean.getList();
        for (BannerListBean.BannerBean bannerBean : bannerList) {
            images.add(bannerBean.getImgUrl());
        }
        if (images.size() > 0) {
            banner.setImages(images);
            banner.start();
            banner.setVisibility(View.VISIBLE);
            bannerContainer.setVisibility(View.VISIBLE);
        } else {
            banner.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCityInfo(CityInfoBean cityInfoBean) {

    }

    @Override
    public void showHospitals(HospitalResultBean hospitalResultBean) {
        if (hospitalResultBean == null || hospitalResultBean.getItem() == null) {
            // On a null result or null item the refresh indicator is still closed and pageIndex is
            // unchanged, so a retry asks for the same page.
            mPtrFrameLayout.refreshComplete();
            showError();
            return;
        }
        // pageIndex advances only on success, and the adapter's data is replaced by this page's
        // list.
        pageIndex++;
        hospitalAdapter.setNewData(hospitalResultBean.getItem().getList());
        mPtrFrameLayout.refreshComplete();
        showEmpty();
    }

    @Override
    public void appendHospitals(HospitalResultBean hospitalResultBean) {
        // A null item or an empty list ends loading with adapter.loadMoreEnd() without advancing the page.
        if (hospitalResultBean == null || hospitalResultBean.getItem() == null || hospitalResultBean.getItem().getList().size() == 0) {
            hospitalAdapter.loadMoreEnd();
            return;
        }
        // With pageIndex 2, a non-empty page is appended and pageIndex becomes 3; loadMoreComplete
        // lets the next load-more fire.
        pageIndex++;
        hospitalAdapter.addData((Collection) hospitalResultBean.getItem().getList());
        hospitalAdapter.loadMoreComplete();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        //得到定位结果后发送消息通知
        if (null != aMapLocation) {
            // Null results are dropped; others are queued as what 1 so dispatchMessage handles
            // them on the handler's thread instead of inside this callback.
            Message msg = locationHandler.obtainMessage();
            msg.obj = aMapLocation;
            msg.what = 1;
            locationHandler.sendMessage(msg);
        }
    }


    public void startLocation() {
        // The client is built on the application context, uses this fragment as listener and runs
        // until a valid fix stops it in locationHandler; onDestroy releases it. initViews calls
        // this only when location permission is already granted.
        locationClient = new AMapLocationClient(context.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位监听
        locationClient.setLocationListener(this);
        //设置定位参数
        configureLocationOption();
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
        // What 0 matches an empty case in locationHandler and changes no state.
        locationHandler.sendEmptyMessage(0);
    }
}
