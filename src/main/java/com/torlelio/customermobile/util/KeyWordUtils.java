/*
 * Forwards to ScrollUtils.scrollToView with the same activity and view ids, adding nothing.
 */
package com.torlelio.customermobile.util;

import android.app.Activity;

public class KeyWordUtils {

    /**
     * Pulls the editor above the soft keyboard; see ScrollUtils.scrollToView.
     */
    public static void pullKeywordTop(Activity activity, int rootId, int editorId, int scrollViewId) {
        ScrollUtils.scrollToView(activity, rootId, editorId, scrollViewId);
    }
}
