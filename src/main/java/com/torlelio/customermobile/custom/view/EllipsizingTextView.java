/*
 * Keeps the caller's uncut text in fullText and rebuilds the shown text at the next draw whenever
 * a text or line-limit change marks it stale. It lays the text out with the view's own paint,
 * width and spacing, trims it to maxLines lines plus an ellipsis, and sets the result back without
 * recording it as new full text. Listeners hear only when the cut state flips.
 */
package com.torlelio.customermobile.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView that cuts its text to the set number of lines with "..." at the end and tells its
 * listeners whether the text had to be cut.
 */
public class EllipsizingTextView extends TextView {

    private static final String ELLIPSIS = "...";

    public interface EllipsizeListener {
        void ellipsizeStateChanged(boolean ellipsized);
    }

    private final List<EllipsizeListener> ellipsizeListeners = new ArrayList<>();
    private boolean isEllipsized;
    /**
     * Set by any outside text change and by setMaxLines; onDraw runs resetText only while it is
     * true, and resetText clears it.
     */
    private boolean isStale;
    /**
     * True only around resetText's own setText, so onTextChanged keeps fullText as the caller's
     * uncut text instead of the trimmed copy.
     */
    private boolean programmaticChange;
    private CharSequence fullText;
    /**
     * Stays 0 until setMaxLines is called, and resetText cuts nothing while it is not positive.
     */
    private int maxLines;
    private boolean maxLinesSet;
    private float lineSpacingMultiplier = 1.0f;
    private float lineAdditionalVerticalPadding = 0.0f;

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addEllipsizeListener(EllipsizeListener listener) {
        ellipsizeListeners.add(listener);
    }

    public boolean isEllipsized() {
        return isEllipsized;
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        maxLinesSet = true;
        isStale = true;
    }

    @Override
    public int getMaxLines() {
        // Reports -1 until setMaxLines has been called at least once, whatever maxLines holds.
        return maxLinesSet ? maxLines : -1;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Kept here because createWorkingLayout must break lines with the same spacing the view
        // draws with.
        this.lineAdditionalVerticalPadding = add;
        this.lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        if (!programmaticChange) {
            fullText = text;
            isStale = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isStale) {
            // The platform ellipsis is cleared through super, since this class's setEllipsize
            // ignores every call, so only the cut made by resetText applies.
            super.setEllipsize(null);
            resetText();
        }
        super.onDraw(canvas);
    }

    private void resetText() {
        CharSequence workingText = fullText == null ? "" : fullText;
        boolean ellipsized = false;
        // Needs a positive line limit and a laid-out width; while getWidth is 0 the full text is
        // shown as is.
        if (maxLines > 0 && getWidth() > 0) {
            Layout layout = createWorkingLayout(workingText);
            if (layout.getLineCount() > maxLines) {
                // Keeps the characters through the end of the last allowed line, e.g. with
                // maxLines 2 up to layout.getLineEnd(1); spans are dropped by toString.
                String text = workingText.toString().substring(0, layout.getLineEnd(maxLines - 1)).trim();
                // Drops one trailing character at a time until text plus the ellipsis fits in
                // maxLines lines; if nothing fits, text ends empty and only the ellipsis is shown.
                // Each pass builds a new layout.
                while (createWorkingLayout(text + ELLIPSIS).getLineCount() > maxLines && text.length() > 0) {
                    text = text.substring(0, text.length() - 1);
                }
                workingText = text + ELLIPSIS;
                ellipsized = true;
            }
        }
        // Skipping setText when the text already matches avoids a needless relayout and redraw.
        if (!TextUtils.equals(workingText, getText())) {
            programmaticChange = true;
            try {
                setText(workingText);
            } finally {
                programmaticChange = false;
            }
        }
        isStale = false;
        // Listeners are called only on a flip; the first uncut draw notifies no one because
        // isEllipsized starts false.
        if (ellipsized != isEllipsized) {
            isEllipsized = ellipsized;
            for (EllipsizeListener listener : ellipsizeListeners) {
                listener.ellipsizeStateChanged(ellipsized);
            }
        }
    }

    private Layout createWorkingLayout(CharSequence workingText) {
        // Wraps at the width inside the horizontal padding, e.g. a 300 px view with 16 px padding
        // on each side breaks lines at 268 px; includepad is false.
        return new StaticLayout(workingText, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineAdditionalVerticalPadding, false);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Cutting is done here in resetText(); the platform ellipsis is not used.
    }
}
