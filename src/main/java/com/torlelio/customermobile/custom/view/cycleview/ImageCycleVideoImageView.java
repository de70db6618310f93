/*
 * Shows a looping banner of live entries on a CycleViewPager. setBanners turns each entry's
 * background picture name into an image URL, adds one indicator dot per entry, sets a status icon
 * from the first entry and hands the URLs to a recycling pager adapter. Auto-scroll is a single
 * delayed task on a Handler: each run advances currentPage once, and the next run is scheduled
 * when the pager settles to idle or the finger lifts, while any other touch cancels it. The page
 * listener maps padded pager indices back to dots and status icons. Only the two-argument
 * constructor inflates the layout and finds the pager.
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

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.custom.view.image.WebImageView;
import com.torlelio.customermobile.model.Live;

import java.util.ArrayList;
import java.util.List;

/**
 * 可循环滚动的Banner
 * 
 */
public class ImageCycleVideoImageView extends LinearLayout {
    private ViewGroup dotContainer;
    private ImageView dotView;
    private ImageView[] dots;

    private CycleViewPager pager;
    private BannerPagerAdapter adapter;
    /**
     * Counts in the pager's padded indices, where 1 is the first real banner.
     */
    private int currentPage = 1;

    private List<Live> liveList;

    private Handler handler;

    private ImageView statusImage;

    private float density;

    private Context context;

    public ImageCycleVideoImageView(Context context) {
        super(context);
        pager = null;
        dotView = null;
        dots = null;
        currentPage = 1;
        handler = new Handler();
    }

    public ImageCycleVideoImageView(Context context,
                                    AttributeSet attrs) {
        super(context, attrs);
        pager = null;
        dotView = null;
        dots = null;
        currentPage = 1;
        handler = new Handler();
        this.context = context;

        density = context.getResources().getDisplayMetrics().density;
        LayoutInflater.from(context).inflate(R.layout.layout_video_banner_content, this);
        pager = (CycleViewPager) findViewById(R.id.pager_banner);
        pager.setOnPageChangeListener(new BannerPageChangeListener());
        pager.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch action other than lifting the finger, cancel included, holds
                // auto-scroll; returning false leaves the pager to handle the gesture.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    stopAutoScroll();
                } else {
                    startAutoScroll();
                }
                return false;
            }
        });
        dotContainer = (ViewGroup) findViewById(R.id.viewGroup);
        statusImage=(ImageView)findViewById(R.id.imgStatus);
    }

    private void startAutoScroll() {
        // Removing the task first keeps at most one run of it pending.
        stopAutoScroll();
        handler.postDelayed(autoScrollTask, 3000L);
    }

    private void stopAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
    }

    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (dots != null) {
                currentPage++;
                // Wraps from past the last real index back to 1, so with 3 banners the sequence is
                // 1, 2, 3, 1.
                if (currentPage == dots.length + 1) {
                    currentPage = 1;
                }
                // The task does not repost itself; the idle state after this scroll calls
                // startAutoScroll again.
                pager.setCurrentItem(currentPage, true);
            }
        }
    };

    /**
     * livelist must not be empty, because its first entry sets the status icon. Calling this again
     * rebuilds the dots and replaces the adapter.
     */
    public void setBanners(List<Live> livelist,
                           BannerListener listener) {
        dotContainer.removeAllViews();
        int length = livelist.size();
        dots = new ImageView[length];
        List<String> urls = new ArrayList<String>();

        this.liveList=livelist;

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
            // Each URL is the shared image prefix, followed by the entry's background picture name
            // and a .jpg suffix.
            String url = ApplicationContext.getImageUrlPrefix()
                    + (livelist.get(i).getBgPic() + ".jpg");
            urls.add(url);
        }

        //设置第一个图标状态
        Live firstLive=livelist.get(0);
        // Status 1 picks icon_live_status_0, status 2 picks icon_live_status_1 and anything else
        // picks icon_live_status_2; onPageSelected repeats the same mapping.
        if(firstLive.getStatus()==1){
            statusImage.setImageResource(R.drawable.icon_live_status_0);
        }else if(firstLive.getStatus()==2){
            statusImage.setImageResource(R.drawable.icon_live_status_1);
        }else{
            statusImage.setImageResource(R.drawable.icon_live_status_2);
        }

        adapter = new BannerPagerAdapter(context, urls, listener);
        // CycleViewPager wraps this adapter and opens at index 1, in step with currentPage.
        pager.setAdapter(adapter);
        startAutoScroll();
    }

    private class BannerPagerAdapter extends PagerAdapter {
        private List<String> urls = new ArrayList<String>();
        private ArrayList<WebImageView> recycledViews;
        private Context context;
        private BannerListener listener;

        public BannerPagerAdapter(Context context,
                                  List<String> urls, BannerListener listener) {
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
            WebImageView imageView = null;
            // Views released by destroyItem are reused before a new one is inflated.
            if (recycledViews.isEmpty()) {
                imageView = (WebImageView) inflater.inflate(
                        R.layout.layout_banner_item_v2, null);
            } else {
                imageView = recycledViews.remove(0);
            }
            imageView
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is the real banner index, because CycleViewPager translates
                            // padded indices before calling this adapter.
                            listener.onItemClick(position, v);
                        }
                    });
            // The tag records the URL this view was last bound to.
            imageView.setTag(url);
            container.addView(imageView);
            listener.onLoadImage(url, imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            WebImageView view = (WebImageView) object;
            container.removeView(view);
            // The removed view goes back to the pool for the next instantiateItem.
            recycledViews.add(view);
        }
    }

    public interface BannerListener {
        void onItemClick(int bannerIndex, View view);

        void onLoadImage(String url, WebImageView view);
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
            // Indices 0 and dots.length + 1 are the padding copies. The pager's jump to the
            // matching real page calls this method again.
            if (page == 0||page==(dots.length + 1)){
                return;
            }

            currentPage = page;
            // Padded index p maps to dot p - 1, so page 2 highlights dot 1 and resets every other
            // dot.
            int bannerDotIndex=page-1;
            dots[bannerDotIndex].setBackgroundResource(R.drawable.icon_banner_tag_highlight);
            for (int i = 0; i < dots.length; i++){
                if(bannerDotIndex!=i){
                    dots[i].setBackgroundResource(R.drawable.icon_banner_tag_normal);
                }
            }

            //设置状态图标
            Live live=liveList.get(bannerDotIndex);
            if(live.getStatus()==1){
                statusImage.setImageResource(R.drawable.icon_live_status_0);
            }else if(live.getStatus()==2){
                statusImage.setImageResource(R.drawable.icon_live_status_1);
            }else{
                statusImage.setImageResource(R.drawable.icon_live_status_2);
            }
        }
    }
}
