/*
 * getDialog turns cityList into a list of names, shows them in a single-choice list pinned to the
 * top of the screen, and checks the selected row. The selection comes from setSelectedPosition or
 * setSelectedCityName; a name match found while the names are built overrides the position. The
 * built dialog is a separate themed instance, and its rows call the listener held by this one.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * List of cities, built through getDialog; the selected city (by position or by name) is checked,
 * and a tap reports the position and closes the dialog.
 */
public class SelectCityDialog extends Dialog {

    private Context context;

    private List<City> cityList;

    /**
     * -1 means nothing is checked; any value outside 0 to size-1 is also ignored.
     */
    private int selectedPosition = -1;

    private String selectedCityName;

    private SelectCityDialog dialog;

    public interface OnCityItemClick {
        void onClick(int position);
    }

    private OnCityItemClick onCityItemClick;

    public void setOnCityItemClick(OnCityItemClick onCityItemClick) {
        this.onCityItemClick = onCityItemClick;
    }

    public SelectCityDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SelectCityDialog(Context context, int themeResId) {
        // Leaves context unset, and getDialog reads context, so call getDialog on an instance made
        // with the one-argument constructor.
        super(context, themeResId);
    }

    public void setCityList(List<City> cityList) {
        this.cityList = cityList;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedCityName(String selectedCityName) {
        this.selectedCityName = selectedCityName;
    }

    public SelectCityDialog getDialog() {
        dialog = new SelectCityDialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_city, null);
        dialog.setContentView(view);

        // Names keep cityList order, so a row position is also an index into cityList; a null
        // cityList gives an empty list with nothing checked.
        List<String> names = new ArrayList<>();
        if (cityList != null) {
            for (int i = 0; i < cityList.size(); i++) {
                names.add(cityList.get(i).getName());
                // The match is written into selectedPosition, so it persists for later getDialog
                // calls, and with duplicate names the last match wins. Example: cities A, B, C
                // with name B gives selectedPosition 1, and row B is checked.
                if (selectedCityName != null && selectedCityName.equals(cityList.get(i).getName())) {
                    selectedPosition = i;
                }
            }
        }
        ListView listView = (ListView) view.findViewById(R.id.lvCity);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
        // The range check means a negative or stale position, such as -1 or 5 on a three-city
        // list, checks nothing instead of failing.
        if (selectedPosition >= 0 && selectedPosition < names.size()) {
            listView.setItemChecked(selectedPosition, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (onCityItemClick != null) {
                    // Reports the row position, which is the cityList index; the caller looks up
                    // the City from it.
                    onCityItemClick.onClick(position);
                }
                dialog.dismiss();
            }
        });

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Full-width panel anchored to the top of the screen.
        dialog.getWindow().setGravity(Gravity.TOP);
        return dialog;
    }
}
