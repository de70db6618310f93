/*
 * Both public methods recolour the status bar and then call offset, which pushes a given view down
 * by the status bar height read from the framework dimension. Below API 21 both return at once and
 * nothing changes.
 */
package com.torlelio.customermobile.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour helpers (API 21 and up; older devices keep their status bar). offsetView, when
 * given, is moved down by the status bar height so it is not covered.
 */
public class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, int color, View offsetView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // Translucent status must be cleared and system-bar background drawing enabled before
        // setStatusBarColor has any effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        offset(activity, offsetView);
    }

    /**
     * Lets the content (for example a header image) draw under the status bar, which is tinted
     * black with the given alpha (0 to 255).
     */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View offsetView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // These flags lay the content out from the top of the screen, behind the status bar, which
        // is why offsetView then needs to be pushed down.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The bar is black with the given alpha: 0 gives a fully clear bar and 128 about
        // half-dark.
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        offset(activity, offsetView);
    }

    private static void offset(Activity activity, View offsetView) {
        // Only views whose layout params carry margins can be moved; a null view or other params
        // are ignored.
        if (offsetView == null || !(offsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) offsetView.getLayoutParams();
        // The height is added to the existing margin, so calling either method twice on the same
        // view shifts it twice.
        params.topMargin += getStatusBarHeight(activity);
        offsetView.setLayoutParams(params);
    }

    private static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing resource gives id 0, and the offset then falls back to 0 pixels.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
