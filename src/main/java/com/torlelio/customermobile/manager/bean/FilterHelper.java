package com.torlelio.customermobile.manager.bean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.event.FilterChangedEvent2;
import com.torlelio.customermobile.event.GradeChangedEvent;
import com.torlelio.customermobile.event.RegionChangedEvent;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter bar of the hospital list by category: category, grade and sort. Each tab opens a list
 * of options for the current city; a pick is posted as RegionChangedEvent (the category's id),
 * GradeChangedEvent or FilterChangedEvent2.
 */
@EBean
public class FilterHelper extends BaseHttpService {

    @RootContext
    Context context;

    @ViewById
    TextView tvFilterCategory;

    @ViewById
    TextView tvFilterGrade;

    @ViewById
    TextView tvFilterSort;

    private int cityId;
    private int categoryId;
    private PopupWindow popupWindow;

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCategory(int categoryId, String categoryName) {
        this.categoryId = categoryId;
        tvFilterCategory.setText(categoryName);
    }

    /**
     * Puts the grade and sort tabs back to their titles.
     */
    public void reset() {
        tvFilterGrade.setText(R.string.text_filter_grade);
        tvFilterSort.setText(R.string.text_filter_sort);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Click
    void tvFilterCategory() {
        showMenu(tvFilterCategory, "category");
    }

    @Click
    void tvFilterGrade() {
        showMenu(tvFilterGrade, "grade");
    }

    @Click
    void tvFilterSort() {
        showMenu(tvFilterSort, "sort");
    }

    /**
     * Loads the options of one filter and shows them below its tab; picking one names the tab
     * after it and posts the change.
     */
    private void showMenu(final TextView tab, final String type) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                final JSONArray items = response.optJSONArray("list");
                List<String> names = new ArrayList<String>();
                for (int i = 0; items != null && i < items.length(); i++) {
                    names.add(items.optJSONObject(i).optString("name"));
                }
                ListView listView = new ListView(context);
                listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dismiss();
                        JSONObject item = items.optJSONObject(position);
                        tab.setText(item.optString("name"));
                        onItemSelected(type, item);
                    }
                });
                dismiss();
                popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.showAsDropDown(tab);
            }
        });
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("cityId", cityId);
        params.put("categoryId", categoryId);
        get("/hospital?m=filter", params);
    }

    private void onItemSelected(String type, JSONObject item) {
        if ("category".equals(type)) {
            categoryId = item.optInt("id");
            EventBus.getDefault().post(new RegionChangedEvent(categoryId));
        } else if ("grade".equals(type)) {
            EventBus.getDefault().post(new GradeChangedEvent(item.optInt("id")));
        } else {
            EventBus.getDefault().post(new FilterChangedEvent2(item.optString("sortKey"), item.optInt("levelId"),
                    item.optInt("minPrice"), item.optInt("maxPrice")));
        }
    }
}
