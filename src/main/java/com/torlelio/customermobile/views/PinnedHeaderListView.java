/*
 * Pinning happens purely in drawing. After the rows are drawn, dispatchDraw finds the section of
 * the first visible row, gets that section's header row from the adapter, measures and lays it out
 * by hand, and paints it over the top of the list. The header view is cached in pinnedHeader, with
 * its section in pinnedSection, and setAdapter clears both. The header is never added as a child,
 * so it receives no touches.
 */
package com.torlelio.customermobile.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A ListView of sections. With setPinHeaders(true) and an adapter that is a SectionIndexer, the
 * header row of the section at the top (the row at getPositionForSection) stays drawn at the top
 * of the list and is pushed up by the next section's header. With false it is a plain ListView.
 */
public class PinnedHeaderListView extends ListView {

    private boolean pinHeaders = true;
    private View pinnedHeader;
    private int pinnedSection = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinHeaders(boolean pinHeaders) {
        this.pinHeaders = pinHeaders;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (!pinHeaders || !(adapter instanceof SectionIndexer) || getChildCount() == 0) {
            return;
        }
        SectionIndexer indexer = (SectionIndexer) adapter;
        // List header views are not adapter rows. While one is at the top, the position is
        // negative and nothing is pinned.
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }
        int section = indexer.getSectionForPosition(position);
        int headerPosition = indexer.getPositionForSection(section);
        // A new header view is requested from the adapter, without a recycled view, only when the
        // section changes.
        if (section != pinnedSection || pinnedHeader == null) {
            pinnedHeader = adapter.getView(headerPosition, null, this);
            pinnedSection = section;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        pinnedHeader.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());

        // The next section's header pushes the pinned one up as it arrives at the top.
        int offset = 0;
        int nextHeaderPosition = indexer.getPositionForSection(section + 1);
        int nextChild = nextHeaderPosition + getHeaderViewsCount() - getFirstVisiblePosition();
        // Only a later header row that is currently on screen can push the pinned header. This
        // check also rejects a next-section position that is not after the current header's
        // position.
        if (nextHeaderPosition > headerPosition && nextChild >= 0 && nextChild < getChildCount()) {
            int nextTop = getChildAt(nextChild).getTop();
            if (nextTop < pinnedHeader.getMeasuredHeight()) {
                // Example: a header height of 40 and a next-header top of 25 give an offset of
                // -15, so the pinned header is drawn 15 pixels above the list top.
                offset = nextTop - pinnedHeader.getMeasuredHeight();
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinnedHeader = null;
        pinnedSection = -1;
        super.setAdapter(adapter);
    }
}
