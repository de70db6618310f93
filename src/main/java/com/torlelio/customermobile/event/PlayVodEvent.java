/*
 * Carries a Video and a Live together, both by reference and unchecked, so either may be null and
 * a receiver has to test which one it got.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.model.Video;

public class PlayVodEvent {

    private Video video;
    private Live live;

    public PlayVodEvent(Video video, Live live) {
        this.video = video;
        this.live = live;
    }

    public Video getVideo() {
        return video;
    }

    public Live getLive() {
        return live;
    }
}
