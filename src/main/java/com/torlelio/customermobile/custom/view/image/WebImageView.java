/*
 * Adds nothing beyond ImageView's three constructors, so it draws whatever the caller sets and can
 * be named in layout XML under its own class.
 */
package com.torlelio.customermobile.custom.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for pictures loaded from the web; the banner sets the URL as its tag and the caller
 * loads the picture into it.
 */
public class WebImageView extends ImageView {

    public WebImageView(Context context) {
        super(context);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
