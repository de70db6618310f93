/*
 * Shows a looping banner of image strings on a CycleViewPager, with one indicator dot per entry
 * and an "n/total" counter. setBanners rebuilds the dots, sets the counter's text and visibility,
 * installs a recycling adapter that hands each string and view to the caller's listener for
 * loading, and starts auto-scroll. Auto-scroll is one delayed Handler task that advances one page;
 * it is scheduled again when the pager goes idle or the finger lifts, and resume and pause let the
 * host start and stop it. The page listener maps padded pager indices back to the counter and the
 * dots.
 */
package com.torlelio.customermobile.custom.view.cycleview;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可循环滚动的Banner
 * 
 */
public class ImageCycleView extends LinearLayout {
    private ViewGroup dotContainer;
    private ImageView dotView;
    private ImageView[] dots;

    private CycleViewPager pager;
    private BannerPagerAdapter adapter;
    private int currentPage = 1;

    private Handler handler;

    private TextView bannerNumText;
    private View bannerNumLayout;

    private float density;

    private Context context;

    public ImageCycleView(Context context) {
        // Delegates with null attributes, so both constructors inflate the layout and find the
        // pager.
        this(context, null);
    }

    public ImageCycleView(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
        pager = null;
        dotView = null;
        dots = null;
        currentPage = 1;
        handler = new Handler();
        this.context = context;

        density = context.getResources().getDisplayMetrics().density;
        LayoutInflater.from(context).inflate(R.layout.layout_hospital_banner_content, this);
        pager = (CycleViewPager) findViewById(R.id.pager_banner);
        pager.setOnPageChangeListener(new BannerPageChangeListener());
        pager.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Touches other than lifting the finger hold auto-scroll; returning false leaves
                // the gesture to the pager.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    stopAutoScroll();
                } else {
                    startAutoScroll();
                }
                return false;
            }
        });
        dotContainer = (ViewGroup) findViewById(R.id.viewGroup);
        bannerNumLayout = findViewById(R.id.layoutBannerNum);
        bannerNumText = (TextView) findViewById(R.id.tvBannerNum);
    }

    private void startAutoScroll() {
        stopAutoScroll();
        handler.postDelayed(autoScrollTask, 3000L);
    }

    private void stopAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
    }

    /**
     * Schedules the next auto-scroll run 3 seconds from now and replaces any run already pending.
     */
    public void resume() {
        this.startAutoScroll();
    }

    public void pause() {
        this.stopAutoScroll();
    }

    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (dots != null) {
                currentPage++;
                // With 4 banners, currentPage runs 1, 2, 3, 4 and then back to 1, the first real
                // page in CycleViewPager's padded indices.
                if (currentPage == dots.length + 1) {
                    currentPage = 1;
                }
                // The task does not repost itself; the idle callback after this scroll settles
                // schedules the next run.
                pager.setCurrentItem(currentPage);
            }
        }
    };

    public void setBanners(List<String> livelist,
                           OnBannerItemListener listener) {
        dotContainer.removeAllViews();
        int length = livelist.size();
        dots = new ImageView[length];
        for (int i = 0; i < length; i++) {
            dotView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(2, 0, 2, 0);
            dotView.setLayoutParams(params);
            dots[i] = dotView;

            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.icon_banner_tag_highlight);
            } else {
                dots[i].setBackgroundResource(R.drawable.icon_banner_tag_normal);
            }

            dotContainer.addView(dots[i]);
        }

        bannerNumLayout.setVisibility(length == 0 ? View.GONE : View.VISIBLE);
        // The counter starts at the first banner, for example "1/4张" for four entries.
        bannerNumText.setText(String.format("1/%d张", length));
        // This check sets the final visibility. The counter is hidden only for exactly one entry
        // that starts with "drawable:", and is shown in every other case, whatever the line above
        // chose.
        if(livelist.size()==1 &&livelist.get(0).startsWith("drawable:")){
            bannerNumLayout.setVisibility(View.GONE);
        }else{
            bannerNumLayout.setVisibility(View.VISIBLE);
        }

        adapter = new BannerPagerAdapter(context, livelist, listener);
        // CycleViewPager wraps the adapter and opens at index 1, in step with currentPage.
        pager.setAdapter(adapter);
        startAutoScroll();
    }

    private class BannerPagerAdapter extends PagerAdapter {
        private List<String> urls = new ArrayList<>();
        private ArrayList<ImageView> recycledViews;
        private Context context;
        private OnBannerItemListener listener;

        public BannerPagerAdapter(Context context,
                                  List<String> urls, OnBannerItemListener listener) {
            this.context = context;
            this.urls = urls;
            this.listener = listener;
            this.recycledViews = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the view itself as the
            // page key.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            String url = urls.get(position);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ImageView imageView = null;
            // Views released by destroyItem are reused before a new one is inflated from the
            // layout.
            if (recycledViews.isEmpty()) {
                imageView = (ImageView) inflater.inflate(
                        R.layout.layout_banner_item, null);
            } else {
                imageView = recycledViews.remove(0);
            }
            imageView
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is already the real banner index, because CycleViewPager
                            // translates padded indices before calling this adapter.
                            listener.onItemClick(position, v);
                        }
                    });
            container.addView(imageView);
            // The caller loads the image with Glide, which keeps its own tag on the view.
            listener.onLoadImage(url, imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = (ImageView) object;
            container.removeView(view);
            // The removed view goes back to the pool for the next instantiateItem.
            recycledViews.add(view);
        }
    }

    public interface OnBannerItemListener {
        void onItemClick(int bannerIndex, View view);

        void onLoadImage(String url, ImageView view);
    }

    private final class BannerPageChangeListener implements
            ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state==ViewPager.SCROLL_STATE_IDLE){
                startAutoScroll();
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            return;
        }

        @Override
        public void onPageSelected(int page) {
            // Indices 0 and dots.length + 1 are padding copies. The pager's jump to the matching
            // real page calls this method again.
            if (page == 0||page==(dots.length + 1)){
                return;
            }

            //Banner序号
            bannerNumText.setText(String.format("%d/%d张", page, dots.length));

            currentPage = page;
            // Page p highlights dot p - 1 and resets every other dot.
            int bannerDotIndex=page-1;
            dots[bannerDotIndex].setBackgroundResource(R.drawable.icon_banner_tag_highlight);
            for (int i = 0; i < dots.length; i++){
                if(bannerDotIndex!=i){
                    dots[i].setBackgroundResource(R.drawable.icon_banner_tag_normal);
                }
            }
        }
    }
}
