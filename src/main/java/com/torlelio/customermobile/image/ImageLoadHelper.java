/*
 * Passes the context, view, url and corner radius unchanged to the shared ImageLoader2 instance,
 * which does the loading.
 */
package com.torlelio.customermobile.image;

import android.content.Context;
import android.widget.ImageView;

import com.torlelio.customermobile.util.ImageLoader2;

/**
 * Loads remote images into image views with rounded corners.
 */
public class ImageLoadHelper {

    public void displayRoundImage(Context context, ImageView imageView, String url, int radius) {
        ImageLoader2.getInstance().loadRoundedImage(context, imageView, url, radius);
    }
}
