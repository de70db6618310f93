/*
 * Handles the city, region, grade and price tabs of the hot hospital filter bar. Each click passes
 * the tab and a type string to the private showMenu. That method installs a handler, asks
 * /hospital?m=filter for that type's options with the current cityId and sortId, and gives the
 * answer's list to the inherited showMenu. onItemSelected maps the type of a chosen item to one of
 * four events. Both ids are set only from outside, through setCityId and setSort.
 */
package com.torlelio.customermobile.manager.bean;

import android.content.Context;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.event.CityChangedEvent2;
import com.torlelio.customermobile.event.GradeChangedEvent;
import com.torlelio.customermobile.event.PriceChangedEvent;
import com.torlelio.customermobile.event.RegionChangedEvent;
import com.torlelio.customermobile.manager.FilterBarService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * The filter bar of the hot hospital list: city, region, grade and price. Each tab opens a list of
 * options for the current city; a pick is posted as CityChangedEvent2, RegionChangedEvent,
 * GradeChangedEvent or PriceChangedEvent.
 */
@EBean
public class FilterMenuHelper extends FilterBarService {

    @RootContext
    Context context;

    @ViewById
    TextView tvFilterCity;

    @ViewById
    TextView tvFilterRegion;

    @ViewById
    TextView tvFilterGrade;

    @ViewById
    TextView tvFilterPrice;

    /**
     * Picking a city posts CityChangedEvent2 but does not update this field, so menus keep asking
     * for the old city until setCityId is called.
     */
    private int cityId;
    private int sortId;

    public void setSort(int sortId) {
        this.sortId = sortId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    /**
     * Puts the region, grade and price tabs back to their titles.
     */
    public void reset() {
        // The city tab keeps its current text; the other three go back to their titles.
        tvFilterRegion.setText(R.string.text_filter_region);
        tvFilterGrade.setText(R.string.text_filter_grade);
        tvFilterPrice.setText(R.string.text_filter_price);
    }

    @Click
    void tvFilterCity() {
        showMenu(tvFilterCity, "city");
    }

    @Click
    void tvFilterRegion() {
        showMenu(tvFilterRegion, "region");
    }

    @Click
    void tvFilterGrade() {
        showMenu(tvFilterGrade, "grade");
    }

    @Click
    void tvFilterPrice() {
        showMenu(tvFilterPrice, "price");
    }

    /**
     * Loads the options of one filter and shows them below its tab; picking one names the tab
     * after it and posts the change.
     */
    private void showMenu(final TextView tab, final String type) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                showMenu(context, tab, type, response.optJSONArray("list"));
            }
        });
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("cityId", cityId);
        // sortId is sent with every type, not only with one tab.
        params.put("sortId", sortId);
        get("/hospital?m=filter", params);
    }

    @Override
    protected void onItemSelected(String type, JSONObject item) {
        // Types are matched in order; anything that is not city, region or grade, "price"
        // included, falls to the price branch.
        if ("city".equals(type)) {
            EventBus.getDefault().post(new CityChangedEvent2(item.optInt("id")));
        } else if ("region".equals(type)) {
            EventBus.getDefault().post(new RegionChangedEvent(item.optInt("id")));
        } else if ("grade".equals(type)) {
            EventBus.getDefault().post(new GradeChangedEvent(item.optInt("id")));
        } else {
            // Price items carry a range instead of an id; a missing bound reads as 0.
            EventBus.getDefault().post(new PriceChangedEvent(item.optInt("minPrice"), item.optInt("maxPrice")));
        }
    }
}
