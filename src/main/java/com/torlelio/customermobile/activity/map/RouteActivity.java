/*
 * Shows a map screen that finds the device's position and plans a bus, driving or walking route
 * from there to a destination read from the launching intent's extras, using the AMap location and
 * route search services. onCreate reads the destination and binds the views, and enabling the
 * map's location layer leads to activate, which starts a location client. The first successful fix
 * sets startPoint, draws start and end markers and stops locating. The mode click handlers call
 * searchRoute, which sends an asynchronous query whose callback clears the map, draws a path
 * overlay and fills a ViewPager summary panel that can expand into a list of steps. Bus results
 * get one page per path, and PageChangeListener redraws whichever path is selected.
 */
package com.torlelio.customermobile.activity.map;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.TabPagerAdapter;
import com.torlelio.customermobile.activity.PermissionsActivity_;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.util.FormatUtil;
import com.torlelio.customermobile.util.PermissionHelper;
import com.torlelio.customermobile.util.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

public class RouteActivity extends Activity implements AMapLocationListener,AMap.InfoWindowAdapter,
        AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener,LocationSource,
        RouteSearch.OnRouteSearchListener {

    /**
     * Hosts the AMap; onCreate, onResume, onPause, onSaveInstanceState and onDestroy each forward
     * to the matching MapView method.
     */
    private MapView mapView;
    /**
     * Application context used for toasts; set in onCreate before any search can run.
     */
    private Context appContext;
    /**
     * Destination label from the "addressName" extra, shown as the title of the drive and walk
     * summary pages.
     */
    private String addressName;

    /**
     * 地图api对象
     */
    private AMap aMap;

    /**
     * 导航参数
     */
    private LatLonPoint startPoint = null;
    /**
     * Replaced in onCreate by the coordinates from the intent extras, before any route search can
     * read it.
     */
    private LatLonPoint endPoint = new LatLonPoint(39.984947, 116.494689);
    /**
     * Raw destination coordinates from the extras; showRouteMarkers also uses them to centre the
     * camera on its first call.
     */
    private double endLatitude,endLongitude;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged ignores fixes while it is null.
     */
    private OnLocationChangedListener locationListener;
    /**
     * Created lazily in activate and set to null in deactivate, so the next activate builds a new
     * client.
     */
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * The three result fields hold the last successful result of each mode; busResult is also read
     * later by PageChangeListener and the bus arrow handler.
     */
    private DriveRouteResult driveResult;
    private BusRouteResult busResult;
    private WalkRouteResult walkResult;


    /**
     * 路径查询顶部相关控件
     */
    private LinearLayout busResultLayout;
    /**
     * Hidden only when a bus result arrives.
     */
    private RelativeLayout bottomLayout;
    private TextView firstLineText;
    private TextView secondLineText;
    private ImageView busModeView;
    private ImageView driveModeView;
    private ImageView walkModeView;
    private ListView busResultList;
    /**
     * Summary panel holding the ViewPager; hidden when a mode icon is tapped and shown again when
     * that mode's search succeeds.
     */
    private LinearLayout routeDialogLayout;
    /**
     * dialogArrow toggles routeDetailLayout, and each successful search replaces its click
     * listener; arrowLeft and arrowRight page through bus paths.
     */
    private ImageView dialogArrow,arrowLeft,arrowRight;
    /**
     * Its visibility is the only open/closed state of the step list, and every toggle handler
     * checks it.
     */
    private LinearLayout routeDetailLayout;
    private View bottomView;
    /**
     * Shows the steps of the selected path; a new adapter is set each time the detail list is
     * opened or the page changes.
     */
    private ListView routeListView;

    /**
     * 路径视图
     */
    private RouteSearch routeSearch;
    /**
     * Each adapter is rebuilt from a path's steps whenever the detail list is opened.
     */
    private DriveStepAdapter driveAdapter;
    private WalkStepAdapter walkAdapter;
    private BusStepAdapter busAdapter;
    private ViewPager viewPager;
    private LayoutInflater layoutInflater;
    /**
     * Shared page list, cleared and refilled on every successful result: one page for drive or
     * walk, one page per path for bus.
     */
    private List<View> pageViews;
    /**
     * Changed only by PageChangeListener.onPageSelected; the arrow buttons step the ViewPager to
     * this value minus or plus one.
     */
    private int currentPage;

    private PermissionHelper permissionChecker;


    /**
     * 标记相关
     */
    private boolean markersShown;



    /**
     * City sent with every bus query.
     */
    private String city = "北京";
    /**
     * These three values are the routeType codes that searchRoute compares against.
     */
    private final int busMode = 1;
    private final int driveMode = 2;
    private final int walkMode = 3;

    /**
     * 处理dialog
     */
    private ProgressDialog progressDialog = null;// 搜索时进度条

    /**
     * Checked in onResume and passed to the permissions screen if any are missing.
     */
    static final String[] LOCATION_PERMISSIONS = new String[]{
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS"
    };

    /**
     * 显示路径上的mark
     */
    private void showRouteMarkers() {
        // Called from onLocationChanged right after startPoint is assigned, so startPoint is never
        // null here; markers are added on top of whatever the map already shows.
        aMap.addMarker(new MarkerOptions()
                .position(FormatUtil.toLatLng(startPoint))
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_start)));
        aMap.addMarker(new MarkerOptions()
                .position(FormatUtil.toLatLng(endPoint))
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_end)));

        LatLng center;
        // First call: the camera centres on the destination, e.g. the extras' latitude and
        // longitude; any later call (after onReLocateClick) centres on the new start point
        // instead.
        if(!markersShown){
            center = new LatLng(endLatitude,endLongitude);
        }else{
            center = new LatLng(startPoint.getLatitude(),startPoint.getLongitude());
        }
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(center));
        // Zoom is a separate camera update applied after the move, so the map always ends at level
        // 13 whatever the previous zoom was.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
        markersShown = true;
    }


    /**
     * Must run after mapView.onCreate, because it fetches the AMap from the MapView. It registers
     * the map callbacks and the route search listener, turns on the location layer and binds the
     * mode icons; onCreate binds the route panel views afterwards, and those are used only from
     * callbacks.
     */
    private void initViews() {

        // The map object is fetched once and kept for the life of the activity.
        if (aMap == null) {
            aMap = mapView.getMap();
        }


        // Registers this activity as the location source before the location layer is turned on
        // below.
        setMapListeners();

        // UI布置
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示

        // With the location source set, turning the layer on makes the map call activate, which
        // starts locating.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

        // 初始化路径搜索视图
        routeSearch = new RouteSearch(this);
        // Results arrive in onBusRouteSearched, onDriveRouteSearched or onWalkRouteSearched,
        // matching the query type searchRoute sent.
        routeSearch.setRouteSearchListener(this);

        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        busResultLayout = (LinearLayout) findViewById(R.id.bus_result);
        firstLineText = (TextView) findViewById(R.id.firstline);
        secondLineText = (TextView) findViewById(R.id.secondline);
        driveModeView = (ImageView) findViewById(R.id.route_drive);
        busModeView = (ImageView) findViewById(R.id.route_bus);
        walkModeView = (ImageView) findViewById(R.id.route_walk);
        busResultList = (ListView) findViewById(R.id.bus_result_list);
    }

    /**
     * Routes every map event to this activity; the click, marker and info-window handlers are
     * empty or return null/false, so the map keeps its default behaviour.
     */
    private void setMapListeners() {
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);// 添加点击marker监听事件
        aMap.setOnInfoWindowClickListener(this);// 添加点击infowindow监听事件
        aMap.setInfoWindowAdapter(this);// 添加显示infowindow监听事件
    }

    /**
     * 显示进度对话框
     */
    private void showProgress() {
        // Created once and reused, with its settings reapplied before every show; it is
        // cancelable, so the user can dismiss it while the query is still running.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog
                .setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("正在搜索");
        progressDialog.show();
    }

    /**
     * 隐藏进度对话框
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Called from onCreate when the GPS provider is off: confirming opens location settings, and
     * cancelling leaves this screen through onBackPressed.
     */
    protected void showGpsTip() {
        ConfirmDialog2 dialog = new ConfirmDialog2(this);
        dialog.setMessage(getString(R.string.tip_set_gps));
        dialog.setOnConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                openLocationSettings();
            }
        });
        dialog.setOnCancelListener(new ConfirmDialog2.CancelListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }
        });
        dialog.create().show();
    }
    /**
     * 开始搜索路径规划方案
     * @param routeType
     * @param mode
     */
    public void searchRoute(int routeType, int mode) {
        // No fix has arrived yet: the user gets a toast and no query or progress dialog is
        // started.
        if (startPoint == null) {
            ToastUtil2.show(appContext, "定位中，稍后再试...");
            return;
        }
        if (endPoint == null) {
            ToastUtil2.show(appContext, "终点未设置");
        }
        // Shown before the asynchronous query; the matching route callback hides it.
        showProgress();
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);
        // 公交路径规划
        if (routeType == busMode) {
            // Callers pass 0 as the bus mode; the final 0 turns night buses off, as the trailing
            // comment says.
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, mode,
                    city, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
            // Returns at once; the result arrives in onBusRouteSearched.
            routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
        } else if (routeType == driveMode) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            // The result arrives in onDriveRouteSearched.
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } else if (routeType == walkMode) {// 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, mode);
            // The result arrives in onWalkRouteSearched.
            routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
    }

    /**
     * Called by the map's location layer. It stores the listener every time but builds and starts
     * a client only when none exists, so a repeated activate does not start a second client.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        locationListener = listener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // Fixes are delivered to onLocationChanged, which stops the client after the first
            // successful one.
            locationClient.startLocation(); // 启动定位
        }
    }

    /**
     * Only the GPS provider is checked, so network-only location still counts as disabled here.
     */
    protected Boolean isGpsEnabled() {
        LocationManager mgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return mgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Request code 32 is not handled in onActivityResult, which only reacts to 46.
     */
    protected void openLocationSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        try {
            startActivityForResult(intent, 32);
            // Runs only if the location settings screen started, so this activity closes and the
            // user does not come back to it from settings.
            finish();
        } catch (ActivityNotFoundException ex) {
            // Fallback when no activity handles the location settings action: the general settings
            // screen opens, this activity is not finished, and any further exception is swallowed.
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                startActivityForResult(intent, 32);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Called by the map and by onPause. It stops and destroys the client, then nulls it and the
     * listener, so any late fix is ignored and the next activate starts a new client.
     */
    @Override
    public void deactivate() {
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * Returning null from both info-window methods keeps the map's default info window.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 46 is the request code used for the permissions screen in onResume; a refusal from it
        // closes this screen.
        if(requestCode == 46){
            if(resultCode!=RESULT_OK){
                onBackPressed();
            }
        }
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * 点击公交图标
     *
     * @param view
     */
    public void onBusClick(View view) {
        // Hides the old result panel and step list before the new search, so a stale result is not
        // shown while waiting.
        routeDialogLayout.setVisibility(View.GONE);
        routeDetailLayout.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        // 0 is passed as the bus query mode.
        searchRoute(busMode, 0);
        driveModeView.setImageResource(R.drawable.route_drive_normal);
        busModeView.setImageResource(R.drawable.route_bus_select);
        walkModeView.setImageResource(R.drawable.route_walk_normal);
        mapView.setVisibility(View.VISIBLE);
        busResultLayout.setVisibility(View.GONE);
    }

    /**
     * Status 1000 is treated as success and any other code goes to ToastUtil2.showError. The map
     * is cleared before the status is checked, so a failed search leaves no overlay or markers on
     * it.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
        hideProgress();
        // Only the bus callback hides this layout; the drive and walk callbacks leave it as it is.
        bottomLayout.setVisibility(View.GONE);
        aMap.clear();// 清理地图上的所有覆盖物
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    busResult = result;

                    // The first path is drawn at first because the new adapter set below starts
                    // the ViewPager on page 0.
                    BusPath busPath = busResult.getPaths().get(0);
                    BusRouteOverlay busRouteOverlay = new BusRouteOverlay(this,
                            aMap, busPath, busResult.getStartPos(),
                            busResult.getTargetPos());
                    // The overlay is removed and added again before zooming so the camera fits
                    // this path's bounds.
                    busRouteOverlay.removeFromMap();
                    busRouteOverlay.addToMap();
                    busRouteOverlay.zoomToSpan();


                    routeDialogLayout.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.VISIBLE);

                    Animation animation = AnimationUtils.loadAnimation(this,R.anim.dialog_in_from_bottom);
                    routeDialogLayout.setAnimation(animation);

                    //准备页面视图
                    pageViews.clear();
                    // Builds one summary page per returned path, in result order.
                    for (int i=0;i<busResult.getPaths().size();i++){
                        busPath = busResult.getPaths().get(i);
                        // Final copy so this page's click listener opens its own path's steps, not
                        // the last path from the loop.
                        final BusPath tempPath = busPath;

                        // Casting drops the fraction, e.g. 1234.7 m becomes 1234 before
                        // formatting.
                        int distance = (int)busPath.getDistance();
                        int walkDistance = (int)busPath.getWalkDistance();
                        int duration = (int)busPath.getDuration();

                        View view = layoutInflater.inflate(R.layout.layout_map_route_dialog_top, null);
                        TextView tvEndName = (TextView) view.findViewById(R.id.tvEndName);
                        tvEndName.setText(FormatUtil.formatEndName(busPath));
                        TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
                        tvTime.setText(FormatUtil.formatDuration(duration));
                        TextView tvDistance = (TextView) view.findViewById(R.id.tvDistance);
                        tvDistance.setText(FormatUtil.formatDistance(distance));
                        View busLayout = view.findViewById(R.id.layoutBusStep);
                        busLayout.setVisibility(View.VISIBLE);
                        // Counts stations over the steps that ride a bus line; walking-only steps
                        // have no bus line and are skipped.
                        int count = 0;
                        BusStep busStep;
                        for(int j=0;j<busPath.getSteps().size();j++){
                            busStep = busPath.getSteps().get(j);
                            if (busStep.getBusLine() == null){
                                continue;
                            };
                            SchemeBusStep busStep1 = new SchemeBusStep(busStep);
                            // Only the first bus line of each step is counted.
                            RouteBusLineItem busLineItem = busStep1.getBusLines().get(0);
                            // Each ride adds its passed stations plus one, e.g. rides passing 3
                            // and 5 stations give (3+1)+(5+1) = 10, shown as "10站".
                            count += busLineItem.getPassStationNum() + 1;
                        }
                        TextView tvBusStep = (TextView) view.findViewById(R.id.tvBusStep);
                        tvBusStep.setText(count + "站");

                        View walkLayout = view.findViewById(R.id.layoutWalkDistance);
                        walkLayout.setVisibility(View.VISIBLE);
                        TextView tvWalkDistance = (TextView) view.findViewById(R.id.tvWalkDistance);
                        tvWalkDistance.setText("步行" + FormatUtil.formatDistance(walkDistance));

                        // Tapping a page toggles the step list, filling it with that page's path.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (routeDetailLayout.getVisibility() != View.VISIBLE) {
                                    dialogArrow.setImageResource(R.drawable.icon_dialog_arrow_down);
                                    routeDetailLayout.setVisibility(View.VISIBLE);

                                    busAdapter = new BusStepAdapter(getApplicationContext(), tempPath.getSteps());
                                    routeListView.setAdapter(busAdapter);
                                } else {
                                    dialogArrow.setImageResource(R.drawable.icon_dialog_arrow_up);
                                    routeDetailLayout.setVisibility(View.GONE);
                                }
                            }
                        });
                        // Replaced on every loop pass so the last listener wins; it reads
                        // viewPager's current item, so it fits whichever page is shown.
                        dialogArrow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (routeDetailLayout.getVisibility() != View.VISIBLE) {
                                    dialogArrow.setImageResource(R.drawable.icon_dialog_arrow_down);
                                    routeDetailLayout.setVisibility(View.VISIBLE);

                                    busAdapter = new BusStepAdapter(getApplicationContext(),
                                            busResult.getPaths().get(viewPager.getCurrentItem()).getSteps());
                                    routeListView.setAdapter(busAdapter);
                                } else {
                                    dialogArrow.setImageResource(R.drawable.icon_dialog_arrow_up);
                                    routeDetailLayout.setVisibility(View.GONE);
                                }
                            }
                        });

                        pageViews.add(view);
                    }
                    // The old adapter is told about the cleared and refilled list before the new
                    // adapter replaces it.
                    if(viewPager.getAdapter()!=null){
                        viewPager.getAdapter().notifyDataSetChanged();
                    }
                    // A new adapter resets the ViewPager to the first page, matching the overlay
                    // drawn above.
                    viewPager.setAdapter(new TabPagerAdapter(pageViews));
                    // Only bus results attach this listener, and it reads busResult.
                    viewPager.setOnPageChangeListener(new PageChangeListener());
                    // The right arrow appears only when there is more than one path; the left
                    // arrow is not changed here.
                    if(busResult.getPaths().size() > 1){
                        arrowRight.setVisibility(View.VISIBLE);
                    }

                } else if (result != null && result.getPaths() == null) {
                    ToastUtil2.show(appContext, R.string.no_result);
                }

            } else {
                ToastUtil2.show(appContext, R.string.no_result);
            }
        } else {
            ToastUtil2.showError(this.getApplicationContext(), errorCode);
        }
    }

    /**
     * The launching intent must carry extras; a missing latitude or longitude key yields 0.0 from
     * Bundle.getDouble.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_activity);
        permissionChecker = new PermissionHelper(this);
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        endLatitude = b.getDouble("latitude");
        endLongitude = b.getDouble("longitude");
        // Replaces the field's initial value, so every search targets the destination from the
        // extras.
        endPoint = new LatLonPoint(endLatitude, endLongitude);
        addressName = b.getString("addressName");
        appContext = getApplicationContext();
        mapView = (MapView) findViewById(R.id.route_map);
        // Must come before initViews, which gets the map from this MapView.
        mapView.onCreate(savedInstanceState);// 此方法必须重写

        initViews();

        routeDialogLayout = (LinearLayout) findViewById(R.id.layoutMapRouteDialog);
        dialogArrow = (ImageView)findViewById(R.id.imgDialogArrow);
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        // Created here and only cleared and refilled afterwards, so the ViewPager adapters always
        // get this same list.
        pageViews = new ArrayList<>();
        layoutInflater = getLayoutInflater();

        routeDetailLayout = (LinearLayout) findViewById(R.id.layoutRouteDetail);
        bottomView = findViewById(R.id.viewMapBottom);
        routeListView = (ListView) findViewById(R.id.routeListView);
        arrowLeft = (ImageView) findViewById(R.id.imgArrowLeft);
        arrowRight = (ImageView) findViewById(R.id.imgArrowRight);
        // currentPage minus or plus one; ViewPager keeps the index within its page count.
        arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(currentPage - 1);
            }
        });
        arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(currentPage + 1);
            }
        });
        // Checked once at creation; the tip is not shown again when the user comes back to this
        // screen.
        if (!isGpsEnabled()) {
            showGpsTip();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView's resources are released together with the activity.
        mapView.onDestroy();
    }

    /**
     * 点击驾车图标
     *
     * @param view
     */
    public void onDriveClick(View view) {
        routeDialogLayout.setVisibility(View.GONE);
        routeDetailLayout.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        // 0 is passed as the drive query mode.
        searchRoute(driveMode, 0);
        driveModeView.setImageResource(R.drawable.route_drive_select);
        busModeView.setImageResource(R.drawable.route_bus_normal);
        walkModeView.setImageResource(R.drawable.route_walk_normal);
        mapView.setVisibility(View.VISIBLE);
        busResultLayout.setVisibility(View.GONE);
    }

    /**
     * Uses the same status and clearing rules as onBusRouteSearched, but shows one summary page
     * titled with addressName. It hides both arrows, attaches no page listener and leaves
     * bottomLayout unchanged.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        hideProgress();

        aMap.clear();// 清理地图上的所有覆盖物
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    driveResult = result;
                    DrivePath drivePath = driveResult.getPaths()
                            .get(0);
                    DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(
                            this, aMap, drivePath,
                            driveResult.getStartPos(),
                            driveResult.getTargetPos());
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();

                    // Fractions are dropped before formatting, as in the bus summary.
                    int distance = (int)drivePath.getDistance();
                    int duration = (int)drivePath.getDuration();

                    routeDialogLayout.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.VISIBLE);
                    arrowRight.setVisibility(View.INVISIBLE);
                    arrowLeft.setVisibility(View.INVISIBLE);

                    Animation animation = AnimationUtils.loadAnimation(this,R.anim.dialog_in_from_bottom);
                    routeDialogLayout.setAnimation(animation);

                    //准备页面视图
                    View view = layoutInflater.inflate(R.layout.layout_map_route_dialog_top, null);

                    TextView tvEndName = (TextView) view.findViewById(R.id.tvEndName);
                    tvEndName.setText(addressName);
                    TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
                    tvTime.setText(FormatUtil.formatDuration(duration));
                    TextView tvDistance = (TextView) view.findViewById(R.id.tvDistance);
                    tvDistance.setText(FormatUtil.formatDistance(distance));

                    pageViews.clear();
                    pageViews.add(view);
                    // The old adapter is notified before being replaced by an adapter over the
                    // single new page.
                    if(viewPager.getAdapter()!=null){
                        viewPager.getAdapter().notifyDataSetChanged();
                    }
                    viewPager.setAdapter(new TabPagerAdapter(pageViews));
                    // The page tap and the arrow both open the same drivePath steps, because there
                    // is only one page.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (routeDetailLayout.getVisibility() != View.VISIBLE) {
                                dialogArrow.setImageResource(R.drawable.icon_dialog_arrow_down);
                                routeDetailLayout.setVisibility(View.VISIBLE);

                                driveAdapter = new DriveStepAdapter(getApplicationContext(), drivePath.getSteps());
                                routeListView.setAdapter(driveAdapter);
                            } else {
                                dialogArrow.setImageResource(R.drawable.icon_dialog_arrow_up);
                                routeDetailLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                    dialogArrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (routeDetailLayout.getVisibility() != View.VISIBLE) {
                                dialogArrow.setImageResource(R.drawable.icon_dialog_arrow_down);
                                routeDetailLayout.setVisibility(View.VISIBLE);

                                driveAdapter = new DriveStepAdapter(getApplicationContext(), drivePath.getSteps());
                                routeListView.setAdapter(driveAdapter);
                            } else {
                                dialogArrow.setImageResource(R.drawable.icon_dialog_arrow_up);
                                routeDetailLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                } else if (result != null && result.getPaths() == null) {
                    ToastUtil2.show(appContext, R.string.no_result);
                }

            } else {
                ToastUtil2.show(appContext, R.string.no_result);
            }
        } else {
            ToastUtil2.showError(this.getApplicationContext(), errorCode);
        }
    }

    /**
     * Left empty because searchRoute never sends a riding query.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
    }

    @Override
    public void onInfoWindowClick(Marker arg0) {

    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        // Fixes arriving while deactivated (listener null) are ignored.
        if (locationListener != null && loc != null) {
            if (loc != null
                    && loc.getErrorCode() == 0) {
                double lat = loc.getLatitude();
                double lon = loc.getLongitude();
                // The first successful fix becomes the route start point; searches made before it
                // only show a toast.
                startPoint = new LatLonPoint(lat, lon);
                showRouteMarkers();
                // Locating stops after one good fix; onReLocateClick starts it again.
                locationClient.stopLocation();
            } else {
                // On failure only a log entry is written; the client is not stopped here, so later
                // fixes are still delivered.
                String errText = "定位失败," + loc.getErrorCode() + ": "
                        + loc.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void onMapClick(LatLng arg0) {

    }

    @Override
    public boolean onMarkerClick(Marker arg0) {
        // Returning false leaves the marker tap to the map's default handling.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops and destroys the location client while the screen is not visible.
        deactivate();
    }

    public void onReLocateClick(View view) {
        // Restarts the client that onLocationChanged stopped; locationClient is null between
        // deactivate and the next activate.
        locationClient.startLocation();
    }



    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // When hasPermissions returns false, the permissions screen opens with request code 46, and
        // its result is handled in onActivityResult.
        if(!permissionChecker.hasPermissions(LOCATION_PERMISSIONS)){
            PermissionsActivity_.intent(this).permissions(LOCATION_PERMISSIONS).startForResult(46);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state goes into the same bundle that onCreate passes back to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 点击步行图标
     *
     * @param view
     */
    public void onWalkClick(View view) {
        routeDialogLayout.setVisibility(View.GONE);
        routeDetailLayout.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        // 0 is passed as the walk query mode.
        searchRoute(walkMode, 0);
        driveModeView.setImageResource(R.drawable.route_drive_normal);
        busModeView.setImageResource(R.drawable.route_bus_normal);
        walkModeView.setImageResource(R.drawable.route_walk_select);
        mapView.setVisibility(View.VISIBLE);
        busResultLayout.setVisibility(View.GONE);
    }

    /**
     * Same flow as onDriveRouteSearched: the map is cleared, the first path is drawn, and a single
     * summary page titled with addressName gets page and arrow handlers that toggle walkPath's
     * steps.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        hideProgress();
        aMap.clear();// 清理地图上的所有覆盖物
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    walkResult = result;
                    WalkPath walkPath = walkResult.getPaths()
                            .get(0);
                    WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                            this, aMap, walkPath,
                            walkResult.getStartPos(),
                            walkResult.getTargetPos());

                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();

                    // Fractions are dropped before formatting, as in the other modes.
                    int distance = (int)walkPath.getDistance();
                    int duration = (int)walkPath.getDuration();

                    routeDialogLayout.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.VISIBLE);
                    arrowRight.setVisibility(View.INVISIBLE);
                    arrowLeft.setVisibility(View.INVISIBLE);

                    Animation animation = AnimationUtils.loadAnimation(this,R.anim.dialog_in_from_bottom);
                    routeDialogLayout.setAnimation(animation);

                    //准备页面视图
                    View view = layoutInflater.inflate(R.layout.layout_map_route_dialog_top, null);

                    TextView tvEndName = (TextView) view.findViewById(R.id.tvEndName);
                    tvEndName.setText(addressName);
                    TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
                    tvTime.setText(FormatUtil.formatDuration(duration));
                    TextView tvDistance = (TextView) view.findViewById(R.id.tvDistance);
                    tvDistance.setText(FormatUtil.formatDistance(distance));

                    pageViews.clear();
                    pageViews.add(view);
                    if(viewPager.getAdapter()!=null){
                        viewPager.getAdapter().notifyDataSetChanged();
                    }
                    // A new adapter over the single walk page replaces the previous one.
                    viewPager.setAdapter(new TabPagerAdapter(pageViews));

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (routeDetailLayout.getVisibility() != View.VISIBLE) {
                                dialogArrow.setImageResource(R.drawable.icon_dialog_arrow_down);
                                routeDetailLayout.setVisibility(View.VISIBLE);

                                walkAdapter = new WalkStepAdapter(getApplicationContext(), walkPath.getSteps());
                                routeListView.setAdapter(walkAdapter);
                            } else {
                                dialogArrow.setImageResource(R.drawable.icon_dialog_arrow_up);
                                routeDetailLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                    dialogArrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (routeDetailLayout.getVisibility() != View.VISIBLE) {
                                dialogArrow.setImageResource(R.drawable.icon_dialog_arrow_down);
                                routeDetailLayout.setVisibility(View.VISIBLE);

                                walkAdapter = new WalkStepAdapter(getApplicationContext(), walkPath.getSteps());
                                routeListView.setAdapter(walkAdapter);
                            } else {
                                dialogArrow.setImageResource(R.drawable.icon_dialog_arrow_up);
                                routeDetailLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                } else if (result != null && result.getPaths() == null) {
                    ToastUtil2.show(appContext, R.string.no_result);
                }

            } else {
                ToastUtil2.show(appContext, R.string.no_result);
            }
        } else {
            ToastUtil2.showError(this.getApplicationContext(), errorCode);
        }
    }


    /**
     * Attached only after a bus result. On each selection it records the page in currentPage, sets
     * the arrows for the page's position, redraws that page's path and, if the step list is open,
     * refills it with that path's steps.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {

            currentPage = position;
            // With 3 paths: page 0 hides left and shows right, page 2 shows left and hides right,
            // page 1 shows both; a single path hides both.
            if (busResult.getPaths().size() != 1) {
                if (currentPage == 0) {
                    arrowLeft.setVisibility(View.INVISIBLE);
                    arrowRight.setVisibility(View.VISIBLE);
                } else if (currentPage == busResult.getPaths().size() - 1) {
                    arrowLeft.setVisibility(View.VISIBLE);
                    arrowRight.setVisibility(View.INVISIBLE);
                } else {
                    arrowLeft.setVisibility(View.VISIBLE);
                    arrowRight.setVisibility(View.VISIBLE);
                }

            } else {
                arrowLeft.setVisibility(View.INVISIBLE);
                arrowRight.setVisibility(View.INVISIBLE);
            }

            // Clears the previous path's overlay and the start and end markers before the selected
            // path is drawn.
            aMap.clear();
            final BusPath busPath = busResult.getPaths().get(currentPage);
            BusRouteOverlay busRouteOverlay = new BusRouteOverlay(
                    RouteActivity.this, aMap, busPath,
                    busResult.getStartPos(), busResult.getTargetPos());
            busRouteOverlay.removeFromMap();
            busRouteOverlay.addToMap();
            busRouteOverlay.zoomToSpan();
            // The step list is refilled only when it is already open; a closed list is filled when
            // it is next opened.
            if (routeDetailLayout.getVisibility() == View.VISIBLE) {
                busAdapter = new BusStepAdapter(getApplicationContext(), busPath.getSteps());
                routeListView.setAdapter(busAdapter);
            }

        }
    }
}
