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
import com.torlelio.customermobile.event.DepartmentChangedEvent;
import com.torlelio.customermobile.event.KeywordChangedEvent;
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
 * The filter bar of a hospital's doctor list: department and title. Each tab opens a list of
 * options of the hospital; a pick is posted as DepartmentChangedEvent or KeywordChangedEvent (the
 * title).
 */
@EBean
public class DoctorFilterHelper extends BaseHttpService {

    @RootContext
    Context context;

    @ViewById
    TextView tvFilterDept;

    @ViewById
    TextView tvFilterTitle;

    private int hospitalId;
    private PopupWindow popupWindow;

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setDepartmentName(String departmentName) {
        tvFilterDept.setText(departmentName);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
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
        params.put("hospitalId", hospitalId);
        get("/doctor?m=filter", params);
    }

    private void onItemSelected(String type, JSONObject item) {
        if ("dept".equals(type)) {
            EventBus.getDefault().post(new DepartmentChangedEvent(item.optInt("id")));
        } else {
            EventBus.getDefault().post(new KeywordChangedEvent(item.optString("name")));
        }
    }
}
