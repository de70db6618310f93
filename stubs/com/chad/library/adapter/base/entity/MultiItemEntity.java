// Stand-in for BRVAH 2.x (com.chad.library.adapter.base, not served by any registry): an item that tells BaseMultiItemQuickAdapter which row layout it takes.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
