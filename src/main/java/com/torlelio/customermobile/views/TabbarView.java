/*
 * Builds one fixed-width TextView per title inside a horizontal LinearLayout that can scroll
 * sideways. Selection is kept separate from clicks: a tap only reports its index to the listener,
 * and selectTab repaints every tab, green for the chosen one and gray for the rest.
 */
package com.torlelio.customermobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;

import java.util.List;

/**
 * A horizontally scrolling row of text tabs, each 75dp wide. Tapping a tab only tells the
 * listener; the screen marks the current tab with selectTab (green text, the others gray).
 */
public class TabbarView extends HorizontalScrollView {

    private static final int TAB_WIDTH_DP = 75;

    private final LinearLayout tabContainer;
    private OnTabClickListener onTabClickListener;

    public TabbarView(Context context) {
        this(context, null);
    }

    public TabbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // A wrap-content width lets the row grow past the screen, which is what makes it scroll.
        addView(tabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabs(List<String> titles) {
        tabContainer.removeAllViews();
        // This is 75dp in pixels, for example 150 at density 2.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TAB_WIDTH_DP,
                getResources().getDisplayMetrics());
        for (int i = 0; i < titles.size(); i++) {
            // The loop index is copied to a final local so that each click listener reports its
            // own tab.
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
            tabContainer.addView(tab, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Rebuilding always marks the first tab; an empty list leaves nothing selected.
        selectTab(0);
    }

    public void setTabTitles(List<String> titles) {
        setTabs(titles);
    }

    public void selectTab(int index) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabContainer.getChildAt(i);
            // The selected state is set too, so any state-based background follows. An index out
            // of range leaves every tab gray.
            tab.setSelected(i == index);
            tab.setTextColor(getResources().getColor(i == index ? R.color.green : R.color.gray));
        }
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }
}
