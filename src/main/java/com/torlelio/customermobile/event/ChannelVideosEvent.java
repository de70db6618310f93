/*
 * Carries one list of lives and the channel it belongs to; the one-argument constructor leaves
 * channelId at 0, so receivers that filter by channel see it as channel 0.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Live;
import java.util.List;

public class ChannelVideosEvent {

    private int channelId;
    private List<Live> videos;

    public ChannelVideosEvent(List<Live> videos) {
        this.videos = videos;
    }

    public ChannelVideosEvent(int channelId, List<Live> videos) {
        this.channelId = channelId;
        this.videos = videos;
    }

    public int getChannelId() {
        return channelId;
    }

    public List<Live> getVideos() {
        return videos;
    }
}
