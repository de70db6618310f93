/*
 * Shows a hospital's branch list next to a map, and opens route guidance to a branch when its row
 * is tapped. onCreate reads the hospital name, id and branch list from the intent and passes the
 * saved state to the MapView. init then fills the adapter and makes this activity the map's
 * location source. When the map activates location, an AMap client starts; the first good fix is
 * kept, the client stops, and each branch gets a straight-line distance from that point before the
 * list is redrawn. Pausing forwards the lifecycle call to the MapView and also shuts location
 * down.
 */
package com.torlelio.customermobile.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.HospitalAdapter2;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.map.RouteActivity;
import com.torlelio.customermobile.model.Hospital;

import java.util.ArrayList;

/**
 * 分院列表
 */
public class SubHospitalListActivity extends BaseListViewFragmentActivity implements AMapLocationListener,
        LocationSource {

    private HospitalAdapter2 adapter;

    ArrayList<Hospital> subHospitals;

    int hospitalId;

    String hospitalName;

    TextView infoView;

    private double latitude;

    private double longitude;

    /**
     * Last good fix, set in onLocationChanged. calculateDistances measures from it, so it must not
     * run before a fix exists.
     */
    private LatLng location;

    /**
     * Non-null only between activate and deactivate; onLocationChanged ignores fixes while it is
     * null.
     */
    private OnLocationChangedListener listener;

    private AMapLocationClient locationClient;

    private AMapLocationClientOption locationOption;

    private MapView mapView;

    private AMap map;

    @Override
    protected void init() {
        super.init();
        enableBackButton();
        initTitle(hospitalName);
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setDividerHeight(0);
        adapter = new HospitalAdapter2(this);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item one position before the clicked one, so the first data row sits
                // at list position 1. Anything that is not a Hospital is ignored.
                Object object = parent.getItemAtPosition(position - 1);
                if (object instanceof Hospital) {
                    Hospital hospital = (Hospital) object;
                    String coordinate = hospital.getCoordinate();

                    if (TextUtils.isEmpty(coordinate)) {
                        Toast.makeText(context, "数据错误,无法为您导航", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // coordinate is "longitude:latitude"
                    String array[] = coordinate.split(":");

                    // For example "120.5:30.2" gives longitude 120.5 and latitude 30.2. A value
                    // with no colon, or with a part that is not a number, throws, and the catch
                    // shows the same error toast instead of opening the route.
                    try {
                        double longitude = Double.parseDouble(array[0]);
                        double latitude = Double.parseDouble(array[1]);

                        Intent intent = new Intent(context, RouteActivity.class);
                        intent.putExtra("latitude", latitude);
                        intent.putExtra("longitude", longitude);
                        intent.putExtra("addressName", hospital.getAddress());
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(context, "数据错误,无法为您导航", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // The intent must carry subHospitalList, because its size is read right here for the info
        // text.
        adapter.setData("", subHospitals);
        adapter.notifyDataSetChanged();
        infoView.setText(getString(R.string.text_sub_hospital_info, subHospitals.size()));

        // The map is fetched only once. Setting this activity as the location source with
        // my-location enabled lets the map call activate.
        if (map == null) {
            map = mapView.getMap();
        }
        map.setLocationSource(this);
        map.setMyLocationEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_hospital_list);
        // Assumes extras are present; if getExtras returned null, the next line would fail.
        Bundle b = getIntent().getExtras();
        hospitalId = b.getInt("hospitalId");
        hospitalName = b.getString("hospitalName");
        subHospitals = (ArrayList<Hospital>) b.get("subHospitalList");

        infoView = (TextView) findViewById(R.id.tvSubHospitalInfo);
        mapView = (MapView) findViewById(R.id.mapView);
        // The MapView must get onCreate with the saved state before the map is used in init.
        mapView.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        deactivate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (listener != null && amapLocation != null) {
            // A fix counts only when the error code is 0. Failures are logged with their code and
            // message, and location keeps running for another try.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                location = new LatLng(latitude, longitude);
                // Stopping after the first good fix means distances are computed once per
                // activation.
                locationClient.stopLocation();
                calculateDistances();
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * Parses each branch coordinate the same way as the click handler and stores the AMap line
     * distance in its string form. A bad coordinate leaves that branch's distance unset instead of
     * stopping the loop.
     */
    private void calculateDistances() {
        for (int i = 0; i < subHospitals.size(); i++) {
            try {
                String[] parts = subHospitals.get(i).getCoordinate().split(":");
                double longitude = Double.parseDouble(parts[0]);
                double latitude = Double.parseDouble(parts[1]);
                LatLng hLatLng = new LatLng(latitude, longitude);
                subHospitals.get(i).setDistance(String.valueOf(AMapUtils.calculateLineDistance(location, hLatLng)));
            } catch (Exception e) {
                // hospitals without a valid coordinate get no distance
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void activate(OnLocationChangedListener listener) {
        this.listener = listener;
        // A client is built only if none exists, so further activate calls just swap the listener
        // while a request is running. deactivate clears the client, so the next activate starts a
        // fresh high-accuracy request.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Runs from onPause as well as from the map. With no client, only the listener is cleared.
        listener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }
}
