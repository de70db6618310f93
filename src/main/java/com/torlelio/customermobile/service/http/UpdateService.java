/*
 * Queries the meta upgrade method with the caller's current version code and a fixed os=android;
 * getVersionInfo(12) requests /meta?m=upgrade&versionCode=12&os=android.
 */
package com.torlelio.customermobile.service.http;

import com.torlelio.customermobile.service.http.base.BaseHttpService;

import org.androidannotations.annotations.EBean;

@EBean
public class UpdateService extends BaseHttpService {
    public void getVersionInfo(int currentVersionCode) {
        get(String.format("/meta?m=upgrade&versionCode=%d&os=android", currentVersionCode), null);
    }
}
