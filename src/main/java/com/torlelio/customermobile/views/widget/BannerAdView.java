/*
 * A FrameLayout wrapping one ViewPager whose adapter reads from adList. setAdList replaces the
 * list and rebuilds the pages. Each page is an ImageView loaded with Glide and wired to its
 * entry's responseClick. onMeasure forces the height from the width when a ratio is set.
 */
package com.torlelio.customermobile.views.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipeable banner of ad images. Its height is its width times the ratio set with setPaperRatio;
 * tapping a page calls that AdEntity's responseClick.
 */
public class BannerAdView extends FrameLayout {

    private final ViewPager viewPager;
    private final List<AdEntity> adList = new ArrayList<>();
    private float paperRatio;

    public BannerAdView(Context context) {
        super(context);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new AdPagerAdapter());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Height over width of the banner, e.g. 0.3125 for 320 x 100.
     */
    public void setPaperRatio(float paperRatio) {
        this.paperRatio = paperRatio;
        // The ratio only takes effect in onMeasure, so a new measure pass is requested.
        requestLayout();
    }

    public void setAdList(List<AdEntity> ads) {
        // The entries are copied into this view's own list, so later changes to the caller's list
        // are not shown.
        adList.clear();
        adList.addAll(ads);
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (paperRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 1080 at ratio 0.3125 gives 337.5, truncated to an exact 337. A ratio
            // of 0, the default, keeps the parent's height spec.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * paperRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class AdPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return adList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final AdEntity ad = adList.get(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.responseClick();
                }
            });
            RequestOptions options = new RequestOptions();
            // The load size is fixed only when both width and height are positive; otherwise Glide
            // sizes the image to the view.
            if (ad.getWidth() > 0 && ad.getHeigth() > 0) {
                options = options.override(ad.getWidth(), ad.getHeigth());
            }
            Glide.with(getContext()).load(ad.getUrl()).apply(options).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged recreate all pages, so a new
            // list never shows stale images.
            return POSITION_NONE;
        }
    }
}
