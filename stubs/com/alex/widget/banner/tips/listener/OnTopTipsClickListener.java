// Stand-in for the "alex" TipsBanner library (com.alex.widget.banner.tips, not served by any registry): click on the upper tip.
package com.alex.widget.banner.tips.listener;

public interface OnTopTipsClickListener {

    /** position: index in the list given to TipsBanner.setTips. */
    void onTipsClick(int position);
}
