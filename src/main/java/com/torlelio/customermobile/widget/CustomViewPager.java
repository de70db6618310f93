/*
 * Adds nothing to ViewPager. Its two constructors let it be created in code or inflated from XML,
 * which needs the (Context, AttributeSet) form.
 */
package com.torlelio.customermobile.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager used by the tabbed ui pages (orders, articles); callers use the plain ViewPager API.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
