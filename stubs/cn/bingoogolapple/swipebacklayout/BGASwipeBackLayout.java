// Stand-in for BGASwipeBackLayout (cn.bingoogolapple.swipebacklayout, not served by any registry):
// holds an activity's window content and lets a rightward drag slide it, telling the
// BGASwipeBackHelper.Delegate how far, and whether the drag ended past the threshold.
package cn.bingoogolapple.swipebacklayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class BGASwipeBackLayout extends FrameLayout {

    private static final int SETTLE_DURATION_MS = 200;

    private final BGASwipeBackHelper.Delegate delegate;

    private final int touchSlop;

    private final int edgeSize;

    private View contentView;

    private boolean swipeBackEnable = true;

    private boolean onlyTrackingLeftEdge = true;

    private boolean needShowShadow = true;

    private boolean shadowAlphaGradient = true;

    private float threshold = 0.3f;

    private Drawable shadow;

    private float downX;

    private float downY;

    private boolean tracking;

    private boolean dragging;

    private ValueAnimator settleAnimator;

    BGASwipeBackLayout(Context context, BGASwipeBackHelper.Delegate delegate) {
        super(context);
        this.delegate = delegate;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        setWillNotDraw(false);
    }

    /** Moves the window's content into this layout, which takes its place in the window. */
    void attachToActivity(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decorView.getChildAt(0);
        if (decorChild.getBackground() == null) {
            decorChild.setBackground(decorView.getBackground());
        }
        decorView.setBackground(null);
        decorView.removeView(decorChild);
        addView(decorChild, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentView = decorChild;
        decorView.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void setSwipeBackEnable(boolean swipeBackEnable) {
        this.swipeBackEnable = swipeBackEnable;
    }

    void setIsOnlyTrackingLeftEdge(boolean onlyTrackingLeftEdge) {
        this.onlyTrackingLeftEdge = onlyTrackingLeftEdge;
    }

    void setShadowResId(int shadowResId) {
        shadow = ContextCompat.getDrawable(getContext(), shadowResId);
    }

    void setIsNeedShowShadow(boolean needShowShadow) {
        this.needShowShadow = needShowShadow;
    }

    void setIsShadowAlphaGradient(boolean shadowAlphaGradient) {
        this.shadowAlphaGradient = shadowAlphaGradient;
    }

    void setSwipeBackThreshold(float threshold) {
        this.threshold = threshold;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeBackEnable || contentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                tracking = settleAnimator == null && (!onlyTrackingLeftEdge || downX <= edgeSize);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (tracking && !dragging) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    if (dx > touchSlop && dx > Math.abs(dy)
                            && !canChildScrollLeft(contentView, (int) downX, (int) downY)) {
                        dragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeBackEnable || contentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // no child took the touch: this layout follows it
                return tracking;
            case MotionEvent.ACTION_MOVE:
                if (tracking && !dragging && ev.getX() - downX > touchSlop
                        && ev.getX() - downX > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                }
                if (dragging) {
                    slideTo(Math.max(0, ev.getX() - downX));
                }
                return tracking;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle(getSlideOffset() >= threshold);
                }
                tracking = false;
                return true;
            default:
                return tracking;
        }
    }

    private static boolean canChildScrollLeft(View view, int x, int y) {
        if (view.canScrollHorizontally(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE
                        && x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()
                        && canChildScrollLeft(child, x - child.getLeft() + child.getScrollX(), y - child.getTop() + child.getScrollY())) {
                    return true;
                }
            }
        }
        return false;
    }

    private float getSlideOffset() {
        return getWidth() == 0 ? 0 : contentView.getTranslationX() / getWidth();
    }

    private void slideTo(float left) {
        contentView.setTranslationX(left);
        delegate.onSwipeBackLayoutSlide(getSlideOffset());
        invalidate();
    }

    private void settle(final boolean out) {
        settleAnimator = ValueAnimator.ofFloat(contentView.getTranslationX(), out ? getWidth() : 0);
        settleAnimator.setDuration(SETTLE_DURATION_MS);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                slideTo((Float) animation.getAnimatedValue());
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                settleAnimator = null;
                if (out) {
                    delegate.onSwipeBackLayoutExecuted();
                } else {
                    delegate.onSwipeBackLayoutCancel();
                }
            }
        });
        settleAnimator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!needShowShadow || shadow == null || contentView == null) {
            return;
        }
        int left = (int) contentView.getTranslationX();
        if (left <= 0) {
            return;
        }
        int shadowWidth = shadow.getIntrinsicWidth() > 0 ? shadow.getIntrinsicWidth() : edgeSize / 2;
        shadow.setBounds(left - shadowWidth, 0, left, getHeight());
        shadow.setAlpha(shadowAlphaGradient ? (int) (255 * (1 - getSlideOffset())) : 255);
        shadow.draw(canvas);
    }
}
