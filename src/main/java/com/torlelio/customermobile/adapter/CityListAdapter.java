/*
 * Feeds an indexable city list: each titled group becomes a section, and each row prints a city
 * name. Rows may mix two model types, so items are stored as plain Objects and told apart when
 * bound.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.GroupedAdapter;
import com.torlelio.customermobile.bean.CityBean;
import com.torlelio.customermobile.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * Cities grouped under their initial letter; the letters are the sections of the indexable list.
 * Rows are model cities or city beans, each shown by its name.
 */
public class CityListAdapter extends GroupedAdapter<Object> implements SectionIndexer {

    public CityListAdapter(Context context) {
        super(context);
    }

    /**
     * Copying into a new ArrayList<Object> lets a List of City or of CityBean go into the
     * Object-typed groups; a null list throws NullPointerException here.
     */
    public void addSection(String title, List<?> cities) {
        addGroup(title, new ArrayList<Object>(cities));
    }

    @Override
    public View getItemView(Object item, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getId() != R.id.item_city_filter) {
            convertView = inflater.inflate(R.layout.item_city_filter, parent, false);
        }
        TextView tvCityName = (TextView) convertView.findViewById(R.id.tvCityName);
        // Any row that is not a City is cast to CityBean, so only those two types may be added.
        tvCityName.setText(item instanceof City ? ((City) item).getName() : ((CityBean) item).getName());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        // The section labels are whatever getGroups returns, which are the group titles passed to
        // addSection.
        return getGroups();
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section index comes from getGroupId for the flat list position.
        return getGroupId(position);
    }
}
