/*
 * Home screen fragment: it shows a pull-to-refresh, paged list of nearby hospitals under a stack
 * of header views (promo banner, action buttons, tips, departments, health card, hot hospitals,
 * live/video section and a hospital list heading). initViews builds every header in order, and
 * loadData asks the presenter for each section; the presenter answers through the HomeView
 * callbacks (show*, append*, play*), which fill or hide those headers. An AMap location fix is
 * passed through the handler into LocationUtils, then triggers the nearby-hospital load and a city
 * lookup that may offer a city switch. pageIndex is shared by refresh, load-more, showHospitals
 * and appendHospitals. EventBus city-change and leave-live events reload sections, and EventBus is
 * registered in initViews and unregistered in onDestroy.
 */
package com.torlelio.customermobile.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.widget.banner.tips.TipsBanner;
import com.alex.widget.banner.tips.listener.OnBottomTipsClickListener;
import com.alex.widget.banner.tips.listener.OnTopTipsClickListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.PermissionsActivity_;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.home.DoctorListOnServiceActivity_;
import com.torlelio.customermobile.activity.hospital.AllDepartmentTagActivity_;
import com.torlelio.customermobile.activity.hospital.AuthHospitalActivity_;
import com.torlelio.customermobile.activity.hospital.HotHospitalListV4Activity_;
import com.torlelio.customermobile.activity.hospital.HotHospitalMoreActivityV3_;
import com.torlelio.customermobile.activity.hospital.PrivateHospitalActivity_;
import com.torlelio.customermobile.activity.hospital.PublicHospitalActivity_;
import com.torlelio.customermobile.activity.hospital.visit.HospitalListForVisitActivity_;
import com.torlelio.customermobile.activity.live.VideoActivity_;
import com.torlelio.customermobile.activity.live.VideoPlayerActivity_;
import com.torlelio.customermobile.activity.search.SearchGroupResultActivity_;
import com.torlelio.customermobile.activity.yzj.AppointSecondaryTreatmentOrderActivity_;
import com.torlelio.customermobile.bean.BannerListBean;
import com.torlelio.customermobile.bean.CityBean;
import com.torlelio.customermobile.bean.CityInfoBean;
import com.torlelio.customermobile.bean.DeptBean;
import com.torlelio.customermobile.bean.DeptListBean;
import com.torlelio.customermobile.bean.HospitalBannerBean;
import com.torlelio.customermobile.bean.HospitalBannerListBean;
import com.torlelio.customermobile.bean.HospitalBean;
import com.torlelio.customermobile.bean.HospitalListItemBean;
import com.torlelio.customermobile.bean.LivePullUrlBean;
import com.torlelio.customermobile.bean.ShareInfoBean;
import com.torlelio.customermobile.bean.TipsArticleBean;
import com.torlelio.customermobile.bean.TipsArticleListBean;
import com.torlelio.customermobile.bean.VideoBean;
import com.torlelio.customermobile.bean.VideoChannelBean;
import com.torlelio.customermobile.bean.VideoHomeBannerBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.dialog.ShareDialog;
import com.torlelio.customermobile.event.CityChangedEvent3;
import com.torlelio.customermobile.event.LeaveLiveEvent;
import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.ui.adapter.HospitalAdapter;
import com.torlelio.customermobile.ui.ai.AiVoiceActivity;
import com.torlelio.customermobile.ui.article.ArticleListActivity;
import com.torlelio.customermobile.ui.article.ArticleWebActivity;
import com.torlelio.customermobile.ui.base.BaseFragment;
import com.torlelio.customermobile.ui.green.channel.GreenChannelActivity;
import com.torlelio.customermobile.ui.health.card.HealthCardActivity;
import com.torlelio.customermobile.ui.home.contract.HomeContract;
import com.torlelio.customermobile.ui.home.presenter.HomePresenter;
import com.torlelio.customermobile.ui.quick.register.QuickRegisterHospitalListActivity;
import com.torlelio.customermobile.ui.video.LiveListActivity;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.util.ImageUrlUtils;
import com.torlelio.customermobile.util.LocationUtils;
import com.torlelio.customermobile.util.LoginUtils;
import com.torlelio.customermobile.util.PermissionHelper;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.util.ViewUtils;
import com.torlelio.customermobile.views.AutoLineFeedLayout;
import com.torlelio.customermobile.widget.HospitalLoadMoreView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Taps on header views come back through onClick, location fixes through onLocationChanged, and
 * presenter results through the HomeContract.HomeView methods.
 */
public class HomeFragment extends BaseFragment<HomePresenter> implements View.OnClickListener, AMapLocationListener, HomeContract.HomeView {

    /**
     * 地图Service
     */
    private AMapLocationClient locationClient = null;
    /**
     * Both this and locationClient are built anew by each startLocation call and released and set
     * to null in onDestroy.
     */
    private AMapLocationClientOption locationOption = null;


    /**
     * initViews checks this set and requests it with code 57; the no-location hint passes it to
     * PermissionsActivity_ with code 46.
     */
    private static final String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    };

    @BindView(R.id.mPtrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Hospital rows go here, and so do the header views added in initViews; the headers appear in
     * the order they are added.
     */
    private HospitalAdapter hospitalAdapter;

    private Banner homeBanner;
    private View bannerLayout;
    /**
     * Filled by showBanners in the same order as the image URLs given to homeBanner, so a banner
     * click position indexes straight into this list.
     */
    private List<BannerListBean.BannerBean> bannerList;
    private TipsBanner tipsBanner;
    /**
     * Set by showTipsArticles; both tips click listeners index into it, and the whole list is
     * passed to ArticleListActivity.
     */
    private List<TipsArticleBean> tipsArticles;
    private Banner videoBanner;
    /**
     * Set by showVideoBanner. The video banner's click and page-select listeners return early
     * while it is null or empty.
     */
    private List<Live> liveList;
    private View videoBannerLayout;

    @BindView(R.id.layoutTopNavDialog)
    View layoutTopNavDialog;
    @BindView(R.id.layoutTopNavDialogContent)
    View layoutTopNavDialogContent;

    @BindView(R.id.layoutHomeNavigator)
    View viewNavigator;
    @BindView(R.id.viewStatusBar)
    View viewStatusBar;

    @BindView(R.id.tvCity)
    TextView tvCity;

    /**
     * Next page to request. A fresh load sets it to 1, and showHospitals or appendHospitals add
     * one after each page that arrives, so after page 1 is shown a load-more asks for page 2.
     */
    private int pageIndex = 1;
    /**
     * Default city until initViews reads the saved city. Banners, hot hospitals and the share
     * flow use this copy, while hospital loads read the city from LocationUtils directly.
     */
    private int cityId = 10002;
    private PermissionHelper permissionChecker;
    private View bannerHeaderView;
    private View tipsBannerView;
    private View departmentView;
    private View healthCardView;
    private View hotHospitalView;
    private View hotVideoView;
    private View noLocationView;

    /**
     * Plays the out-animation on the content, then a background thread waits 300 ms and posts the
     * GONE change to the main looper. This gives the animation time to run before the whole
     * overlay disappears.
     */
    private void hideTopNavDialog() {
        Animation hideAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_out_to_top_nav);
        layoutTopNavDialogContent.startAnimation(hideAnimation);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Views may only be changed on the UI thread, so visibility is set through a
                // Handler on the main looper instead of from the sleeping thread.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        layoutTopNavDialog.setVisibility(View.GONE);
                    }
                });
            }
        }).start();

    }

    /**
     * Estimates the list's scroll distance in pixels as (first visible position × that item's
     * height) − its top. Example: position 2, height 400, top −120 gives 800 + 120 = 920. Every
     * row above is counted at the first visible item's height.
     */
    private int getScrollOffset() {
        final LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleItem = layoutManager.findViewByPosition(position);
        int offset = position * firstVisibleItem.getHeight() - firstVisibleItem.getTop();
        return offset;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_;
    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    /**
     * Order matters here. EventBus and the saved city come first, then the refresh and list setup,
     * then each header in display order. Location starts last, because the location callbacks
     * touch noLocationView and the adapter.
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        //注册事件
        EventBus.getDefault().register(this);

        permissionChecker = new PermissionHelper(context);

        // The label and cityId both come from the saved city in LocationUtils;
        // onEventMainThread(CityChangedEvent3) updates both again later.
        tvCity.setText(LocationUtils.getCityName());
        cityId = LocationUtils.getCityId();

        // The pull-to-refresh ignores horizontal drags, so swiping the banners does not start a
        // refresh.
        mPtrFrameLayout.disableWhenHorizontalMove(true);

        // 设置下拉刷新的一些参数
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 makes the result arrive as a full replacement through
                // showHospitals. A refresh reloads hospitals, banners and the video section, but
                // not tips, departments or hot hospitals.
                pageIndex = 1;
                // Hospital requests read the city id from LocationUtils each time; the banner call
                // below uses the cityId field.
                presenter.loadHospitals(pageIndex, LocationUtils.getLongitude(), LocationUtils.getLatitude(), LocationUtils.getCityId());
                presenter.loadBanners(cityId);
                presenter.loadVideoBanner();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is only allowed when the RecyclerView cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }
        });

        // 设置列表参数
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        hospitalAdapter = new HospitalAdapter(getActivity(), new ArrayList<>());
        mRecyclerView.setAdapter(hospitalAdapter);

        hospitalAdapter.setEnableLoadMore(true);
        hospitalAdapter.openLoadAnimation(1);
        hospitalAdapter.setLoadMoreView(new HospitalLoadMoreView());
        // Sets how many items from the end of the list the load-more request fires.
        hospitalAdapter.setPreLoadNumber(1);

        // Load-more asks for the current pageIndex, which already counts the pages shown;
        // appendHospitals then advances it or ends paging.
        hospitalAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //加载更多
                presenter.loadHospitals(pageIndex, LocationUtils.getLongitude(), LocationUtils.getLatitude(), LocationUtils.getCityId());
            }
        }, mRecyclerView);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A homePageType of 1 opens the public hospital page. Any other value opens the
                // private page and passes the type through.
                HospitalBean hospital = (HospitalBean) adapter.getItem(position);
                if (hospital.getHomePageType() == 1) {
                    //公立医院
                    PublicHospitalActivity_.intent(context)
                            .hospitalId(hospital.getHospitalId())
                            .start();
                } else {
                    PrivateHospitalActivity_.intent(context)
                            .hospitalId(hospital.getHospitalId())
                            .type(hospital.getHomePageType())
                            .start();
                }

            }
        });

        //region Banner
        bannerHeaderView = View.inflate(getActivity(), R.layout.layout_banner_header, null);
        hospitalAdapter.addHeaderView(bannerHeaderView);
        homeBanner = (Banner) bannerHeaderView.findViewById(R.id.banner);
        bannerLayout = bannerHeaderView.findViewById(R.id.layoutBanner);

        // The banner fills the screen width, and its height keeps the 750×328 image ratio: on a
        // 1080 px screen, 1080 × 328 / 750 = 472 px (integer division).
        ViewGroup.LayoutParams bannerParams = homeBanner.getLayoutParams();
        bannerParams.width = ScreenUtils.getScreenSize(getContext())[0];
        bannerParams.height = bannerParams.width * 328 / 750;// 图片尺寸是750*328

        homeBanner.setBannerStyle(1);
        homeBanner.setImageLoader(new ImageLoader() {

            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Images load through ImageLoader2 with the fragment's activity, not the context
                // the banner passes in.
                ImageLoader2.display(getActivity(), path, imageView);
            }
        });
        homeBanner.setDelayTime(4000);
        homeBanner.setIndicatorGravity(7);

        // The web page gets the banner's jump value, title and summary. A canShare of 1 turns
        // sharing on, and the jump type is passed along.
        homeBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                BannerListBean.BannerBean banner = bannerList.get(position);
                ArticleWebActivity.start(context, banner.getJumpVal(), banner.getTitle(), banner.getSummary(), "", false, banner.getCanShare() == 1, banner.getJumpType(), 0, 0);
            }
        });
        //endregion

        //region Action
        View homeActionView = View.inflate(context, R.layout.layout_home_action_v8, null);
        // Every action tile routes to onClick, which tells them apart by view id in its switch.
        hospitalAdapter.addHeaderView(homeActionView);
        homeActionView.findViewById(R.id.imgActionVisit).setOnClickListener(HomeFragment.this);
        homeActionView.findViewById(R.id.imgActionQuickVisit).setOnClickListener(HomeFragment.this);
        homeActionView.findViewById(R.id.layoutActionPhone).setOnClickListener(HomeFragment.this);
        homeActionView.findViewById(R.id.layoutActionGreenChannel).setOnClickListener(HomeFragment.this);
        homeActionView.findViewById(R.id.layoutActionSecondVisit).setOnClickListener(HomeFragment.this);
        homeActionView.findViewById(R.id.layoutActionHospital).setOnClickListener(HomeFragment.this);
        homeActionView.findViewById(R.id.imgActionAi).setOnClickListener(HomeFragment.this);
        //endregion

        //region Tips Banner
        tipsBannerView = View.inflate(context, R.layout.layout_home_tips_banner, null);
        hospitalAdapter.addHeaderView(tipsBannerView);
        tipsBanner = (TipsBanner) tipsBannerView.findViewById(R.id.tipsBanner);
        // The chosen article's id goes with the whole tips list, so the article screen receives
        // the full set along with the one that was tapped.
        tipsBanner.setOnTopTipsClickListener(new OnTopTipsClickListener() {
            @Override
            public void onTipsClick(int position) {
                TipsArticleBean tipsArticle = tipsArticles.get(position);
                int articleId = tipsArticle.getId();
                ArticleListActivity.launch(getActivity(), articleId, tipsArticles);


            }
        });

        // Before indexing, the bottom tips click checks that the position is within the list.
        tipsBanner.setOnBottomTipsClickListener(new OnBottomTipsClickListener() {
            @Override
            public void onTipsClick(int position) {
                if (position < tipsArticles.size()) {
                    TipsArticleBean tipsArticle = tipsArticles.get(position);
                    int articleId = tipsArticle.getId();
                    ArticleListActivity.launch(getActivity(), articleId, tipsArticles);
                }
            }
        });
        //endregion

        //region Department
        departmentView = View.inflate(context, R.layout.layout_home_department, null);
        // The department header stays empty until showDepartments fills it, or hides it when there
        // is no data.
        hospitalAdapter.addHeaderView(departmentView);
        //endregion

        //region Health card header view
        healthCardView = View.inflate(context, R.layout.layout_home_health_card, null);
        hospitalAdapter.addHeaderView(healthCardView);
        View imgHealthCard = healthCardView.findViewById(R.id.imgHealthCard);
        imgHealthCard.setOnClickListener(this);

        // The health card is full screen width with a 1125×300 ratio: 1080 px wide gives 1080 ×
        // 300 / 1125 = 288 px high.
        ViewGroup.LayoutParams params = imgHealthCard.getLayoutParams();
        params.width = ScreenUtils.getScreenSize(context)[0];
        params.height = params.width * 300 / 1125;
        imgHealthCard.setLayoutParams(params);
        //endregion

        //region Hot Hospital
        hotHospitalView = View.inflate(context, R.layout.layout_home_hot_hospital, null);
        hospitalAdapter.addHeaderView(hotHospitalView);
        // This "more" link and the hospital slots filled in showHotHospitals are both handled by
        // onClick.
        hotHospitalView.findViewById(R.id.layoutHotHospitalMore).setOnClickListener(this);
        //endregion

        //region HotVideo
        hotVideoView = View.inflate(context, R.layout.layout_home_hot_video_, null);
        hospitalAdapter.addHeaderView(hotVideoView);

        hotVideoView.findViewById(R.id.layoutHotVideoMore).setOnClickListener(this);

        videoBannerLayout = hotVideoView.findViewById(R.id.viewVideoBanner);
        videoBanner = (Banner) hotVideoView.findViewById(R.id.videoBanner);
        final ImageView statusView = (ImageView) hotVideoView.findViewById(R.id.imgVideoBannerStatus);

        // Width is the screen width minus 20 dp of margin, and height follows a 710×200 ratio:
        // 1040 px wide gives 1040 × 200 / 710 = 292 px.
        ViewGroup.LayoutParams videoBannerParams = videoBanner.getLayoutParams();
        videoBannerParams.width = ScreenUtils.getScreenSize(getContext())[0] - (int) ScreenUtils.dp2px(context, 10 * 2);
        videoBannerParams.height = videoBannerParams.width * 200 / 710;// 尺寸是710*200

        videoBanner.setBannerStyle(1);
        videoBanner.setImageLoader(new ImageLoader() {

            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                ImageLoader2.display(getActivity(), path, imageView);
            }
        });
        videoBanner.setDelayTime(4000);
        videoBanner.setIndicatorGravity(7);

        // Type 2 always loads a recorded video. Otherwise, a status of 1 or 2 fetches a live pull
        // URL, and any other status loads the recording. The results arrive through playLive or
        // playVideo.
        videoBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
                if (liveList == null) {
                    return;
                }
                if (liveList.size() < 1) {
                    return;
                }
                Live live = liveList.get(i);
                if (live.getType() == 2) {
                    presenter.loadVideo(live.getId(), live);
                } else {
                    if (live.getStatus() == 1 || live.getStatus() == 2) {
                        presenter.loadLivePullUrl(live.getId(), live);

                    } else {
                        presenter.loadVideo(live.getId(), live);

                    }
                }
            }
        });

        videoBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The status badge tracks the selected page: status 1 shows icon_live_status_0, status
            // 2 shows icon_live_status_1, and anything else shows icon_live_status_2.
            @Override
            public void onPageSelected(int position) {
                if (liveList == null) {
                    return;
                }
                if (liveList.size() < 1) {
                    return;
                }
                Live live = liveList.get(position);
                if (live.getStatus() == 1) {
                    statusView.setImageResource(R.drawable.icon_live_status_0);
                } else if (live.getStatus() == 2) {
                    statusView.setImageResource(R.drawable.icon_live_status_1);
                } else {
                    statusView.setImageResource(R.drawable.icon_live_status_2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //endregion

        //region Hospital Top View
        View hospitalTopView = View.inflate(context, R.layout.layout_home_hospital_top, null);
        hospitalAdapter.addHeaderView(hospitalTopView);
        noLocationView = hospitalTopView.findViewById(R.id.layoutWithNoLocation);
        noLocationView.setOnClickListener(this);

        //endregion

        //region 滚动改变Title背景透明度
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // With a banner, the navigator and status bar stay transparent up to 100 px of scroll,
            // then fade in over the next 200 px: scrollY 200 gives alpha 0.5 and 300 gives 1.0.
            // With no banner, both are painted solid green instead.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int scrollY = getScrollOffset();

                if (homeBanner.getVisibility() == View.GONE) {
                    //无Banner 背景色设为主题色
                    viewNavigator.setBackgroundResource(R.color.green_v2);
                    viewStatusBar.setBackgroundResource(R.color.green_v2);
                } else {
                    float ratio;
                    if (scrollY <= 100) {
                        ratio = 0;
                    } else {
                        ratio = (float) (scrollY - 100) * 1.0f / 200;
                    }
                    ratio = Math.abs(ratio);
                    viewNavigator.setAlpha(ratio);
                    viewStatusBar.setAlpha(ratio);
                }
            }
        });
        //endregion

        if (permissionChecker.lacksPermissions(locationPermissions)) {
            // When permission is missing, the request uses code 57 and the no-location hint is
            // shown. Location does not start here; onRequestPermissionsResult starts it instead.
            ActivityCompat.requestPermissions(getActivity(), locationPermissions, 57);
            noLocationView.setVisibility(View.VISIBLE);
            return;
        }

        startLocation();
    }

    /**
     * Loads every header section. The banner and hot-hospital calls are keyed by the cityId field.
     * Hospitals are not loaded here; they come from a location fix, a refresh or a city change.
     */
    @Override
    public void loadData() {
        presenter.loadBanners(cityId);
        presenter.loadTipsArticles();
        presenter.loadDepartments();
        presenter.loadHotHospitals(cityId);
        presenter.loadVideoBanner();

    }

    /**
     * Handles the results of screens started for result: 68 is the login started from the
     * authorised-hospital nav item, 44 is the login started from share, and 46 is
     * PermissionsActivity_.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful login, this opens the authorised-hospital screen the user first asked
        // for. A cancelled login does nothing.
        if (requestCode == 68) {
            if (getActivity().RESULT_OK != resultCode) {
                return;
            }
            AuthHospitalActivity_.intent(context).start();
            return;
        }

        // After a successful login, the share info is loaded, and it reaches showShareDialog.
        if (requestCode == 44) {
            if (getActivity().RESULT_OK != resultCode) {
                return;
            }
            presenter.loadShareInfo();
            return;
        }
        // Location restarts whatever the permission screen returned. A failed fix then just shows
        // the no-location hint again.
        if (requestCode == 46) {
            //设置定位回调
            startLocation();
        }
    }

    /**
     * Opens the city picker with the stored city id and name.
     */
    @OnClick
    protected void onCityViewClick() {
        SelectCityActivity.start(getActivity(), LocationUtils.getCityId(), LocationUtils.getCityName());
    }

    @OnClick
    protected void onSearchViewClick() {
        SearchGroupResultActivity_.intent(context).scope("all").start();
    }

    @OnClick
    protected void onDialogClick() {
        hideTopNavDialog();
    }

    @OnClick
    protected void onAiNavClick() {
        AiVoiceActivity.start(context);
    }

    /**
     * Toggles the top overlay: if it is visible it is hidden, otherwise it is shown and its
     * content slides in.
     */
    @OnClick
    protected void onShareNavClick() {
        if (layoutTopNavDialog.getVisibility() == View.VISIBLE) {
            hideTopNavDialog();
            return;
        }
        if (layoutTopNavDialog.getVisibility() != View.VISIBLE) {
            layoutTopNavDialog.setVisibility(View.VISIBLE);

        }
        Animation showAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_in_from_top_nav);
        layoutTopNavDialogContent.startAnimation(showAnimation);
        layoutTopNavDialogContent.setVisibility(View.VISIBLE);
    }

    /**
     * A logged-in user goes straight to the authorised-hospital screen. Otherwise login starts
     * with code 68, and onActivityResult continues from there.
     */
    @OnClick
    protected void onNavAuthHospitalClick() {

        if (LoginUtils.isLoggedIn(context)) {
            AuthHospitalActivity_.intent(context).start();
        } else {
            LoginActivity_.intent(getActivity()).startForResult(68);
        }

        // The overlay is hidden 300 ms later on this thread's looper, after the navigation above
        // has been started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideTopNavDialog();
            }
        }, 300);
    }

    /**
     * Tagged views are checked first, in this order: department, hot hospital, video channel.
     * Fixed header controls fall through to the id switch. A view that matches none of these does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        // A department id of 0 opens the full department list. Any other id opens that category's
        // hospital list with its name.
        if (v.getTag(R.id.tag_dept) != null) {
            DeptBean dept = (DeptBean) v.getTag(R.id.tag_dept);
            if (dept.getId() == 0) {
                AllDepartmentTagActivity_.intent(context).start();
            } else {
                HotHospitalMoreActivityV3_.intent(context).categoryId(dept.getId()).categoryName(dept.getName()).start();
            }
            return;
        }
        if (v.getTag(R.id.tag_hospital) != null) {
            HospitalBannerBean hospital = (HospitalBannerBean) v.getTag(R.id.tag_hospital);
            if (hospital.getType() == 1) {
                PublicHospitalActivity_.intent(context)
                        .hospitalId(hospital.getHospitalId())
                        .start();
            } else {
                PrivateHospitalActivity_.intent(context)
                        .hospitalId(hospital.getHospitalId())
                        .type(hospital.getType())
                        .start();
            }
            return;
        }
        if (v.getTag(R.id.tag_video_channel) != null) {
            VideoChannelBean videoChannel = (VideoChannelBean) v.getTag(R.id.tag_video_channel);

            LiveListActivity.launch(context, videoChannel.getId());
            return;
        }

        // The visit and phone actions open the same doctor list for the stored city, told apart by
        // orderType 1 or 2 and the scope string.
        switch (v.getId()) {
            case R.id.imgActionVisit:
                DoctorListOnServiceActivity_.intent(context)
                        .cityId(LocationUtils.getCityId())
                        .orderType(1)
                        .scope("visit")
                        .start();
                break;
            case R.id.imgActionQuickVisit:
                QuickRegisterHospitalListActivity.start(context);
                break;
            case R.id.layoutActionPhone:
                DoctorListOnServiceActivity_.intent(context)
                        .cityId(LocationUtils.getCityId())
                        .orderType(2)
                        .scope("phone")
                        .start();
                break;
            case R.id.layoutActionGreenChannel:
                GreenChannelActivity.start(context);
                break;
            case R.id.layoutActionSecondVisit:
                AppointSecondaryTreatmentOrderActivity_.intent(context).start();
                break;
            case R.id.imgHealthCard:
                HealthCardActivity.start(context);
                break;
            case R.id.layoutActionHospital:
                HospitalListForVisitActivity_.intent(context).start();
                break;
            case R.id.imgActionAi:
                AiVoiceActivity.start(context);
                break;
            // The no-location hint opens the permission screen with code 46. Its result restarts
            // location in onActivityResult.
            case R.id.layoutWithNoLocation:
                PermissionsActivity_.intent(context).permissions(locationPermissions).startForResult(46);
                break;
            case R.id.layoutHotHospitalMore:
                HotHospitalListV4Activity_.intent(context).start();
                break;
            case R.id.layoutHotVideoMore:
                // Channel id 0 is passed when the list is opened from "more" instead of from a
                // specific channel.
                LiveListActivity.launch(context, 0);
                break;
        }
    }

    /**
     * A non-empty list starts the banner, hides the placeholder and sets the navigator alpha to 0,
     * so the scroll listener can fade it in. Anything else hides the banner and shows the
     * placeholder. Once homeBanner is GONE, the scroll listener paints the navigator green.
     */
    @Override
    public void showBanners(BannerListBean bannerListBean) {
        hideLoading();
        if (bannerListBean != null &&
                bannerListBean.getList() != null &&
                bannerListBean.getList().size() != 0) {
            List<String> banners = new ArrayList<>();

            // bannerList and the URL list are built in the same order, so a click position matches
            // its bean.
            bannerList = bannerListBean.getList();
            for (BannerListBean.BannerBean banner : bannerList) {
                banners.add(banner.getImgUrl());
            }
            if (banners.size() > 0) {
                homeBanner.setImages(banners);
                homeBanner.start();
                homeBanner.setVisibility(View.VISIBLE);
                bannerLayout.setVisibility(View.VISIBLE);
                bannerHeaderView.findViewById(R.id.viewBannerDefault).setVisibility(View.GONE);

                viewNavigator.setAlpha(0);
                viewStatusBar.setAlpha(0);
                return;
            } else {
                viewNavigator.setBackgroundResource(R.color.green_v2);
                viewStatusBar.setBackgroundResource(R.color.green_v2);
            }
        }
        homeBanner.setVisibility(View.GONE);
        bannerLayout.setVisibility(View.GONE);
        bannerHeaderView.findViewById(R.id.viewBannerDefault).setVisibility(View.VISIBLE);
    }

    /**
     * Returns without prompting if the info is missing, the user has already confirmed a city, the
     * city id is 0, or the city is already the stored one.
     */
    @Override
    public void showCityChangeDialog(CityInfoBean cityInfo) {
        if (cityInfo == null) {
            return;
        }
        if (cityInfo.getItem() == null) {
            return;
        }
        final CityBean city = cityInfo.getItem();
        if (LocationUtils.isCityConfirmed()) {
            return;
        }
        if (city.getId() == 0) {
            return;
        }
        if (city.getId() == LocationUtils.getCityId()) {
            return;
        }
        // Confirming stores the city, marks it confirmed so later fixes do not prompt again, and
        // posts CityChangedEvent3. This fragment receives that event itself and reloads.
        final ConfirmDialog2 confirmDialog = new ConfirmDialog2(context);
        confirmDialog.setTitleText(String.format("系统定位到您在%s，需要切换至%s吗?", city.getName(), city.getName()));
        confirmDialog.setConfirmText("切换");
        confirmDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                //切换至城市
                LocationUtils.setCityId(city.getId());
                LocationUtils.setCityName(city.getName());
                LocationUtils.setCityConfirmed(true);
                EventBus.getDefault().post(new CityChangedEvent3());
            }
        });
        confirmDialog.build().show();

    }

    /**
     * Rebuilds the department tags from scratch each time, so repeat calls do not pile up old
     * tags. An empty or null list hides the whole header.
     */
    @Override
    public void showDepartments(DeptListBean deptListBean) {
        if (deptListBean.getList() == null || deptListBean.getList().size() == 0) {
            //隐藏科室视图
            departmentView.setVisibility(View.GONE);
            return;
        }

        AutoLineFeedLayout autoLineFeedLayout = (AutoLineFeedLayout) departmentView.findViewById(R.id.layoutDepartmentAutoLine);
        departmentView.setVisibility(View.VISIBLE);
        autoLineFeedLayout.removeAllViews();

        List<DeptBean> departments = deptListBean.getList();
        for (int i = 0; i < departments.size(); i++) {
            View departmentTag = View.inflate(getActivity(), R.layout.item_department_tag, null);
            ImageView imgAvatar = (ImageView) departmentTag.findViewById(R.id.imgAvatar);
            TextView tvName = (TextView) departmentTag.findViewById(R.id.tvName);

            DeptBean department = departments.get(i);
            // The icon URL is the image base URL plus the icon value plus ".png".
            String avatarUrl = ApplicationContext.getImageBaseUrl() + department.getIcon() + ".png";
            ImageLoader2.display(context, avatarUrl, imgAvatar);
            tvName.setText(department.getName());

            // Five tags fit per row: (screen width − 10 dp) / 5. On a 1080 px screen at density 3,
            // that is (1080 − 30) / 5 = 210 px.
            int width = (ScreenUtils.getScreenSize(context)[0] - ViewUtils.dip2px(context, 10)) / 5;
            int height = ViewUtils.dip2px(context, 70);
            departmentTag.setLayoutParams(new ViewGroup.LayoutParams(width, height));

            // The department bean is stored as a view tag, so the shared onClick can tell
            // department taps apart and read the id and name.
            departmentTag.setTag(R.id.tag_dept, department);
            departmentTag.setOnClickListener(this);

            autoLineFeedLayout.addView(departmentTag);
        }
    }

    /**
     * There are three fixed slots. Slot 0 is filled whenever the list is non-empty. Slots 1 and 2
     * are filled only if the list has that many entries, and are otherwise made INVISIBLE so the
     * row keeps its layout space. Entries after the third are not shown.
     */
    @Override
    public void showHotHospitals(HospitalBannerListBean hospitalBanner) {
        if (hospitalBanner == null ||
                hospitalBanner.getList() == null ||
                hospitalBanner.getList().size() == 0) {

            hotHospitalView.setVisibility(View.GONE);
            return;
        }

        hotHospitalView.setVisibility(View.VISIBLE);

        List<HospitalBannerBean> hospitals = hospitalBanner.getList();
        //设置第一个Banner
        ImageLoader2.display(context, ImageUrlUtils.getFirstImage(hospitals.get(0).getImages()), (ImageView) hotHospitalView.findViewById(R.id.imgHotHospital_0));
        ((TextView) hotHospitalView.findViewById(R.id.tvHotHospital_0)).setText(hospitals.get(0).getHospitalName());
        View hotHospitalLayout_0 = hotHospitalView.findViewById(R.id.layoutHotHospital_0);
        hotHospitalLayout_0.setTag(R.id.tag_hospital, hospitals.get(0));
        hotHospitalLayout_0.setOnClickListener(this);

        if (hospitals.size() > 1) {
            hotHospitalView.findViewById(R.id.layoutHotHospital_1).setVisibility(View.VISIBLE);
            ImageLoader2.display(context, ImageUrlUtils.getFirstImage(hospitals.get(1).getImages()), (ImageView) hotHospitalView.findViewById(R.id.imgHotHospital_1));
            ((TextView) hotHospitalView.findViewById(R.id.tvHotHospital_1)).setText(hospitals.get(1).getHospitalName());
            View hotHospitalLayout_1 = hotHospitalView.findViewById(R.id.layoutHotHospital_1);
            hotHospitalLayout_1.setTag(R.id.tag_hospital, hospitals.get(1));
            hotHospitalLayout_1.setOnClickListener(this);
        } else {
            hotHospitalView.findViewById(R.id.layoutHotHospital_1).setVisibility(View.INVISIBLE);
        }
        if (hospitals.size() > 2) {
            hotHospitalView.findViewById(R.id.layoutHotHospital_2).setVisibility(View.VISIBLE);
            ImageLoader2.display(context, ImageUrlUtils.getFirstImage(hospitals.get(2).getImages()), (ImageView) hotHospitalView.findViewById(R.id.imgHotHospital_2));
            ((TextView) hotHospitalView.findViewById(R.id.tvHotHospital_2)).setText(hospitals.get(2).getHospitalName());
            View hotHospitalLayout_2 = hotHospitalView.findViewById(R.id.layoutHotHospital_2);
            hotHospitalLayout_2.setTag(R.id.tag_hospital, hospitals.get(2));
            hotHospitalLayout_2.setOnClickListener(this);
        } else {
            hotHospitalView.findViewById(R.id.layoutHotHospital_2).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null result only ends the refresh and loading state, and pageIndex stays as it was.
     * Otherwise the list is replaced, pageIndex moves from 1 to 2, and the list scrolls back to
     * the top.
     */
    @Override
    public void showHospitals(HospitalListItemBean hospitalListBean) {
        if (hospitalListBean == null || hospitalListBean.getItem() == null) {
            mPtrFrameLayout.refreshComplete();
            hideLoading();
            return;
        }
        pageIndex++;
        hospitalAdapter.setNewData(hospitalListBean.getItem().getList());
        //重置位置
        mRecyclerView.scrollToPosition(0);

        mPtrFrameLayout.refreshComplete();
        hideLoading();
    }

    @Override
    public void appendHospitals(HospitalListItemBean hospitalListBean) {
        // An empty or missing page ends paging with loadMoreEnd, so no further load-more requests
        // fire. Otherwise the page is appended and pageIndex goes up by one.
        if (hospitalListBean == null ||
                hospitalListBean.getItem() == null ||
                hospitalListBean.getItem().getList().size() == 0) {
            hospitalAdapter.loadMoreEnd();
            return;
        }
        pageIndex++;

        hospitalAdapter.addData((Collection) hospitalListBean.getItem().getList());

        hospitalAdapter.loadMoreComplete();
    }

    /**
     * Shows the tips header only when there are articles. The titles are handed to the banner in
     * list order, which keeps click positions in step with tipsArticles.
     */
    @Override
    public void showTipsArticles(TipsArticleListBean tipsArticleListBean) {
        if (tipsArticleListBean == null ||
                tipsArticleListBean.getList() == null ||
                tipsArticleListBean.getList().size() == 0) {
            tipsBannerView.setVisibility(View.GONE);
            return;
        }

        tipsBannerView.setVisibility(View.VISIBLE);
        tipsArticles = tipsArticleListBean.getList();

        List<String> tips = new ArrayList<>();

        for (TipsArticleBean tip : tipsArticles) {
            tips.add(tip.getTitle());
        }
        tipsBanner.setTips(tips);
        tipsBanner.start();
    }

    /**
     * The hot-video section is always shown. An empty live list hides only the banner part and
     * leaves the channel row as it was.
     */
    @Override
    public void showVideoBanner(VideoHomeBannerBean homeBannerBean) {
        hotVideoView.setVisibility(View.VISIBLE);
        if (homeBannerBean != null &&
                homeBannerBean.getLiveBannerList() != null &&
                homeBannerBean.getLiveBannerList().size() != 0) {
            List<String> videoBanners = new ArrayList<>();
            liveList = homeBannerBean.getLiveBannerList();

            for (Live live : liveList) {
                // Each live item's background image URL is the image base URL plus bgPic plus
                // ".jpg".
                videoBanners.add(ApplicationContext.getImageBaseUrl() + live.getBgPic() + ".jpg");
            }

            if (videoBanners.size() > 0) {
                videoBanner.setImages(videoBanners);
                videoBanner.start();
                videoBannerLayout.setVisibility(View.VISIBLE);
            }

            if (homeBannerBean == null ||
                    homeBannerBean.getVideoChannelList() == null ||
                    homeBannerBean.getVideoChannelList().size() == 0) {
                hotVideoView.findViewById(R.id.layoutHotVideoChannel).setVisibility(View.GONE);
                return;
            }
            hotVideoView.findViewById(R.id.layoutHotVideoChannel).setVisibility(View.VISIBLE);

            // Up to four channel slots are filled, one for each entry present. Slots beyond the
            // list length keep whatever they showed before, and further channels are ignored. Each
            // filled slot carries its channel as a tag for onClick.
            List<VideoChannelBean> videoChannels = homeBannerBean.getVideoChannelList();
            if (videoChannels.size() > 0) {
                ImageView img0 = (ImageView) hotVideoView.findViewById(R.id.imgHotVideoChannel_0);
                ImageLoader2.display(context, videoChannels.get(0).getImage(), img0);
                img0.setTag(R.id.tag_video_channel, videoChannels.get(0));
                img0.setOnClickListener(this);
            }
            if (videoChannels.size() > 1) {
                ImageView img1 = (ImageView) hotVideoView.findViewById(R.id.imgHotVideoChannel_1);
                ImageLoader2.display(context, videoChannels.get(1).getImage(), img1);
                img1.setTag(R.id.tag_video_channel, videoChannels.get(1));
                img1.setOnClickListener(this);
            }
            if (videoChannels.size() > 2) {
                ImageView img2 = (ImageView) hotVideoView.findViewById(R.id.imgHotVideoChannel_2);
                ImageLoader2.display(context, videoChannels.get(2).getImage(), img2);
                img2.setTag(R.id.tag_video_channel, videoChannels.get(2));
                img2.setOnClickListener(this);
            }
            if (videoChannels.size() > 3) {
                ImageView img3 = (ImageView) hotVideoView.findViewById(R.id.imgHotVideoChannel_3);
                ImageLoader2.display(context, videoChannels.get(3).getImage(), img3);
                img3.setTag(R.id.tag_video_channel, videoChannels.get(3));
                img3.setOnClickListener(this);
            }
            return;
        }
        videoBannerLayout.setVisibility(View.GONE);

    }

    /**
     * Both share buttons send the same URL, title, description and icon. The session listener
     * passes target 0 and the timeline listener passes target 1.
     */
    @Override
    public void showShareDialog(ShareInfoBean shareInfoBean) {
        if (shareInfoBean == null) {
            return;
        }
        if (shareInfoBean.getItem() == null) {
            return;
        }
        ShareDialog shareDialog = new ShareDialog(context);

        shareDialog.setOnWXSessionClickListener(new ShareDialog.OnWXSessionClickListener() {
            @Override
            public void onClick() {
                presenter.share(context, shareInfoBean.getItem().getUrl(), 0, shareInfoBean.getItem().getTitle(), shareInfoBean.getItem().getDesc(), shareInfoBean.getItem().getIcon());
            }
        });
        shareDialog.setOnWXTimelineClickListener(new ShareDialog.OnWXTimelineClickListener() {
            @Override
            public void onClick() {
                presenter.share(context, shareInfoBean.getItem().getUrl(), 1, shareInfoBean.getItem().getTitle(), shareInfoBean.getItem().getDesc(), shareInfoBean.getItem().getIcon());
            }
        });
        shareDialog.getDialog().show();
    }

    /**
     * Opens the live stream with hardware decoding when presenter.hasPermissions allows it.
     * Otherwise a toast asks the user to grant permissions. A missing pull URL item does nothing.
     */
    @Override
    public void playLive(LivePullUrlBean livePullUrlBean, Live live) {
        if (livePullUrlBean == null) {
            return;
        }
        if (livePullUrlBean.getItem() == null) {
            return;
        }

        if (presenter.hasPermissions(context)) {
            VideoPlayerActivity_.intent(context)
                    .mediaType("livestream")
                    .decodeType("hardware")
                    .videoPath(livePullUrlBean.getItem().getPullUrl())
                    .live(live)
                    .start();

        } else {
            Toast.makeText(context, "请先允许app所需要的权限", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Type 2 opens VideoActivity_ with the recommended-video list. Every other type opens
     * VideoPlayerActivity_ in on-demand mode. Both play the standard-definition MP4 URL.
     */
    @Override
    public void playVideo(VideoBean videoBean, Live live) {
        if (videoBean.getItem() == null) {
            return;
        }
        if (live.getType() == 2) {
            VideoActivity_.intent(context)
                    .playType("videoondemand")
                    .decoderType("hardware")
                    .videoPath(videoBean.getItem().getSdMp4Url())
                    .live(live)
                    .recommendVideos((ArrayList) videoBean.getItem().getRecommendVideoList())
                    .start();
            return;
        }
        VideoPlayerActivity_.intent(context)
                .mediaType("videoondemand")
                .decodeType("hardware")
                .videoPath(videoBean.getItem().getSdMp4Url())
                .live(live)
                .start();

    }

    /**
     * Forwards each non-null fix to the handler as message 1, so storing and loading happen on the
     * handler's looper.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            Message message = handler.obtainMessage();
            message.obj = aMapLocation;
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Must run after locationOption is created and before it is passed to locationClient in
     * startLocation.
     */
    private void configureLocationOption() {
        //返回地址信息，并开启GPS优先
        locationOption.setNeedAddress(true);
        locationOption.setGpsFirst(true);
    }

    /**
     * Builds a new client and option set on the application context in high-accuracy mode, with
     * this fragment as the listener, and starts updates. Fixes keep arriving until message 1 stops
     * them.
     */
    public void startLocation() {
        locationClient = new AMapLocationClient(context.getApplicationContext());
        //设置定位参数
        locationOption = new AMapLocationClientOption();
        //设置高精度定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位监听
        locationClient.setLocationListener(this);
        configureLocationOption();
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
        // Message 0 falls into an empty case in dispatchMessage.
        handler.sendEmptyMessage(0);
    }

    /**
     * Created with the no-arg constructor, so it runs on the looper of the thread that constructs
     * the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(android.os.Message msg) {
            // 0 marks the start of location and does nothing. 1 stores a good fix, stops location,
            // loads nearby hospitals and checks the city. 2 only reloads hospitals.
            switch (msg.what) {

                //开始定位
                case 0:
                    break;
                case 1:
                    //定位结束
                    AMapLocation aMapLocation = (AMapLocation) msg.obj;
                    // A failed fix keeps the stored location and shows the no-location hint;
                    // updates keep running until a valid one arrives.
                    if (aMapLocation.getErrorCode() != 0) {
                        noLocationView.setVisibility(View.VISIBLE);
                        break;
                    }
                    // The fix is stored in LocationUtils, which refresh, load-more and
                    // loadNearbyHospitals read from.
                    LocationUtils.setLocationCity(aMapLocation.getCity());
                    LocationUtils.setLongitude(aMapLocation.getLongitude());
                    LocationUtils.setLatitude(aMapLocation.getLatitude());
                    //停止定位
                    locationClient.stopLocation();
                    //获取离我最近的医院
                    loadNearbyHospitals();

                    // An empty city name skips the city lookup.
                    if (!TextUtils.isEmpty(aMapLocation.getCity())) {
                        presenter.loadCityInfo(aMapLocation.getCity());
                    }
                    break;
                case 2:
                    loadNearbyHospitals();
            }
        }
    };

    /**
     * A latitude or longitude of exactly 0 counts as having no location. For example, a stored
     * latitude of 0 shows the hint and loads nothing. A real location hides the hint and reloads
     * from page 1.
     */
    private void loadNearbyHospitals() {
        if (LocationUtils.getLatitude() == 0 || LocationUtils.getLongitude() == 0) {
            noLocationView.setVisibility(View.VISIBLE);
            return;
        }
        noLocationView.setVisibility(View.GONE);

        pageIndex = 1;
        presenter.loadHospitals(pageIndex, LocationUtils.getLongitude(), LocationUtils.getLatitude(), LocationUtils.getCityId());
    }

    /**
     * Location starts on code 57 whether or not permission was granted. Without permission, the
     * fix reports an error code and the handler shows the no-location hint.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 57) {
            startLocation();
        }
    }

    /**
     * Reloads the video section when a live screen closes, so the banner's statuses are refreshed.
     */
    public void onEventMainThread(LeaveLiveEvent event) {
        presenter.loadVideoBanner();
    }

    /**
     * Re-reads cityId, reloads the city-keyed sections and the video section, restarts hospitals
     * from page 1, and updates the city label.
     */
    public void onEventMainThread(CityChangedEvent3 event) {
        cityId = LocationUtils.getCityId();
        presenter.loadBanners(cityId);
        presenter.loadHotHospitals(cityId);
        presenter.loadVideoBanner();
        //获取当前地址附近的医院
        pageIndex = 1;
        presenter.loadHospitals(pageIndex, LocationUtils.getLongitude(), LocationUtils.getLatitude(), LocationUtils.getCityId());
        tvCity.setText(LocationUtils.getCityName());
    }

    /**
     * Unregisters from EventBus and destroys the location client before the superclass teardown,
     * so no events or fixes reach the fragment after that point.
     */
    @Override
    public void onDestroy() {
        //反注册事件
        EventBus.getDefault().unregister(this);

        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
        super.onDestroy();
    }

    /**
     * Closes the overlay first. A logged-in user loads the share info, which reaches
     * showShareDialog.
     */
    @OnClick
    protected void onNavShareClick() {
        hideTopNavDialog();

        // Logged-out users get a confirm dialog that cannot be dismissed by tapping outside.
        // Confirming starts login with code 44, and onActivityResult then loads the share info.
        if (!LoginUtils.isLoggedIn(context)) {
            ConfirmDialog2 confirmDialog = new ConfirmDialog2(context);
            confirmDialog.setContentText("登录后分享有惊喜哦！\n等什么？快去登录吧～");
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setConfirmText("先去登录");
            confirmDialog.setCancelText("取消登录");

            confirmDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onConfirm() {
                    LoginActivity_.intent(getActivity()).startForResult(44);
                }
            });
            confirmDialog.build().show();
        } else {
            presenter.loadShareInfo();
        }
    }

}
