// Stand-in for the youth Banner library (com.youth.banner, not served by any registry): loads one
// banner image into its view. Callers override displayImage with an ImageView (the usual form) or
// with a View (the form a decompiler shows for the same method); the banner calls the View form,
// which by default hands the view on to the ImageView form.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageLoader {

    public void displayImage(Context context, Object path, ImageView imageView) {
    }

    public void displayImage(Context context, Object path, View imageView) {
        displayImage(context, path, (ImageView) imageView);
    }
}
