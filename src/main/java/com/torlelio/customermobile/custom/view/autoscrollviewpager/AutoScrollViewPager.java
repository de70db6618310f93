/*
 * A main-thread Handler drives the scrolling: startAutoScroll queues one delayed message, and each
 * message moves one page and queues the next, so a single pending message is the whole timer. The
 * pager's private scroller is swapped for a SpeedScroller at construction so that only these
 * automatic moves are slowed or sped up by autoScrollFactor. Touches stop and resume the timer
 * through dispatchTouchEvent, and the setters only store values read on the next message or touch.
 */
package com.torlelio.customermobile.custom.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * ViewPager that moves to the next (direction 1) or previous (direction 0) page every interval
 * ms once startAutoScroll is called; with cycle on it wraps around at the ends, and a touch stops
 * it until the finger is lifted when stopScrollWhenTouch is set.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    /**
     * With CYCLE or TO_PARENT the parent is asked not to intercept touches; NONE leaves the parent
     * free to.
     */
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    private static final int SCROLL_WHAT = 0;

    private long interval = 1500;
    private int direction = RIGHT;
    private boolean isCycle = true;
    private boolean stopScrollWhenTouch = true;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean isBorderAnimation = true;
    /**
     * Multiplies only the scroll started by a timer message; the scroller is put back to 1
     * straight after it.
     */
    private double autoScrollFactor = 1.0;

    private boolean isAutoScroll = false;
    /**
     * Marks that a touch, not a caller's stopAutoScroll, stopped the timer, so only then does
     * lifting the finger restart it.
     */
    private boolean isStopByTouch = false;
    /**
     * Stays null if the reflection in setViewPagerScroller fails; pages then move at the default
     * speed and the next delay is just interval.
     */
    private SpeedScroller scroller = null;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SCROLL_WHAT) {
                if (scroller != null) {
                    scroller.setDuration(autoScrollFactor);
                }
                scrollOnce();
                if (scroller != null) {
                    scroller.setDuration(1);
                }
                // The next delay adds the last scroll's length, e.g. interval 1500 plus a 400 ms
                // scroll gives 1900 ms. A message is always queued again, even when scrollOnce
                // moved nothing.
                sendScrollMessage(interval + (scroller == null ? 0 : scroller.getDuration()));
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        setViewPagerScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewPagerScroller();
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        sendScrollMessage(interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeMessages(SCROLL_WHAT);
    }

    private void sendScrollMessage(long delayTimeInMills) {
        // Removing first keeps at most one message pending, so repeated starts never stack timers.
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
    }

    private void setViewPagerScroller() {
        try {
            // Puts a SpeedScroller built on the pager's own interpolator into ViewPager's private
            // scroller field, so page moves keep their curve; any failure is printed and the
            // default scroller stays.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new SpeedScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int currentItem = getCurrentItem();
        int totalCount;
        // With no adapter or at most one page there is nothing to move to.
        if (adapter == null || (totalCount = adapter.getCount()) <= 1) {
            return;
        }
        int nextItem = (direction == LEFT) ? --currentItem : ++currentItem;
        // At the ends cycle wraps, e.g. 5 pages at item 4 moving right gives 5, so item 0 is
        // shown; without cycle the pager stays put.
        if (nextItem < 0) {
            if (isCycle) {
                setCurrentItem(totalCount - 1, isBorderAnimation);
            }
        } else if (nextItem == totalCount) {
            if (isCycle) {
                setCurrentItem(0, isBorderAnimation);
            }
        } else {
            setCurrentItem(nextItem, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            // Only a press while the timer runs counts as a touch stop; up or cancel restarts it
            // just when that press stopped it.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isAutoScroll) {
                isStopByTouch = true;
                stopAutoScroll();
            } else if ((ev.getActionMasked() == MotionEvent.ACTION_UP
                    || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
                isStopByTouch = false;
                startAutoScroll();
            }
        }
        // Sent on every event, so a parent such as a scrolling list does not take over the gesture
        // while the finger is on the pager.
        if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT || slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public void setAutoScrollDurationFactor(double scrollFactor) {
        autoScrollFactor = scrollFactor;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void setBorderAnimation(boolean isBorderAnimation) {
        this.isBorderAnimation = isBorderAnimation;
    }
}
