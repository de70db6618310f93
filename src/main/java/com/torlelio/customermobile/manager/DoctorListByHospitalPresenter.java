/*
 * Drives three filter tabs over a hospital's doctor list. A tab click asks the server for that
 * filter's options, sending the scope and ids held here, and FilterBarService shows the answer in
 * a popup below the tab. A pick renames the tab and returns through onItemSelected, which posts
 * one event for each filter type. initFilter writes to the tabs, so it must run after
 * onViewChanged has bound them.
 */
package com.torlelio.customermobile.manager;

import android.content.Context;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.DepartmentChangedEvent;
import com.torlelio.customermobile.event.KeywordChangedEvent;
import com.torlelio.customermobile.event.SelectionChangedEvent;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * The filter bar of a hospital's doctor list: hospital, department and title. Each tab opens a
 * list of options; a pick is posted as SelectionChangedEvent (the hospital), DepartmentChangedEvent
 * or KeywordChangedEvent (the title).
 */
@EBean
public class DoctorListByHospitalPresenter extends FilterBarService {

    @RootContext
    Context context;

    @ViewById
    TextView tvFilterHospital;

    @ViewById
    TextView tvFilterDept;

    @ViewById
    TextView tvFilterTitle;

    /**
     * Sent with every option request; it stays null until setScope is called.
     */
    private String scope;
    /**
     * Sent with every option request; both ids stay 0 until initFilter runs, and a pick here never
     * changes them.
     */
    private int hospitalId;
    private int departmentId;

    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * Keeps the ids for later requests and writes the names on the hospital and department tabs;
     * the title tab keeps its text.
     */
    public void initFilter(int hospitalId, String hospitalName, int departmentId, String departmentName) {
        this.hospitalId = hospitalId;
        this.departmentId = departmentId;
        tvFilterHospital.setText(hospitalName);
        tvFilterDept.setText(departmentName);
    }

    public void dismissFilter() {
        dismiss();
    }

    @Click
    void tvFilterHospital() {
        showMenu(tvFilterHospital, "hospital");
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
        // Each click sets a new handler that holds the tab and type, so the answer opens its popup
        // below the tab that was clicked.
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                // This calls the four-argument showMenu of FilterBarService, not this method; a
                // missing list yields an empty popup.
                showMenu(context, tab, type, response.optJSONArray("list"));
            }
        });
        get("/doctor?m=filter", filterParams(type));
    }

    RequestParams filterParams(String type) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("scope", scope);
        params.put("hospitalId", hospitalId);
        params.put("deptId", departmentId);
        return params;
    }

    @Override
    protected void onItemSelected(String type, JSONObject item) {
        // Hospital and department picks post the option's id, and every other type, here only
        // title, posts its name; optInt gives 0 when an option has no id.
        if ("hospital".equals(type)) {
            EventBus.getDefault().post(new SelectionChangedEvent(item.optInt("id")));
        } else if ("dept".equals(type)) {
            EventBus.getDefault().post(new DepartmentChangedEvent(item.optInt("id")));
        } else {
            EventBus.getDefault().post(new KeywordChangedEvent(item.optString("name")));
        }
    }
}
