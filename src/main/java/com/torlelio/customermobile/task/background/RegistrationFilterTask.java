/*
 * Drives a drop-down region filter in which one list shows either provinces or cities, and the
 * selected state of the two header layouts records which list is open. Clicking a header fetches
 * its list from registrationService when nothing is cached, keeps it, and slides the panel in;
 * clicking the same header while the panel is visible slides it out. Picking a province stores its
 * id, empties the cached cities and opens the city list, which then reloads for that province.
 * Picking a city closes the panel and posts an UpdateRegistrationHospitalEvent carrying both ids.
 * start must run before any click because it creates the list and adapter.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.FilterDataListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.UpdateRegistrationHospitalEvent;
import com.torlelio.customermobile.model.FilterData;
import com.torlelio.customermobile.service.http.RegistrationService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EBean
public class RegistrationFilterTask {
    /**
     * Shared by both lists; each time a list is shown it is cleared and refilled with one group
     * that has an empty title.
     */
    private FilterDataListAdapter adapter;
    private CommonListView commonListView;
    @Bean() RegistrationService registrationService;

    @RootContext Context context;

    @ViewById
    TextView tvFilterProvince;

    @ViewById
    TextView tvFilterCity;

    @ViewById
    RelativeLayout layoutFilterProvince;

    @ViewById
    RelativeLayout layoutFilterCity;

    @ViewById
    LinearLayout layoutFilterDialog;


    /**
     * Cached after the first fetch; later fetches copy into this same list instead of replacing
     * it.
     */
    private List<FilterData> provinceList;

    private List<FilterData> cityList;

    @ViewById
    LinearLayout layoutFilter;

    //当前选中的省份id
    private String selectedProvinceId;

    //当前选中的省份名称
    private String selectedProvinceName;
    
    //当前选中的城市id
    private String selectedCityId;

    /**
     * Wraps layoutFilter in a CommonListView set to IDLE, removes dividers, and installs the
     * adapter and item handler; runs once the view fields are bound.
     */
    @AfterViews
    public void start() {
        commonListView = new CommonListView(layoutFilter, null);
        commonListView.setStatus(CommonListView.ListStatus.IDLE);
        commonListView.getListView().setDividerHeight(0);
        adapter = new FilterDataListAdapter(context);
        commonListView.getListView().setAdapter(adapter);
        commonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = parent.getItemAtPosition(position);
                if(object instanceof FilterData){
                    FilterData filterData = (FilterData) object;
                    // Which header is selected decides how the tapped item is read: a selected
                    // province header means a province was picked.
                    if (layoutFilterProvince.isSelected()) { //选省
                        selectedProvinceId = filterData.getId();
                        tvFilterProvince.setText(filterData.getName());
                        // Emptying the cache makes onFilterCityClick refetch cities for the new
                        // province. On the first province pick the cache is still null, so the
                        // city label is left as it is.
                        if(cityList != null) {
                            cityList.clear();
                            tvFilterCity.setText(context.getString(R.string.text_filter_city_default));
                        }
                        // Because the province header is selected and the city header is not, this
                        // takes the open-city-list branch instead of closing the panel.
                        onFilterCityClick();
                    } else {//选市，选了市以后直接更新数据
                        selectedCityId = filterData.getId();
                        tvFilterCity.setText(filterData.getName());
                        updateHospital();
                    }
                }
            }
        });
    }

    /**
     * Sets the province used to highlight a row and to query cities, without changing the labels
     * or lists.
     */
    public void setProvinceIdSelected(String provinceId) {
        this.selectedProvinceId = provinceId;
    }

    /**
     * Toggle: if this header is selected and the panel is visible, the panel closes. Otherwise the
     * province header becomes selected and the list is filled, from the network only when nothing
     * is cached; passing null to updateProvinceContent reuses the cache.
     */
    @Click(R.id.layoutFilterProvince)
    protected void onFilterProvinceClick() {
        if (layoutFilterProvince.isSelected() && layoutFilterDialog.getVisibility() == View.VISIBLE) {
           dismissFilterDialog();
            layoutFilterProvince.setSelected(false);
        } else {
            layoutFilterProvince.setSelected(true);
            layoutFilterCity.setSelected(false);
            //填充省份，
            if(provinceList == null || provinceList.size() == 0){
                // The handler is set before getProvince so the reply reaches this callback; the
                // entries are read from the response's list array.
                registrationService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        List<FilterData> filterDataList = FilterData.parseFilterDataList(json.optJSONArray("list"));
                        updateProvinceContent(filterDataList);
                    }
                });
                registrationService.getProvince();
            } else {
                updateProvinceContent(null);
            }
        }
    }

    /**
     * Same toggle as the province header, but the fetch is keyed by selectedProvinceId, so the
     * cities come from the last chosen or preset province.
     */
    @Click(R.id.layoutFilterCity)
    protected void onFilterCityClick() {
        if (layoutFilterCity.isSelected() && layoutFilterDialog.getVisibility() == View.VISIBLE) {
            dismissFilterDialog();
            layoutFilterCity.setSelected(false);
        } else {
            layoutFilterProvince.setSelected(false);
            layoutFilterCity.setSelected(true);
            //填充市区数据
            if (cityList == null || cityList.size() == 0) {
                registrationService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        List<FilterData> filterDataList = FilterData.parseFilterDataList(json.optJSONArray("list"));
                        updateCityContent(filterDataList);
                    }
                });
                registrationService.getCity(selectedProvinceId);
            } else {
                updateCityContent(null);
            }
        }
    }

    @Click(R.id.layoutFilterDialog)
    protected void onFilterDialogClick() {
        dismissFilterDialog();
    }

    /**
     * Clears both header selections, starts the slide-out animation, and hides the panel about 300
     * ms later so the animation can play before the views go GONE. The wait runs on a new thread,
     * and the hiding is posted back to the main Looper because views may only be changed on that
     * thread.
     */
    public void dismissFilterDialog() {
        layoutFilterProvince.setSelected(false);
        layoutFilterCity.setSelected(false);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_out_to_top);
        layoutFilter.startAnimation(animation);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Handler handler = new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutFilterDialog.setVisibility(View.GONE);
                        layoutFilter.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * Closes the panel the same way as dismissFilterDialog, then, on the main thread, posts the
     * current province and city ids so the hospital list can refresh.
     */
    private void updateHospital() {
        layoutFilterProvince.setSelected(false);
        layoutFilterCity.setSelected(false);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_out_to_top);
        layoutFilter.startAnimation(animation);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Handler handler = new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutFilterDialog.setVisibility(View.GONE);
                        layoutFilter.setVisibility(View.GONE);
                        //通知刷新医院列表
                        UpdateRegistrationHospitalEvent updateRegistrationHospitalEvent = new UpdateRegistrationHospitalEvent(selectedProvinceId, selectedCityId);
                        EventBus.getDefault().post(updateRegistrationHospitalEvent);
                    }
                });
            }
        }).start();
    }

    /**
     * Opens the panel with the slide-in animation if it is hidden, stores a non-null list, marks
     * the row whose id equals selectedProvinceId as selected, and redraws. With no selected id the
     * loop does not run and earlier marks stay as they were.
     */
    private void updateProvinceContent(List<FilterData> filterDataList) {
        if (layoutFilterDialog.getVisibility() != View.VISIBLE) {
            layoutFilterDialog.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_in_from_top);
            layoutFilter.startAnimation(animation);
            layoutFilter.setVisibility(View.VISIBLE);

        }
        if (filterDataList != null) {
            if (provinceList != null) {
                provinceList.clear();
                provinceList.addAll(filterDataList);
            } else {
                provinceList = filterDataList;
            }
        }
        //标记选中的地址
        for(int i = 0;(selectedProvinceId != null && i < provinceList.size());i++){
            if(selectedProvinceId.equals(provinceList.get(i).getId())){
                provinceList.get(i).setSelected(true);
            } else {
                provinceList.get(i).setSelected(false);
            }
        }

        adapter.clear();
        adapter.addGroup("", provinceList);
        adapter.notifyDataSetChanged();
    }

    /**
     * City counterpart of updateProvinceContent; rows are matched against selectedCityId.
     */
    private void updateCityContent(List<FilterData> filterDataList) {
        if(layoutFilterDialog.getVisibility() != View.VISIBLE){
            layoutFilterDialog.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_in_from_top);
            layoutFilter.startAnimation(animation);
            layoutFilter.setVisibility(View.VISIBLE);
        }
        if (filterDataList != null) {
            if (cityList != null) {
                cityList.clear();
                cityList.addAll(filterDataList);
            } else {
                cityList = filterDataList;
            }
        }
        //标记选中的地址
        for (int i = 0; (selectedCityId != null && i < cityList.size()); i++) {
            if (selectedCityId.equals(cityList.get(i).getId())) {
                cityList.get(i).setSelected(true);
            } else {
                cityList.get(i).setSelected(false);
            }
        }
        adapter.clear();
        adapter.addGroup("", cityList);
        adapter.notifyDataSetChanged();
    }
}
