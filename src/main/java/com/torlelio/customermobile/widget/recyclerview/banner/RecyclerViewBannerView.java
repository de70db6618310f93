/*
 * Wraps a horizontal RecyclerView that fills this frame. A PagerSnapHelper makes each fling settle
 * on one page, and each image is as wide as the list, so one image fills the banner. setData
 * copies the URLs and redraws all pages; each image is loaded through ImageLoader2 when its page
 * is bound. The scroll listener reports the position once a swipe settles.
 */
package com.torlelio.customermobile.widget.recyclerview.banner;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torlelio.customermobile.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal banner of images, one page at a time; when a swipe settles, the listener gets the
 * position of the page shown.
 */
public class RecyclerViewBannerView extends FrameLayout {

    public interface OnBannerScrollStateChangedListener {
        void onScrollStateChanged(int position);
    }

    private final RecyclerView recyclerView;

    private final LinearLayoutManager layoutManager;

    private final List<String> urls = new ArrayList<>();

    private OnBannerScrollStateChangedListener onBannerScrollStateChangedListener;

    public RecyclerViewBannerView(Context context) {
        this(context, null);
    }

    public RecyclerViewBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(new BannerAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Firing only on SCROLL_STATE_IDLE gives one call per settled swipe, not one per
                // drag frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && onBannerScrollStateChangedListener != null) {
                    // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1)
                    // when no page is fully in view, for example with no data, so listeners may
                    // receive -1.
                    onBannerScrollStateChangedListener.onScrollStateChanged(layoutManager.findFirstCompletelyVisibleItemPosition());
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnBannerScrollStateChanged(OnBannerScrollStateChangedListener listener) {
        this.onBannerScrollStateChangedListener = listener;
    }

    public void setData(List<String> data) {
        // The caller's list is copied, so later changes to it show only after another setData; a
        // null list throws from addAll.
        urls.clear();
        urls.addAll(data);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // Before the list is laid out its width is 0, so MATCH_PARENT is used instead; either
            // way a page spans the banner.
            imageView.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth() > 0 ? parent.getWidth()
                    : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageLoader2.display(getContext(), urls.get(position), (ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }
    }
}
