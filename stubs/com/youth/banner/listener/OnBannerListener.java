// Stand-in for the youth Banner library (com.youth.banner, not served by any registry): click on a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {

    /** position: index in the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
