/*
 * Turns taps on the department and title tabs into menu requests, and menu picks into events. Each
 * click handler hands its tab and a type string to the private showMenu. That method installs a
 * response handler, sends the type and hospitalId to the doctor filter endpoint, and on success
 * passes the answer's "list" array, the tab and the type to the inherited showMenu. onItemSelected
 * maps a type and a chosen item to the event it posts.
 */
package com.torlelio.customermobile.manager.bean;

import android.content.Context;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.DepartmentChangedEvent;
import com.torlelio.customermobile.event.KeywordChangedEvent;
import com.torlelio.customermobile.manager.FilterBarService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * The filter bar of a hospital's doctor list: department and title. Each tab opens a list of
 * options of the hospital; a pick is posted as DepartmentChangedEvent or KeywordChangedEvent (the
 * title).
 */
@EBean
public class DoctorFilterHelper extends FilterBarService {

    @RootContext
    Context context;

    @ViewById
    TextView tvFilterDept;

    @ViewById
    TextView tvFilterTitle;

    /**
     * Stays 0 until setHospitalId runs; it is read on each tap, so a new value applies from the
     * next request.
     */
    private int hospitalId;

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setDepartmentName(String departmentName) {
        // Needs the bound view: before onViewChanged has run, tvFilterDept is null and this call
        // throws.
        tvFilterDept.setText(departmentName);
    }

    @Click
    void tvFilterDept() {
        showMenu(tvFilterDept, "dept");
    }

    @Click
    void tvFilterTitle() {
        showMenu(tvFilterTitle, "title");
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
        params.put("hospitalId", hospitalId);
        get("/doctor?m=filter", params);
    }

    @Override
    protected void onItemSelected(String type, JSONObject item) {
        // Only "dept" is tested; every other type, "title" included, posts the item's name as a
        // keyword.
        if ("dept".equals(type)) {
            EventBus.getDefault().post(new DepartmentChangedEvent(item.optInt("id")));
        } else {
            EventBus.getDefault().post(new KeywordChangedEvent(item.optString("name")));
        }
    }
}
