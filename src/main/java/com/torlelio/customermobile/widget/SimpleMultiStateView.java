/*
 * Holds one layout id per state until build passes the non-zero ones to addViewForStatus. The
 * setters must therefore come before build, and build before the first show call.
 */
package com.torlelio.customermobile.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * MultiStateView set up builder-style: the set...Resource calls take the layouts of the state
 * pages, and build registers them.
 */
public class SimpleMultiStateView extends MultiStateView {

    /**
     * 0 means not set; 0 is never a valid resource id, so build skips it.
     */
    private int emptyResource;
    private int retryResource;
    private int loadingResource;
    private int noNetResource;

    public SimpleMultiStateView(Context context) {
        super(context);
    }

    public SimpleMultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleMultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each setter returns this, so calls chain, for example
     * setEmptyResource(a).setRetryResource(b).build().
     */
    public SimpleMultiStateView setEmptyResource(int emptyResource) {
        this.emptyResource = emptyResource;
        return this;
    }

    public SimpleMultiStateView setRetryResource(int retryResource) {
        this.retryResource = retryResource;
        return this;
    }

    public SimpleMultiStateView setLoadingResource(int loadingResource) {
        this.loadingResource = loadingResource;
        return this;
    }

    public SimpleMultiStateView setNoNetResource(int noNetResource) {
        this.noNetResource = noNetResource;
        return this;
    }

    /**
     * Registers the layouts set so far; a state whose layout was not set shows no page.
     */
    public SimpleMultiStateView build() {
        // Calling build again after changing a setter registers the new layout, but a page already
        // inflated for that state stays in use.
        if (emptyResource != 0) {
            addViewForStatus(STATE_EMPTY, emptyResource);
        }
        if (retryResource != 0) {
            addViewForStatus(STATE_FAIL, retryResource);
        }
        if (loadingResource != 0) {
            addViewForStatus(STATE_LOADING, loadingResource);
        }
        if (noNetResource != 0) {
            addViewForStatus(STATE_NONET, noNetResource);
        }
        return this;
    }
}
