/*
 * Builds the visit home tab: a pull-to-refresh list of nearby hospitals under three header views
 * (action tiles with search, a banner carousel, and a no-location hint). Location comes from an
 * AMap client whose callbacks are posted to locationHandler. The first valid fix is saved in
 * LocationUtils, stops the updates and triggers the first hospital page. Refresh, load-more and
 * city-change requests share pageIndex: each reset sends page 1, and each page shown or appended
 * moves it forward. The EventBus registration in initViews is paired with unregistering in
 * onDestroy, where the location client is also destroyed.
 */
package com.torlelio.customermobile.ui.visit;

import android.Manifest;
import android.content.Context;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.PermissionsActivity_;
import com.torlelio.customermobile.activity.hospital.PrivateHospitalActivity_;
import com.torlelio.customermobile.activity.search.SearchGroupResultActivity_;
import com.torlelio.customermobile.bean.BannerListBean;
import com.torlelio.customermobile.bean.CityInfoBean;
import com.torlelio.customermobile.bean.HospitalBeanV1;
import com.torlelio.customermobile.bean.HospitalResultBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.event.CityChangedEvent3;
import com.torlelio.customermobile.ui.adapter.VisitHospitalAdapter;
import com.torlelio.customermobile.ui.article.ArticleWebActivity;
import com.torlelio.customermobile.ui.base.BaseFragment;
import com.torlelio.customermobile.ui.home.SelectCityActivity;
import com.torlelio.customermobile.ui.vip.VipMainActivity;
import com.torlelio.customermobile.ui.visit.contract.VisitContract;
import com.torlelio.customermobile.ui.visit.presenter.VisitPresenter;
import com.torlelio.customermobile.util.ImageUtils;
import com.torlelio.customermobile.util.LocationUtils;
import com.torlelio.customermobile.util.PermissionHelper;
import com.torlelio.customermobile.util.ScreenUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import com.torlelio.customermobile.widget.CustomLoadMoreView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class VisitFragment extends BaseFragment<VisitPresenter> implements View.OnClickListener,
        AMapLocationListener, VisitContract.VisitView {
    /**
     * Checked and requested as one group; if any one is missing, the tab asks for all of them and
     * shows the no-location hint instead of locating.
     */
    private static final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};
    @BindView(R.id.mPtrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvCity)
    TextView tvCity;

    private View topView, bannerHeaderView, bannerLayout, noLocationView;
    private Banner banner;

    private VisitHospitalAdapter hospitalAdapter;
    /**
     * Next page to request; showHospitals and appendHospitals move it forward after each page that
     * arrives.
     */
    private int pageIndex = 1;
    private List<BannerListBean.BannerBean> bannerList;
    /**
     * Replaced by the LocationUtils city code in initViews and on each city change, before any
     * banner request uses it.
     */
    private int cityCode = 10002;
    private PermissionHelper permissionChecker;

    @OnClick
    protected void onCityViewClick() {
        SelectCityActivity.start(getActivity(), LocationUtils.getCityCode(), LocationUtils.getCityName());
    }

    /**
     * Must run after startLocation creates locationOption and before the option is handed to the
     * client, or these settings would not apply.
     */
    private void initLocationOption() {
        // 返回地址信息
        locationOption.setNeedAddress(true);

        // 优先使用GPS
        locationOption.setGpsFirst(true);
    }

    private void requestHospitals() {
        // A latitude or longitude of exactly 0 counts as no fix yet: the hint is shown and no
        // request is sent.
        if (LocationUtils.getLongitude() == 0 || LocationUtils.getLatitude() == 0) {
            noLocationView.setVisibility(View.VISIBLE);
            return;
        } else {
            noLocationView.setVisibility(View.GONE);
        }

        // Always asks for the first page, whose rows showHospitals uses to replace the list.
        pageIndex = 1;
        //医院列表page模块接口
        presenter.loadHospitals(pageIndex, LocationUtils.getLatitude(), LocationUtils.getLongitude(), LocationUtils.getCityCode());
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Lets onEventMainThread receive city changes; onDestroy undoes the registration.
        EventBus.getDefault().register(this);
        permissionChecker = new PermissionHelper(context);
        tvCity.setText(LocationUtils.getCityName());
        cityCode = LocationUtils.getCityCode();

        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads page 1 of the hospitals together with the banners, using the
                // coordinates stored in LocationUtils.
                pageIndex = 1;
                //医院列表page模块接口
                presenter.loadHospitals(pageIndex, LocationUtils.getLatitude(), LocationUtils.getLongitude(), LocationUtils.getCityCode());
                //banner接口
                presenter.loadBanners(cityCode);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only while the recycler view is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(hospitalAdapter = new VisitHospitalAdapter(getActivity(), new ArrayList<>()));
        hospitalAdapter.setEnableLoadMore(true);
        hospitalAdapter.openLoadAnimation(1);
        hospitalAdapter.setLoadMoreView(new CustomLoadMoreView());
        // With a preload number of 1, the next page is requested when the list scrolls to within
        // one item of its end.
        hospitalAdapter.setPreLoadNumber(1);
        hospitalAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Sends the current pageIndex, which the last showHospitals or appendHospitals has
                // already moved one past the last loaded page.
                presenter.loadHospitals(pageIndex, LocationUtils.getLatitude(), LocationUtils.getLongitude(), LocationUtils.getCityCode());
            }
        }, recyclerView);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                HospitalBeanV1 itemValue = (HospitalBeanV1) adapter.getItem(position);

                int homePageType = itemValue.getHomePageType();
                // Home page type 1 opens the hospital info screen; any other type opens the
                // private hospital home, with the type passed along.
                if (homePageType == 1) {
                    VisitHospitalInfoActivity.start(context, itemValue.getHospitalId());
                    return;
                }

                // 私立医院首页
                PrivateHospitalActivity_.intent(context)
                        .hospitalId(itemValue.getHospitalId())
                        .type(itemValue.getHomePageType())
                        .start();
            }
        });

        // Top View
        topView = View.inflate(getActivity(), R.layout.layout_home_visit_top, null);
        // The headers are added in order (tiles and search, then banner, then location hint), so
        // they stack that way above the hospital rows.
        hospitalAdapter.addHeaderView(topView);
        topView.findViewById(R.id.layoutSearch).setOnClickListener(this);

        // Visit Top
        View imgActionVisit = topView.findViewById(R.id.imgActionVisit);
        imgActionVisit.setOnClickListener(this);
        ViewGroup.LayoutParams visitParams = imgActionVisit.getLayoutParams();
        // Each tile is a square of half the screen width minus 10dp; on a 1080px-wide screen at 3x
        // density that is 540 - 30 = 510px per side.
        visitParams.width = ScreenUtils.getScreenSize(context)[0] / 2 - (int) ScreenUtils.dp2px(context, 10.0F);
        visitParams.height = visitParams.width;
        imgActionVisit.setLayoutParams(visitParams);

        // Vip
        View imgActionVip = topView.findViewById(R.id.imgActionVip);
        imgActionVip.setOnClickListener(this);
        ViewGroup.LayoutParams vipParams = imgActionVip.getLayoutParams();
        vipParams.width = ScreenUtils.getScreenSize(context)[0] / 2 - (int) ScreenUtils.dp2px(context, 10.0F);
        vipParams.height = vipParams.width;
        imgActionVip.setLayoutParams(vipParams);

        //banner header view
        bannerHeaderView = View.inflate(getActivity(), R.layout.layout_banner_header_v1, null);
        hospitalAdapter.addHeaderView(bannerHeaderView);
        banner = bannerHeaderView.findViewById(R.id.banner);
        bannerLayout = bannerHeaderView.findViewById(R.id.layoutBanner);

        //大小设置
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenSize(getContext())[0] - (int) ScreenUtils.dp2px(context, 20.0F);
        // Keeps a 750:328 aspect ratio; for example, a 1080px screen at 3x gives a width of 1080 -
        // 60 = 1020px and a height of 1020 * 328 / 750 = 446px after integer division.
        layoutParams.height = layoutParams.width * 328 / 750;

        banner.setBannerStyle(1)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        // Each banner image is loaded with 5dp rounded corners.
                        ImageUtils.loadRoundImage(getActivity(), path, imageView, (int) ScreenUtils.dp2px(VisitFragment.this.context, 5.0F));
                    }
                })
                .setDelayTime(4000)
                .setIndicatorGravity(7);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Indexes bannerList, which showBanners sets from the same list whose image URLs
                // it gives the banner, so the positions line up.
                BannerListBean.BannerBean item = bannerList.get(position);

                String url = item.getJumpVal();
                String title = item.getTitle();
                String content = item.getSummary();
                // The article screen opens with an empty image URL and no styling; sharing is
                // allowed only when canShare is 1.
                String imgUrl = "";
                boolean hasStyle = false;
                boolean hasShare = item.getCanShare() == 1;
                int jumpType = item.getJumpType();
                ArticleWebActivity.start(context, url, title, content, imgUrl, hasStyle, hasShare, jumpType, 0, 0);
            }
        });

        View hospitalTopView = View.inflate(context, R.layout.layout_home_hospital_top, null);
        hospitalAdapter.addHeaderView(hospitalTopView);
        noLocationView = hospitalTopView.findViewById(R.id.layoutWithNoLocation);
        noLocationView.setOnClickListener(this);

        //获取定位权限
        if (permissionChecker.lacksPermissions(locationPermissions)) {
            ActivityCompat.requestPermissions(getActivity(), locationPermissions, 57);
            noLocationView.setVisibility(View.VISIBLE);
        } else {
            startLocation();
        }
    }

    @Override
    public void showCityInfo(CityInfoBean bean) {

    }

    @Override
    public void showBanners(BannerListBean bean) {
        hideLoading();
        // Banners are shown only for a non-null, non-empty list; otherwise the banner and its
        // frame are hidden and bannerList keeps its previous value.
        if(bean!=null && bean.getList()!=null && bean.getList().size()!=0){
            List<String> imgs = new ArrayList<>();
            bannerList = bean.getList();
            for (final BannerListBean.BannerBean item : bannerList) {
                imgs.add(item.getImgUrl());
            }
            if(imgs.size() > 0){
                banner.setImages(imgs);
                // Starts the auto-scrolling carousel with the 4000ms delay set in initViews.
                banner.start();
                banner.setVisibility(View.VISIBLE);
                bannerLayout.setVisibility(View.VISIBLE);
            }else{
                banner.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.GONE);
            }
        }else{
            banner.setVisibility(View.GONE);
            bannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showHospitals(HospitalResultBean resultBean) {
        // A null result or item ends the refresh and shows the empty state, without changing
        // pageIndex or the current rows.
        if(resultBean == null || resultBean.getItem() == null){
            mPtrFrameLayout.refreshComplete();
            showEmpty();
            return;
        }
        // After page 1 is shown, pageIndex becomes 2, so the next load-more asks for page 2.
        pageIndex ++;
        // Replaces all hospital rows and scrolls back to the top, where the header views sit.
        hospitalAdapter.setNewData(resultBean.getItem().getList());
        recyclerView.scrollToPosition(0);
        mPtrFrameLayout.refreshComplete();
        hideLoading();
    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder()
                .activityModule(activityModule)
                .build().inject(this);
    }

    //高德定位客户端
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    /**
     * Builds a new client and option on each call; the option is filled before setLocationOption
     * so that it takes effect when the client starts, and the fragment itself receives fixes
     * through onLocationChanged.
     */
    public void startLocation() {
        //初始化定位
        locationClient = new AMapLocationClient(context.getApplicationContext());
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位回调监听
        locationClient.setLocationListener(this);
        //初始化定位参数
        initLocationOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();

        // Message 0 marks the start of locating; its case does nothing.
        locationHandler.sendEmptyMessage(0);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so location results are
     * handled there rather than on the thread of the callback.
     */
    Handler locationHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                //开始定位
                case 0:
                    break;
                //定位完成
                case 1:
                    AMapLocation amapLocation = (AMapLocation) msg.obj;
                    // A failed fix keeps the stored location and shows the no-location hint;
                    // updates keep running until a valid one arrives.
                    if (amapLocation.getErrorCode() != 0) {
                        noLocationView.setVisibility(View.VISIBLE);
                        break;
                    }

                    //保存定位信息
                    LocationUtils.setCityName(amapLocation.getCity());
                    LocationUtils.setLongitude(amapLocation.getLongitude());
                    LocationUtils.setLatitude(amapLocation.getLatitude());
                    // Stopping after the first valid fix means later movement does not update the
                    // list; only a city change or a pull reloads it.
                    locationClient.stopLocation();
                    requestHospitals();

                    // City info is requested only when the fix carries a non-empty city name.
                    if (!TextUtils.isEmpty(amapLocation.getCity())) {
                        presenter.loadCityInfo(amapLocation.getCity());
                    }
                    break;
                //请求医院列表
                case 2:
                    requestHospitals();
                    break;
            }
        }
    };

    @Override
    public void appendHospitals(HospitalResultBean resultBean) {
        // A null result or item calls loadMoreEnd, which stops further load-more requests.
        if(resultBean == null || resultBean.getItem()==null){
            hospitalAdapter.loadMoreEnd();
            return;
        }
        // An empty page ends load-more; a page with rows appends them, moves pageIndex on (for
        // example from 2 to 3) and re-arms load-more.
        if(resultBean.getItem().getList().size() == 0){
            hospitalAdapter.loadMoreEnd();
        }else{
            pageIndex ++;
            hospitalAdapter.addData((Collection) resultBean.getItem().getList());
            hospitalAdapter.loadMoreComplete();
        }
    }

    /**
     * 定位结果回调该方法
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null results are dropped; every other fix is posted to locationHandler as message 1, so
        // the UI work in dispatchMessage runs on the handler's thread.
        if (aMapLocation != null) {
            Message locationEvent = locationHandler.obtainMessage();
            locationEvent.obj = aMapLocation;
            locationEvent.what = 1;
            locationHandler.sendMessage(locationEvent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_visit;
    }

    @Override
    public void loadData() {
        // 获取 Banner信息
        presenter.loadBanners(cityCode);
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the four views that registered this fragment as their listener in
        // initViews.
        switch (v.getId()){
            case R.id.layoutWithNoLocation:
                // Opens the permission screen for the same location permissions and expects a
                // result under request code 46.
                PermissionsActivity_.intent(context).permissions(locationPermissions).startForResult(46);
                break;
            case R.id.imgActionVip:
                VipMainActivity.start(context);
                break;
            case R.id.imgActionVisit:
                VisitMainActivity.start(context);
                break;
            case R.id.layoutSearch:
                // 跳转到统一搜索结果
                SearchGroupResultActivity_.intent(context)
                        .scope("all")
                        .start();
                break;

        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initViews; the client is destroyed and both references
        // are cleared, so a later startLocation builds new ones.
        EventBus.getDefault().unregister(this);
        // 销毁定位客户端
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
        super.onDestroy();
    }

    /**
     * Called by EventBus on the main thread when the city changes; the new code is read back from
     * LocationUtils rather than from the event.
     */
    public void onEventMainThread(CityChangedEvent3 event) {
        cityCode = LocationUtils.getCityCode();

        //根据城市请求广告banner
        presenter.loadBanners(cityCode);
        //根据定位拿医院列表
        pageIndex = 1;
        // Requests page 1 with the stored coordinates and the new city code, so showHospitals
        // replaces the whole list.
        presenter.loadHospitals(pageIndex, LocationUtils.getLatitude(), LocationUtils.getLongitude(), LocationUtils.getCityCode());

        tvCity.setText(LocationUtils.getCityName());
    }


}
