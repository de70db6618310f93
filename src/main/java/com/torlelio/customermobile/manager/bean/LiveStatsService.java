/*
 * Adapts PlaybackReporter to lives: start reports the viewer, and status polling is routed to
 * loadStatus.
 */
package com.torlelio.customermobile.manager.bean;

import com.torlelio.customermobile.event.LiveStatusEvent;
import com.torlelio.customermobile.manager.live.PlaybackReporter;

import org.androidannotations.annotations.EBean;

/**
 * Counts a viewer of a live (start) and, while the timer runs, asks for the live's status every
 * 10 s and posts it as LiveStatusEvent.
 */
@EBean
public class LiveStatsService extends PlaybackReporter {

    public void start() {
        report();
    }

    @Override
    protected void pollStatus() {
        loadStatus();
    }

    /**
     * The status is wrapped unchanged, so status 1 gives LiveStatusEvent(1).
     */
    @Override
    protected Object statusEvent(int status) {
        return new LiveStatusEvent(status);
    }
}
