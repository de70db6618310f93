/*
 * Carries a List of Live items, fixed once the event is built.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Live;
import java.util.List;

public class ChannelVideosEvent {

    private List<Live> videos;

    public ChannelVideosEvent(List<Live> videos) {
        this.videos = videos;
    }

    public List<Live> getVideos() {
        return videos;
    }
}
