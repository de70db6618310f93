/*
 * onLayout looks up the sticky child again on every layout, using a depth-first tag search under
 * the first child. Both layout and scrolling call updateSticky, which compares the scroll position
 * with the child's top within the content, flips stickyShowing and calls the listeners.
 * dispatchDraw then paints a second copy of that child at the current scroll offset, and
 * dispatchTouchEvent routes gestures that start on that copy to the child itself.
 */
package com.torlelio.customermobile.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView that pins its sticky child (the descendant whose android:tag is "sticky") to the
 * top once the content has scrolled past it, and unpins it when scrolled back. Showing and
 * hiding are reported to the listeners; setCanShowStickyView(false) keeps the child from being
 * pinned and hideStickyView unpins it at once. The scroll position and reaching the bottom are
 * reported too.
 */
public class StickyScrollView extends ScrollView {

    public static final String STICKY_TAG = "sticky";

    private View stickyView;
    /**
     * A false value stops pinning but leaves an already pinned child pinned until it is scrolled
     * back or hideStickyView is called.
     */
    private boolean canShowStickyView = true;
    private boolean stickyShowing;
    private boolean touchingSticky;
    private OnShowStickyViewListener onShowStickyViewListener;
    private OnHideStickyViewListener onHideStickyViewListener;
    private OnScrollToBottomListener onScrollToBottomListener;
    private ScrollListener scrollListener;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanShowStickyView(boolean canShowStickyView) {
        this.canShowStickyView = canShowStickyView;
        updateSticky();
    }

    public void hideStickyView() {
        // No hide listener is told here. The next layout or scroll past the child pins it again
        // unless showing is disabled.
        if (stickyShowing) {
            stickyShowing = false;
            invalidate();
        }
    }

    public void setOnShowStickyViewListener(OnShowStickyViewListener listener) {
        this.onShowStickyViewListener = listener;
    }

    public void setOnHideStickyViewListener(OnHideStickyViewListener listener) {
        this.onHideStickyViewListener = listener;
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        this.onScrollToBottomListener = listener;
    }

    public void setScrollViewListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The search runs on every layout, so replaced or re-tagged content is picked up; the
        // first match in depth-first order wins.
        stickyView = getChildCount() > 0 ? findSticky(getChildAt(0)) : null;
        updateSticky();
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        updateSticky();
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, x, y, oldX, oldY);
        }
        if (onScrollToBottomListener != null && getChildCount() > 0) {
            // This is sent on every scroll change with true or false. For example, with height 800
            // and content 2000, it becomes true once y reaches 1200.
            onScrollToBottomListener.onScrollToBottom(y + getHeight() >= getChildAt(0).getMeasuredHeight());
        }
    }

    private void updateSticky() {
        if (stickyView == null) {
            return;
        }
        // The comparison is strictly greater: with the child's top at 500, a scroll of 501 pins it
        // and a scroll of 500 unpins it.
        boolean pastSticky = getScrollY() > topInContent(stickyView);
        if (!stickyShowing && pastSticky && canShowStickyView) {
            stickyShowing = true;
            invalidate();
            if (onShowStickyViewListener != null) {
                onShowStickyViewListener.onShow(stickyView);
                // Both methods are called, and each has an empty default, so a listener can
                // implement either one.
                onShowStickyViewListener.onShowStickyView(stickyView);
            }
        } else if (stickyShowing && !pastSticky) {
            stickyShowing = false;
            invalidate();
            if (onHideStickyViewListener != null) {
                onHideStickyViewListener.onHide();
                onHideStickyViewListener.onHideStickyView();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (stickyShowing && stickyView != null && stickyView.getVisibility() == VISIBLE) {
            canvas.save();
            // The canvas here is in scrolled content coordinates, so translating by getScrollY
            // puts the copy at the visible top. The clip keeps it to the child's own size.
            canvas.translate(getPaddingLeft() + leftInContent(stickyView), getScrollY());
            canvas.clipRect(0, 0, stickyView.getWidth(), stickyView.getHeight());
            stickyView.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Touches on the pinned child go to that child, so its clicks work while it is pinned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The choice is made on ACTION_DOWN and kept for the whole gesture, so a drag that
            // starts on the pinned copy goes to the child and never scrolls the list.
            touchingSticky = stickyShowing && stickyView != null && stickyView.getVisibility() == VISIBLE
                    && ev.getY() <= stickyView.getHeight();
        }
        if (touchingSticky) {
            float dx = getPaddingLeft() + leftInContent(stickyView);
            // Only x is shifted, because the pinned copy's top equals this view's top. The shift
            // is undone afterwards so the caller's event is left as it was.
            ev.offsetLocation(-dx, 0);
            boolean handled = stickyView.dispatchTouchEvent(ev);
            ev.offsetLocation(dx, 0);
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                touchingSticky = false;
            }
            return handled;
        }
        return super.dispatchTouchEvent(ev);
    }

    private View findSticky(View view) {
        if (STICKY_TAG.equals(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findSticky(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int topInContent(View view) {
        int top = 0;
        View v = view;
        // Sums each ancestor's top up to, but not including, the content child, which gives the
        // position within the scrolled content.
        while (v != null && v != getChildAt(0)) {
            top += v.getTop();
            v = (View) v.getParent();
        }
        return top;
    }

    private int leftInContent(View view) {
        int left = 0;
        View v = view;
        while (v != null && v != getChildAt(0)) {
            left += v.getLeft();
            v = (View) v.getParent();
        }
        return left;
    }

    /**
     * Told when the sticky child gets pinned; screens implement either method.
     */
    public interface OnShowStickyViewListener {
        default void onShow(View stickyView) {
        }

        default void onShowStickyView(View stickyView) {
        }
    }

    /**
     * Told when the sticky child is unpinned by scrolling back; screens implement either method.
     */
    public interface OnHideStickyViewListener {
        default void onHide() {
        }

        default void onHideStickyView() {
        }
    }

    public interface OnScrollToBottomListener {
        void onScrollToBottom(boolean isScrollToBottom);
    }

    public interface ScrollListener {
        void onScrollChanged(StickyScrollView scrollView, int x, int y, int oldX, int oldY);
    }
}
