/*
 * Builds one TextView per title in a horizontal row, each with width 0 and weight 1, so the tabs
 * split the width equally (three titles get a third each). A click passes the tab's position to
 * the listener but changes no color. The owner then calls selectTab or setCurrentTab, which
 * recolors every tab. setTabTitles always starts the row on tab 0.
 */
package com.torlelio.customermobile.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;

import java.util.List;

/**
 * A row of text tabs sharing the full width equally. Tapping a tab only tells the listener; the
 * screen marks the current tab with selectTab/setCurrentTab (green text, the others gray).
 */
public class TabFullBarView extends LinearLayout {

    /**
     * Read at click time, so it may be set before or after setTabTitles; with none set, clicks do
     * nothing.
     */
    private OnTabClickListener onTabClickListener;

    public TabFullBarView(Context context) {
        this(context, null);
    }

    public TabFullBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabTitles(List<String> titles) {
        // New titles drop the old tabs, so positions always restart at 0.
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getResources().getColor(R.color.gray));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClick(index);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        selectTab(0);
    }

    public void selectTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // An index outside 0..count-1 leaves every tab gray and unselected.
            tab.setSelected(i == index);
            tab.setTextColor(getResources().getColor(i == index ? R.color.green : R.color.gray));
        }
    }

    public void setCurrentTab(int index) {
        selectTab(index);
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
