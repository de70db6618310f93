/*
 * Flattens an ordered list of groups into the single row sequence a ListView asks for. Each group
 * adds an optional title row, its data items and an optional footer row. A flat position is
 * resolved by walking the groups and subtracting each group's row count until the position falls
 * inside one. getView uses that lookup to pick a title, footer or item view, and subclasses render
 * data rows through getItemView.
 */
package com.torlelio.customermobile.adapter.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class GroupedAdapter<T> extends BaseListAdapter {
    protected ListGroups<T> items;

    public GroupedAdapter(Context context) {
        super(context);
        items = new ListGroups<>();
    }

    /**
     * Each add method appends a group at the end and notifies the list. This variant and the
     * footer variants invalidate the list, while the title-only variant reports a change.
     */
    public void addGroup(String title, List<T> items, Object tag) {
        this.items.addGroup(title, items, tag);
        notifyDataSetInvalidated();
    }

    public void addGroup(String title, List<T> items) {
        this.items.addGroup(title, items);
        notifyDataSetChanged();
    }

    public void addGroup(String title, String footer, List<T> items, Object tag) {
        this.items.addGroup(title, footer, items, tag);
        notifyDataSetInvalidated();
    }

    public void addGroup(String title, String footer, List<T> items) {
        this.items.addGroup(title, footer, items);
        notifyDataSetInvalidated();
    }

    /**
     * Does not notify observers, so the removal shows only after a later notify call. An index at
     * or past the group count is ignored.
     */
    public void removeGroupAt(int index) {
        items.removeGroupAt(index);
    }

    /**
     * Returns the group's own copy of the items, not the list that was passed to addGroup.
     */
    public List<T> getGroupItems(int group) {
        return items.groups.get(group).items;
    }

    /**
     * Maps a flat row position to the index of the group that holds it, or to -1 past the last
     * row.
     */
    public int getGroupId(int position) {
        return items.findGroup(position);
    }

    public Object getGroupTag(int group) {
        return items.getGroup(group).tag;
    }

    /**
     * Gives one label per group, with a missing title returned as an empty string.
     */
    public String[] getGroups() {
        String[] groups = new String[items.getGroupCount()];
        for (int i = 0; i < items.getGroupCount(); i++) {
            groups[i] = items.getGroup(i).title == null ? "" : items.getGroup(i).title;
        }

        return groups;
    }

    /**
     * Counts the rows of all groups before the given one, titles and footers included. With groups
     * of 3 and 2 rows, group 1 starts at 3, and an index past the last group returns the total.
     */
    public int getPositionForSection(int group) {
        int ret = 0;
        for (int i = 0; i < items.getGroupCount(); i++) {
            if (i == group) {
                break;
            }

            ret += items.getGroup(i).getCount();
        }

        return ret;
    }

    public void clear() {
        items.clear();
        notifyDataSetInvalidated();
    }

    public abstract View getItemView(final T item, View convertView, ViewGroup parent);

    /**
     * Counts data items only, unlike getCount, which also counts title and footer rows.
     */
    public int getItemCount() {
        return items.getItemCount();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Title and footer rows cannot be selected or clicked.
        return !(items.isTitle(position) || items.isFooter(position));
    }

    @Override
    public int getCount() {
        return items.getCount();
    }

    @Override
    public Object getItem(int position) {
        return items.getItem(position);
    }

    public void setItem(int position, Object obj) {
        items.setItem(position, obj);
    }

    @Override
    public long getItemId(int position) {
        // The flat position doubles as the id, so ids shift when groups are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        View view;

        // Each branch drops a recycled view of another row kind, so a title row never gets an item
        // view and an item row never gets a title view. A title view is kept only when its root id
        // is group_title.
        if(items.isTitle(position)) {
            if(convertView != null && convertView.getId() != R.id.group_title) {
                convertView = null;
            }
            view = getTitleView((String) item, convertView, parent);

        } else if (items.isFooter(position)) {
            if(convertView != null && convertView.getId() != R.id.group_footer) {
                convertView = null;
            }
            view = getFooterView((String) item, convertView, parent);

        } else {
            // Item rows refuse title and footer views but accept any other view, leaving
            // getItemView to decide whether it can reuse it.
            if(convertView != null && (convertView.getId() == R.id.group_title || convertView.getId() == R.id.group_footer)) {
                convertView =null;
            }

            view = getItemView((T) item, convertView, parent);
        }

        return view;
    }

    /**
     * Reuses the recycled view when given one, otherwise inflates the default title layout, then
     * writes into its group_title TextView. It returns null for an empty title, but getView asks
     * only for titles that are non-empty.
     */
    protected View getTitleView(String title, View convertView, ViewGroup parent) {
        View view;
        TextView textView;

        if (title != null && title.length() != 0) {
            if (convertView != null) {
                view = convertView;
            } else {
                view = inflater.inflate(R.layout.list_group_title, parent, false);
            }

            textView = (TextView) view.findViewById(R.id.group_title);
            textView.setText(title);
        } else {
            view = null;
        }

        return view;
    }

    /**
     * The footer layout's root must itself be a TextView, because the view is cast directly.
     */
    protected View getFooterView(String footer, View convertView, ViewGroup parent) {
        View view;

        if (footer != null && footer.length() != 0) {
            if (convertView != null) {
                view = convertView;
            } else {
                view = inflater.inflate(R.layout.list_group_footer, parent, false);
            }

            ((TextView) view).setText(footer);
        } else {
            view = null;
        }

        return view;
    }

    /**
     * A group's row count is its title (0 or 1), plus its items, plus its footer (0 or 1); a group
     * with none of these counts zero rows.
     */
    protected static class ListGroups<T> {
        private List<ListGroup<T>> groups = new LinkedList<ListGroup<T>>();

        public int getGroupCount() {
            return this.groups.size();
        }

        public int getCount() {
            int count = 0;
            for (ListGroup<T> group : this.groups) {
                count += group.getCount();
            }
            return count;
        }

        public int getItemCount() {
            int count = 0;
            for (ListGroup<T> group : this.groups) {
                count += group.getItemCount();
            }
            return count;
        }

        /**
         * Take group A with a title and 2 items (3 rows), then group B with 1 item and a footer (2
         * rows). Position 3 passes A's 3 rows, so current is 0 at B, and B has no title, giving
         * false. Position 0 is A's title.
         */
        public boolean isTitle(int position) {
            boolean result = false;
            int current = position;

            for (ListGroup<T> group : groups) {
                // The count check skips zero-row groups, so an empty group never claims the first
                // row of the next group.
                if (current == 0 && group.getCount() > 0) {
                    result = group.hasTitle();
                    break;
                } else if (current < group.getCount()) {
                    break;
                }
                current -= group.getCount();
            }

            return result;
        }

        public boolean isFooter(int position) {
            boolean result = false;
            int current = position;

            for (ListGroup<T> group : groups) {
                // This walk tests each group's last row. With the groups above, position 4 becomes
                // 1 in B, which is B's last row, and B has a footer, so the result is true.
                if (current == group.getCount() - 1) {
                    result = group.hasFooter();
                    break;
                } else if (current < group.getCount() - 1) {
                    break;
                }
                current -= group.getCount();
            }

            return result;
        }

        /**
         * Adds group sizes until the running total passes the position; position - total + count
         * is then the row inside that group. With the groups above, position 3 gives 3 - 5 + 2 =
         * 0, which is B's first row. Past every row the result is null.
         */
        public Object getItem(int position) {
            Object item = null;
            int total = 0;

            for (ListGroup<T> group : groups) {
                total += group.getCount();

                if (position < total) {
                    item = group.getItem(position - total + group.getCount());
                    break;
                }
            }

            return item;
        }

        public void setItem(int position, Object obj) {
            int total = 0;
            for (ListGroup<T> group : groups) {
                total += group.getCount();

                if (position < total) {
                    group.setItem(position - total +
                            group.getCount(), obj);
                    break;
                }
            }
        }

        public int findGroup(int position) {
            int groupIndex = 0;
            int total = 0;

            for (ListGroup<T> group : groups) {
                total += group.getCount();

                if (position < total) {
                    return groupIndex;
                }

                groupIndex += 1;
            }

            return -1;
        }

        public void addGroup(String title, List<T> items, Object tag) {
            this.groups.add(new ListGroup<T>(title, items, tag));
        }

        public void addGroup(String title, List<T> items) {
            this.groups.add(new ListGroup<T>(title, items));
        }

        public void addGroup(String title, String footer, List<T> items) {
            this.groups.add(new ListGroup<T>(title, footer, items));
        }

        public void addGroup(String title, String footer, List<T> items,
                             Object tag) {
            this.groups.add(new ListGroup<T>(title, footer, items, tag));
        }

        public ListGroup<T> getGroup(int group) {
            return this.groups.get(group);
        }

        public void removeGroupAt(int index) {
            if(index < groups.size()) {
                groups.remove(index);
            }
        }

        public void clear() {
            this.groups.clear();
        }
    }

    /**
     * One group: its title, optional footer, caller-defined tag and items. A null or empty title
     * or footer means that row is absent.
     */
    private static class ListGroup<T> {
        public List<T> items;
        public String title;
        public String footer;
        public Object tag;

        public ListGroup(String Title, List<T> items, Object objTag) {
            this(Title, null, items, objTag);
        }

        public ListGroup(String Title, String Footer, List<T> items,
                         Object objTag) {
            this.title = Title;

            // The items are copied into a new list, so later changes to the caller's list leave
            // the group alone. A null list stays null and counts as zero items.
            if (items == null) {
                this.items = null;
            } else {
                this.items = new ArrayList<T>(items.size());
                this.items.addAll(items);
            }

            this.tag = objTag;
            this.footer = Footer;
        }

        public ListGroup(String Title, List<T> items) {
            this(Title, null, items, null);
        }

        public ListGroup(String Title, String Footer, List<T> items) {
            this(Title, Footer, items, null);
        }

        public int getCount() {
            return (hasTitle() ? 1 : 0) +
                    (items == null ? 0 : items.size()) +
                    (hasFooter() ? 1 : 0);
        }

        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public Object getItem(int position) {
            // Row 0 is the title when there is one, and the last row is the footer when there is
            // one. Every other row maps to an item after skipping the title row.
            return (hasTitle() && position == 0) ? title : (hasFooter() && position == getCount() - 1) ? footer : items.get(getRealPosition(position));
        }

        public void setItem(int position, Object obj) {
            // Writes to title or footer rows are ignored; only item rows are replaced.
            if(!(hasTitle() && position == 0) && !(hasFooter() && position == getCount() - 1)) {
                int p = getRealPosition(position);
                items.set(p, (T) obj);
            }
        }

        public boolean hasTitle() {
            return !TextUtils.isEmpty(title);
        }

        public boolean hasFooter() {
            return !TextUtils.isEmpty(footer);
        }

        public int getRealPosition(int position) {
            return hasTitle() ? position - 1 : position;
        }
    }
}
