// Stand-in for the "alex" TipsBanner library (com.alex.widget.banner.tips, not served by any registry): click on the lower tip.
package com.alex.widget.banner.tips.listener;

public interface OnBottomTipsClickListener {

    /** position: index in the list given to TipsBanner.setTips; on the last page of an odd-sized list it is one past the end. */
    void onTipsClick(int position);
}
