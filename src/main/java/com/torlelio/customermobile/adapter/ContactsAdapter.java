/*
 * Binds patient rows with name and mobile and hands each row's patient to the edit or delete
 * listener when tapped. The list supports paging through the LoadMoreGroupedAdapter base, and rows
 * are added as titled groups.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.model.Contacts;

import java.util.List;

/**
 * Binds the patient list; each row has an edit and a delete action that hand the row's patient
 * to the listeners set by the screen.
 */
public class ContactsAdapter extends LoadMoreGroupedAdapter<Contacts> {

    /**
     * Called with the tapped row's patient; the screen decides what editing means.
     */
    public interface OnContactsEditListener {
        void onEdit(Contacts contacts);
    }

    /**
     * Called with the tapped row's patient; this adapter does not remove the row itself.
     */
    public interface OnContactsDeleteListener {
        void onDelete(Contacts contacts);
    }

    /**
     * Either may be null, in which case that action does nothing when tapped.
     */
    private OnContactsEditListener onEditListener;
    private OnContactsDeleteListener onDeleteListener;

    public ContactsAdapter(Context context) {
        super(context);
    }

    public void setOnEditListener(OnContactsEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    public void setOnDeleteListener(OnContactsDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Appends a group per call, so pages of patients can be added one after another.
     */
    public void addItems(String title, List<Contacts> items) {
        addGroup(title, items);
    }

    @Override
    public View getItemView(final Contacts item, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only if its id is item_contacts, so its tag is surely this
        // ViewHolder.
        if (view != null && view.getId() == R.id.item_contacts) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.item_contacts, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.tvMobile = (TextView) view.findViewById(R.id.tvMobile);
            holder.tvEdit = (TextView) view.findViewById(R.id.tvEdit);
            holder.tvDelete = (TextView) view.findViewById(R.id.tvDelete);
            view.setTag(holder);
        }
        holder.tvName.setText(item.getName());
        holder.tvMobile.setText(item.getMobile());
        // Listeners are set anew on every bind so a recycled row passes its current patient, not
        // an earlier one.
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditListener != null) {
                    onEditListener.onEdit(item);
                }
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete(item);
                }
            }
        });
        return view;
    }

    /**
     * Caches the four views so each bind skips findViewById.
     */
    private class ViewHolder {
        TextView tvName;
        TextView tvMobile;
        TextView tvEdit;
        TextView tvDelete;
    }
}
