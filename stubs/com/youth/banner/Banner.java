// Stand-in for the youth Banner widget (com.youth.banner, not served by any registry), written from
// its callers: pages of images (drawn by the given ImageLoader) that turn by themselves every
// delay time, going round, with a row of dots for the current page. A touch holds the turning.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    /** Banner style without dots; any other style shows them. */
    private static final int STYLE_NO_INDICATOR = 0;

    /** Indicator gravities: left, centre, right. */
    private static final int GRAVITY_LEFT = 5;

    private static final int GRAVITY_RIGHT = 7;

    private final ViewPager viewPager;

    private final LinearLayout indicator;

    private final List<Object> images = new ArrayList<>();

    private final List<ImageView> pages = new ArrayList<>();

    private int bannerStyle = 1;

    private int delayTime = 2000;

    private int indicatorGravity = Gravity.CENTER;

    private boolean started;

    private ImageLoader imageLoader;

    private OnBannerListener onBannerListener;

    private ViewPager.OnPageChangeListener onPageChangeListener;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                // The adapter holds just the images, so the step from the last page back to page 0
                // scrolls across every page in between; the youth Banner pads its pages at both
                // ends so that this wrap goes straight on to the first image.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(10);
        indicator.setPadding(padding, padding, padding, padding);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectDot(position);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** Milliseconds each page stays before the next one. */
    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** Where the dots sit: 5 left, 7 right, otherwise the centre. */
    public Banner setIndicatorGravity(int type) {
        if (type == GRAVITY_LEFT) {
            indicatorGravity = Gravity.LEFT;
        } else if (type == GRAVITY_RIGHT) {
            indicatorGravity = Gravity.RIGHT;
        } else {
            indicatorGravity = Gravity.CENTER;
        }
        return this;
    }

    /** The images (paths, URLs, resource ids: whatever the ImageLoader takes); shown from start(). */
    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        onBannerListener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    /** Builds the pages from the images and starts turning them. */
    public Banner start() {
        removeCallbacks(turnPage);
        pages.clear();
        for (int i = 0; i < images.size(); i++) {
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(i), (View) page);
            }
            final int position = i;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerListener != null) {
                        onBannerListener.OnBannerClick(position);
                    }
                }
            });
            pages.add(page);
        }
        viewPager.setAdapter(new BannerPagerAdapter());
        buildDots();
        selectDot(0);
        started = true;
        postDelayed(turnPage, delayTime);
        return this;
    }

    private void buildDots() {
        indicator.removeAllViews();
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.gravity = Gravity.BOTTOM | (indicatorGravity == Gravity.CENTER ? Gravity.CENTER_HORIZONTAL : indicatorGravity);
        indicator.setLayoutParams(params);
        // Every style but 0 gets the same row of dots here, including the number and title styles
        // (2 to 5 in the youth Banner), which the library shows as a page count or as titles
        // instead of plain dots.
        if (bannerStyle == STYLE_NO_INDICATOR || pages.size() < 2) {
            indicator.setVisibility(GONE);
            return;
        }
        indicator.setVisibility(VISIBLE);
        int size = dp(8);
        int margin = dp(5);
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(size, size);
            dotParams.leftMargin = margin;
            dotParams.rightMargin = margin;
            indicator.addView(dot, dotParams);
        }
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xffffffff : 0x88ffffff);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (started) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(turnPage);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(turnPage);
                postDelayed(turnPage, delayTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            removeCallbacks(turnPage);
            postDelayed(turnPage, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
