/*
 * Turns a ViewPager into one whose pages move vertically. The page transformer cancels the
 * horizontal slide and shifts each page along Y instead, while onInterceptTouchEvent feeds the
 * base pager touch events with X and Y swapped. Both constructors run initPager, which first
 * replaces the pager's private scroller with a SpeedScroller through reflection and then installs
 * the transformer. Neither touch method claims the gesture, so touches still reach child views.
 */
package com.torlelio.customermobile.custom.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.torlelio.customermobile.custom.view.autoscrollviewpager.SpeedScroller;

import java.lang.reflect.Field;

public class VerticalViewPager extends ViewPager {
    private SpeedScroller scroller=null;

    public VerticalViewPager(Context context) {
        super(context);
        initPager();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPager();
    }

    /**
     * Rescales each axis into the other and changes the event in place. In a 100x200 view, (25,
     * 150) becomes (75, 50), and a second call turns (75, 50) back into (25, 150), which is why
     * the intercept method calls it twice.
     */
    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        float newX = (event.getY() / height) * width;
        float newY = (event.getX() / width) * height;
        event.setLocation(newX, newY);
        return event;
    }

    private void initPager(){
        replaceScroller();
        setPageTransformer(true, new VerticalPageTransformer());
        // The majority of the page transformation takes place in the
        // PageTransformer implementation, but we'll also need to adjust
        // the touch event values since we are flipping the screen vertically
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private void replaceScroller(){
        try {
            // Both fields are private to ViewPager; if either lookup fails, the stack trace is
            // printed and the pager keeps its default scroller.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolator.setAccessible(true);
            scroller=new SpeedScroller(getContext(), (Interpolator) sInterpolator.get(null));
            scroller.setDuration(5.0);
            mScroller.set(this, scroller);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            if (position < -1) { // [-Infinity,-1)
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                view.setAlpha(1);
                // Counteract the default slide transition
                view.setTranslationX(view.getWidth() * -position);
                // set Y position to swipe in from top
                float yPosition = position * view.getHeight();
                view.setTranslationY(yPosition);
            } else { // (1,+Infinity]
                // This page is way off-screen.
                view.setAlpha(0);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The base pager sees the swapped event, so its own drag tracking treats a vertical drag
        // as horizontal; its intercept result is discarded.
        super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev); // return touch coordinates to original reference
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
