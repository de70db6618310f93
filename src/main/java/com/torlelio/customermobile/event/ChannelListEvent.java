/*
 * Carries a list of VideoChannel objects, stored and returned as the same reference the
 * constructor received.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.VideoChannel;
import java.util.List;

public class ChannelListEvent {

    private List<VideoChannel> channels;

    public ChannelListEvent(List<VideoChannel> channels) {
        this.channels = channels;
    }

    public List<VideoChannel> getChannels() {
        return channels;
    }
}
