/*
 * Subclasses supply each banner page's image url, load size and tap action, and BannerAdView reads
 * these when it builds a page.
 */
package com.torlelio.customermobile.views.widget;

/**
 * One page of a BannerAdView: the image url, the size to load it at and what a tap does.
 */
public abstract class AdEntity {

    protected abstract String getUrl();

    protected abstract int getWidth();

    protected abstract int getHeigth();

    protected abstract void responseClick();
}
