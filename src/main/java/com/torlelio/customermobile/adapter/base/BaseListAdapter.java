/*
 * Gives list adapters a shared context and layout inflater, plus helpers that inflate a layout and
 * attach it to a ListView as a header or footer row.
 */
package com.torlelio.customermobile.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

public abstract class BaseListAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View createHeaderView(int layout, ListView parent) {
        // Inflating against the parent without attaching gives the view the parent's layout
        // params; the ListView then holds it as a header.
        View view = inflater.inflate(layout, parent, false);
        parent.addHeaderView(view);
        return view;
    }

    public View createFooterView(int layout, ListView parent) {
        View view = inflater.inflate(layout, parent, false);
        parent.addFooterView(view);
        return view;
    }
}
