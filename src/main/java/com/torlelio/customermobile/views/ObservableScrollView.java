/*
 * Both constructors only forward to ScrollView, so layouts naming this type get plain ScrollView
 * scrolling, measuring and drawing.
 */
package com.torlelio.customermobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The ScrollView of the question screen; it adds nothing to ScrollView.
 */
public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
