/*
 * Makes a ViewPager wrap around by padding the caller's adapter with a copy of its last page in
 * front and a copy of its first page at the end. Once scrolling stops on a copy, the pager jumps
 * without animation to the matching real page. setAdapter wraps the adapter in LoopPagerAdapter
 * and starts at index 1, the first real page. Every page-change listener is wrapped in
 * CyclePageChangeListener, which records the selected index and performs the jump. The
 * constructors also swap in a SpeedScroller through reflection.
 */
package com.torlelio.customermobile.custom.view.cycleview;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.torlelio.customermobile.custom.view.autoscrollviewpager.SpeedScroller;

import java.lang.reflect.Field;

/**
 * 实现循环滚动
 * 
 */
public class CycleViewPager extends ViewPager {

    private LoopPagerAdapter adapter;

    private SpeedScroller scroller;

    public CycleViewPager(Context context) {
        super(context);
        // Passing null still installs the wrapping listener, so looping works even if a caller
        // never sets a listener.
        setOnPageChangeListener(null);
        initScroller();
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPageChangeListener(null);
        initScroller();
    }

    private void initScroller() {
        try {
            // If the reflective lookup fails, the stack trace is printed and the default scroller
            // stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Field sInterpolator = ViewPager.class
                    .getDeclaredField("sInterpolator");
            sInterpolator.setAccessible(true);
            scroller = new SpeedScroller(getContext(),
                    (Interpolator) sInterpolator.get(null));
            scroller.setDuration(3.0);
            mScroller.set(this, scroller);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void setAdapter(PagerAdapter a) {
        // Callers' adapters are always wrapped, so getAdapter returns the LoopPagerAdapter and the
        // caller's adapter only ever sees real positions.
        adapter = new LoopPagerAdapter(a);
        super.setAdapter(adapter);
        //位置1是第一张图片
        setCurrentItem(1);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Each call creates a fresh wrapper, which replaces the previous one together with its
        // recorded position.
        super.setOnPageChangeListener(new CyclePageChangeListener(listener));
    }

    private class CyclePageChangeListener implements OnPageChangeListener {

        private OnPageChangeListener wrappedListener;

        private int currentPosition;

        public CyclePageChangeListener(OnPageChangeListener listener) {
            wrappedListener = listener;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (wrappedListener != null) {
                wrappedListener.onPageScrollStateChanged(state);
            }

            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // With 3 real pages the count is 5. Settling on index 4, the copy of the first
                // page, jumps to 1; settling on index 0, the copy of the last page, jumps to 3.
                if (currentPosition == adapter.getCount() - 1) {
                    setCurrentItem(1, false);
                } else if (currentPosition == 0) {
                    setCurrentItem(adapter.getCount() - 2, false);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            if (wrappedListener != null) {
                wrappedListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The position is recorded before the caller hears of it, so the idle check above
            // knows where the scroll ended.
            currentPosition = position;

            if (wrappedListener != null) {
                wrappedListener.onPageSelected(position);
            }
        }

    }

    /**
     * let the pager can scroll loop.
     * 
     */
    private class LoopPagerAdapter extends PagerAdapter {

        private PagerAdapter wrappedAdapter;

        public LoopPagerAdapter(PagerAdapter a) {
            wrappedAdapter = a;
            a.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    LoopPagerAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    LoopPagerAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            wrappedAdapter.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // With one page or none, no copies are added, so the pager cannot loop.
            if (wrappedAdapter.getCount() <= 1) {
                return wrappedAdapter.getCount();
            } else
                return wrappedAdapter.getCount() + 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A single page is passed through unshifted, which matches its unpadded count of 1.
            if (wrappedAdapter.getCount() == 1) {
                return wrappedAdapter.instantiateItem(container, position);
            } else {
                // With 3 real pages, padded indices 0 to 4 map to wrapped pages 2, 0, 1, 2 and 0.
                if (position == 0) {
                    position = wrappedAdapter.getCount() - 1;
                } else if (position == wrappedAdapter.getCount() + 1) {
                    position = 0;
                } else {
                    position--;
                }
            }
            return wrappedAdapter.instantiateItem(container, position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return wrappedAdapter.isViewFromObject(view, object);
        }

    }

}
