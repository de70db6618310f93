/*
 * Holds the current hospital id, hospital name and department name, which are fed by the setters
 * or by picks, and shows them on two tabs. Unlike the other filter bars, it loads options on every
 * tap. showMenu asks /hospitalVisit for the tapped type under the current hospitalId and opens the
 * menu from the reply's list. A pick updates the stored selection and posts an event carrying all
 * three values, so listeners get the whole selection at once.
 */
package com.torlelio.customermobile.manager.api;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.DeptSelectedEvent;
import com.torlelio.customermobile.event.HospitalSelectedEvent;
import com.torlelio.customermobile.manager.FilterBarService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * The hospital and department filter of the hospital visit screen, shown in its
 * filterDialogLayout. Each tab opens a list of options; a pick is posted as HospitalSelectedEvent or
 * DeptSelectedEvent with the hospital and department then chosen.
 */
@EBean
public class FilterController extends FilterBarService {

    @RootContext
    Context context;

    @ViewById
    View filterDialogLayout;

    @ViewById
    TextView tvFilterHospital;

    @ViewById
    TextView tvFilterDept;

    /**
     * Current hospital. It is 0 until it is set or picked, and it is sent with every options
     * request.
     */
    private int hospitalId;
    /**
     * The setters only store values. refreshFilter must be called to show them on the tabs.
     */
    private String hospitalName;
    private String deptName;

    /**
     * filterDialogLayout is bound from the screen's views, so this works only after those views
     * exist.
     */
    public void setFilterDialogVisible(boolean visible) {
        filterDialogLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    /**
     * Shows the hospital and department now chosen on the tabs.
     */
    public void refreshFilter() {
        // A null name leaves the tab text empty, since both values are passed straight to setText.
        tvFilterHospital.setText(hospitalName);
        tvFilterDept.setText(deptName);
    }

    @Click
    void tvFilterHospital() {
        showMenu(tvFilterHospital, "hospital");
    }

    @Click
    void tvFilterDept() {
        showMenu(tvFilterDept, "dept");
    }

    /**
     * Loads the options of one filter and shows them below its tab; picking one names the tab
     * after it and posts the change.
     */
    private void showMenu(final TextView tab, final String type) {
        // tab and type are final so the callback opens the menu on the tab that was actually
        // tapped.
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                showMenu(context, tab, type, response.optJSONArray("list"));
            }
        });
        RequestParams params = new RequestParams();
        params.put("type", type);
        // The current hospitalId goes with both types, so department options follow the hospital
        // chosen last.
        params.put("hospitalId", hospitalId);
        get("/hospitalVisit?m=filter", params);
    }

    @Override
    protected void onItemSelected(String type, JSONObject item) {
        if ("hospital".equals(type)) {
            // A hospital pick keeps the old deptName. With hospital 3 and department X chosen,
            // picking hospital 5 posts (5, its name, X).
            hospitalId = item.optInt("id");
            hospitalName = item.optString("name");
            EventBus.getDefault().post(new HospitalSelectedEvent(hospitalId, hospitalName, deptName));
        } else {
            // Any type other than hospital is taken as a department. hospitalId and hospitalName
            // stay unchanged and go out with the new name.
            deptName = item.optString("name");
            EventBus.getDefault().post(new DeptSelectedEvent(hospitalId, hospitalName, deptName));
        }
    }
}
