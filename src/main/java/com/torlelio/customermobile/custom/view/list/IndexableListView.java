/*
 * Looks up the SectionIndexer on every draw and touch, unwrapping a header-wrapped adapter, so
 * swapping adapters needs no extra call. Letters are drawn after the rows, which puts them on top;
 * a press inside the strip takes over that whole gesture and maps the finger's height to a
 * section.
 */
package com.torlelio.customermobile.custom.view.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * ListView with an index bar along its right edge: when indexing is enabled and the adapter is a
 * SectionIndexer, the section names are drawn top to bottom in a strip INDEX_WIDTH_DP wide, and
 * touching the strip jumps to the section under the finger. Indexing is on until disabled.
 */
public class IndexableListView extends ListView {

    private static final int INDEX_WIDTH_DP = 20;

    private boolean indexableEnabled = true;
    private boolean isIndexing = false;
    /**
     * Gray, centred 12 sp text, set in init; centring lets x be the middle of the strip.
     */
    private final Paint indexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexableListView(Context context) {
        super(context);
        init();
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        indexPaint.setColor(Color.GRAY);
        indexPaint.setTextAlign(Paint.Align.CENTER);
        indexPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexableEnabled(boolean indexableEnabled) {
        this.indexableEnabled = indexableEnabled;
        invalidate();
    }

    private SectionIndexer getSectionIndexer() {
        Adapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            // ListView wraps the adapter once headers or footers exist, so the indexer is looked
            // for in the wrapped one.
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
    }

    private float getIndexWidth() {
        // 20 dp in pixels, e.g. 40 px at density 2.
        return INDEX_WIDTH_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        SectionIndexer indexer = getSectionIndexer();
        if (!indexableEnabled || indexer == null) {
            return;
        }
        Object[] sections = indexer.getSections();
        if (sections == null || sections.length == 0) {
            return;
        }
        // Splits the full view height evenly, e.g. 600 px and 20 sections give 30 px each, and
        // section 3 is centred at y 105.
        float sectionHeight = (float) getHeight() / sections.length;
        float x = getWidth() - getIndexWidth() / 2;
        for (int i = 0; i < sections.length; i++) {
            // Subtracting half of ascent plus descent moves the baseline so the glyphs are centred
            // on that y rather than sitting on it.
            float y = sectionHeight * i + sectionHeight / 2 - (indexPaint.ascent() + indexPaint.descent()) / 2;
            canvas.drawText(String.valueOf(sections[i]), x, y, indexPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        SectionIndexer indexer = getSectionIndexer();
        if (indexableEnabled && indexer != null && indexer.getSections() != null
                && indexer.getSections().length > 0) {
            int action = ev.getAction();
            // Indexing starts only with a press in the strip; a press elsewhere leaves the gesture
            // to the list.
            if (action == MotionEvent.ACTION_DOWN && ev.getX() >= getWidth() - getIndexWidth()) {
                isIndexing = true;
            }
            if (isIndexing) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    isIndexing = false;
                } else {
                    int count = indexer.getSections().length;
                    // Scales y to a section, e.g. y 450 of 600 with 20 sections gives 15; the
                    // clamp covers a finger dragged above or below the view.
                    int section = (int) (ev.getY() * count / getHeight());
                    section = Math.max(0, Math.min(count - 1, section));
                    // Section positions count data rows only, so the header rows are added to land
                    // on the right list row.
                    setSelection(indexer.getPositionForSection(section) + getHeaderViewsCount());
                }
                // Consuming every event of the gesture keeps the list from scrolling while the
                // finger moves on the strip.
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
