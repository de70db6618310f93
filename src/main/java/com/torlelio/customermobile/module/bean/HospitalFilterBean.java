/*
 * Drives the three-tab filter bar of the hospital list. Each tab click loads its options from the
 * server for the stored city and hands the reply's list to the four-argument showMenu of
 * FilterBarService; the pick comes back through onItemSelected and is posted on the default
 * EventBus. reset restores the tab titles from string resources.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.event.HospitalTypeChangedEvent;
import com.torlelio.customermobile.event.LevelChangedEvent;
import com.torlelio.customermobile.event.PriceFilterChangedEvent;
import com.torlelio.customermobile.manager.FilterBarService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * The filter bar of the hot hospital list: type, price and level. Each tab opens a list of options
 * for the current city; a pick is posted as HospitalTypeChangedEvent, PriceFilterChangedEvent or
 * LevelChangedEvent.
 */
@EBean
public class HospitalFilterBean extends FilterBarService {

    @RootContext
    Context context;

    @ViewById
    TextView tvFilterType;

    @ViewById
    TextView tvFilterPrice;

    @ViewById
    TextView tvFilterLevel;

    /**
     * Zero until setCityId runs; read at click time, so a later city change applies to the next
     * menu opened.
     */
    private int cityId;

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    /**
     * Puts the tabs back to their titles.
     */
    public void reset() {
        // Titles come from resource ids, so any label shown after a pick is replaced here.
        tvFilterType.setText(R.string.text_filter_type);
        tvFilterPrice.setText(R.string.text_filter_price);
        tvFilterLevel.setText(R.string.text_filter_level);
    }

    @Click
    void tvFilterType() {
        showMenu(tvFilterType, "type");
    }

    @Click
    void tvFilterPrice() {
        showMenu(tvFilterPrice, "price");
    }

    @Click
    void tvFilterLevel() {
        showMenu(tvFilterLevel, "level");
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
        // The type string is sent as a parameter and passed on to showMenu with the list, which is
        // how the three tabs stay apart.
        params.put("type", type);
        params.put("cityId", cityId);
        get("/hospital?m=filter", params);
    }

    @Override
    protected void onItemSelected(String type, JSONObject item) {
        // Constant-first equals keeps a null type from throwing; anything other than type or
        // price, null included, posts a LevelChangedEvent.
        if ("type".equals(type)) {
            EventBus.getDefault().post(new HospitalTypeChangedEvent(item.optInt("id")));
        } else if ("price".equals(type)) {
            // Missing bounds fall back to 0 through optInt, so an item with only minPrice 100
            // posts 100 and 0.
            EventBus.getDefault().post(new PriceFilterChangedEvent(item.optInt("minPrice"), item.optInt("maxPrice")));
        } else {
            EventBus.getDefault().post(new LevelChangedEvent(item.optInt("id")));
        }
    }
}
