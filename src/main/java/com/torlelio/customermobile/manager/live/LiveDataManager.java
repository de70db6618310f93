package com.torlelio.customermobile.manager.live;

import org.androidannotations.annotations.EBean;

/**
 * Injected into the video player screen, which calls none of its members.
 */
@EBean
public class LiveDataManager {
}
