// Stand-in for BGASwipeBackLayout's BGASwipeBackHelper (cn.bingoogolapple.swipebacklayout, not
// served by any registry), written from the project's ui/base/BaseActivity: when the delegate
// supports it, the activity's window content is put in a BGASwipeBackLayout, so a drag to the right
// slides the screen away and, past the threshold, closes the activity. (The WeChat style, where the
// screen below moves along, is not done.)
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;

public class BGASwipeBackHelper {

    public interface Delegate {

        /** Whether this activity can be closed by swiping; asked once, when the helper is made. */
        boolean isSupportSwipeBack();

        /** slideOffset: 0 (in place) to 1 (slid out). */
        void onSwipeBackLayoutSlide(float slideOffset);

        /** The drag ended below the threshold: the screen went back in place. */
        void onSwipeBackLayoutCancel();

        /** The drag ended past the threshold: the screen has slid out. */
        void onSwipeBackLayoutExecuted();
    }

    private final Activity activity;

    private final BGASwipeBackLayout swipeBackLayout;

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
        if (delegate.isSupportSwipeBack()) {
            swipeBackLayout = new BGASwipeBackLayout(activity, delegate);
            swipeBackLayout.attachToActivity(activity);
        } else {
            swipeBackLayout = null;
        }
    }

    public BGASwipeBackHelper setSwipeBackEnable(boolean swipeBackEnable) {
        if (swipeBackLayout != null) {
            swipeBackLayout.setSwipeBackEnable(swipeBackEnable);
        }
        return this;
    }

    /** true: only a drag that starts at the left edge; false: a drag from anywhere. */
    public BGASwipeBackHelper setIsOnlyTrackingLeftEdge(boolean isOnlyTrackingLeftEdge) {
        if (swipeBackLayout != null) {
            swipeBackLayout.setIsOnlyTrackingLeftEdge(isOnlyTrackingLeftEdge);
        }
        return this;
    }

    /** Not done here (see the top of this file): nothing changes. */
    public BGASwipeBackHelper setIsWeChatStyle(boolean isWeChatStyle) {
        return this;
    }

    /** The drawable drawn at the left side of the sliding screen. */
    public BGASwipeBackHelper setShadowResId(int shadowResId) {
        if (swipeBackLayout != null) {
            swipeBackLayout.setShadowResId(shadowResId);
        }
        return this;
    }

    public BGASwipeBackHelper setIsNeedShowShadow(boolean isNeedShowShadow) {
        if (swipeBackLayout != null) {
            swipeBackLayout.setIsNeedShowShadow(isNeedShowShadow);
        }
        return this;
    }

    /** true: the shadow fades as the screen slides out. */
    public BGASwipeBackHelper setIsShadowAlphaGradient(boolean isShadowAlphaGradient) {
        if (swipeBackLayout != null) {
            swipeBackLayout.setIsShadowAlphaGradient(isShadowAlphaGradient);
        }
        return this;
    }

    /** Part of the width (0 to 1) the screen must be slid past for the activity to close. */
    public BGASwipeBackHelper setSwipeBackThreshold(float threshold) {
        if (swipeBackLayout != null) {
            swipeBackLayout.setSwipeBackThreshold(threshold);
        }
        return this;
    }

    /** Closes the activity after a swipe: the screen has already slid out, so with no transition. */
    public void swipeBackward() {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
