/*
 * Gives every item the same four offsets, whatever its position or span, so RecyclerView insets
 * each child by them.
 */
package com.torlelio.customermobile.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing around every cell of a RecyclerView grid: left, top, right and bottom in pixels.
 */
public class DivederDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public DivederDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Edges are not treated specially; neighbouring items each add their own offset, so the
        // gap between two cells side by side is right plus left, for example 8 + 8 = 16 pixels.
        outRect.set(left, top, right, bottom);
    }
}
