/*
 * Keeps at most one popup of options open. showMenu closes any open popup before it makes a new
 * one, and a pick closes the popup, renames the tab and calls onItemSelected with the type given
 * when the popup was shown. Subclasses fetch the options and decide what a pick means.
 */
package com.torlelio.customermobile.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torlelio.customermobile.service.http.base.BaseHttpService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter bar whose tabs each open a list of options below them; picking one names the tab after
 * it and hands the option to onItemSelected.
 */
public abstract class FilterBarService extends BaseHttpService {

    /**
     * null until the first menu is shown; dismiss leaves the last popup here, so isShowing asks
     * the popup itself.
     */
    private PopupWindow popupWindow;

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Shows the names of the options below the tab.
     */
    protected void showMenu(Context context, final TextView tab, final String type, final JSONArray items) {
        List<String> names = new ArrayList<String>();
        // A null items array leaves names empty, and an empty popup is shown.
        for (int i = 0; items != null && i < items.length(); i++) {
            names.add(items.optJSONObject(i).optString("name"));
        }
        ListView listView = new ListView(context);
        // the popup has no background of its own: without one the options lie over the list below
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // position indexes items directly; this works because names was filled in the same
                // order from the same array.
                JSONObject item = items.optJSONObject(position);
                tab.setText(item.optString("name"));
                onItemSelected(type, item);
            }
        });
        // Closes the previous popup first, so two menus are never open at once.
        dismiss();
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(tab);
    }

    protected abstract void onItemSelected(String type, JSONObject item);
}
