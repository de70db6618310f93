/*
 * Passes one Video along by reference; the constructor performs no null check.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Video;

public class PlayVideoEvent {

    private Video video;

    public PlayVideoEvent(Video video) {
        this.video = video;
    }

    public Video getVideo() {
        return video;
    }
}
