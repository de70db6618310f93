// Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk, not served by any registry): told when an update check is over.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {

    void onCheckComplete();
}
