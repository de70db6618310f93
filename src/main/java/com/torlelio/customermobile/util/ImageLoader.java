/*
 * Wraps an ImageLoader2 for instance calls, so urls, radii and failure behaviour follow it, and
 * adds a static rounded-image loader that skips the image-server rules.
 */
package com.torlelio.customermobile.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading of the comment and video screens; the url rules and radii (dp) are
 * ImageLoader2's. The static loadImage takes its corner radius in pixels.
 */
public class ImageLoader {

    /**
     * ImageLoader2 keeps no per-instance state, so this private instance behaves like the shared
     * one.
     */
    private final ImageLoader2 loader = new ImageLoader2();

    public void loadRoundImage(Context context, ImageView imageView, String url, int radius, boolean isCustomer) {
        loader.loadRoundImage(context, imageView, url, radius, isCustomer);
    }

    public void loadImage(Context context, ImageView imageView, String url, boolean needCache) {
        loader.loadImage(context, imageView, url, needCache);
    }

    /**
     * Loads synchronously, so it must not run on the main thread; null when the load fails.
     */
    public Bitmap loadBitmap(String url, Context context) {
        return loader.loadBitmap(url, context);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int radiusPx) {
        // url goes to Glide unchanged; the image is cropped first, then rounded, and a radius of 0
        // or less becomes 1 pixel so RoundedCorners always gets a positive value.
        RequestOptions options = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(Math.max(1, radiusPx)));
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
