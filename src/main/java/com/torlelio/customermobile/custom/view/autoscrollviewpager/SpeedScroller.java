/*
 * Stretches or shortens every scroll the pager starts by durationFactor, which holds until set
 * again.
 */
package com.torlelio.customermobile.custom.view.autoscrollviewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller for a ViewPager whose page scrolls take setDuration times as long as the pager asks
 * for (the factor is 1 until set).
 */
public class SpeedScroller extends Scroller {

    private double durationFactor = 1;

    public SpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(double durationFactor) {
        this.durationFactor = durationFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated to int, e.g. 250 ms at factor 1.5 gives 375 ms and at 0.3 gives
        // 75 ms.
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
    }
}
