/*
 * Scrolls a form so that a chosen view ends up above the soft keyboard. It looks up the root, the
 * target and the ScrollView by id, then waits a fixed delay on the root's message queue. After
 * that it compares the target's bottom, in window coordinates, with the bottom of the window's
 * visible frame and scrolls by the difference.
 */
package com.torlelio.customermobile.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;

public class ScrollUtils {

    /** Time for the soft keyboard to come up before the visible area is measured. */
    private static final long KEYBOARD_DELAY_MILLIS = 300;

    /**
     * Scrolls the ScrollView scrollViewId so that the bottom of view viewId sits above the soft
     * keyboard. rootId is the root view whose visible frame shows how much the keyboard covers.
     */
    public static void scrollToView(Activity activity, int rootId, int viewId, int scrollViewId) {
        final View root = activity.findViewById(rootId);
        final View view = activity.findViewById(viewId);
        final ScrollView scrollView = (ScrollView) activity.findViewById(scrollViewId);
        // If any id is not found, the call does nothing.
        if (root == null || view == null || scrollView == null) {
            return;
        }
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int[] location = new int[2];
                view.getLocationInWindow(location);
                // This is how many pixels of the view lie below the visible frame: for example,
                // top 900 + height 100 - visible bottom 800 = 200, so the ScrollView moves down
                // 200. Zero or a negative value means the view is already fully shown.
                int hidden = location[1] + view.getHeight() - visible.bottom;
                if (hidden > 0) {
                    scrollView.smoothScrollBy(0, hidden);
                }
            }
        }, KEYBOARD_DELAY_MILLIS);
    }
}
