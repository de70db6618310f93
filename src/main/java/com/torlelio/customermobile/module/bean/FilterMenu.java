package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.CityChangedEvent;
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
 * The city tab of a hospital list: opens the list of cities and posts the picked one as
 * CityChangedEvent.
 */
@EBean
public class FilterMenu extends BaseHttpService {

    @RootContext
    Context context;

    @ViewById
    TextView tvFilterCity;

    private PopupWindow popupWindow;



    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Click
    void tvFilterCity() {
        showMenu(tvFilterCity, "city");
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
        get("/hospital?m=filter", params);
    }

    private void onItemSelected(String type, JSONObject item) {
        EventBus.getDefault().post(new CityChangedEvent(item.optInt("id"), item.optString("name")));
    }
}
