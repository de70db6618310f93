/*
 * Hands any model Glide accepts straight to Glide with no options, so keys are not turned into
 * image-server urls here.
 */
package com.torlelio.customermobile.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoadUtils {

    /**
     * Loads any Glide model (url, file, resource id) into the view.
     */
    public static void load(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).into(imageView);
    }
}
