/*
 * Builds Glide options, either a circle crop or rounded corners of the given radius, and loads the
 * url into the view, showing a default placeholder until the image arrives.
 */
package com.torlelio.customermobile.helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.torlelio.customermobile.R;

/**
 * Loads avatars with Glide: a circle, or corners of the given radius in pixels.
 */
public class ImageLoaderHelper {

    public void loadAvatar(Context context, ImageView imageView, String url, int radius, boolean circle) {
        // When circle is true the radius is not used.
        RequestOptions options = circle ? RequestOptions.circleCropTransform()
                : RequestOptions.bitmapTransform(new RoundedCorners(radius));
        // The placeholder is added to whichever transform was chosen.
        Glide.with(context).load(url).apply(options.placeholder(R.drawable.image_load_default)).into(imageView);
    }
}
