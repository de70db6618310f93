/*
 * Handles the category, grade and sort tabs of a hospital filter bar. A click hands the tab and
 * its type to the private showMenu. That method installs a handler, asks /hospital?m=filter for
 * that type's options with the current cityId and categoryId, and gives the answer's list to the
 * inherited showMenu; onItemSelected turns a chosen item into an event. cityId and categoryId are
 * shared by every request: setCityId and setCategory set them from outside, and a category pick
 * overwrites categoryId.
 */
package com.torlelio.customermobile.manager.bean;

import android.content.Context;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.event.FilterChangedEvent2;
import com.torlelio.customermobile.event.GradeChangedEvent;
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
 * The filter bar of the hospital list by category: category, grade and sort. Each tab opens a list
 * of options for the current city; a pick is posted as RegionChangedEvent (the category's id),
 * GradeChangedEvent or FilterChangedEvent2.
 */
@EBean
public class FilterHelper extends FilterBarService {

    @RootContext
    Context context;

    @ViewById
    TextView tvFilterCategory;

    @ViewById
    TextView tvFilterGrade;

    @ViewById
    TextView tvFilterSort;

    private int cityId;
    /**
     * Both ids start at 0 and are sent with every type, so grade and sort options are requested
     * for the current category.
     */
    private int categoryId;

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
        // The category tab keeps its text; only grade and sort return to their titles.
        tvFilterGrade.setText(R.string.text_filter_grade);
        tvFilterSort.setText(R.string.text_filter_sort);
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
                showMenu(context, tab, type, response.optJSONArray("list"));
            }
        });
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("cityId", cityId);
        params.put("categoryId", categoryId);
        get("/hospital?m=filter", params);
    }

    @Override
    protected void onItemSelected(String type, JSONObject item) {
        if ("category".equals(type)) {
            // Stored before the event is posted, so the next grade or sort request already carries
            // the new category.
            categoryId = item.optInt("id");
            EventBus.getDefault().post(new RegionChangedEvent(categoryId));
        } else if ("grade".equals(type)) {
            EventBus.getDefault().post(new GradeChangedEvent(item.optInt("id")));
        } else {
            // A sort item carries the whole setting at once: key, level and price range travel in
            // one event, and any missing number reads as 0.
            EventBus.getDefault().post(new FilterChangedEvent2(item.optString("sortKey"), item.optInt("levelId"),
                    item.optInt("minPrice"), item.optInt("maxPrice")));
        }
    }
}
