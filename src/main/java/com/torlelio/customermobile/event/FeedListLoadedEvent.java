/*
 * Wraps a FeedInfo list given at construction; the getter returns that same reference, so a null
 * list or later changes pass straight through.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.FeedInfo;
import java.util.List;

public class FeedListLoadedEvent {

    private List<FeedInfo> feedList;

    public FeedListLoadedEvent(List<FeedInfo> feedList) {
        this.feedList = feedList;
    }

    public List<FeedInfo> getFeedList() {
        return feedList;
    }
}
